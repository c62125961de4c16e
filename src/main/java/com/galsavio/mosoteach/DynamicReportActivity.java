/*
 * Shows a text box for reporting a post. The post id and report type come from the launching
 * intent. On submit it shows a loading dialog and runs ReportSubmitTask with the type, post id,
 * the fixed category "IP" and the entered text.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;

/**
 * 举报信息类
 */
public class DynamicReportActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "DynamicReportActivity";

    private TextView backButton;
    private TextView submitButton;
    private EditText reportContent;

    ApiClient manager;

    private String postId;
    private String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_infringing_content_layout);

        backButton = (TextView) findViewById(R.id.title_back_id);
        reportContent = (EditText) findViewById(R.id.report_content_id);
        submitButton = (TextView) findViewById(R.id.report_submit_id);

        backButton.setText(R.string.report_content_infringing_txt);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        manager = ApiClient.getInstance();

        postId = getIntent().getStringExtra("post_id");
        reportType = getIntent().getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            case R.id.report_submit_id:
                // A post id of "0" makes submit do nothing; a missing (null) id still goes
                // through, since "0".equals(null) is false.
                if (!"0".equals(postId)) {
                    submitReport(reportType, postId, "IP", reportContent.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    private void submitReport(String type, String postId, String report_type, String reason) {
        // The dialog is shown before the task starts; ReportSubmitTask receives this activity.
        showLoadingDialog();
        new ReportSubmitTask(this, type, postId, report_type, reason).execute(new Object[0]);
    }
}
