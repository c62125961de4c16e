/*
 * Shows the class course found by a join-code search: its name, course, creator and stat type, a
 * cover image and a blurred copy of it. It joins the class when the user taps join. Joining first
 * checks that the class is not closed and that the stored user profile is complete; if the profile
 * is incomplete it opens the profile activity, and onActivityResult finishes the host for that
 * request code. JoinClazzTask sends the join request, stores the class locally on success and
 * chains RecommendLoadTask, whose result chooses between the create-success screen and the class
 * course screen. setClazzCourse must be called before the view is first created.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.response.CircleSelectResponse;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.BitmapFilter;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.CreateCCPerfectInfoActivity;
import com.galsavio.mosoteach.CreateCCSuccessActivity;
import com.galsavio.mosoteach.JoinCCActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 加入CC搜索结果Fragment
 */
public class CCSearchResultFragment extends Fragment {
    private LinearLayout rootLayout;
    private ImageLoader imageLoader;
    private ImageView coverImage;
    private ImageView blueCoverImage;
    private TextView clazzNameText;
    private TextView courseNameText;
    private TextView teacherText;
    private TextView statTypeText;
    private EditText fullNameEdit;
    private EditText studentNoEdit;
    private TextView userInfoHintText;

    /**
     * Required by onCreateView and joinClazz. It is set through setClazzCourse or restored from
     * the saved state under the key clazzCourse.
     */
    private ClazzCourseBean clazzCourse;
    JoinCCActivity activity;

    /**
     * The profile is read from MTApp in onCreateView; its fields decide which edit boxes show and
     * whether joining must go through the profile screen first.
     */
    private UserInfo userInfo;

    /**
     * A final field initialised with a literal is a constant expression, which is what lets
     * onActivityResult use it as a case label.
     */
    private final int perfectInfoRequestCode = 1;
    private View.OnClickListener clickListener = new CCSearchResultClickListener(this);

    /**
     * Filled by RecommendLoadTask and passed to the create-success screen under the extra key
     * recommentList.
     */
    private ArrayList<CircleBean> recommendList = new ArrayList<CircleBean>();

    public static CCSearchResultFragment newInstance() {
        return new CCSearchResultFragment();
    }

    public void setClazzCourse(ClazzCourseBean clazzCourse) {
        this.clazzCourse = clazzCourse;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (JoinCCActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreateView can rebuild the page after the fragment is recreated without
        // setClazzCourse being called again.
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment restored after recreation gets its class back from onSaveInstanceState.
        if (savedInstanceState != null) {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
        rootLayout = (LinearLayout) inflater.inflate(R.layout.cc_search_result_layout, container, false);

        TextView backView = (TextView) rootLayout.findViewById(R.id.title_back_id);
        backView.setText(R.string.join_cc_text);
        backView.setOnClickListener(clickListener);

        TextView perfectInfoView = (TextView) rootLayout.findViewById(R.id.perfect_info_btn);
        perfectInfoView.setText(R.string.join_text);
        perfectInfoView.setOnClickListener(clickListener);

        coverImage = (ImageView) rootLayout.findViewById(R.id.ccResult_cover_id);
        blueCoverImage = (ImageView) rootLayout.findViewById(R.id.ccResult_blueCover_id);
        clazzNameText = (TextView) rootLayout.findViewById(R.id.ccResult_clazzName_id);
        courseNameText = (TextView) rootLayout.findViewById(R.id.ccResult_courseName_id);

        View teacherView = rootLayout.findViewById(R.id.ccResult_teacher_id);
        View statTypeView = rootLayout.findViewById(R.id.ccResult_stat_type_id);

        TextView teacherKeyView = (TextView) teacherView.findViewById(R.id.ccResult_key_id);
        TextView statTypeKeyView = (TextView) statTypeView.findViewById(R.id.ccResult_key_id);
        teacherText = (TextView) teacherView.findViewById(R.id.ccResult_value_id);
        statTypeText = (TextView) statTypeView.findViewById(R.id.ccResult_value_id);

        userInfoHintText = (TextView) rootLayout.findViewById(R.id.ccResult_userInfoHint_id);
        studentNoEdit = (EditText) rootLayout.findViewById(R.id.join_cc_user_studentno);
        fullNameEdit = (EditText) rootLayout.findViewById(R.id.join_cc_user_fullname);

        teacherKeyView.setText(R.string.qa_teacher_text);
        statTypeKeyView.setText(R.string.resource_upload_typename);
        clazzNameText.setText(clazzCourse.clazzName);
        courseNameText.setText(clazzCourse.courseName);
        teacherText.setText(clazzCourse.createrFullName);
        // Only the exact string R selects the regular label; any other value, including null,
        // shows the temporary one.
        if ("R".equals(clazzCourse.statType)) {
            statTypeText.setText(R.string.stat_type_regular);
        } else {
            statTypeText.setText(R.string.stat_type_temp);
        }
        imageLoader = ImageLoader.getInstance();

        // The same small cover URL feeds both images: the plain image falls back to nobooks and
        // the blurred background falls back to login_bg.
        String url = clazzCourse.getSmallCustomCoverUrl();

        imageLoader.displayWithResource(coverImage, url, url, R.drawable.nobooks);
        BitmapFilter.StackBlurFilter blurFilter = new BitmapFilter.StackBlurFilter(9);
        imageLoader.displayWithOptions(blueCoverImage, url, null, url, R.drawable.login_bg, 0, blurFilter);

        userInfo = MTApp.getInstance().getUserInfo();
        // 隐藏姓名和学号编辑框
        if (!TextUtils.isEmpty(userInfo.fullName)) {
            fullNameEdit.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userInfo.studentNo)) {
            studentNoEdit.setVisibility(View.GONE);
        }
        // The hint stays visible while either field is missing and is hidden only when both are
        // filled.
        if (!TextUtils.isEmpty(userInfo.studentNo) && !TextUtils.isEmpty(userInfo.fullName)) {
            userInfoHintText.setVisibility(View.GONE);
        }

        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unlike CCSearchFragment, this layout is not reused, so it is emptied and every view
        // reference and bitmap is dropped; the next onCreateView inflates a fresh one.
        rootLayout.removeAllViewsInLayout();
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }
        coverImage.setImageBitmap(null);
        blueCoverImage.setImageBitmap(null);
        coverImage = null;
        blueCoverImage = null;
        clazzNameText = null;
        courseNameText = null;
        teacherText = null;
        statTypeText = null;
        fullNameEdit = null;
        studentNoEdit = null;
        userInfoHintText = null;
        rootLayout = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        clazzCourse = null;
        userInfo = null;
        imageLoader = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.verbose("CCSearchResuleFragment", "resultCode " + resultCode);
        LogUtil.verbose("CCSearchResuleFragment", "requestCode " + requestCode);

        switch (requestCode) {
            // Any result for this request code closes the join activity, whatever its resultCode.
            case perfectInfoRequestCode:
                activity.finish();
                break;
        }
    }

    public void joinClazz() {
        // A class whose status is CLOSED is rejected here, before any request is sent.
        if ("CLOSED".equals(clazzCourse.status)) {
            ToastUtil.showResource(R.string.join_cc_join_already_close);
            return;
        }

        // If any one of student number, full name, school id or user type is empty, the user must
        // complete the profile first, and the class is passed along to that screen.
        if (TextUtils.isEmpty(userInfo.studentNo) || TextUtils.isEmpty(userInfo.fullName)
                || TextUtils.isEmpty(userInfo.schoolId) || TextUtils.isEmpty(userInfo.userType)) {
            MTApp.getInstance().currentActivity = activity;
            Intent intent = new Intent(activity, CreateCCPerfectInfoActivity.class);
            intent.putExtra("clazzCourse", clazzCourse);
            activity.startActivityForResult(intent, perfectInfoRequestCode);
        } else {
            // The join request receives only the class bean, so the user's details travel inside
            // it.
            clazzCourse.fullName = userInfo.fullName;
            clazzCourse.schoolId = userInfo.schoolId;
            clazzCourse.departmentName = userInfo.departmentName;
            clazzCourse.studentNo = userInfo.studentNo;
            clazzCourse.extraName = userInfo.userType;
            new JoinClazzTask().execute(new Void[0]);
        }
    }

    /**
     * Opens the create-success screen in join mode, with isCreate false, the class and the
     * recommendations, and then closes the join activity.
     */
    private void goToCreateSuccess() {
        Intent intent = new Intent(activity, CreateCCSuccessActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        intent.putExtra("isCreate", false);
        intent.putExtra("recommentList", recommendList);
        startActivity(intent);

        // RESULT_OK is set before finishing so that whatever started the join activity can see
        // that the join went through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void goToClazzCourse() {
        MTApp.getInstance().setLoginInfo(clazzCourse);

        Intent intent = new Intent(activity, ClazzCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("clazzCourse", clazzCourse);
        intent.putExtras(bundle);
        updateUserRole();
        startActivity(intent);
        activity.finish();
    }

    /**
     * For example, when the signed-in user's id equals createrId the settings mode becomes 1; for
     * every other member it becomes 2.
     */
    private void updateUserRole() {
        MTApp mtApp = MTApp.getInstance();
        if (TextUtils.equals(mtApp.getUserInfo().userId, clazzCourse.createrId)) {
            mtApp.setSettingsMode(1);
        } else {
            mtApp.setSettingsMode(2);
        }
    }

    /**
     * 加入班级课程任务
     */
    private class JoinClazzTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Each execute call in this file passes new Void[0], so the array's runtime type is
            // Void[] and this cast holds.
            return joinClazzCourse((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onJoinResult((ResponseParser) result);
        }

        /**
         * 加入班级课程
         * @return 加入班级课程结果
         */
        protected ResponseParser joinClazzCourse(Void... params) {
            ResponseParser parser = ApiClient.getInstance(activity.getApplicationContext()).joinClazzCourse(
                    clazzCourse);

            return parser;
        }

        /**
         * 加入班级课程结果
         * @param response 加入班级课程结果
         */
        protected void onJoinResult(ResponseParser response) {
            // activity can already be null if onDetach ran before the result arrived.
            if (null == activity) {
                return;
            }
            activity.dismissLoading();
            if (response.isSuccess()) {
                // 加入成功
                ClazzCourseDao clazzCourseDao = new ClazzCourseDao(activity.getApplicationContext());
                clazzCourseDao.insert(clazzCourse);
                new RecommendLoadTask().execute(new Void[0]);
            } else {
                int resultCode = response.getResultCode();
                switch (resultCode) {
                    // Already being a member is handled like success: after the toast it still
                    // loads recommendations and moves on.
                    case 1004:
                        // 您已经加入本班级课程
                        ToastUtil.showResource(R.string.join_cc_join_already_joined);

                        new RecommendLoadTask().execute(new Void[0]);
                        break;
                    case 1005:
                        ToastUtil.showResource(R.string.join_cc_join_already_close);
                        break;
                    case 1006:
                        ToastUtil.showResource(R.string.join_cc_join_not_join_allow);
                        break;
                    // Any code not listed above, such as an unknown one, goes to the activity's
                    // general handler.
                    default:
                        activity.handleErrorCode(resultCode);
                }
            }
        }
    }

    /**
     * 推荐加载任务
     */
    private class RecommendLoadTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadRecommend((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onRecommendLoaded((CircleSelectResponse) result);
        }

        /**
         * 加载推荐
         * @return 推荐响应
         */
        protected CircleSelectResponse loadRecommend(Void... params) {
            ApiClient client = ApiClient.getInstance(activity.getApplicationContext());
            // Asks for the circles recommended for the JOIN action of this class course.
            return client.recommendCircle("JOIN", clazzCourse.clazzCourseId);
        }

        /**
         * 推荐加载结束回调方法
         * @param response 推荐响应
         */
        protected void onRecommendLoaded(CircleSelectResponse response) {
            super.onPostExecute(response);
            // activity can already be null if onDetach ran before the result arrived.
            if (null == activity) {
                return;
            }
            activity.dismissLoading();

            // On failure nothing happens apart from dismissing the loading view, so the user stays
            // on this page.
            if (response.isSuccess()) {
                recommendList.addAll(response.circles);
                // For example, three recommended circles lead to the create-success screen listing
                // them, while an empty list goes straight into the class.
                if (recommendList.size() > 0) {
                    goToCreateSuccess();
                } else {
                    goToClazzCourse();
                }
            }
        }
    }
}
