/*
 * Shows one class notice to its teacher, along with who has and has not read it. onCreate fills
 * the header from the CourseSetting passed in and starts ViewInfoTask, which fetches the viewed
 * and unviewed members and hands them to showMembers. The two tabs switch showRead and redraw the
 * list. Delete first asks for confirmation; startDelete then runs DeleteTask, which on success
 * returns the notice with "delete" set and closes the screen. Both tasks show a loading dialog
 * while they run.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseSetting;
import com.galsavio.bean.GroupBean;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.ViewStatusResponse;

import java.util.ArrayList;

/**
 * A notice of the class as its teacher sees it: author, time, text, who has read it and who has
 * not, and delete. Started with "currentNoticeBean", the class id and "cc_is_open"; the result
 * carries "delete" when the notice was deleted.
 */
public class CCNoticeDetailActivity extends MBaseActivity implements View.OnClickListener {

    CourseSetting notice;
    TextView contentView;
    private TextView unreadTab;
    private TextView readTab;
    private ListView memberList;
    /**
     * Both lists start empty, so a tab tapped before ViewInfoTask finishes shows a count of 0 and
     * no rows.
     */
    private ArrayList<GroupBean> readMembers = new ArrayList<GroupBean>();
    private ArrayList<GroupBean> unreadMembers = new ArrayList<GroupBean>();
    /**
     * Starts false, so the unread tab is the one selected when the members first appear.
     */
    private boolean showRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clazz_notice_details_layout);
        notice = (CourseSetting) getIntent().getSerializableExtra("currentNoticeBean");
        // A missing extra counts as an open class.
        boolean ccOpen = getIntent().getBooleanExtra("cc_is_open", true);

        ((TextView) findViewById(R.id.clazz_notice_author_tv_id)).setText(notice.endTime);
        ((TextView) findViewById(R.id.clazz_notice_details_time_tv_id)).setText(notice.encryptedValue);
        contentView = (TextView) findViewById(R.id.clazz_notice_details_content_tv_id);
        contentView.setText(notice.name);
        contentView.setOnLongClickListener(new NoticeLongClickListener(this));
        unreadTab = (TextView) findViewById(R.id.clazz_notice_unread_tv_id);
        readTab = (TextView) findViewById(R.id.clazz_notice_read_tv_id);
        memberList = (ListView) findViewById(R.id.clazz_notice_read_list_id);
        unreadTab.setOnClickListener(this);
        readTab.setOnClickListener(this);
        findViewById(R.id.title_back_id).setOnClickListener(this);
        View deleteButton = findViewById(R.id.clazz_notice_delete_btn_id);
        deleteButton.setOnClickListener(this);
        // A closed class keeps its notices.
        setViewVisibility(deleteButton, ccOpen ? View.VISIBLE : View.GONE);

        new ViewInfoTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.clazz_notice_unread_tv_id:
            showRead = false;
            showMembers();
            break;
        case R.id.clazz_notice_read_tv_id:
            showRead = true;
            showMembers();
            break;
        case R.id.clazz_notice_delete_btn_id:
            showButtonsDialog(getConfirmIds(), getString(R.string.clazz_notice_delete_prompt_text),
                    new NoticeDetailDialogListener(this), new NoticeDismissListener(this));
            break;
        default:
            break;
        }
    }

    private void showMembers() {
        // Both tab labels are rebuilt with their counts on every call: the label text, a space,
        // then the size, for example "… 3".
        unreadTab.setText(getString(R.string.clazz_notice_unread_count_txt) + " " + unreadMembers.size());
        readTab.setText(getString(R.string.clazz_notice_read_count_txt) + " " + readMembers.size());
        unreadTab.setSelected(!showRead);
        readTab.setSelected(showRead);
        ArrayList<String> names = new ArrayList<String>();
        for (GroupBean member : showRead ? readMembers : unreadMembers) {
            // Each row reads full name, two spaces, then student number.
            names.add(member.fullName + "  " + member.studentNo);
        }
        // A new adapter replaces the whole list each time.
        memberList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /** The long press on the text offers to copy it. */
    public void showCopyDialog() {
        // The dialog has a single item, the copy text; the choice goes to
        // NoticeEditConfirmListener.
        new AlertDialog.Builder(this)
                .setItems(new String[] { getString(R.string.copy_text) }, new NoticeEditConfirmListener(this))
                .show();
    }

    /**
     * copyToClipboard and startDelete are package-visible, so the listener classes in this package
     * can call them.
     */
    void copyToClipboard(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    void startDelete() {
        new DeleteTask().execute();
    }

    private class ViewInfoTask extends BaseAsyncTask<Void, Void, ViewStatusResponse> {
        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it, on success or failure.
            showLoadingDialog();
        }

        @Override
        protected ViewStatusResponse doInBackground(Void... params) {
            // Both the view status and the delete are keyed by notice.courseId.
            return ApiClient.getInstance().getNoticeViewInfo(notice.courseId);
        }

        @Override
        protected void onPostExecute(ViewStatusResponse result) {
            dismissDialogs();
            // On success the response's own lists become the tab data. On failure the lists stay
            // as they were and the result code goes to handleResultCode.
            if (result.isSuccess()) {
                readMembers = result.viewedMembers;
                unreadMembers = result.unviewedMembers;
                showMembers();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    private class DeleteTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return ApiClient.getInstance().deleteCcMsg(notice.courseId);
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            dismissDialogs();
            if (result.isSuccess()) {
                // The caller gets RESULT_OK with "delete" set to true and the notice itself, which
                // tells it which notice is gone.
                Intent data = new Intent();
                data.putExtra("delete", true);
                data.putExtra("currentNoticeBean", notice);
                setResult(RESULT_OK, data);
                finish();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }
}
