/*
 * Collects the user's school and department and then sends a request to follow a private circle.
 * onCreate starts from the school fields of the cached account and, when the intent carries
 * activity_restart, replaces them with those of the serialized userbean extra. initViews decides
 * whether the school row is shown, and onClick runs ApplyFollowCircleTask only when schoolId and
 * departmentName are both non-empty. Tapping the school row starts SchoolChooseActivity with the
 * current circle and a fromApplyFollow flag, and does not wait for a result.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

import app.api.ApiClient;
import app.util.LogUtil;
import app.util.ToastUtil;

/**
 * 申请关注私有圈子
 */
public class ApplyFollowPrivateCircleActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "ApplyFollowPrivateCircleActivity";

    private TextView mTitleBack;
    private TextView mApplyFollowCircle;
    CircleBean mCurrentCircle;
    ApiClient mDataManager;
    UserInfo mUserBean;
    EditText mVerificationEt;
    private RelativeLayout mAddUserSchoolRl;
    private TextView mUserSchoolInfoTv;
    private boolean mFromSchoolChoose;

    /**
     * Attached to the verification field in initViews and built with this activity as its
     * argument.
     */
    private BaseTextWatcher mTextWatcher = new ApplyFollowCircleTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_follow_private_circle_layout);
        mDataManager = ApiClient.getInstance();
        // The caller is expected to supply currentCircle, because the apply click reads its id
        // with no null check.
        mCurrentCircle = (CircleBean) getIntent().getSerializableExtra("currentCircle");
        // A fresh UserInfo holding only the three school fields copied below, so the cached
        // account object is never written here.
        mUserBean = new UserInfo();

        // 默认使用缓存的账户信息
        mUserBean.schoolId = MTApp.getInstance().getUserInfo().schoolId;
        mUserBean.schoolName = MTApp.getInstance().getUserInfo().schoolName;
        mUserBean.departmentName = MTApp.getInstance().getUserInfo().departmentName;
        // Only a relaunch flagged activity_restart reads the userbean extra, and all three fields
        // then replace the cached ones, even when they are empty.
        mFromSchoolChoose =
                getIntent().getBooleanExtra("activity_restart", false);
        if (mFromSchoolChoose) {
            UserInfo userBean =
                    (UserInfo) getIntent().getSerializableExtra("userbean");
            mUserBean.schoolId = userBean.schoolId;
            mUserBean.schoolName = userBean.schoolName;
            mUserBean.departmentName = userBean.departmentName;
        }

        initViews();
    }

    private void initViews() {
        mTitleBack = (TextView) findViewById(R.id.title_back_id);
        mAddUserSchoolRl = (RelativeLayout) findViewById(R.id.add_user_school_info_id);
        mUserSchoolInfoTv = (TextView) findViewById(R.id.user_school_info_tv_id);
        mVerificationEt = (EditText) findViewById(R.id.verification_info_et_id);
        mApplyFollowCircle = (TextView) findViewById(R.id.apply_follow_private_circle_id);

        // There are three cases. If the school or department is missing, the row is shown with the
        // not-set text. If a school was just chosen, the row shows the school and department
        // joined by a space, so "A" and "B" give "A B". If the cached info is complete, the row is
        // hidden.
        if (TextUtils.isEmpty(mUserBean.schoolId) || TextUtils.isEmpty(mUserBean.departmentName)) {
            mAddUserSchoolRl.setVisibility(View.VISIBLE);
            mUserSchoolInfoTv.setText(R.string.not_setup_text);
        } else {
            if (mFromSchoolChoose) {
                mAddUserSchoolRl.setVisibility(View.VISIBLE);
                mUserSchoolInfoTv.setText(String.format("%s %s", mUserBean.schoolName,
                        mUserBean.departmentName));
            } else {
                mAddUserSchoolRl.setVisibility(View.GONE);
            }
        }
        mVerificationEt.addTextChangedListener(mTextWatcher);

        mTitleBack.setText(R.string.apply_follow_txt);

        mTitleBack.setOnClickListener(this);
        mAddUserSchoolRl.setOnClickListener(this);
        mApplyFollowCircle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.add_user_school_info_id:

                openSchoolChooser();

                break;
            case R.id.apply_follow_private_circle_id:
                LogUtil.verbose(TAG, "this is circle id =" + mCurrentCircle.id);
                // This is the same check as initViews: an empty schoolName alone does not block
                // the request.
                if (TextUtils.isEmpty(mUserBean.schoolId)
                        || TextUtils.isEmpty(mUserBean.departmentName)) {
                    // 未设置学校
                    ToastUtil.showResource(R.string.verification_info_null_txt);
                } else {
                    applyFollowCircle();
                }
                break;
        }
    }

    private void applyFollowCircle() {
        new ApplyFollowCircleTask(this).execute();
    }

    private void openSchoolChooser() {
        Intent choiseIntent = new Intent(this, SchoolChooseActivity.class);
        Bundle bundle = new Bundle();
        ClazzCourseBean cc = new ClazzCourseBean();
        // The chooser receives which = -1 and an empty ClazzCourseBean next to the circle. Since
        // startActivity awaits no result, a chosen school is only read by onCreate's
        // activity_restart path.
        bundle.putInt("which", -1);
        bundle.putSerializable("clazzCourse", cc);
        bundle.putBoolean("fromApplyFollow", true);
        bundle.putSerializable("currentCircle", mCurrentCircle);
        choiseIntent.putExtras(bundle);
        startActivity(choiseIntent);

    }
}
