/*
 * Lets the signed-in user edit their nickname, full name and student number. initViews fills the
 * three inputs from the user held by MTApp. The title action view saves, and the back view
 * finishes without saving. saveUserInfo trims the values, stops at the first empty one with a
 * toast, and otherwise starts UserInfoSaveTask. Result code 1001 gets its own message, and other
 * codes go to the base class.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.bean.UserInfo;

/**
 * 修改用户基本信息(昵称、名字、学号)
 */
public class SettingUserInfoChangeActivity extends MBaseActivity implements
        View.OnClickListener {
    private final String TAG = "SettingUserInfoChangeActivity";

    /**
     * userId comes from the stored user in initViews and stays null if there is none. The other
     * three start empty and hold the trimmed input from the latest saveUserInfo call. All four are
     * package-private.
     */
    String userId;
    String nickname = "";
    String name = "";
    String studentNo = "";

    /** 返回键 */
    private TextView backView;

    /** 保存按钮 */
    private TextView actionView;

    /** 昵称输入框 */
    private EditText nicknameInput;

    /** 姓名输入框 */
    private EditText nameInput;

    /** 学号输入框 */
    private EditText studentNoInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG, "onCreate()   --");
        setContentView(R.layout.activity_setting_updateuserinfo);
        initViews();
    }

    private void initViews() {
        nicknameInput = (EditText) findViewById(R.id.setting_et_update_nickname);
        nameInput = (EditText) findViewById(R.id.setting_et_update_name);
        studentNoInput = (EditText) findViewById(R.id.setting_et_update_studentno);

        backView = (TextView) findViewById(R.id.title_back_id);
        actionView = (TextView) findViewById(R.id.title_action_id);
        actionView.setText(R.string.save_text);
        backView.setText(R.string.setting_title);

        actionView.setOnClickListener(this);
        backView.setOnClickListener(this);

        UserInfo user = MTApp.getInstance().getUserInfo();
        // With no stored user, the inputs stay empty and userId stays null.
        if (null != user) {
            userId = user.userId;
            nicknameInput.setText(user.nickName);
            // The cursor is moved only when a nickname exists; an empty field needs no move.
            if (!TextUtils.isEmpty(user.nickName)) {
                nicknameInput.setSelection(nicknameInput.getText().length());// 设置光标在文本的末尾
            }

            nameInput.setText(user.fullName);
            studentNoInput.setText(user.studentNo);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and action ids are handled; any other view is ignored.
        switch (v.getId()) {
            case R.id.title_back_id :
                finish();// 关闭界面
                break;
            case R.id.title_action_id :
                saveUserInfo();// 保存用户信息
                break;
            default :
                break;
        }
    }

    /**
     * 保存当前用户信息
     */
    public void saveUserInfo() {
        // 取出用户信息
        nickname = nicknameInput.getText().toString().trim();
        name = nameInput.getText().toString().trim();
        studentNo = studentNoInput.getText().toString().trim();

        // Checked in order nickname, name, student number, and only the first empty one is
        // reported. Example: a nickname of "   " trims to "" and shows nickname_no_empty even if
        // the others are blank too.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showResource(R.string.nickname_no_empty);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showResource(R.string.username_no_empty);
        } else if (TextUtils.isEmpty(studentNo)) {
            ToastUtil.showResource(R.string.studentno_no_empty);
        } else {
            LogUtil.verbose(TAG, "保存用户基本数据");
            // The trimmed values are stored in the fields above before the task is started.
            new UserInfoSaveTask(this).execute();
        }
    }

    @Override
    public void handleResultCode(int code) {
        switch (code) {
            case 1001 :
                ToastUtil.showResource(R.string.empty_data);
                break;
            default :
                super.handleResultCode(code);
                break;
        }
    }

}
