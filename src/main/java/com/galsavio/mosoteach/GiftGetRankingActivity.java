/*
 * Shows a class course's gift ranking together with the current user's own place in it. onCreate
 * restores the course and then calls loadMyRank. Only when that request succeeds does it start
 * loadRankList, so the two requests always run one after the other. A failed own-rank request
 * shows the error view, whose reload button restarts the chain. Each load cancels its own
 * unfinished earlier task, and onDestroy cancels both tasks and unregisters the
 * "action.clazz.closed" receiver.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.AnswerOption;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.view.CircleImageView;
import app.adapter.GiftRankingAdapter;
import app.api.ApiClient;
import app.response.RankListResponse;
import app.response.UserRankResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;

import java.util.ArrayList;

public class GiftGetRankingActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Both send buttons start the chooser with this code; onActivityResult ignores it.
     */
    private static final int chooseMemberRequestCode = 10;

    /**
     * Restored before loadMyRank runs; both tasks read its clazzCourseId, so it must be non-null
     * by then.
     */
    private ClazzCourseBean clazzCourse;
    /** API请求管理 */
    private ApiClient dataManager;

    private TextView titleView;
    private TextView giftCountView;
    private CircleImageView avatarView;
    private TextView rankView;
    private TextView userNameView;
    private TextView giftValueView;
    private ListView rankListView;

    /**
     * Replaced by the server's users list on each successful load, so it may become null when the
     * response has none.
     */
    private ArrayList<AnswerOption> rankList = new ArrayList<AnswerOption>();

    private GiftRankingAdapter rankAdapter;
    private LinearLayout emptyLayout;
    private TextView sendGiftBtn;
    private TextView sendCardBtn;
    /**
     * Registered in onCreate and unregistered in onDestroy for "action.clazz.closed".
     */
    private BroadcastReceiver closeReceiver = new GiftGetRankingCloseReceiver(this);
    private View errorView;
    private LinearLayout giftCountLayout;
    private LinearLayout giftValueLayout;

    /**
     * initViews must come before restoreCourse, which writes to titleView, and loadMyRank comes
     * last because it reads clazzCourse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_get_ranking);

        dataManager = ApiClient.getInstance();
        initViews();
        restoreCourse(savedInstanceState);
        registerCloseReceiver();
        loadMyRank();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        giftCountView = (TextView) findViewById(R.id.gift_count_tv_id);
        avatarView = (CircleImageView) findViewById(R.id.gift_ranking_avatar_iv_id);
        rankView = (TextView) findViewById(R.id.user_rank_tv_id);
        userNameView = (TextView) findViewById(R.id.gift_rank_user_name_tv_id);
        giftValueView = (TextView) findViewById(R.id.gift_value_tv_id);
        rankListView = (ListView) findViewById(R.id.gift_rank_list_view_id);
        emptyLayout = (LinearLayout) findViewById(R.id.gift_ranking_empty_layout);
        sendGiftBtn = (TextView) findViewById(R.id.gift_ranking_send_gift_btn);
        sendCardBtn = (TextView) findViewById(R.id.gift_ranking_send_card_btn);
        errorView = findViewById(R.id.error_view);
        // The cast needs the error view to sit in a FrameLayout; its top margin is taken from the
        // dip_50 dimension.
        FrameLayout.LayoutParams errorLp = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        errorLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(errorLp);
        giftCountLayout = (LinearLayout) findViewById(R.id.gift_count_layout_id);
        giftValueLayout = (LinearLayout) findViewById(R.id.gift_value_layout_id);
        titleView.setOnClickListener(this);
        sendGiftBtn.setOnClickListener(this);
        sendCardBtn.setOnClickListener(this);
        // The reload button inside the error view restarts the whole chain through loadMyRank.
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins over the launch intent. The title text and header are reset either way,
     * giving a transparent title and a hidden error view.
     */
    private void restoreCourse(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
        titleView.setText(R.string.top_ranking_text);
        setHeaderState(false);
    }

    /** 注册关闭广播接收器 */
    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.clazz.closed");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Both send buttons open the same chooser, and the isCard extra tells it whether a card or a
     * gift is being sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.gift_ranking_send_gift_btn:
            Intent intentSendGift = new Intent(this, GiftChooseMemberActivity.class);
            intentSendGift.putExtra("clazzCourse", clazzCourse);
            intentSendGift.putExtra("isCard", false);
            startActivityForResult(intentSendGift, chooseMemberRequestCode);
            break;
        case R.id.gift_ranking_send_card_btn:
            Intent intent = new Intent(this, GiftChooseMemberActivity.class);
            intent.putExtra("clazzCourse", clazzCourse);
            intent.putExtra("isCard", true);
            startActivityForResult(intent, chooseMemberRequestCode);
            break;
        case R.id.result_error_reload_btn:
            loadMyRank();
            break;
        default:
            break;
        }
    }

    /**
     * Empty and without a super call, so chooser results have no effect here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 设置标题栏的状态 */
    private void setHeaderState(boolean isError) {
        if (isError) {
            titleView.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
            setViewVisibility(errorView, View.VISIBLE);
        } else {
            titleView.setBackgroundColor(Color.TRANSPARENT);
            setViewVisibility(errorView, View.GONE);
        }
    }

    /**
     * Holds the latest list task, so a new load or onDestroy can cancel it.
     */
    private LoadRankListTask rankListTask;

    /** 加载排行榜列表 */
    private void loadRankList() {
        // Cancelling first keeps at most one list request alive; the field is then replaced by the
        // new task.
        cancelRankListTask();
        rankListTask = new LoadRankListTask();
        rankListTask.execute(new Void[0]);
    }

    /** 取消上次排行榜的网络请求 */
    private void cancelRankListTask() {
        // Cancels only a task that is neither cancelled nor finished, but always clears the field.
        if (rankListTask != null && !rankListTask.isCancelled()
                && rankListTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            rankListTask.cancel(true);
        }
        rankListTask = null;
    }

    /** 设置排行榜列表界面状态 */
    private void showEmptyState(boolean visible) {
        // The send buttons are disabled and greyed only when the list is empty and the course is
        // not open; nothing here enables them again.
        if (visible) {
            setViewVisibility(rankListView, View.GONE);
            setViewVisibility(emptyLayout, View.VISIBLE);
            if (!clazzCourse.isOpen()) {
                sendGiftBtn.setEnabled(false);
                sendCardBtn.setEnabled(false);
                sendGiftBtn.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
                sendCardBtn.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
            }
        } else {
            setViewVisibility(rankListView, View.VISIBLE);
            setViewVisibility(emptyLayout, View.GONE);
        }
    }

    /**
     * Has no onPreExecute of its own; it relies on the loading dialog opened by LoadMyRankTask and
     * closes it in applyRankList.
     */
    private class LoadRankListTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRankList((Void[]) params);
        }

        protected RankListResponse fetchRankList(Void... params) {
            return dataManager.getCcGiftRanking(clazzCourse.clazzCourseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast assumes doInBackground returned a RankListResponse.
            applyRankList((RankListResponse) result);
        }

        protected void applyRankList(RankListResponse result) {
            // The dialog is dismissed before the cancel check, so a cancelled load still closes
            // it. A null or empty users list shows the empty state, and each non-empty load builds
            // a new adapter.
            dismissDialogs();
            if (result.isSuccess()) {
                if (isCancelled()) {
                    return;
                }
                rankList = result.users;
                if (rankList != null && rankList.size() > 0) {
                    showEmptyState(false);// 隐藏空列表
                    rankAdapter = new GiftRankingAdapter(GiftGetRankingActivity.this, rankList);
                    rankListView.setAdapter(rankAdapter);
                } else {
                    showEmptyState(true);
                }
            } else {
                // Failures go to the base class result-code handling; the list and empty views
                // keep their previous state.
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Holds the latest own-rank task, so reload and onDestroy can cancel it.
     */
    private LoadMyRankTask myRankTask;

    private void loadMyRank() {
        cancelMyRankTask();
        myRankTask = new LoadMyRankTask();
        myRankTask.execute(new Void[0]);
    }

    private class LoadMyRankTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            // This dialog stays open through the list request and is closed by applyRankList, or
            // by the failure branch here.
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMyRank((Void[]) params);
        }

        protected UserRankResponse fetchMyRank(Void... params) {
            // Goes through ApiClient.getInstance() directly rather than the dataManager field;
            // both refer to the same instance holder.
            return ApiClient.getInstance().getUserRankingInCc(clazzCourse.clazzCourseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyMyRank((UserRankResponse) result);
        }

        protected void applyMyRank(UserRankResponse result) {
            // An empty ranking string means not ranked. Otherwise the string is parsed, and only a
            // positive rank shows the count layouts. For example "3" shows rank 3 with giftCount
            // and beanCount, and "0" shows not_in_rank_text. The displayed name comes from the
            // app's user info, not the response. Any success, even with a null user, goes on to
            // loadRankList.
            if (result.isSuccess()) {
                if (isCancelled()) {
                    return;
                }
                setHeaderState(false);
                AnswerOption user = result.user;
                if (user != null) {
                    BitmapUtils.loadImage(avatarView, user.avatarUrl, R.drawable.img_details_nothing);
                    if (TextUtils.isEmpty(user.ranking)) {
                        showMyRank(false);
                        rankView.setText(R.string.not_in_rank_text);
                    } else {
                        int rank = Integer.valueOf(user.ranking);
                        if (rank > 0) {
                            showMyRank(true);
                            rankView.setText(getString(R.string.rank_text, user.ranking));
                            giftCountView.setText(String.valueOf(user.giftCount));
                            giftValueView.setText(String.valueOf(user.beanCount));
                        } else {
                            showMyRank(false);
                            rankView.setText(R.string.not_in_rank_text);
                        }
                    }
                    userNameView.setText(MTApp.getInstance().getUserInfo().fullName);
                }
                loadRankList();
            } else {
                // On failure the list is never requested; the error view stays until reload
                // succeeds.
                setHeaderState(true);
                dismissDialogs();
                handleResultCode(result.getResultCode());
            }
        }
    }

    /** 显示我的排行数据 */
    private void showMyRank(boolean visible) {
        // Both count layouts are always shown or hidden together.
        if (visible) {
            setViewVisibility(giftCountLayout, View.VISIBLE);
            setViewVisibility(giftValueLayout, View.VISIBLE);
        } else {
            setViewVisibility(giftCountLayout, View.GONE);
            setViewVisibility(giftValueLayout, View.GONE);
        }
    }

    /** 取消上次任务网络请求 */
    private void cancelMyRankTask() {
        // Same rule as cancelRankListTask: cancel only a live task, then always clear the field.
        if (myRankTask != null && !myRankTask.isCancelled()
                && myRankTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            myRankTask.cancel(true);
        }
        myRankTask = null;
    }

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled before super.onDestroy, so a cancelled success response returns
        // early in apply instead of updating the screen.
        cancelMyRankTask();
        cancelRankListTask();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

}
