/*
 * Shows a received gift in a full-screen, dialog-style page: summary text, an optional source
 * line, and either a looping frame animation unpacked from a zip or an image from ImageLoader. The
 * gift comes from saved state or intent extras, and its description serves as the animation URL.
 * When no frames exist under the app directory folder named by the URL's MD5, the page broadcasts
 * an unzip request. The receiver registered in onCreate and unregistered in onDestroy listens for
 * unzip finish, unzip error and close actions, and can call playFrames through callPlayFrames. The
 * return buttons open the gift or card list with type 1 and the sender id, then finish.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 接收到赠送的礼物时弹出的对话框页面
 *
 */
public class GiftOwnDialogActivity extends MBaseActivity implements View.OnClickListener {

    private TextView summaryView, fromView;
    private ImageView mainImageView;
    private View bottomLayout;

    /** 当前礼物信息 */
    CoursePackBean gift;
    /** 礼物动画的url */
    String giftUrl;
    /** 页面是否是从通知栏入口打开 */
    private boolean fromNotification;
    /** 是否隐藏来源 */
    private boolean hideSource;
    /**
     * Guards both return buttons so only the first tap opens a page; it is never reset because
     * that page finishes this one.
     */
    private boolean actionClicked;

    /** 监听解压状态及关闭页面的广播 */
    private BroadcastReceiver stateReceiver = new GiftOwnDialogReceiver(this);

    /**
     * Static bridge so the receiver can start the private playFrames.
     */
    static void callPlayFrames(GiftOwnDialogActivity activity, String dirName) {
        activity.playFrames(dirName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_own);

        // Must run before bindViews, which reads gift.isAvailable.
        restoreArguments(savedInstanceState);
        bindViews();
        bindContent();
        registerReceivers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving these lets recreation skip the intent extras.
        outState.putSerializable("object", gift);
        outState.putBoolean("com.galsavio.mosoteach.notification", fromNotification);
        outState.putBoolean("flag", hideSource);
        super.onSaveInstanceState(outState);
    }

    private void restoreArguments(Bundle state) {
        Bundle extras = state;
        if (null == extras) {
            extras = getIntent().getExtras();
        }
        gift = (CoursePackBean) extras.getSerializable("object");
        fromNotification = extras.getBoolean("com.galsavio.mosoteach.notification", false);
        hideSource = extras.getBoolean("flag", false);
        // giftUrl is set only when a gift is present; stopAnimation and cancelUnzip read it.
        if (null != gift) {
            giftUrl = gift.description;
        }
    }

    private void bindViews() {
        summaryView = (TextView) findViewById(R.id.summary_view);
        mainImageView = (ImageView) findViewById(R.id.main_image_view);
        fromView = (TextView) findViewById(R.id.from_view);
        bottomLayout = findViewById(R.id.bottom_layout);
        findViewById(R.id.close_btn).setOnClickListener(this);

        // The bottom layout and its two button listeners are set up only for gifts that allow a
        // return.
        if (gift.isAvailable()) {//可返币的礼物
            setViewVisibility(bottomLayout, View.VISIBLE);
            findViewById(R.id.rebate_gift_btn).setOnClickListener(this);
            findViewById(R.id.rebate_mind_btn).setOnClickListener(this);
        }
    }

    /** 对页面相关内容进行绑定*/
    private void bindContent() {
        summaryView.setText(gift.avatar);

        //从xx课程得到，隐藏源
        if (hideSource) {
            setViewVisibility(fromView, View.GONE);
        } else {
            fromView.setText(getString(R.string.gift_from_clazz_course_text, gift.createTime, gift.expireTime));
        }

        if (gift.description.endsWith(".zip")) {//zip文件处理方式
            // Each URL maps to its own folder: app directory + separator + the URL's MD5 hex.
            String dirName = String.format("%s%s%s", FileUtil.getAppDir(), File.separator, BaseUtils.md5Hex(gift.description));
            File animationDir = new File(dirName);
            // A non-empty folder counts as already unpacked; otherwise unpacking is requested and
            // the receiver calls playFrames once it finishes.
            if (animationDir.isDirectory() && animationDir.listFiles().length > 0) {
                playFrames(dirName);
            } else {
                requestUnzip();
            }
        } else {//动图处理方式
            // Non-zip URLs go to ImageLoader with a placeholder resource.
            ImageLoader.getInstance().displayWithResource(mainImageView, gift.description,
                    gift.description, R.drawable.img_details_nothing);
        }
    }

    private void requestUnzip() {
        // The request carries the URL under "fileUrl"; the cancel broadcast uses "remoteUrl".
        Intent intent = new Intent("com.galsavio.mosoteach.zip");
        intent.putExtra("fileUrl", giftUrl);
        sendBroadcast(intent);
    }

    /**
     *针对当前页面处理  点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.rebate_gift_btn:
            // actionClicked stops a second tap from opening another page.
            if (!actionClicked) {
                actionClicked = true;
                openGiftList();
            }
            break;
        case R.id.rebate_mind_btn:
            if (!actionClicked) {
                actionClicked = true;
                openCardList();
            }
            break;
        case R.id.close_btn:
            onBackPressed();
            break;
        default:
            break;
        }

    }

    /** 选择礼物返赠 */
    private void openGiftList() {
        Intent intent = new Intent(this, GiftListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("object", gift);
        ArrayList<String> userIds = new ArrayList<String>();
        // The sender id comes from gift.coverUrl as a one-element recipient list.
        userIds.add(gift.coverUrl);
        intent.putExtra("com.galsavio.mosoteach.ids", userIds);
        startActivity(intent);
        finish();
    }

    /** 选择卡片返赠 */
    private void openCardList() {
        Intent intent = new Intent(this, GiftCardListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("object", gift);
        ArrayList<String> userIds = new ArrayList<String>();
        userIds.add(gift.coverUrl);
        intent.putExtra("com.galsavio.mosoteach.ids", userIds);
        // Only the card list also receives the course id, taken from gift.validity.
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", gift.validity);
        startActivity(intent);
        finish();
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galsavio.mosoteach.unzip.finish");
        filter.addAction("com.galsavio.mosoteach.unzip.error");
        filter.addAction("action.gift.close");
        registerReceiver(stateReceiver, filter);
    }

    private void playFrames(String dirName) {
        File dir = new File(dirName);
        // Checked again because the receiver can call this after unzipping, when the folder may
        // still be empty.
        if (!dir.isDirectory() || dir.listFiles().length == 0) {
            return;
        }

        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);
        File[] files = dir.listFiles();
        Arrays.sort(files);
        LogUtil.verbose(getLocalClassName(), "animation drawable size = " + files.length);
        // Frames play in sorted path order.
        // Files that fail to decode are skipped. Each frame lasts 100 ms and the animation loops.
        for (File frame : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(frame.getAbsolutePath());
            if (null != bitmap) {
                animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), 100);
            }
        }
        mainImageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }

    private void stopAnimation() {
        // Only zip gifts can hold an AnimationDrawable that needs stopping.
        if (giftUrl.endsWith(".zip")) {
            Drawable showDrawable = mainImageView.getDrawable();
            if (null != showDrawable && showDrawable instanceof AnimationDrawable) {
                AnimationDrawable frames = (AnimationDrawable) showDrawable;
                if (frames.isRunning()) {
                    frames.stop();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels any pending unzip and stops the animation before closing, then swaps in the
        // dismiss animation.
        cancelUnzip();
        stopAnimation();
        super.onBackPressed();
        overridePendingTransition(0, R.anim.achievement_dismiss);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        super.onDestroy();
    }

    /** 取消解压**/
    private void cancelUnzip() {
        if (giftUrl.endsWith(".zip")) {//非zip格式不需要取消
            Intent intent = new Intent("com.galsavio.mosoteach.zip.cancel");
            intent.putExtra("remoteUrl", giftUrl);
            sendBroadcast(intent);
        }
    }

    /**dialog坐标与大小*/
    @Override
    public void onAttachedToWindow() {
        View decor = getWindow().getDecorView();
        // Stretches the window to the full screen, anchored at the top-left corner.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decor.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = BaseUtils.getScreenWidth(this);
        lp.height = BaseUtils.getScreenHeight(this);
        lp.x = 0;
        lp.y = 0;
        getWindowManager().updateViewLayout(decor, lp);
        super.onAttachedToWindow();
    }

    @Override
    protected void clearPending() {
        // Sets the app-wide pending flag to true when opened from a notification, and to false
        // otherwise.
        if (fromNotification) {
            MTApp.getInstance().setHasPending(true);
        } else {
            MTApp.getInstance().setHasPending(false);
        }
    }

}
