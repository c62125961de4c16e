/*
 * Shows the user's favorited posts and manages the panels for phone binding and a shortage of
 * beans. Creation finds the views, starts FavorLoadTask and registers for the profile-completed
 * broadcast, which is unregistered on destroy. Results from a post screen launched with
 * REQUEST_POST drop a post from the list once it is no longer favorited. Both panels are inflated
 * into the root layout on their first show and afterwards only toggled between visible and gone.
 * Their buttons, the back title and the footer reload id all route through the single onClick.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapter.UserFavorAdapter;
import com.galsavio.bean.PostBean;
import app.util.LogUtil;
import app.api.ApiClient;

public class UserFavorActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "UserFavorActivity";

    private TextView titleBackView;
    ListView favoriteList;

    LinearLayout emptyLayout;
    private int pageIndex;

    ApiClient apiClient;
    ArrayList<PostBean> favorPosts = new ArrayList<PostBean>();
    UserFavorAdapter favorAdapter;
    String keyword = null;
    public boolean changed = false;

    private RelativeLayout rootLayout;
    private View bindPhonePanel;
    private TextView bindPhoneView;
    private TextView bindPhoneCancelView;

    private View blueBeanPanel;
    private TextView perfectInfoView;
    private TextView rechargeView;
    private TextView blueBeanCancelView;

    /**
     * Only results that carry this request code together with RESULT_OK are read in
     * onActivityResult.
     */
    public static final int REQUEST_POST = 1;
    /**
     * Created by the field initializer, so the same instance is registered in onCreate and
     * unregistered in onDestroy; unregistering an instance that was never registered would throw.
     */
    private BroadcastReceiver profileReceiver = new ProfileCompletedReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_my_favorite_layout);
        initViews();
        loadFavors();
        registerProfileReceiver();
    }

    private void registerProfileReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.user.profile.completed");
        registerReceiver(profileReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(profileReceiver);
    }

    private void initViews() {
        apiClient = ApiClient.getInstance();
        rootLayout = (RelativeLayout) findViewById(R.id.my_favor_root_id);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        favoriteList = (ListView) findViewById(R.id.my_favorite_list_id);
        emptyLayout = (LinearLayout) findViewById(R.id.my_favor_no_result_id);
        titleBackView.setText(R.string.my_favor_txt);

        titleBackView.setOnClickListener(this);
        // itemClickListener is a field initialized during construction, so it is already set when
        // onCreate runs, even though it is declared further down.
        favoriteList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the title, the footer reload and the buttons of both panels; a
        // panel's buttons only reach it after that panel has been shown once.
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.member_detail_footer_tv:
                loadFavors();
                break;
            case R.id.binding_phone:
                // The binding screen is started first and the panel is hidden afterwards, so the
                // panel is gone when the user returns.
                Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                intent.putExtra("binding_phone", true);
                intent.putExtra("jump_text_gone", true);
                startActivity(intent);
                hideBindPhone();
                break;
            case R.id.binding_phone_cancel:
                hideBindPhone();
                break;
            case R.id.perfect_info:
                startActivity(new Intent(this, UserDetailActivity.class));
                hideBlueBeanPanel();
                break;
            case R.id.recharge_blue_bean:
                startActivity(new Intent(this, BlueBeanRechargeActivity.class));
                hideBlueBeanPanel();
                break;
            case R.id.not_bulebean_cancel:
                hideBlueBeanPanel();
                break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new FavorItemClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_POST) {
            boolean postHasChange = intent.getBooleanExtra("post_hasChange", false);
            LogUtil.verbose(TAG, "this is postHasChange = " + postHasChange);
            if (postHasChange) {
                PostBean changedPost = (PostBean) intent.getSerializableExtra("changed_post");

                LogUtil.verbose(TAG, "this is isDelete =" + changedPost.deleted);
                // A post that is still favorited stays in the list, and the adapter is not
                // refreshed.
                if (changedPost.favorited) {
                    return;
                }
                // List.remove(Object) only removes an entry that equals the returned post; if none
                // matches, the adapter simply redraws the same list.
                favorPosts.remove(changedPost);
                favorAdapter.setItemsAndRefresh(favorPosts);
            }
        }
    }

    public boolean isChanged() {
        return changed;
    }

    /* 显示绑定手机布局 */
    public void showBindPhone() {
        // The first call inflates the panel with attachToRoot false and adds it to the root; later
        // calls only make it visible again, so initBindPhoneViews runs once.
        if (bindPhonePanel == null) {
            bindPhonePanel = LayoutInflater.from(this).inflate(R.layout.add_bind_phone_layout, rootLayout, false);
            rootLayout.addView(bindPhonePanel);
            initBindPhoneViews();
        } else {
            bindPhonePanel.setVisibility(View.VISIBLE);
        }
    }

    private void initBindPhoneViews() {
        bindPhonePanel.setClickable(true);
        // The buttons are looked up through the activity's view tree, which finds them because the
        // panel was added to rootLayout just before.
        bindPhoneView = (TextView) findViewById(R.id.binding_phone);
        bindPhoneCancelView = (TextView) findViewById(R.id.binding_phone_cancel);

        bindPhoneView.setOnClickListener(this);
        bindPhoneCancelView.setOnClickListener(this);
    }

    private void hideBindPhone() {
        // Requires the panel to exist and still be a child of the root, so hiding before any show
        // does nothing.
        if (bindPhonePanel != null && rootLayout.indexOfChild(bindPhonePanel) != -1) {
            bindPhonePanel.setVisibility(View.GONE);
        }
    }

    /** 展示蓝豆弹窗的实现 */
    public void showBlueBeanPanel() {
        if (blueBeanPanel == null) {
            blueBeanPanel = LayoutInflater.from(this).inflate(R.layout.add_not_bule_bean_layout, rootLayout, false);
            rootLayout.addView(blueBeanPanel);
            initBlueBeanViews();
        } else {
            blueBeanPanel.setVisibility(View.VISIBLE);
        }
    }

    private void initBlueBeanViews() {
        blueBeanPanel.setClickable(true);
        perfectInfoView = (TextView) findViewById(R.id.perfect_info);
        rechargeView = (TextView) findViewById(R.id.recharge_blue_bean);
        blueBeanCancelView = (TextView) findViewById(R.id.not_bulebean_cancel);

        // Users whose profile flag is "Y" don't see the complete-info button; the flag is read
        // only when the panel is first inflated.
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            perfectInfoView.setVisibility(View.GONE);
        }
        perfectInfoView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        blueBeanCancelView.setOnClickListener(this);
    }

    private void hideBlueBeanPanel() {
        if (blueBeanPanel != null && rootLayout.indexOfChild(blueBeanPanel) != -1) {
            blueBeanPanel.setVisibility(View.GONE);
        }
    }

    public void loadFavors() {
        // The loading dialog is shown here rather than in the task, so every caller, the footer
        // reload included, gets it.
        showLoadingDialog();
        new FavorLoadTask(this).execute(new Object[0]);
    }
}
