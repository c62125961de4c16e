/*
 * Runs the screen for creating a private circle. The user enters a name, picks the teacher or
 * student role, can choose a circle type in a popup picker, can set a keyword in a separate
 * activity and can toggle recommendation, and then the form is validated and sent through
 * CreateCircleTask. The role starts in userRole from the user's score and changes with the two
 * role rows. The picker keeps a pending choice in tempType and a confirmed one in pickedType and
 * savedPosition, so cancelling can roll it back. The title back button and the hardware back key
 * both ask for confirmation when the name or keyword holds text.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.mTimePickerView.MICirclePicker;

public class CreatePrivateCircleActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "CreatePrivateCircleActivity";
    /**
     * Request code for CircleKeyWordActivity; onActivityResult reads the keyword back only for
     * this code.
     */
    private static final int REQUEST_KEYWORD = 1;
    /**
     * Values stored in userRole; the create button rejects an empty role, so one of these must be
     * set before submitting.
     */
    private static final String TYPE_TEACHER = "T";
    private static final String TYPE_STUDENT = "S";

    private TextView titleBack;
    private TextView titleAction;
    private RelativeLayout rootLayout;

    EditText circleNameInput;
    private TextView createButton;

    private MICirclePicker circlePicker;
    private LinearLayout typeChooseLayout;
    private TextView typeText;
    private View circlePopupView;

    /**
     * Picker position of the pending choice; commit copies it into savedPosition, and cancel
     * ignores it.
     */
    int currentPosition;

    /**
     * 对用户是否赠送教师版的判断：当用户teacherScore >= 200分，赠送教师版
     */
    private RelativeLayout teacherLayout;
    private RelativeLayout studentLayout;
    private ImageView teacherIcon;
    private ImageView studentIcon;
    private TextView chooseCircleText;

    String circleName;

    /**
     * 用户选择<学生版>时userRole为"S", 选择<教师版>时为"T"
     */
    String userRole;

    private RelativeLayout keywordLayout;
    private TextView keywordText;
    private ImageView allowRecommendImage;
    String keyword;
    boolean allowRecommend = false;

    private InputMethodManager inputMethodManager;

    private DialogInterface.OnClickListener exitListener;
    private DialogInterface.OnClickListener confirmExitListener;

    /**
     * Watches the circle name input; attached in initViews before any text is typed.
     */
    private BaseTextWatcher textWatcher = new MaxLengthTextWatcher(this);

    ApiClient manager;

    /**
     * Confirmed circle type shown in typeText; cancel restores tempType from it.
     */
    private String pickedType;
    /**
     * Pending type choice of the open picker; it becomes pickedType only when the user presses
     * commit.
     */
    String tempType;
    /**
     * Picker position of the last committed type, used to reset the wheel on cancel and when the
     * popup is first built; 0 until a commit happens.
     */
    private int savedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_private_circle_layout);

        initViews();
        // Must run after initViews because it hides and changes views that initViews looks up.
        initUserRole();
    }

    private void initViews() {
        manager = ApiClient.getInstance();
        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleAction = (TextView) findViewById(R.id.title_action_id);

        circleNameInput = (EditText) findViewById(R.id.private_circle_name_id);
        createButton = (TextView) findViewById(R.id.create_private_circle_btn_id);

        rootLayout = (RelativeLayout) findViewById(R.id.root_view);

        typeChooseLayout = (LinearLayout) findViewById(R.id.private_circle_type_choose);
        typeText = (TextView) findViewById(R.id.private_circle_type);

        teacherLayout = (RelativeLayout) findViewById(R.id.teacher_circle_layout);
        studentLayout = (RelativeLayout) findViewById(R.id.student_circle_layout);
        teacherIcon = (ImageView) findViewById(R.id.teacher_circle_iv);
        studentIcon = (ImageView) findViewById(R.id.student_circle_iv);
        chooseCircleText = (TextView) findViewById(R.id.choose_circle_text);

        keywordLayout = (RelativeLayout) findViewById(R.id.circle_keyword_layout_id);
        keywordText = (TextView) findViewById(R.id.circle_keyword_tv_id);
        allowRecommendImage = (ImageView) findViewById(R.id.circle_allow_recommend_img_id);

        titleBack.setText(R.string.create_private_circle_back_txt);

        circleNameInput.addTextChangedListener(textWatcher);

        titleBack.setOnClickListener(this);
        createButton.setOnClickListener(this);
        typeChooseLayout.setOnClickListener(this);

        teacherLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        keywordLayout.setOnClickListener(this);
        allowRecommendImage.setOnClickListener(this);
    }

    /**
     * <br>功能简述:处理赠送教师版赠送逻辑 <br>功能详细描述: <br>注意: 若用户teacherScore不小于200,则赠送教师版 否则隐藏教师版,默认学生版
     */
    private void initUserRole() {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();
        // With no cached user info, userRole stays null and pressing create shows
        // circle_type_null_txt until a role row is tapped.
        if (userInfo != null) {
            if (userInfo.teacherScore >= 200) {
                userRole = TYPE_TEACHER;
            } else {
                userRole = TYPE_STUDENT;
                // 隐藏教师版
                teacherLayout.setVisibility(View.GONE);
                studentIcon.setVisibility(View.VISIBLE);
                circleNameInput.setHint(R.string.private_student_circle_hint_txt);
                chooseCircleText.setText(R.string.circle_type);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // Whitespace-only name and keyword count as empty, so "   " in both fields
                // finishes at once without the dialog.
                if (!TextUtils.isEmpty(circleNameInput.getText().toString().trim())
                        || !TextUtils.isEmpty(keywordText.getText().toString().trim())) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;

            case R.id.circle_cancle:
                // Cancel puts the wheel back on the last committed position and drops the pending
                // choice, so reopening shows what was confirmed before.
                circlePicker.setCirclePosition(savedPosition);
                circlePopupView.setVisibility(View.GONE);
                tempType = pickedType;
                break;

            case R.id.circle_commit:
                // Commit copies the pending choice to the visible label, recolours it from the
                // hint colour to normal text, and stores the wheel position for the next cancel.
                pickedType = tempType;
                typeText.setText(pickedType);
                typeText.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                circlePopupView.setVisibility(View.GONE);
                circleName = circleNameInput.getText().toString();
                pickedType = typeText.getText().toString();
                savedPosition = currentPosition;
                // 提交类型不改变已选的教师版/学生版
                break;

            case R.id.teacher_circle_layout:
                // Tapping a role row switches the check mark between the two icons, so exactly one
                // shows after a tap.
                userRole = TYPE_TEACHER;
                teacherIcon.setVisibility(View.VISIBLE);
                studentIcon.setVisibility(View.GONE);
                break;

            case R.id.student_circle_layout:
                userRole = TYPE_STUDENT;
                teacherIcon.setVisibility(View.GONE);
                studentIcon.setVisibility(View.VISIBLE);
                break;

            case R.id.private_circle_type_choose:
                showChoosePopup();
                // Hidden after the popup is shown so the soft keyboard from the name field does
                // not cover the picker.
                hideKeyboard();
                break;

            case R.id.circle_keyword_layout_id:
                Intent intent = new Intent(CreatePrivateCircleActivity.this, CircleKeyWordActivity.class);
                // The current keyword goes out under the same "key_word" key that onActivityResult
                // reads back, so the editor opens prefilled.
                intent.putExtra("key_word", keywordText.getText().toString());
                startActivityForResult(intent, REQUEST_KEYWORD);
                break;

            case R.id.circle_allow_recommend_img_id:
                // Toggles the flag and swaps the selected and unselected drawables so the image
                // always matches allowRecommend.
                if (allowRecommend) {
                    allowRecommend = false;
                    allowRecommendImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
                } else {
                    allowRecommend = true;
                    allowRecommendImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
                }
                break;

            case R.id.create_private_circle_btn_id:
                // Validation order is fixed: invalid XML characters in name or keyword first, then
                // an empty trimmed name, then a missing role. For example, a name of "  " trims to
                // "" and shows circle_name_null_txt; only input passing all three checks reaches
                // createCircle.
                circleName = circleNameInput.getText().toString().trim();
                pickedType = typeText.getText().toString();
                keyword = keywordText.getText().toString().trim();

                if (BaseUtils.hasInvalidXmlChar(circleName) || BaseUtils.hasInvalidXmlChar(keyword)) {
                    ToastUtil.showResource(R.string.work_title_no_emoji);
                } else if (TextUtils.isEmpty(circleName)) {
                    ToastUtil.showResource(R.string.circle_name_null_txt);
                } else if (TextUtils.isEmpty(userRole)) {
                    ToastUtil.showResource(R.string.circle_type_null_txt);
                } else {
                    createCircle();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled keyword editor leaves the previous keyword untouched; only RESULT_OK
        // replaces it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_KEYWORD:
                    keywordText.setText(data.getStringExtra("key_word"));
                    break;

                default:
                    break;
            }
        }
    }

    private void showChoosePopup() {
        // The popup is inflated and wired once, then reused; initChoosePopup therefore runs a
        // single time per activity.
        if (circlePopupView == null) {
            circlePopupView = BaseUtils.inflateViewWithParent(this, rootLayout, R.layout.create_private_circle_choose);
            initChoosePopup();
        }

        // Shows the popup by visibility if it is already a child of the root, otherwise adds it,
        // so repeated opens never add the same view twice.
        if (rootLayout.indexOfChild(circlePopupView) != -1) {
            circlePopupView.setVisibility(View.VISIBLE);
        } else {
            rootLayout.addView(circlePopupView);
        }
    }

    private void initChoosePopup() {
        circlePicker = (MICirclePicker) circlePopupView.findViewById(R.id.circle_picker);

        circlePopupView.findViewById(R.id.circle_cancle).setOnClickListener(this);
        circlePopupView.findViewById(R.id.circle_commit).setOnClickListener(this);

        // Starts the wheel on the committed position and attaches the change listener, which
        // receives this activity.
        circlePicker.setCirclePosition(savedPosition);
        circlePicker.setOnChangerListener(new CircleSelectListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // An open type picker takes the back key first and is only hidden; the exit dialog and
            // default back handling are reached only when the popup is closed.
            if (circlePopupView != null && circlePopupView.getVisibility() == View.VISIBLE) {
                circlePopupView.setVisibility(View.GONE);
                return false;
            } else if (!TextUtils.isEmpty(circleNameInput.getText().toString().trim())
                    || !TextUtils.isEmpty(keywordText.getText().toString().trim())) {
                showExitDialog();
                // Returning true consumes the key so the activity stays open while the exit dialog
                // is shown.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // The input service is fetched on first use and cached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
    }

    private void createCircle() {
        // The loading dialog is shown before the task starts.
        showLoadingDialog();
        new CreateCircleTask(this).execute();
    }

    private void showExitDialog() {
        // Both dialog listeners are built on first use and reused by later dialogs;
        // confirmExitListener goes in the first listener slot and exitListener in the second.
        if (exitListener == null) {
            exitListener = new FinishDialogListener(this);
        }
        if (confirmExitListener == null) {
            confirmExitListener = new CreateCircleDismissDialogListener(this);
        }
        showButtonsDialog(getGoOnIds(), getString(R.string.create_private_circle_prompt_txt), confirmExitListener,
                exitListener);
    }
}
