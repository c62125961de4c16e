/*
 * Lets the user write a course notice of up to 300 characters and either send it directly or, when
 * opened with is_from_clazz_notice, edit an existing notice and pass it on to a class picker.
 * onCreate reads the intent extras, chooses labels and prefilled text for the mode, and attaches
 * the shared text watcher and click listener. submitNotice then checks the trimmed text and either
 * starts SendNoticeTask or launches ForTransmitCCListActivity. Either path ends with setResult
 * before exitPage hides the keyboard and finishes. sendTask holds the one pending request, and
 * cancelSending clears it before a new send and in onDestroy.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CourseSetting;

/**
 * 编辑公告，发送公告
 * 
 */
public class NoticeEditActivity extends MBaseActivity {

    /**
     * Request code for the class picker; onActivityResult acts only on results that carry this
     * code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;

    private InputMethodManager inputMethodManager;
    EditText contentEdit;
    // 提示文字
    private TextView promptText;

    // 字数统计
    TextView countText;

    // 返回
    private TextView backButton;

    // 发送
    private TextView actionButton;

    private String clazzCourseId;

    // 公告编辑请求
    private SendNoticeTask sendTask;
    /**
     * Created by confirmExit on first use and reused for every later exit dialog.
     */
    private DialogInterface.OnClickListener cancelListener;
    
    // 限制字数:300字
    private final int MAX_LENGTH = 300;

    // 是否有未发布输入
    boolean modified;

    /**
     * Set true when the editor opens with prefilled text and false when it opens empty.
     */
    boolean hasText;

    // 原内容，没有原内容则为null
    String originalContent = null;

    // 是否从班级公告进入编辑
    boolean fromClazzNotice;

    // 当前编辑的公告
    private CourseSetting currentNotice;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);

        backButton = (TextView) findViewById(R.id.title_back_id);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        contentEdit = (EditText) findViewById(R.id.edit_id);
        promptText = (TextView) findViewById(R.id.transmit_notice_prompt_tv_id);
        countText = (TextView) findViewById(R.id.edit_text_count_id);
        // 获取Intent参数
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        fromClazzNotice = getIntent().getBooleanExtra("is_from_clazz_notice",
                false);
        if (fromClazzNotice) {
            backButton.setText(R.string.check_notice_content_text);
            actionButton.setText(R.string.next_text);

            // Only this mode reads the serialized notice, so currentNotice stays null when the
            // page opens to create a new notice; submitNotice touches it only in this mode as
            // well.
            currentNotice = (CourseSetting) getIntent().getSerializableExtra(
                    "currentNoticeBean");
            originalContent = currentNotice.name;

            // With the prompt line shown above it, the count label drops its top margin.
            setViewVisibility(promptText, View.VISIBLE);
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) countText.getLayoutParams();
            lps.topMargin = 0;
            countText.setLayoutParams(lps);
        } else {
            actionButton.setText(R.string.text_sent_msg);
            backButton.setText(R.string.create_new_notice_text);
        }

        actionButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        contentEdit.setHint(R.string.no_empty_msg);
        contentEdit.setMaxLines(5);
        contentEdit.setSingleLine(false);

        contentEdit.addTextChangedListener(textWatcher);
        // Empty originalContent shows the full 300 limit and disables sending; otherwise the old
        // text is appended, which leaves the cursor at its end, and sending is enabled at once.
        if (TextUtils.isEmpty(originalContent)) {
            countText.setText(getString(R.string.input_text_length, MAX_LENGTH));
            updateActionButton(false);
            hasText = false;
        } else {
            hasText = true;
            contentEdit.append(originalContent);
            updateActionButton(true);
        }
    }

    /**
     * Enables the send button with white text, or disables it with half-transparent text; does
     * nothing if the button is not bound yet.
     */
    final void updateActionButton(boolean enabled) {
        if (actionButton != null) {
            if (enabled) {
                setViewEnabled(actionButton, true);
                actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
            } else {
                setViewEnabled(actionButton, false);
                actionButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
            }
        }
    }

    final void exitPage() {
        hideKeyboard();
        finish();
    }

    final void hideKeyboard() {
        // Fetches the service on each call and hides the keyboard tied to the editor's window.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    final void submitNotice() {
        // Checks run in order: empty after trimming, then characters rejected by
        // BaseUtils.hasInvalidXmlChar, each with its own toast; only text passing both is sent or
        // forwarded, e.g. "  hello  " goes on as "hello".
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResource(R.string.no_empty_msg);
        } else if (BaseUtils.hasInvalidXmlChar(content)) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else if (fromClazzNotice) {
            // 转到选择班级页面,选择发送的班级
            Intent selected = new Intent(this, ForTransmitCCListActivity.class);
            // The edited text is written into the notice before it is put in the extra, so the
            // picker receives the new content.
            currentNotice.name = content;

            selected.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
            selected.putExtra("com.galsavio.mosoteach.fromwhere", 1);
            selected.putExtra("currentNoticeBean",
                    currentNotice);
            
            startActivityForResult(selected, REQUEST_CODE);
        } else {
            sendNotice(clazzCourseId, content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 转发公告，转发成功后-返回关闭页面
        if (resultCode == RESULT_OK && REQUEST_CODE == requestCode) {
            // The boolean arrives under the clazzCourseId key and is handed back to this page's
            // caller under that same key before the page closes.
            boolean transmitSuccess = data.getBooleanExtra(
                    "com.galsavio.mosoteach.clazzCourseId", false);
            Intent success = new Intent();
            success.putExtra("com.galsavio.mosoteach.clazzCourseId", transmitSuccess);
            setResult(RESULT_OK, success);
            exitPage();
        }
    }

    private void sendNotice(String clazzCourseId, String content) {
        // Drops any earlier request so only one send is in flight.
        cancelSending();
        sendTask = new SendNoticeTask(clazzCourseId, content);
        sendTask.execute();
    }

    private class SendNoticeTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        private String content;
        private String courseId;

        public SendNoticeTask(String courseId, String content) {
            super();
            this.courseId = courseId;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return ApiClient.getInstance().sendCcNotice(courseId, content);
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            // Success returns RESULT_OK and closes the page; any other result code goes to
            // handleResultCode and the editor stays open for another try.
            if (result.isSuccess()) {
                setResult(RESULT_OK);
                exitPage();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    private void cancelSending() {
        // Cancels only a task that is still live, neither cancelled nor finished, but always
        // clears the reference so the next send starts fresh.
        if (sendTask != null && !sendTask.isCancelled()
                && sendTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            sendTask.cancel(true);
        }
        sendTask = null;
    }

    @Override
    protected void onDestroy() {
        cancelSending();
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // The exit prompt appears only when modified is set, the trimmed text is non-empty and the
        // raw text differs from originalContent; e.g. an original "Notice" edited to "Notice!"
        // asks first, while text cleared to blank leaves at once.
        if (modified && !TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && !contentEdit.getText().toString().equals(originalContent)) {
            hideKeyboard();
            confirmExit();
        } else {
            exitPage();
            super.onBackPressed();
        }
    }

    /**
     * Shows the confirm-cancel prompt with the cached listener receiving the user's answer.
     */
    final void confirmExit() {
        if (cancelListener == null) {
            cancelListener = new NoticeEditExitDialogListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.cancel_send_notice_prompt_text), cancelListener);
    }

    private BaseTextWatcher textWatcher = new NoticeEditTextWatcher(this);
    private View.OnClickListener clickListener = new NoticeEditClickListener(this);
}
