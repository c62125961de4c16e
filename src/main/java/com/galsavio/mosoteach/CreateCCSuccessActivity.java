/*
 * Shows the result after a course is created or joined: the cover image, the invitation code and a
 * list of recommended circles that can be ticked. onCreate reads the bean, the isCreate flag and
 * the circle list from the intent keys that CreateCCPerfectInfoActivity writes, then initViews
 * fills the screen. In join mode the creation section is hidden and the title and hint change. The
 * bottom button either follows the ticked circles through AttentionCircleTask and then enters the
 * course, or enters it directly when none are ticked.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;

import app.adapter.AttentionCircleAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import app.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 创建课堂成功
 */
public class CreateCCSuccessActivity extends MBaseActivity implements
        View.OnClickListener {
    private TextView titleBackView;
    private ImageView coverView;
    private TextView inviteCodeView;
    private ListView circleListView;
    private TextView attentionCircleButton;
    private ScrollView scrollView;
    private LinearLayout createCcView;
    private TextView attentionHintView;
    private AttentionCircleAdapter circleAdapter;
    private ClazzCourseBean clazzCourse;
    private boolean isCreate;
    private ApiClient courseManager;
    private ArrayList<CircleBean> recommendList;
    private final String ACTION_CREATE = "CREATE";
    private final String ACTION_JOIN = "JOIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cc_success);
        isCreate = getIntent().getBooleanExtra("isCreate", false);
        clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
        // The key "recommentList" must match the spelling used by the sender; a missing extra
        // leaves this field null.
        recommendList = (ArrayList<CircleBean>) getIntent().getSerializableExtra("recommentList");
        courseManager = ApiClient.getInstance();
        initViews();
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setOnClickListener(this);
        coverView = (ImageView) findViewById(R.id.cc_cover);
        BitmapUtils.loadImage(coverView,
                clazzCourse.smallCustomCoverUrl,
                R.drawable.img_details_nothing);
        inviteCodeView = (TextView) findViewById(R.id.cc_inviteCode);
        BaseUtils.setTextOrEmpty(inviteCodeView, clazzCourse.invitationCode);
        circleListView = (ListView) findViewById(R.id.attention_circle_listview);
        attentionCircleButton = (TextView) findViewById(R.id.attention_circle);
        attentionCircleButton.setOnClickListener(this);
        createCcView = (LinearLayout) findViewById(R.id.create_cc_view);
        attentionHintView = (TextView) findViewById(R.id.attention_hint);
        if (!isCreate) {
            createCcView.setVisibility(View.GONE);
            titleBackView.setText(BaseUtils.getAppString(R.string.join_cc_success));
            attentionHintView.setText(R.string.attention_cc_student_text);
        } else {
            titleBackView.setText(BaseUtils.getAppString(R.string.cc_create_success));
            attentionHintView.setText(R.string.attention_cc_text);
        }

        circleAdapter = new AttentionCircleAdapter(this, recommendList);
        circleListView.setAdapter(circleAdapter);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Scrolls 20 pixels down from the top after the list adapter is set.
        scrollView.smoothScrollTo(0, 20);


        // The recommendation section is hidden only for an empty list; a null list leaves it
        // visible.
        if (recommendList != null && recommendList.size() == 0) {
            findViewById(R.id.attention_layout).setVisibility(View.GONE);
        }

        updateAttentionText();
    }

    /**
     * The loop stops at the first ticked circle and shows attention_start_cc. With no ticked
     * circle the last pass leaves start_cc. For example, [unticked, ticked] first sets start_cc
     * and then attention_start_cc. An empty list leaves the button text unchanged.
     */
    public void updateAttentionText() {
        if (recommendList == null) {
            return;
        }
        for (CircleBean circle : recommendList) {
            if (circle.selected) {
                attentionCircleButton.setText(BaseUtils.getAppString(R.string.attention_start_cc));
                break;
            } else {
                attentionCircleButton.setText(BaseUtils.getAppString(R.string.start_cc));
            }
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.attention_circle:
            // Each ticked circle's id is appended with a comma after it, so ids 3 and 7 give
            // "3,7,". An empty string means nothing is ticked, so the course opens without a
            // follow request.
            StringBuilder buffer = new StringBuilder();
            for (CircleBean circle : recommendList) {
                if (circle.selected) {
                    buffer.append(circle.id+",");
                }
            }
            if (!TextUtils.isEmpty(buffer.toString())) {
                new AttentionCircleTask(buffer.toString()).execute();
            } else {
                gotoClazzCourse();
            }
            break;
        }
    }

    private void gotoClazzCourse() {
        // The bean is registered with MTApp and the settings mode is updated before
        // ClazzCourseActivity starts. "action" is set to "new_one" only for a created course.
        MTApp app = MTApp.getInstance();
        app.setLoginInfo(clazzCourse);
        Intent intent = new Intent(CreateCCSuccessActivity.this, ClazzCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("clazzCourse", clazzCourse);
        if (isCreate) {
            bundle.putSerializable("action", "new_one");
        }
        intent.putExtras(bundle);
        updateAppRole();
        startActivity(intent);
        CreateCCSuccessActivity.this.finish();
    }

    private void updateAppRole() {
        MTApp app = MTApp.getInstance();
        // 课堂创建者为 1，其他成员为 2
        if (TextUtils.equals(app.getUserInfo().userId, clazzCourse.createrId)) {
            app.setSettingsMode(1);
        } else {
            app.setSettingsMode(2);
        }
    }

    /**
     * Sends the comma-joined circle ids to followCircle in the background while the loading dialog
     * is shown.
     */
    private class AttentionCircleTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        String circleIds;

        public AttentionCircleTask(String circleIds) {
            this.circleIds = circleIds;
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            return courseManager.followCircle(circleIds);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(ResponseParser result) {
            super.onPostExecute(result);
            dismissDialogs();
            // The course is entered whatever the follow result, so a failed follow does not stop
            // the user from moving on.
            gotoClazzCourse();

        }
    }

}
