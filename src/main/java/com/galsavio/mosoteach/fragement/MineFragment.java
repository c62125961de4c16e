/*
 * Shows the signed-in user's profile page inside MainActivity: name, avatar, charm, experience,
 * blue-bean and gift totals, verification state, and links to related screens. On view creation it
 * binds the views and makes sure MTApp holds a user, falling back to the local UserDao store. It
 * then starts a gift-flag task and a profile task. Both tasks are restarted on every resume and
 * whenever the fragment is shown again, and each restart cancels the previous task of that kind. A
 * successful profile response is written to the local store, read back, and becomes both MTApp's
 * user and this fragment's currentUser, which the click handlers later read. An OK result from the
 * settings screen can end the session and return to login.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.BlueBeanCenterActivity;
import com.galsavio.mosoteach.GiftGetActivity;
import com.galsavio.mosoteach.GiftSummaryActivity;
import com.galsavio.mosoteach.LoginActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.MainActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ScoreSummaryActivity;
import com.galsavio.mosoteach.SettingActivity;
import com.galsavio.mosoteach.SettingShareToFriendsActivity;
import com.galsavio.mosoteach.UserAuthActivity;
import com.galsavio.mosoteach.UserDetailActivity;
import com.galsavio.mosoteach.UserFavorActivity;
import com.galsavio.mosoteach.UserZoneActivity;
import com.galsavio.mosoteach.WebGuidePageActivity;

import app.api.ApiClient;
import app.dao.UserDao;
import app.response.AuthRemark;
import app.response.GiftFlagResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;

/**
 * 更新用户信息统一放到MineFragment中,因为个人信息,经验值,蓝豆,魅力值,我的空间....
 * 统一放到这里实现
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the settings screen; onActivityResult treats an OK result with this code as
     * a possible logout.
     */
    private static final int REQUEST_CODE_SETTING = 0;
    private static final int REQUEST_CODE_EXPERIENCE = 1;

    /**
     * Host activity captured in onAttach. It is the Context for intents, the API client and the
     * DAO, and it owns rootView and error handling.
     */
    private MainActivity mainActivity;
    /**
     * User shown on screen. It is set from MTApp in onStart and replaced by each successful
     * profile response. The experience and charm click handlers dereference it, so a user must
     * have been loaded before those rows are tapped.
     */
    private UserInfo currentUser;
    /**
     * Local user store created in loadUserInfo; the profile task writes the response into it and
     * reads the user back from it.
     */
    private UserDao userStore;
    private TextView mySpaceText;
    private TextView myFavorText;
    private TextView myMedalText;
    private TextView mySettingText;
    private TextView shareToText;
    private ApiClient userService;
    private RelativeLayout rootView;
    private View blueBeanGuideView;
    private TextView blueBeanHintText;
    private ImageView guideCloseImage;
    private RelativeLayout userInfoLayout;
    private RelativeLayout verifiedLayout;
    private TextView userNameText;
    private ImageView avatarImage;
    private ImageView authenticatedIcon;
    private TextView experienceValueText;
    private TextView charmValueText;
    private ImageView mokeImage;
    private ImageView verifiedRedPoint;
    private ImageView learningExperienceRedPoint;
    private ImageView teachingExperienceRedPoint;
    private LinearLayout experienceLayout;
    private LinearLayout charmLayout;
    private TextView verifiedRedLeftText;
    private TextView verifiedPointText;
    private RelativeLayout teachingExperienceLayout;
    private TextView teachingExperiencePointText;
    private RelativeLayout learningExperienceLayout;
    private TextView learningExperiencePointText;
    private TextView sharePointText;
    private AuthRemark unusedAuthHelper;
    private boolean unusedFlag;
    private TextView blueBeanValueText;
    private LinearLayout blueBeanLayout;
    /**
     * Profile request in flight, if any. loadUserProfile cancels it before starting a new one, so
     * only the latest request is tracked.
     */
    private UserProfileTask userProfileTask;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment mineFragment = new MineFragment();
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    private TextView giftValueText;
    private View giftRedPoint;
    /**
     * Gift flag request in flight, replaced on each loadGiftRedPoint call.
     */
    private GiftRedPointTask giftRedPointTask;

    /** 礼物的请求Code */
    private final int requestCodeGift = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to MainActivity; any other host makes
        // onAttach throw ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is placed into container by the fragment
        // manager.
        View mineFragView = inflater.inflate(R.layout.activity_mine_main_layout,
            container, false);
        // Views must be bound before the loaders run. The task results write into these fields,
        // and initViews also creates userService, which both tasks call.
        initViews(mineFragView);
        // Creates userStore, which the profile task's result handler uses, so this must run before
        // loadUserProfile.
        loadUserInfo();
        loadGiftRedPoint();
        // onResume calls both loaders again right after this. Each call cancels the previous
        // unfinished task of its kind, so only the latest result is tracked.
        loadUserProfile();
        return mineFragView;
    }

    private void initViews(final View mineFragView) {
        userInfoLayout = (RelativeLayout) mineFragView
            .findViewById(R.id.setting_user_info);
        avatarImage = (ImageView) mineFragView
            .findViewById(R.id.mine_user_avatar_id);
        authenticatedIcon = (ImageView) mineFragView
            .findViewById(R.id.mine_is_authenticate_id);
        userNameText = (TextView) mineFragView
            .findViewById(R.id.mine_user_name_id);
        experienceLayout = (LinearLayout) mineFragView
            .findViewById(R.id.experience_value_ll_id);
        experienceValueText = (TextView) mineFragView
            .findViewById(R.id.experience_value_id);
        charmLayout = (LinearLayout) mineFragView
            .findViewById(R.id.charm_value_layout_id);
        charmValueText = (TextView) mineFragView
            .findViewById(R.id.charm_value_id);
        blueBeanLayout = (LinearLayout) mineFragView
            .findViewById(R.id.blue_bean_layout_id);
        blueBeanValueText = (TextView) mineFragView
            .findViewById(R.id.blue_bean_value_id);
        verifiedLayout = (RelativeLayout) mineFragView
            .findViewById(R.id.mine_verified_layout_id);
        verifiedRedLeftText = (TextView) mineFragView
            .findViewById(R.id.verified_red_left_id);
        verifiedPointText = (TextView) mineFragView
            .findViewById(R.id.mine_verified_point_id);
        verifiedRedPoint = (ImageView) mineFragView
            .findViewById(R.id.verified_red_point_id);
        teachingExperienceLayout = (RelativeLayout) mineFragView
            .findViewById(R.id.mine_teaching_experience_layout_id);
        teachingExperiencePointText = (TextView) mineFragView
            .findViewById(R.id.mine_teaching_experience_point_id);
        teachingExperienceRedPoint = (ImageView) mineFragView
            .findViewById(R.id.teaching_experience_red_point_id);
        learningExperienceLayout = (RelativeLayout) mineFragView
            .findViewById(R.id.mine_learning_experience_layout_id);
        learningExperiencePointText = (TextView) mineFragView
            .findViewById(R.id.mine_learning_experience_point_id);
        learningExperienceRedPoint = (ImageView) mineFragView
            .findViewById(R.id.learning_experience_red_point_id);
        mySpaceText = (TextView) mineFragView
            .findViewById(R.id.mine_my_space_id);
        myFavorText = (TextView) mineFragView
            .findViewById(R.id.mine_my_favor_id);
        shareToText = (TextView) mineFragView
            .findViewById(R.id.mine_share_to_id);
        sharePointText = (TextView) mineFragView
            .findViewById(R.id.mine_share_point_id);
        myMedalText = (TextView) mineFragView
            .findViewById(R.id.mine_my_medal_id);
        mySettingText = (TextView) mineFragView
            .findViewById(R.id.mine_my_setting_id);
        rootView = (RelativeLayout) mineFragView.findViewById(R.id.root_view);
        mokeImage = (ImageView) mineFragView.findViewById(R.id.mine_moke_img_id);

        // Every tap on these views goes to onClick, which dispatches on the view id.
        userInfoLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        charmLayout.setOnClickListener(this);
        blueBeanLayout.setOnClickListener(this);
        verifiedLayout.setOnClickListener(this);
        teachingExperienceLayout.setOnClickListener(this);
        learningExperienceLayout.setOnClickListener(this);
        mySpaceText.setOnClickListener(this);
        myFavorText.setOnClickListener(this);
        shareToText.setOnClickListener(this);
        myMedalText.setOnClickListener(this);
        mySettingText.setOnClickListener(this);

        giftRedPoint = mineFragView.findViewById(R.id.gift_red_point);
        giftValueText = (TextView) mineFragView.findViewById(R.id.gift_value_id);
        // The gift text and the gift layout open different screens. mine_gift_id opens the gift
        // list for a result, and gift_layout_id opens the gift summary.
        mineFragView.findViewById(R.id.mine_gift_id).setOnClickListener(this);
        mineFragView.findViewById(R.id.gift_layout_id).setOnClickListener(this);
        // API client shared by both background tasks; it must exist before loadGiftRedPoint and
        // loadUserProfile run.
        userService = ApiClient.getInstance(mainActivity);

        // The verified red point is made visible here only while the stored flag is set. Tapping
        // the verified row clears the flag and hides the point.
        if (AppSettings.isShowVerifiedRedPoint()) {
            verifiedRedPoint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes sure MTApp holds a user before onStart reads it. The in-memory user wins; otherwise
     * the locally saved user is used. If neither exists, MTApp stays without a user and onStart
     * fills nothing. A new UserDao is created on each call.
     */
    private void loadUserInfo() {
        /**
         * 获取当前用户信息
         */
        userStore = new UserDao(mainActivity);
        if (MTApp.getInstance().getUserInfo() == null) {
            /**
             * 如果没有就从本地数据库里面查询,如果本地库没有就为空
             */
            UserInfo localUser = userStore.loadUser();
            if (localUser != null) {
                MTApp.getInstance().setUserInfo(localUser);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read from MTApp on every start, so a user set by another screen while this one was
        // stopped is shown on return.
        currentUser = MTApp.getInstance().getUserInfo();
        if (currentUser != null) {
            // Only the full name is used here. The profile task later picks the first non-empty
            // value of full name, nickname, phone number and account name.
            BaseUtils.setTextOrEmpty(userNameText, currentUser.fullName);
            BitmapUtils.loadImage(avatarImage,
                currentUser.avatarUrl,
                R.drawable.img_details_nothing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes both remote values each time the fragment resumes, for example after returning
        // from the bean center or the auth screen.
        loadUserProfile();
        loadGiftRedPoint();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Ids from the blue-bean guide overlay also arrive here, because showBlueBeanGuide
        // registers this fragment as their listener.
        switch (v.getId()) {
        case R.id.setting_user_info:
            // 用户详情页
            intent = new Intent(mainActivity, UserDetailActivity.class);
            startActivity(intent);
            break;

        case R.id.experience_value_ll_id:
            // 经验值
            intent = new Intent(mainActivity, ScoreSummaryActivity.class);
            bundle = new Bundle();
            // Experience and charm open the same ScoreSummaryActivity, and the action extra tells
            // it which score to show.
            bundle.putString("action", "setting_student_exp");
            // userId comes from MTApp while level and score come from currentUser. After a profile
            // refresh they come from the same object, because applyUserProfile assigns it to both.
            bundle
                .putString("userId", MTApp.getInstance().getUserInfo().userId);
            bundle.putString("personalLevel",
                String.valueOf(currentUser.studentLevel));
            bundle.putString("expValue",
                String.valueOf(currentUser.studentScore));
            intent.putExtras(bundle);
            startActivity(intent);
            break;

        case R.id.charm_value_layout_id:
            // 魅力值
            intent = new Intent(mainActivity, ScoreSummaryActivity.class);
            bundle = new Bundle();
            // Charm passes no personalLevel, only the teacher score.
            bundle.putString("action", "teacher_charm");
            bundle
                .putString("userId", MTApp.getInstance().getUserInfo().userId);
            bundle.putString("expValue",
                String.valueOf(currentUser.teacherScore));
            intent.putExtras(bundle);
            startActivity(intent);
            break;

        case R.id.blue_bean_layout_id: // 蓝豆
            Intent beanIntent = new Intent(mainActivity,
                BlueBeanCenterActivity.class);
            // Started through the activity rather than the fragment, so any result would go to
            // MainActivity, not to this fragment's onActivityResult.
            mainActivity.startActivity(beanIntent);
            break;

        case R.id.gift_layout_id:
            openGiftSummary();
            break;

        case R.id.mine_verified_layout_id:
            // 去认证
            if (AppSettings.isShowVerifiedRedPoint()) {
                verifiedRedPoint.setVisibility(View.GONE);
                AppSettings.setShowVerifiedRedPoint(false);
            }
            // Once the auth-success flag has been recorded, the point is also hidden on tap.
            // applyUserProfile shows it when verification is first seen as successful.
            if (AppSettings.isAuthSuccessShown()) {
                verifiedRedPoint.setVisibility(View.GONE);
            }
            Intent authIntent = new Intent(mainActivity, UserAuthActivity.class);

            startActivity(authIntent);
            break;

        case R.id.mine_my_space_id:
            // 我的空间
            Intent zoneIntent = new Intent(mainActivity, UserZoneActivity.class);
            // Passes the currentUser, which each successful profile response updates.
            zoneIntent.putExtra("userbean", currentUser);
            startActivity(zoneIntent);
            break;

        case R.id.mine_my_favor_id:
            // 我的收藏
            Intent favorIntent = new Intent(mainActivity,
                UserFavorActivity.class);
            startActivity(favorIntent);
            break;

        case R.id.mine_gift_id:
            // 领取礼物
            openGiftList();
            break;

        case R.id.mine_share_to_id:
            // 推荐给好友
            Intent inviteIntent = new Intent(mainActivity,
                SettingShareToFriendsActivity.class);
            startActivity(inviteIntent);
            break;

        case R.id.mine_my_setting_id:
            // 设置
            intent = new Intent(mainActivity, SettingActivity.class);
            // Started for a result, so a logout chosen in settings comes back through
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_SETTING);
            break;
        // These two cases come from the blue-bean guide overlay built in showBlueBeanGuide.
        case R.id.what_is_blue_bean:
            intent = new Intent(mainActivity, WebGuidePageActivity.class);
            intent.putExtra("webUrlSource", 1);
            startActivity(intent);
            // The guide is hidden right after the page is launched, so it is already gone when the
            // user returns.
            hideBlueBeanGuide();
            break;
        case R.id.img_close:
            hideBlueBeanGuide();
            break;
        default:
            break;
        }
    }

    private void openGiftList() {
        Intent giftIntent = new Intent(mainActivity, GiftGetActivity.class);
        // Started for a result: an OK return with requestCodeGift hides the gift red point in
        // onActivityResult.
        startActivityForResult(giftIntent, requestCodeGift);
    }

    private void openGiftSummary() {
        Intent giftSummaryIntent = new Intent(mainActivity,
            GiftSummaryActivity.class);
        startActivity(giftSummaryIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是登出的话需要在这里处理登出逻辑啊
        if (mainActivity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case REQUEST_CODE_SETTING:
                // handleLogout reads data directly, so an OK result from settings must carry an
                // Intent.
                handleLogout(data);
                break;
            // The literal 2 matches requestCodeGift, the code used by openGiftList.
            case 2: // 领取礼物的ActivityResult
                // INVISIBLE rather than GONE keeps the point's space, so the gift row does not
                // shift.
                giftRedPoint.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
        }
    }

    // 显示蓝豆指示页
    private void showBlueBeanGuide() {
        // The guide is inflated once and reused. The first call adds it to MainActivity's
        // rootView, and later calls only make it visible again. hideBlueBeanGuide sets it GONE
        // rather than removing it.
        boolean isInflater = false;
        if (blueBeanGuideView == null) {
            blueBeanGuideView = BaseUtils.inflateViewWithParent(
                mainActivity,
                mainActivity.rootView,
                R.layout.user_profile_completed);
            isInflater = true;
            blueBeanHintText = (TextView) blueBeanGuideView
                .findViewById(R.id.what_is_blue_bean);
            guideCloseImage = (ImageView) blueBeanGuideView
                .findViewById(R.id.img_close);
            // Clickable so that taps on the overlay are consumed instead of reaching the views
            // behind it.
            blueBeanGuideView.setClickable(true);
            // Both guide controls report to onClick, where the what_is_blue_bean and img_close
            // cases handle them.
            blueBeanHintText.setOnClickListener(this);
            guideCloseImage.setOnClickListener(this);
        }
        if (isInflater) {
            mainActivity.rootView.addView(blueBeanGuideView);
        } else {
            blueBeanGuideView.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏蓝豆指示页
    private void hideBlueBeanGuide() {
        // Does nothing if the guide was never inflated or is already hidden.
        if (blueBeanGuideView != null
            && blueBeanGuideView.getVisibility() == View.VISIBLE) {
            blueBeanGuideView.setVisibility(View.GONE);
        }
    }

    private void handleLogout(Intent data) {
        // Only a logout extra set to true acts; any other OK result from settings leaves the
        // session alone.
        if (data.getBooleanExtra("logout", false)) {
            // 重新开始的时候，应该是登录界面
            mainActivity.currentUser = null;
            Intent logoutIntent = new Intent(mainActivity, LoginActivity.class);
            logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainActivity.startActivity(logoutIntent);
            mainActivity.finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again through hide/show does not call onResume, so both remote
        // values are refreshed here instead.
        if (!hidden) {
            loadUserProfile();
            loadGiftRedPoint();
        }
    }

    private void loadUserProfile() {
        // Cancels any earlier unfinished request first, so an older response is not applied over
        // the newer one.
        cancelUserProfileTask();
        userProfileTask = new UserProfileTask();
        userProfileTask.execute(new Void[0]);
    }

    private void cancelUserProfileTask() {
        // A task that is already cancelled is only dropped. The field is cleared in every case, so
        // the next load starts from null.
        if (userProfileTask != null && !userProfileTask.isCancelled()) {
            if (userProfileTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
                userProfileTask.cancel(true);
            }
        }
        userProfileTask = null;
    }

    /**
     * doInBackground calls the profile API and onPostExecute renders the result. Both forward to
     * the typed helpers below.
     */
    private class UserProfileTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            // The result is cast and used without a null check, so getProfile must return an
            // object even on failure, with the outcome in isSuccess and getResultCode.
            applyUserProfile((UserInfo) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchUserProfile((Void[]) params);
        }

        protected UserInfo fetchUserProfile(Void... params) {
            return userService.getProfile();
        }

        protected void applyUserProfile(UserInfo profile) {
            // On success the response is stored and the user is read back from the store, so the
            // screen shows what UserDao returns rather than the response object.
            if (profile.isSuccess()) {
                userStore.updateUser(profile);
                UserInfo info = userStore.loadUser();
                MTApp.getInstance().setUserInfo(info);
                // currentUser becomes the same object MTApp holds, which the score handlers and
                // the space page read.
                currentUser = info;

                // The name falls back in order: full name, nickname, phone number, account name.
                // The account name is used even when it is empty.
                if (!TextUtils.isEmpty(info.fullName)) {
                    BaseUtils.setTextOrEmpty(userNameText, info.fullName);
                } else if (!TextUtils.isEmpty(info.nickName)) {
                    BaseUtils.setTextOrEmpty(userNameText, info.nickName);
                } else if (!TextUtils.isEmpty(info.phoneNumber)) {
                    BaseUtils.setTextOrEmpty(userNameText, info.phoneNumber);
                } else {
                    BaseUtils.setTextOrEmpty(userNameText, info.accountName);
                }

                // Scores of 10000 or more are shown through formatTenThousands with the unit
                // suffix in the format string; 9999 shows plainly as "9999".
                if (info.teacherScore >= 10000) {
                    charmValueText.setText(String.format("%s \u4e07", BaseUtils
                        .formatTenThousands(info.teacherScore)));
                } else {
                    charmValueText.setText(String.valueOf(info.teacherScore));
                }
                // The extra image is shown once the charm score reaches 200: 199 hides it, 200
                // shows it.
                if (info.teacherScore >= 200) {
                    mokeImage.setVisibility(View.VISIBLE);
                } else {
                    mokeImage.setVisibility(View.GONE);
                }
                // Same 10000 threshold and formatting as the charm value.
                if (info.studentScore >= 10000) {
                    experienceValueText.setText(String.format("%s \u4e07", BaseUtils
                        .formatTenThousands(info.studentScore)));
                } else {
                    experienceValueText
                        .setText(String.valueOf(info.studentScore));
                }

                // Blue beans use the same 10000 threshold and formatting.
                if (info.amount >= 10000) {
                    blueBeanValueText.setText(String.format("%s \u4e07", BaseUtils
                        .formatTenThousands(info.amount)));
                } else {
                    blueBeanValueText.setText(String.valueOf(info.amount));
                }

                // The share count is inserted into the mine_share_count string resource.
                sharePointText.setText(getString(R.string.mine_share_count,
                    info.shareCount));

                // Gift beans use the same 10000 threshold and formatting.
                if (info.giftBeanCount >= 10000) {
                    giftValueText.setText(String.format(
                        "%s \u4e07",
                        BaseUtils.formatTenThousands(info.giftBeanCount)));
                } else {
                    giftValueText.setText(String.valueOf(info.giftBeanCount));
                }

                // Auth fields are read from the response, not from the reloaded user. A level
                // below 20 means not yet verified, and the phase picks the label: 0 shows the
                // reward prompt, 18 shows the failure text with the left marker, and 19 shows the
                // in-progress text. Any other phase leaves the previous label.
                if (profile.authLevel < 20) {
                    authenticatedIcon.setVisibility(View.VISIBLE);
                    switch (profile.authPhase) {
                    case 0:
                        // 去认证
                        verifiedRedLeftText.setVisibility(View.GONE);
                        verifiedPointText.setText(BaseUtils
                            .getAppString(R.string.verified_reward_txt));
                        break;
                    case 18:
                        // 认证失败
                        verifiedRedLeftText.setVisibility(View.VISIBLE);
                        verifiedPointText.setText(BaseUtils
                            .getAppString(R.string.user_auth_fail));
                        break;
                    case 19:
                        // 认证中
                        verifiedRedLeftText.setVisibility(View.GONE);
                        verifiedPointText.setText(BaseUtils
                            .getAppString(R.string.user_auth_ing));
                        break;
                    default:
                        break;
                    }
                } else {
                    // A level of 20 or more shows the success text and the authenticated icon. The
                    // red point is shown only the first time, tracked by the auth-success flag.
                    verifiedRedLeftText.setVisibility(View.GONE);
                    if (!AppSettings.isAuthSuccessShown()) {
                        verifiedRedPoint.setVisibility(View.VISIBLE);
                        AppSettings.setAuthSuccessShown(true);
                    }
                    verifiedPointText.setText(BaseUtils
                        .getAppString(R.string.user_auth_success));
                    AppSettings.setAuthSuccessShown(true);
                    authenticatedIcon.setImageResource(R.drawable.icon_authenticated);
                    authenticatedIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Failures are handed to MainActivity with the response's result code.
                mainActivity.handleErrorCode(profile.getResultCode());
            }
        }
    }

    /**
     * Same restart pattern as loadUserProfile, for the gift flag.
     */
    private void loadGiftRedPoint() {
        cancelGiftRedPointTask();
        giftRedPointTask = new GiftRedPointTask();
        giftRedPointTask.execute(new Void[0]);
    }

    private void cancelGiftRedPointTask() {
        if (giftRedPointTask != null && !giftRedPointTask.isCancelled()) {
            // Only a RUNNING task is cancelled; a task in any other state is just forgotten when
            // the field is cleared.
            if (giftRedPointTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
                giftRedPointTask.cancel(true);
            }
        }
        giftRedPointTask = null;
    }

    private class GiftRedPointTask extends BaseAsyncTask {

        @Override
        protected void onPostExecute(Object object) {
            showGiftRedPoint((GiftFlagResponse) object);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchGiftRedPoint((Void[]) params);
        }

        protected GiftFlagResponse fetchGiftRedPoint(Void... params) {
            return userService.hasNew();
        }

        protected void showGiftRedPoint(GiftFlagResponse resp) {
            // The check skips the update when this task has been cancelled.
            if (!isCancelled()) {
                // A true gift flag shows the point. Otherwise INVISIBLE hides it while keeping its
                // layout space.
                if (resp.gift) {
                    giftRedPoint.setVisibility(View.VISIBLE);
                } else {
                    giftRedPoint.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both outstanding requests before the fragment goes away.
        cancelUserProfileTask();
        cancelGiftRedPointTask();
        super.onDestroy();
    }

}
