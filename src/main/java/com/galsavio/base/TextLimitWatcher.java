/*
 * TextWatcher that, on every change, writes maxLength minus the current length into a separate
 * TextView; with maxLength 100 and 30 characters it shows 70. The count is not clamped, so longer
 * text shows a negative number.
 */
package com.galsavio.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 文字内容输入的监听
 */
public class TextLimitWatcher implements TextWatcher {
    private TextView textView;
    private int maxLength;
    
    public TextLimitWatcher(TextView textView, int maxLength) {
        this.textView = textView;
        this.maxLength = maxLength;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textView.setText("还可以输入" + (maxLength - s.length()) + "个字");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
