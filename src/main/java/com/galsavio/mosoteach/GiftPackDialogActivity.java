/*
 * Shows one gift pack full screen and lets the user try to open it. State comes from the saved
 * bundle or, on first launch, from the launching intent's extras. showPackDetail then shows either
 * the already-claimed view or the openable view. Tapping the open button starts a looping frame
 * animation and then PackOpenTask; its result either returns to the caller, opens
 * GiftBeanPackRecordActivity when launched from a notification, or turns the dialog into the
 * claimed view in place. packOpened decides whether back navigation returns currentBean, and a
 * close broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.base.AnimationEndListener;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.image.ImageLoader;
import app.api.ApiClient;
import app.response.ResultParser;
import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 红包对话框
 * 
 * <p>
 * Description : 打开红包
 * </p>
 */
public class GiftPackDialogActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * 依赖视图
     */
    private ImageView packView;
    private FrameLayout packLayout;
    private TextView summaryView;
    private ImageView vieButton;
    private TextView contentView;
    private TextView fromView;
    private View goToDetailButton;

    /**
     * 逻辑依赖
     */
    private LuckyActivity giftPack;
    
    /**
     * Receives the "action.gift.close" broadcast; registered in onCreate and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver closeReceiver = new GiftPackDialogCloseReceiver(this);
    /**
     * Built lazily by startVieAnimation and started by PackOpenTask.onPreExecute, so it must exist
     * before the task runs.
     */
    private AnimationDrawable frameAnimation;

    // 关闭动画监听
    private AnimationEndListener animationEndListener = new GiftPackDialogAnimationListener(this);

    // 是否已经打开过红包
    private boolean packOpened;

    /**
     * Claim record handed back to the caller or to the record screen; the success path writes its
     * code, and sometimes its maxCount, before handing it on.
     */
    CoursePackBean currentBean;
    /**
     * The open request currently tracked; cancelOpenPack always clears it.
     */
    private PackOpenTask openTask;

    /**
     * 动画帧资源
     */
    private int frameResIds[] = new int[] {
            R.drawable.waiting01, R.drawable.waiting02, R.drawable.waiting03, R.drawable.waiting04,
            R.drawable.waiting05, R.drawable.waiting06
    };
    /**
     * When true, results open GiftBeanPackRecordActivity instead of returning to the caller, and
     * clearPending marks work as pending.
     */
    private boolean fromNotification;
    /**
     * When true and the pack is unclaimed, the source line is hidden instead of filled in.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_pack);
        // restoreState must run first because showPackDetail reads giftPack and flag; bindViews
        // must come before showPackDetail and playPopupAnimation, which use the bound views.
        restoreState(savedInstanceState);
        bindViews();
        showPackDetail();
        registerCloseReceiver();
        playPopupAnimation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存礼物记录
        outState.putSerializable("object", giftPack);
        // 保存领取信息
        outState.putSerializable("currentBean", currentBean);
        // These keys must match the ones restoreState reads from both the bundle and the intent
        // extras.
        outState.putBoolean("com.galsavio.mosoteach.notification", fromNotification);
        outState.putBoolean("flag", flag);
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复状态
     * 
     * @param savedInstanceState
     */
    private void restoreState(Bundle savedInstanceState) {
        // With no saved state the same keys are read from the launching intent, so callers must
        // supply "object" and "currentBean" and may supply the notification and "flag" booleans,
        // which default to false.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // 恢复礼物记录信息
        giftPack = (LuckyActivity) savedInstanceState.getSerializable("object");
        // 恢复领取信息
        currentBean = (CoursePackBean) savedInstanceState.getSerializable("currentBean");
        fromNotification = savedInstanceState.getBoolean("com.galsavio.mosoteach.notification", false);
        flag = savedInstanceState.getBoolean("flag", false);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // 礼包布局
        packLayout = (FrameLayout) findViewById(R.id.gift_bean_pack_layout);
        // 礼包图标
        packView = (ImageView) findViewById(R.id.pack_view);
        // 总额 | 个数 | 结束时间之类
        summaryView = (TextView) findViewById(R.id.summary_view);
        // 打开按钮
        vieButton = (ImageView) findViewById(R.id.vie_btn);
        // 红包| 福包
        contentView = (TextView) findViewById(R.id.content_view);
        // 来源
        fromView = (TextView) findViewById(R.id.from_view);
        // 跳转礼包
        goToDetailButton = findViewById(R.id.go_to_get_detail_btn);
        // All four clickable views share onClick, which dispatches on the view id.
        goToDetailButton.setOnClickListener(this);

        vieButton.setOnClickListener(this);
        // 关闭时也是返回
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
    }

    /**
     * 显示详细信息
     */
    private void showPackDetail() {
        // The same value is passed as both image sources, with bean_pack_late as the fallback
        // resource.
        ImageLoader.getInstance().displayWithResource(packView, giftPack.description, giftPack.description,
                R.drawable.bean_pack_late);
        // 展示金额及总数等信息
        summaryView.setText(giftPack.endTime);
        // 是否已经领取
        if (!TextUtils.isEmpty(giftPack.prizeName)) {
            // 不能再打开
            setViewVisibility(vieButton, View.INVISIBLE);
            // A non-empty prizeName means the pack was already claimed; packOpened then makes back
            // navigation return currentBean.
            contentView.setText(giftPack.prizeName);
            packOpened = true;
        } else {
            // Unclaimed pack: the open button stays visible and the message comes from startTime.
            contentView.setText(giftPack.startTime);
            if (flag) {
                setViewVisibility(fromView, View.GONE);
            } else {
                // 礼包来源
                fromView.setText(getString(R.string.gift_from_clazz_course_text, giftPack.imageUrl,
                        giftPack.shareTitle));
            }
        }

    }

    /**
     * 弹出动画
     */
    private void playPopupAnimation() {
        // Grows the pack layout from zero to full size about its centre over 500 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        packLayout.startAnimation(scaleAnimation);
    }

    @Override
    public void onClick(View clickView) {
        // For the open button the animation drawable is installed before the task starts, because
        // PackOpenTask.onPreExecute calls frameAnimation.start().
        switch (clickView.getId()) {
            // 领取红包
            case R.id.vie_btn:
                // 首先播放动画
                startVieAnimation();
                // 开始任务
                startOpenPack();
                break;

            case R.id.go_to_get_detail_btn:
                openDetailOrReturn();
                break;

            case R.id.close_btn:
            // Tapping outside the pack goes through the same animated exit as the close button and
            // back.
            case R.id.root_view:
                // 需要更新外部UI
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * 打开详情或者退出
     */
    private void openDetailOrReturn() {
        // Both branches carry the same two extras; a notification launch has no caller waiting for
        // a result, so the record screen is started instead.
        Intent detailIntent;
        // 详情或者处理
        if (fromNotification) {
            detailIntent = new Intent(this, GiftBeanPackRecordActivity.class);
        } else {
            detailIntent = new Intent();
        }
        detailIntent.putExtra("object", giftPack);
        detailIntent.putExtra("currentBean", currentBean);
        if (fromNotification) {
            startActivity(detailIntent);
        } else {
            setResult(Activity.RESULT_OK, detailIntent);
        }
        finish();
    }

    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.gift.close");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        cancelOpenPack();
        // Cancels any running request before the receiver registered in onCreate is released.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 停止播放动画
        stopVieAnimation();
        cancelOpenPack();
        // A result is set only once the pack was opened or found claimed; otherwise the caller
        // gets the Activity default of RESULT_CANCELED unless a result was set earlier.
        if (packOpened) {
            Intent intent = new Intent();
            // 更新回去
            intent.putExtra("currentBean", currentBean);
            setResult(Activity.RESULT_OK, intent);
        }

        // super.onBackPressed is not called here. The layout shrinks to nothing about its centre
        // in 300 ms, staying hidden through fill-after, and what happens when it ends is left to
        // animationEndListener.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        // 停留动画绘制
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(animationEndListener);
        packLayout.startAnimation(scaleAnimation);
    }

    /**
     * 开启帧动画
     */
    private void startVieAnimation() {
        // Frames are built once and reused; six frames at 100 ms each give a 600 ms cycle that
        // repeats until stopped.
        if (frameAnimation == null) {
            frameAnimation = new AnimationDrawable();
            // 非单次展示
            frameAnimation.setOneShot(false);
            for (int i = 0; i < frameResIds.length; i++) {
                frameAnimation.addFrame(getResources().getDrawable(frameResIds[i]), 100);
            }
        }
        // Only installs the drawable; playback starts in PackOpenTask.onPreExecute.
        vieButton.setImageDrawable(frameAnimation);
    }

    /**
     * 停止帧动画
     */
    private void stopVieAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    /**
     * 启动抢红包任务
     */
    private void startOpenPack() {
        // Any earlier request is cancelled first, so at most one open request is tracked at a
        // time.
        cancelOpenPack();
        openTask = new PackOpenTask();
        openTask.execute();
    }

    private void cancelOpenPack() {
        // Only a task in RUNNING status is cancelled; the reference is cleared in every case.
        if (openTask != null && !openTask.isCancelled() && openTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            openTask.cancel(true);
        }
        openTask = null;
    }

    /**
     * 该方法在该Activity被系统附加到window上时被调用，而OnCreate在被创建时被调用
     * 
     * 把该window充满全屏
     */
    @Override
    public void onAttachedToWindow() {
        // Stretches the window to the full screen size, anchored at the top-left corner, before
        // the normal attach handling runs.
        Window mWindow = getWindow();
        View decorView = mWindow.getDecorView();
        WindowManager.LayoutParams attrs = (WindowManager.LayoutParams) decorView.getLayoutParams();
        attrs.gravity = Gravity.LEFT | Gravity.TOP;
        attrs.width = BaseUtils.getScreenWidth(this);
        attrs.height = BaseUtils.getScreenHeight(this);
        attrs.x = 0;
        attrs.y = 0;
        WindowManager mWindowManager = getWindowManager();
        mWindowManager.updateViewLayout(decorView, attrs);
        super.onAttachedToWindow();
    }

    /**
     * 内部Task
     * <p>
     * Description : 红包打开
     * </p>
     */
    private class PackOpenTask extends BaseAsyncTask<Void, Void, ResultParser> {

        @Override
        protected void onPreExecute() {
            // 开始播放动画
            frameAnimation.start();
            // Both buttons are disabled while the request runs, so the user cannot send a second
            // request or leave through the detail button.
            setViewEnabled(vieButton, false);
            setViewEnabled(goToDetailButton, false);
        }

        @Override
        protected ResultParser doInBackground(Void... arg0) {
            // Runs off the main thread; only the pack's activityId is sent.
            return ApiClient.getInstance().getBeanPack(giftPack.activityId);
        }

        /**
         * 处理领取结果
         * 
         * @param beanResult
         */
        @Override
        protected void onPostExecute(ResultParser beanResult) {
            // 停止播放动画
            stopVieAnimation();
            // Button state and icon are restored before the cancellation check, so they reset even
            // when the task was cancelled.
            setViewEnabled(vieButton, true);
            setViewEnabled(goToDetailButton, true);
            // 按钮图标设置
            vieButton.setImageResource(R.drawable.icon_vie_pack);
            // 没有被取消
            if (!isCancelled()) {
                if (beanResult.isSuccess()) {
                    // 附加拓展信息
                    currentBean.code = beanResult.summary;
                    if (beanResult.success) {
                        // 领取成功
                        if (!fromNotification) {
                            // 领取成功 , 更新拓展
                            currentBean.maxCount = beanResult.beanCount;
                            // 非系统推送 , 可以更新回去
                            Intent intent = new Intent();
                            // 需要更新计数
                            intent.putExtra("object", giftPack);
                            intent.putExtra("currentBean", currentBean);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // 打开领取记录 . 进行分发红包的细节记录
                            Intent giftIntent = new Intent(GiftPackDialogActivity.this,
                                    GiftBeanPackRecordActivity.class);
                            giftIntent.putExtra("object", giftPack);
                            giftIntent.putExtra("currentBean", currentBean);
                            startActivity(giftIntent);
                            finish();
                        }
                    } else {
                        // 领取失败
                        setViewVisibility(vieButton, View.INVISIBLE);
                        fromView.setText(null);
                        if (TextUtils.isEmpty(beanResult.message)) {
                            contentView.setText(R.string.vie_pack_late);
                        } else {
                            contentView.setText(beanResult.message);
                        }
                        packOpened = true;
                    }
                } else if (beanResult.getResultCode() == 1101) {
                    // Codes 1101 and 1102 both toast the server message and leave the dialog
                    // openable; any other code goes to handleResultCode.
                    ToastUtil.show(beanResult.getResultMsg());
                } else if (beanResult.getResultCode() == 1102) {
                    ToastUtil.show(beanResult.getResultMsg());
                } else {
                    handleResultCode(beanResult.getResultCode());
                }
            }
        }
    }

    @Override
    protected void clearPending() {
        // Sets the app-wide pending flag to true exactly when launched from a notification, and to
        // false otherwise.
        if (fromNotification) {
            MTApp.getInstance().setHasPending(true);
        } else {
            MTApp.getInstance().setHasPending(false);
        } 
    }
}
