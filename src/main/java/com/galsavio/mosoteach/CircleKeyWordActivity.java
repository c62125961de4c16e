/*
 * Edits circle keywords in a text field prefilled from the "key_word" extra and returns the
 * trimmed text under the same key. A text watcher tracks unsaved edits and enables the complete
 * action only while the trimmed text is non-empty. Saving rejects text that has invalid XML
 * characters or a comma-separated piece longer than 50 characters. Leaving with unsaved edits, by
 * the title or the back key, opens a dialog whose listeners decide whether to discard the edits.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;

/**
 * 设置圈子识别关键字
 */
public class CircleKeyWordActivity extends MBaseActivity implements View.OnClickListener {

    private TextView backView;
    /** EDIT */
    EditText keyWordEdit;
    private String keyWord;
    boolean keyWordChanged;
    private TextView completeView;

    private DialogInterface.OnClickListener discardListener;
    private DialogInterface.OnClickListener keepListener;
    private InputMethodManager inputMethodManager;

    private Handler handler = new CircleKeyWordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_keyword_layout);
        initViews();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.title_back_id);
        keyWordEdit = (EditText) findViewById(R.id.circle_keyword_et_id);
        completeView = (TextView) findViewById(R.id.title_action_id);

        backView.setText(R.string.setting_keyword_txt);
        completeView.setText(R.string.complete_text);

        backView.setOnClickListener(this);
        completeView.setOnClickListener(this);

        keyWordEdit.addTextChangedListener(textWatcher);

        keyWord = getIntent().getStringExtra("key_word");
        // setText fires the text watcher, which marks the field as changed; keyWordChanged is
        // reset to false below so this prefill does not count as an edit.
        keyWordEdit.setText(keyWord.trim());

        if (!TextUtils.isEmpty(keyWord)) {
            keyWordEdit.setSelection(keyWordEdit.getText().length());
            setCompleteEnabled(true);
        } else {
            setCompleteEnabled(false);
        }

        // Posts message 1 to the handler after 500 ms.
        handler.sendEmptyMessageDelayed(1, 500);
        keyWordChanged = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // The keyboard is hidden before the dialog or finish, so it does not stay over the
                // next view.
                hideKeyboard();
                if (keyWordChanged) {
                    showDiscardDialog();
                } else {
                    finish();
                }
                break;
            case R.id.title_action_id:
                // The trimmed text is stored in keyWord first, so the checks and the result all
                // use the same value.
                keyWord = keyWordEdit.getText().toString().trim();
                // 判断是否存在不支持的字符
                if (BaseUtils.hasInvalidXmlChar(keyWord)) {
                    ToastUtil.showResource(R.string.work_title_no_emoji);
                    break;
                }
                if (!this.isValidKeyWord(keyWord)) {
                    ToastUtil.showResource(R.string.keyword_error_txt);
                    break;
                }
                finishWithKeyWord();
                break;
            default:
                break;
        }
    }

    private void finishWithKeyWord() {
        Intent intent = new Intent();
        intent.putExtra("key_word", keyWord);
        setResult(Activity.RESULT_OK, intent);
        hideKeyboard();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means only the first press of a held back key is handled here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 如果输入信息进行了修改,则弹出对话框
            if (keyWordChanged) {
                showDiscardDialog();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listeners are created on first use; the keep listener is passed before the discard listener.
     */
    private void showDiscardDialog() {
        if (discardListener == null) {
            discardListener = new CircleKeyWordBackListener(this);
        }
        if (keepListener == null) {
            keepListener = new CircleKeyWordDismissListener(this);
        }
        int[] ids = this.getGoOnIds();
        this.showButtonsDialog(ids, getString(R.string.cancel_key_word_txt), keepListener, discardListener);
    }

    final void showKeyboard() {
        if (inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) keyWordEdit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED shows the keyboard even though the field was not tapped.
        inputMethodManager.showSoftInput(this.keyWordEdit, InputMethodManager.SHOW_FORCED);
    }

    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's window token, so this works whichever view has focus.
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    private BaseTextWatcher textWatcher = new BaseTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            keyWordChanged = true;
            String keyWord = keyWordEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(keyWord)) {
                int originalLength = keyWord.length();
                if (originalLength > 0) {
                    setCompleteEnabled(true);
                }
            } else {
                setCompleteEnabled(false);
            }
        }
    };

    /**
     * Splits on ASCII or full-width commas, so "math,art，music" gives three pieces that are each
     * checked against the 50-character limit; empty text is valid.
     */
    private boolean isValidKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            // 每个关键字不超过50个字符
            for (String key : keyWord.split(",|，")) {
                if (key.length() > 50) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A disabled action keeps white text but uses the 50 color variant instead of the solid one.
     */
    void setCompleteEnabled(boolean enabled) {
        if (enabled) {
            completeView.setEnabled(true);
            completeView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        } else {
            completeView.setEnabled(false);
            completeView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
        }
    }
}
