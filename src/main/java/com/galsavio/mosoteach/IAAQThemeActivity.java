/*
 * Lets the user type or edit a theme text and returns it to the caller. initViews pre-fills the
 * edit box from the "subject" extra, or shows a hint when that extra is empty. It then attaches
 * the text watcher and puts the cursor at the end. The complete action returns RESULT_OK with the
 * text and the hasChanged flag, while the back arrow only finishes; both hide the soft keyboard
 * first.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;

/**
 * IA->qa(问答) 主题设置和编辑
 * 
 */
public class IAAQThemeActivity extends MBaseActivity implements View.OnClickListener {

    EditText themeEdit;
    private TextView titleBackView;
    private TextView titleActionView;
    private ImageView attachmentPicView;
    private String subject;
    /**
     * The watcher is registered only after the pre-filled subject has been set, so that initial
     * setText does not reach it.
     */
    BaseTextWatcher textWatcher = new ThemeTextWatcher(this);
    boolean hasChanged = false;
    private InputMethodManager inputMethodManager;
    public static final String MODE_CREATE = "create";
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_iastorm_stem);
        initViews();
    }

    public void initViews() {
        titleBackView = (TextView)findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.theme_text);
        titleBackView.setOnClickListener(this);
        titleActionView = (TextView)findViewById(R.id.title_action_id);
        titleActionView.setText(R.string.complete_text);
        titleActionView.setOnClickListener(this);

        themeEdit = (EditText)findViewById(R.id.task_detail_input);
        attachmentPicView = (ImageView)findViewById(R.id.attachment_add_pic);
        // 去除图片附件
        attachmentPicView.setVisibility(View.GONE);
        themeEdit.setMaxEms(500);
        Intent intent = getIntent();
        subject = intent.getStringExtra("subject");
        action = intent.getStringExtra("action");
        // A null or empty subject leaves the box empty with a hint; otherwise the old subject
        // becomes editable text.
        if (TextUtils.isEmpty(subject)) {
            themeEdit.setHint(R.string.input_theme_text);
        } else {
            themeEdit.setText(subject);
        }
        themeEdit.addTextChangedListener(textWatcher);
        // Moves the cursor after the last character, for example to position 5 for a five-letter
        // subject.
        int position = themeEdit.getText().length();
        themeEdit.setSelection(position);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // No setResult is called here, so the caller receives the platform default
            // RESULT_CANCELED with no data.
            case R.id.title_back_id:
                hideKeyboard();
                finish();
                break;
            case R.id.title_action_id:
                Intent intent = new Intent();
                // hasChanged starts false and is sent as "has_changed" next to the current text
                // under "theme".
                intent.putExtra("has_changed", hasChanged);
                intent.putExtra("theme", themeEdit.getText().toString());
                setResult(RESULT_OK, intent);
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        // The input method service is fetched lazily on the first hide and reused afterwards.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getWindowToken(), 0);
    }
}
