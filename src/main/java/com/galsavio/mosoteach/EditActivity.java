/*
 * A single-field text editor configured entirely by a DisplayItemBean passed as "editObj". Its
 * fields choose the labels, hint, length cap, single or multi-line mode, initial text,
 * remaining-count display, change tracking, whether empty input is allowed, and whether back asks
 * for confirmation. submit validates the trimmed text and returns it as "text" with RESULT_OK. The
 * back key and the exit dialog both go through hideKeyboardAndFinish.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.TextLimitWatcher;
import com.galsavio.bean.DisplayItemBean;

/**
 * 单个文本录入界面
 */
public class EditActivity extends Activity {

    private TextView backButton;
    private TextView actionButton;
    private EditText inputField;
    private TextView countText;

    private DisplayItemBean editObj;

    private InputMethodManager inputMethodManager;

    private ExitClickListener cancelListener;

    private AlertDialog.Builder dialogBuilder;

    private AlertDialog dialog;

    boolean hasChanged = false;
    /**
     * Resolved once when the class loads; submit compares the screen title against them to skip
     * the invalid-XML-character check for stem, title and option editors.
     */
    private static final String stemHint = BaseUtils.getAppString(R.string.inter_question_stem_text),
            titleHint = BaseUtils.getAppString(R.string.set_title_text),
            optionHint = BaseUtils.getAppString(R.string.set_option_text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindEditObj();
    }

    private void initViews() {
        setContentView(R.layout.edit_layout);

        backButton = (TextView) findViewById(R.id.title_back_id);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        inputField = (EditText) findViewById(R.id.edit_id);
        countText = (TextView) findViewById(R.id.edit_text_count_id);
    }

    private void bindEditObj() {
        // editObj must be present, because every following line dereferences it.
        editObj = (DisplayItemBean) getIntent().getSerializableExtra("editObj");

        actionButton.setOnClickListener(clickListener);
        // type and index are string resource ids; a type of 0 means the default "complete" label.
        if (editObj.type == 0) {
            actionButton.setText(R.string.complete_text);
        } else {
            actionButton.setText(editObj.type);
        }

        backButton.setOnClickListener(clickListener);
        backButton.setText(editObj.index);
        inputField.setHint(editObj.count);

        // position is the maximum length; 0 or less leaves input unlimited.
        if (editObj.position > 0) {
            InputFilter[] filters = { new InputFilter.LengthFilter(editObj.position) };
            inputField.setFilters(filters);
        }

        if (editObj.visible) {
            inputField.setSingleLine(false);
            inputField.setMaxLines(5);
        } else {
            inputField.setSingleLine(true);
        }

        if (!TextUtils.isEmpty(editObj.title)) {
            // Clearing first and then appending leaves the cursor at the end of the preset text.
            Editable text = inputField.getText();
            if (text != null) {
                text.clear();
            }
            inputField.append(editObj.title);
        }

        if (editObj.checked) {
            if (TextUtils.isEmpty(editObj.title)) {
                countText.setText(getString(R.string.text_count_text, editObj.position));
            } else {
                // The counter shows the remaining characters, for example a limit of 50 with a
                // 12-character title shows 38.
                countText.setText(getString(R.string.text_count_text, editObj.position - editObj.title.length()));
            }

            inputField.addTextChangedListener(new TextLimitWatcher(countText, editObj.position));
        }

        if (editObj.expanded) {
            // Only when expanded is set is the hasChanged flag tracked and later returned.
            inputField.addTextChangedListener(new HasChangedWatcher(this));
        }

    }

    /**
     * Hides the soft keyboard before finishing.
     */
    final void hideKeyboardAndFinish() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

        finish();
    }

    final void submit() {

        String text = inputField.getText().toString().trim();
        // Whitespace-only input counts as empty. It is rejected unless editable is set, and the
        // field is cleared so the whitespace goes away; the item's own toast resource is used when
        // it is non-zero.
        if (TextUtils.isEmpty(text) && !editObj.editable) {
            // 必须填写文案
            inputField.setText("");
            if (editObj.emptyTextRes != 0) {
                ToastUtil.showResource(editObj.emptyTextRes);
            } else {
                ToastUtil.showResource(R.string.no_empty);
            }
            return;
        }

        String title = BaseUtils.getAppString(editObj.index);

        LogUtil.debug("editObj", "editObj>>>" + title + stemHint.equals(title) + titleHint.equals(title)
                + optionHint.equals(title));
        // The empty branch lets stem, title and option screens accept any characters; every other
        // screen rejects text containing invalid XML characters.
        if (stemHint.equals(title) || titleHint.equals(title) || optionHint.equals(title)) {

        } else if (BaseUtils.hasInvalidXmlChar(text)) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
            return;
        }

        Intent intent = new Intent();
        // The trimmed text is returned, not the raw field content.
        intent.putExtra("text", text);
        LogUtil.verbose("EditActivity", text);

        if (editObj.expanded) {
            intent.putExtra("has_changed", hasChanged);
            LogUtil.verbose("EditActivity   hasChanged", hasChanged + "");
        }

        setResult(Activity.RESULT_OK, intent);
        hideKeyboardAndFinish();
    }

    /**
     * Built in a field initializer with this activity, before onCreate attaches it to both title
     * buttons.
     */
    private android.view.View.OnClickListener clickListener = new EditTitleClickListener(EditActivity.this);

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a confirmation dialog that is still showing so it does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only when the item has deleted set and the field is non-empty, after showing
     * the confirm-exit dialog; otherwise back proceeds normally. The listener is created once and
     * reused.
     */
    final boolean handleCancel() {
        boolean consumed = false;
        if (editObj != null && editObj.deleted) {
            final int length = inputField.getText().length();
            if (length > 0) {
                if (cancelListener == null) {
                    cancelListener = new ExitClickListener();
                }
                showConfirmDialog(R.array.cancel_input_array, cancelListener);

                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up, so handleCancel can take it before the default back
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleCancel()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    private class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            hideKeyboardAndFinish();
        }
    }

    private void showConfirmDialog(int arrayId, DialogInterface.OnClickListener listener) {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }

        // The array must hold at least four strings: title, message, negative label and positive
        // label; the negative button just closes the dialog.
        String[] array = getResources().getStringArray(arrayId);
        dialogBuilder.setTitle(array[0]);
        dialogBuilder.setMessage(array[1]);
        dialogBuilder.setNegativeButton(array[2], null);
        dialogBuilder.setPositiveButton(array[3], listener);
        // The builder is reused, and no dialog is created once the activity is finishing.
        if (!isFinishing()) {
            dialog = dialogBuilder.create();
            dialog.show();
        }
    }
}
