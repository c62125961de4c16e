/*
 * All three TextWatcher callbacks do nothing, so a subclass may override only afterTextChanged
 * while the other change events are ignored.
 */
package com.galsavio.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher 的空实现，子类只重写需要的方法
 */
public class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
