/*
 * Lists the gifts received in one class course as a paged, pull-to-refresh ListView. Its header
 * holds send buttons and either a rank panel or a pack button, and its footer holds a load-more
 * button. onCreate reads the course and count, builds the views, registers a broadcast receiver
 * and starts the first gift load. Each inner task fetches through ApiClient in the background and
 * updates the shared gifts list, page and loadingMore fields on the UI thread. Opening a pack or
 * gift runs a detail task that launches a child screen, and child results return through
 * onActivityResult under three request codes. A finish overlay on the window's decor view shows a
 * sent gift as an image or a frame animation, and back closes it first.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GiftReceivedAdapter;
import app.api.ApiClient;
import app.response.MessageDetailResponse;
import app.response.NotificationListResponse;
import app.response.TaskDetailResponse;
import app.response.UserRankResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.AnswerOption;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.Space;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 课程礼物界面
 * 
 */
public class GiftActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnClickListener {

    /** 课堂信息 */
    private ClazzCourseBean clazzCourse;

    /** 当前用户 */
    private ClassInfo user;
    private TextView titleView;
    private LinearLayout emptyLayout;
    ListView listView;
    private TextView sendGiftBtn;
    private TextView sendCardBtn;
    private View footerView;
    private TextView loadMoreBtn;
    private View errorView;
    private Space headerLine;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Pixel height that showFooter gives back to the load-more button. initViews collapses the
     * button to zero height, so the footer takes no room until a page reports more items.
     */
    private int footerHeight;

    private TextView rankText;
    private TextView sendPackBtn;
    
    private TextView emptyPromptText;

    /**
     * Each task field holds the latest started task, so its cancel helper can stop it before a
     * replacement starts and again in onDestroy.
     */
    private LoadGiftsTask loadGiftsTask;
    private PackDetailTask packDetailTask;
    private SendGiftTask sendGiftTask;
    private RankTask rankTask;

    /**
     * Read from the saved state or intent extras with a default of 1, saved again in
     * onSaveInstanceState, and only passed on unchanged to GiftSendBeanPackActivity.
     */
    private int count;

    /** 发放礼物 */
    private final int codeSendGift = 0;

    /** 礼包活动面板 */
    private final int codePackDialog = 1;

    /** 礼包记录 */
    private final int codePackRecord = 2;

    /**
     * The order matters. readArguments must set clazzCourse before initViews, because createHeader
     * calls clazzCourse.isOpen(). initErrorView must find errorView before any gift task can show
     * or hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_activity);

        readArguments(savedInstanceState);
        initViews();
        initErrorView();
        registerReceivers();
        loadGifts();
    }

    /**
     * Reads the user settings first, since canSendPack chooses between the pack button and the
     * rank panel. The rank request only starts when the rank panel is the one shown.
     */
    private void initViews() {
        user = MTApp.getInstance().getSettings();

        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.gift_v2_text);

        listView = (ListView) findViewById(R.id.gift_receive_lv_id);
        emptyLayout = (LinearLayout) findViewById(R.id.gift_no_receive_layout_id);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gift_refresh_layout_id);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        refreshLayout.setOnRefreshListener(this);

        // The count checks keep one header and one footer even if this runs again on the same
        // ListView.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(createHeader());
        }

        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(createFooter());
            // The footer is attached with its load-more button collapsed to zero height;
            // showFooter restores footerHeight once a response has more items.
            ViewGroup.LayoutParams lp = loadMoreBtn.getLayoutParams();
            if (lp.height != 0) {
                lp.height = 0;
                loadMoreBtn.setLayoutParams(lp);
            }
        }
        listView.setOnItemClickListener(itemClickListener);

        if (user.canSendPack) {
            setViewVisibility(rankBtn, View.GONE);
            setViewVisibility(sendPackBtn, View.VISIBLE);
        } else {
            setViewVisibility(rankBtn, View.VISIBLE);
            setViewVisibility(sendPackBtn, View.GONE);

            loadRank();
        }

        titleView.setOnClickListener(this);

        // The adapter and this activity share the same gifts list, so changes to gifts show up
        // after a notify call or setItemsAndRefresh.
        adapter = new GiftReceivedAdapter(this, gifts, false);
        listView.setAdapter(adapter);

        headerLine = (Space) findViewById(R.id.gift_header_line_id);

    }

    /**
     * Positions the error view and its image through the dip_181 and dip_30 dimensions and gives
     * it a gray background. Its reload button goes to onClick, which calls onRefresh. The view
     * starts hidden and is shown only when a gift load fails.
     */
    private void initErrorView() {
        errorView = findViewById(R.id.error_view);
        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) errorView.getLayoutParams();

        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_181);
        errorView.setLayoutParams(lp);

        errorView.setBackgroundResource(R.color.bg_gray_fafafa);

        ImageView imgView = (ImageView) errorView.findViewById(R.id.error_view_img_id);
        android.widget.LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        imgLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_30);
        imgView.setLayoutParams(imgLp);

        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        hideErrorView();
    }

    private void showErrorView() {
        setViewVisibility(headerLine, View.VISIBLE);
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(headerLine, View.GONE);
        setViewVisibility(errorView, View.GONE);
    }

    /**
     * Saved state wins over intent extras, so after recreation the values written by
     * onSaveInstanceState are used. The activity must be started with extras holding a
     * clazzCourse, because createHeader and every request dereference it.
     */
    private void readArguments(Bundle savedInstanceState) {
        footerHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);

        Bundle args = savedInstanceState;

        if (args == null) {
            args = getIntent().getExtras();
        }

        clazzCourse = (ClazzCourseBean) args.getSerializable("clazzCourse");

        // Without a count entry this falls back to 1.
        count = args.getInt("count", 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);

        outState.putSerializable("count", count);

        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the header buttons to this activity's onClick and keeps the references that initViews,
     * showRank and the empty-state helpers use later. When the course is not open, the three send
     * buttons are disabled while the rank button stays active.
     */
    @SuppressWarnings("deprecation")
    private View createHeader() {
        View v = LayoutInflater.from(this).inflate(R.layout.gift_header_layout, null);

        sendGiftBtn = (TextView) v.findViewById(R.id.gift_send_gift_btn_id);
        sendCardBtn = (TextView) v.findViewById(R.id.gift_send_card_btn_id);
        sendPackBtn = (TextView) v.findViewById(R.id.gift_send_pack_btn_id);
        rankBtn = (LinearLayout) v.findViewById(R.id.gift_rank_btn_id);
        rankText = (TextView) v.findViewById(R.id.gift_rank_tv_id);
        emptyPromptText = (TextView) v.findViewById(R.id.gift_prompt_text_id);

        sendGiftBtn.setOnClickListener(this);
        sendCardBtn.setOnClickListener(this);
        sendPackBtn.setOnClickListener(this);
        rankBtn.setOnClickListener(this);

        
        if (!clazzCourse.isOpen()) {
            disableSendButtons();
        }

        return v;
    }

    /**
     * Disables all three send buttons and swaps in the disabled top icons and the hint text color,
     * so the buttons look inactive as well as ignoring clicks.
     */
    @SuppressWarnings("deprecation")
    private void disableSendButtons() {
        setViewEnabled(sendGiftBtn, false);
        setViewEnabled(sendCardBtn, false);
        setViewEnabled(sendPackBtn, false);

        sendGiftBtn.setCompoundDrawablesWithIntrinsicBounds(null, BaseUtils.getAppDrawable(R.drawable.gift_icon_disable),
                null, null);
        sendCardBtn.setCompoundDrawablesWithIntrinsicBounds(null, BaseUtils.getAppDrawable(R.drawable.card_icon_disable),
                null, null);
        sendPackBtn.setCompoundDrawablesWithIntrinsicBounds(null, BaseUtils.getAppDrawable(R.drawable.pack_icon_disable),
                null, null);
        sendGiftBtn.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        sendCardBtn.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        sendPackBtn.setTextColor(getResources().getColor(R.color.app_hint_text_color));
    }

    private View createFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_loadmore_layout, null);
        loadMoreBtn = (TextView) footerView.findViewById(R.id.load_more_btn);
        loadMoreBtn.setOnClickListener(this);
        return footerView;
    }

    /**
     * Gives the load-more button its full height and re-adds the footer if hideFooter removed it
     * earlier. Both steps are guarded, so repeated calls change nothing.
     */
    private void showFooter() {
        ViewGroup.LayoutParams lp = loadMoreBtn.getLayoutParams();
        if (lp.height == 0) {
            lp.height = footerHeight;
            loadMoreBtn.setLayoutParams(lp);
        }
        if (listView.getFooterViewsCount() == 0 && footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Removes the whole footer, not just the button, when the last page has been reached.
     */
    private void hideFooter() {
        if (listView.getFooterViewsCount() != 0 && footerView != null) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 查看卡片
     */
    private void openGetCard(CoursePackBean current) {
        // Opens the card viewer with the bean and a true flag; no result is expected back.
        Intent intent = new Intent(GiftActivity.this, GiftGetCardActivity.class);
        intent.putExtra("object", current);
        intent.putExtra("flag", true);
        startActivity(intent);
    }

    /**
     * 查看已接收
     */
    private void openOwnDialog(CoursePackBean current) {
        Intent intent = new Intent(GiftActivity.this, GiftOwnDialogActivity.class);
        intent.putExtra("object", current);
        intent.putExtra("flag", true);
        startActivity(intent);
    }

    /**
     * Starts the pack dialog for a result under codePackDialog. onActivityResult uses that result
     * either to open the record screen or to mark the item finished.
     */
    private void openPackDialog(LuckyActivity act, CoursePackBean current) {
        Intent intent = new Intent(GiftActivity.this, GiftPackDialogActivity.class);
        intent.putExtra("object", act);
        intent.putExtra("currentBean", current);
        intent.putExtra("flag", true);
        startActivityForResult(intent, codePackDialog);
    }

    /**
     * Package-visible wrapper that always opens the record screen with type true.
     */
    void openPackRecord(LuckyActivity act, CoursePackBean current) {
        startPackRecord(act, current, true);
    }

    /**
     * The flag goes into the "type" extra. The record screen's result comes back under
     * codePackRecord, where the returned bean is marked limited in the list.
     */
    private void startPackRecord(LuckyActivity act, CoursePackBean current, boolean flag) {
        Intent intent = new Intent(GiftActivity.this, GiftBeanPackRecordActivity.class);
        intent.putExtra("object", act);
        intent.putExtra("currentBean", current);
        intent.putExtra("type", flag);
        startActivityForResult(intent, codePackRecord);
    }

    GiftReceivedAdapter adapter;

    /**
     * Built during field initialization with this activity and attached to the ListView in
     * initViews.
     */
    private AdapterView.OnItemClickListener itemClickListener = new GiftItemClickListener(this);

    private LinearLayout rankBtn;

    /**
     * Dispatches clicks by view id. The three send buttons all use codeSendGift, so their results
     * share one branch in onActivityResult. Ids without a case, such as the finish overlay root,
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.load_more_btn:
                loadMore();
                break;
            case R.id.gift_send_gift_btn_id: {
                Intent intent = new Intent(GiftActivity.this, GiftChooseMemberActivity.class);
                intent.putExtra("clazzCourse", clazzCourse);
                intent.putExtra("isCard", false);
                startActivityForResult(intent, codeSendGift);
            }
                break;
            case R.id.gift_send_card_btn_id: {
                Intent intent = new Intent(GiftActivity.this, GiftChooseMemberActivity.class);
                intent.putExtra("clazzCourse", clazzCourse);
                intent.putExtra("isCard", true);
                startActivityForResult(intent, codeSendGift);
            }
                break;
            case R.id.gift_send_pack_btn_id: {
                Intent intent = new Intent(GiftActivity.this, GiftSendBeanPackActivity.class);
                intent.putExtra("cc_id", clazzCourse.clazzCourseId);
                // The pack screen receives only the course id and count, not the whole course
                // bean.
                intent.putExtra("count", count);
                startActivityForResult(intent, codeSendGift);
            }
                break;
            case R.id.gift_rank_btn_id: {
                Intent intent = new Intent(GiftActivity.this, GiftGetRankingActivity.class);
                intent.putExtra("clazzCourse", clazzCourse);
                startActivity(intent);
            }
                break;
            case R.id.result_error_reload_btn:
                // 重试
                onRefresh();
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Each handled branch reads data without a null check, so
     * the child screens must return an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {

            if (requestCode == codeSendGift) {
                String remoteUrl = data.getStringExtra("remoteUrl");
                String summary = data.getStringExtra("summary");

                // A true flag resets page to 0 and reloads. loadingMore is not touched here, so
                // the new first page replaces the list unless a load-more is in progress.
                boolean flag = data.getBooleanExtra("flag", false);

                // 需要时刷新列表
                if (flag) {
                    page = 0;
                    loadGifts();
                }

                // The finish overlay appears only when both the remote URL and the summary are
                // present.
                if (!TextUtils.isEmpty(remoteUrl) && !TextUtils.isEmpty(summary)) {
                    showFinishDialog(remoteUrl, summary);
                }
            } else if (codePackDialog == requestCode) {

                // The returned bean is looked up with indexOf, which goes by CoursePackBean
                // equality. When no list entry matches, index is -1 and the list is left as it is.
                CoursePackBean current = (CoursePackBean) data.getSerializableExtra("currentBean");

                // 有记录时，进入明细界面
                if (data.hasExtra("object")) {
                    LuckyActivity act = (LuckyActivity) data.getSerializableExtra("object");
                    startPackRecord(act, current, true);
                } else {
                    if (current != null) {
                        int index = gifts.indexOf(current);
                        if (index != -1) {
                            // The returned bean replaces the entry at the same position with
                            // status FINISH and limited set. The adapter is notified because it
                            // reads the same gifts list.
                            current.status = "FINISH";
                            current.limited = true;
                            gifts.remove(index);
                            gifts.add(index, current);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            } else if (codePackRecord == requestCode) {
                CoursePackBean current = (CoursePackBean) data.getSerializableExtra("currentBean");
                if (current != null) {
                    int index = gifts.indexOf(current);
                    if (index != -1) {
                        // The record screen result only sets limited and leaves status unchanged.
                        current.limited = true;
                        gifts.remove(index);
                        gifts.add(index, current);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Listens for four actions with the receiver built from GiftReceiver, which stays registered
     * until onDestroy unregisters it.
     */
    private void registerReceivers() {
        IntentFilter fr = new IntentFilter();
        fr.addAction("com.galsavio.mosoteach.gift");
        fr.addAction("action.user.leave");
        fr.addAction("com.galsavio.mosoteach.unzip.finish");
        fr.addAction("com.galsavio.mosoteach.unzip.error");

        registerReceiver(receiver, fr);
    }

    /**
     * The overlay views and its listener are created on the first showFinishDialog call and reused
     * by later calls.
     */
    private ImageView giftIconView;
    private TextView promptView;
    private FinishClickListener clickListener = null;
    private View finishView;

    /**
     * Set to false by every dismissFinishDialog call; isFinishDialogShown checks the view's parent
     * instead of this flag.
     */
    boolean finishShown;

    /**
     * Shows the finish overlay over the whole window. A URL ending in .zip names a frame archive
     * whose folder, under FileUtil.getAppDir(), is named by BaseUtils.md5Hex of the URL. If that
     * folder is missing or empty, the archive is requested by broadcast and the icon keeps its
     * current drawable; otherwise the frames play at once. Any other URL is loaded as an image
     * sized to 240 dp, with a placeholder.
     */
    void showFinishDialog(String zipUrl, String prompt) {
        if (finishView == null) {
            finishView = getLayoutInflater().inflate(R.layout.send_gift_finish_layout, null);

            giftIconView = (ImageView) finishView.findViewById(R.id.gift_icon_img_id);
            promptView = (TextView) finishView.findViewById(R.id.gift_prompt_tv_id);
            clickListener = new FinishClickListener();
        }
        // The listener's URL is updated on every call, so a tap cancels and stops the animation
        // for the URL currently shown.
        clickListener.setZipPath(zipUrl);
        finishView.findViewById(R.id.gift_i_know_tv_id).setOnClickListener(clickListener);
        // The root is sent to this activity's onClick, which has no case for it. Taps outside the
        // gift_i_know_tv_id view are therefore consumed and leave the overlay open.
        finishView.findViewById(R.id.send_gift_finish_root_id).setOnClickListener(this);

        if (zipUrl.endsWith(".zip")) {
            String zipPath = String.format("%s%s%s", FileUtil.getAppDir(), File.separator, BaseUtils.md5Hex(zipUrl));
            File file = new File(zipPath);
            // 没有解压缩
            if (!(file.isDirectory() && file.listFiles().length > 0)) {
                broadcastZip(zipUrl);
            } else {
                // 解压缩完成
                // 播放动画
                playFrames(zipPath);
            }
        } else {
            int imgBgLen = BaseUtils.dpToPx(this, 240.0F);
            ImageLoader.getInstance().displayWithSize(giftIconView, zipUrl, R.drawable.img_details_nothing, imgBgLen);
        }

        promptView.setText(prompt);

        // An overlay that is already attached is removed first, since adding a view that still has
        // a parent throws IllegalStateException.
        FrameLayout container = (FrameLayout) getWindow().getDecorView();
        if (container.indexOfChild(finishView) != -1) {
            dismissFinishDialog();
        }
        container.addView(finishView);
    }

    /**
     * Returns true only when the overlay was attached and has now been removed; onBackPressed
     * relies on this to decide whether to close the screen.
     */
    private boolean dismissFinishDialog() {
        finishShown = false;
        FrameLayout container = (FrameLayout) getWindow().getDecorView();
        if (finishView != null && container.indexOfChild(finishView) != -1) {
            container.removeView(finishView);
            return true;
        }
        return false;
    }

    /**
     * Tests attachment through the view's parent rather than the finishShown flag.
     */
    final boolean isFinishDialogShown() {
        return finishView != null && finishView.getParent() != null;
    }

    /**
     * Sends the archive URL under the "fileUrl" key. This screen separately listens for the unzip
     * finish and error actions registered in registerReceivers.
     */
    private void broadcastZip(String zipUrl) {
        Intent intent = new Intent("com.galsavio.mosoteach.zip");
        intent.putExtra("fileUrl", zipUrl);
        sendBroadcast(intent);
    }

    /**
     * Returns without change when the folder is missing or empty. Frames are sorted by File path,
     * which is character order, so a folder holding 1.png, 2.png and 10.png plays 1, 10, 2.
     */
    void playFrames(String path) {
        File file = new File(path);

        if (!(file.isDirectory() && file.listFiles().length != 0)) {
            return;
        }
        AnimationDrawable ad = new AnimationDrawable();
        ad.setOneShot(false);
        File[] frames = file.listFiles();
        Arrays.sort(frames);
        for (File f : frames) {
            // Frames play in sorted path order. Files that fail to decode are skipped. Each decoded
            // file becomes a 100 ms frame in a looping animation.
            Bitmap tmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (tmp != null) {
                ad.addFrame(new BitmapDrawable(getResources(), tmp), 100);
            }
        }
        // The animation replaces whatever the icon showed and keeps looping, since one-shot is
        // off, until stopFrames stops it.
        giftIconView.setImageDrawable(ad);
        ad.start();
    }

    /**
     * Acts only for .zip URLs and only when the icon currently holds a running AnimationDrawable;
     * an image loaded for other URLs is left alone.
     */
    private void stopFrames(String remoteUrl) {
        if (remoteUrl.endsWith(".zip")) {
            Drawable drawable = giftIconView.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable ad = (AnimationDrawable) drawable;
                if (ad.isRunning()) {
                    ad.stop();
                }
            }
        }
    }

    /**
     * Sends the cancel broadcast only for .zip URLs, with the URL under "remoteUrl" rather than
     * the "fileUrl" key used by broadcastZip.
     */
    private void broadcastZipCancel(String zipUrl) {
        if (zipUrl.endsWith(".zip")) {
            Intent intent = new Intent("com.galsavio.mosoteach.zip.cancel");
            intent.putExtra("remoteUrl", zipUrl);
            sendBroadcast(intent);
        }
    }

    /**
     * Restarts from the first page. A load-more in progress is reset first, so handleGifts
     * replaces the list instead of appending to it. Rank reloads only when the rank panel is the
     * one shown.
     */
    @Override
    public void onRefresh() {
        page = 0;
        if (loadingMore) {
            loadMoreBtn.setText(R.string.click_to_load_more);
            setViewEnabled(loadMoreBtn, true);
            loadingMore = false;
        }
        loadGifts();
        if (!user.canSendPack) {
            loadRank();
        }
    }

    /**
     * Stops the swipe spinner; handleGifts calls this even when its task was cancelled.
     */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * True from loadMore until handleGifts finishes; while set, a successful response is appended
     * to gifts rather than replacing it.
     */
    private boolean loadingMore;

    /**
     * The flag blocks a second request from repeated taps. The button shows loading text and stays
     * disabled until handleGifts resets it.
     */
    private void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            loadMoreBtn.setText(R.string.loading_text);
            setViewEnabled(loadMoreBtn, false);

            loadGifts();
        }
    }

    /**
     * Any earlier gift task is cancelled first so that only the newest response is applied;
     * handleGifts drops a cancelled task's result.
     */
    private void loadGifts() {
        cancelLoadGifts();
        loadGiftsTask = new LoadGiftsTask();
        loadGiftsTask.execute(new Void[0]);
    }

    /**
     * Cancels any task that has not finished, whether pending or running, and always clears the
     * field.
     */
    private void cancelLoadGifts() {
        if (loadGiftsTask != null && !loadGiftsTask.isCancelled()
                && loadGiftsTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadGiftsTask.cancel(true);
        }
        loadGiftsTask = null;
    }

    /** 第一页的 page 为 0 */
    private int page;

    /**
     * Shared by reference with the adapter, so edits here show once the adapter is notified.
     */
    private ArrayList<CoursePackBean> gifts = new ArrayList<CoursePackBean>();

    /**
     * The empty layout and the header prompt text are toggled in opposite directions here and in
     * hideEmpty.
     */
    private void showEmpty() {
        setViewVisibility(emptyLayout, View.VISIBLE);
        setViewVisibility(emptyPromptText, View.GONE);
    }

    private void hideEmpty() {
        setViewVisibility(emptyLayout, View.GONE);
        setViewVisibility(emptyPromptText, View.VISIBLE);
    }

    /**
     * Fetches one page of received gifts for the course, using the page value current when the
     * background work runs.
     */
    private class LoadGiftsTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleGifts((NotificationListResponse) result);
        }

        protected NotificationListResponse fetch(Void... params) {
            return ApiClient.getInstance().listReceivedGifts(page, clazzCourse.clazzCourseId);
        }

        /**
         * Dialogs and the refresh spinner are cleared before the cancellation check, so a
         * superseded task still stops the visible progress.
         */
        protected void handleGifts(NotificationListResponse result) {
            dismissDialogs();
            stopRefreshing();
            if (isCancelled()) {
                return;
            }

            if (result.isSuccess()) {
                hideErrorView();
                // Replaces the list on a refresh or first load, and appends to it on load-more.
                if (!loadingMore) {
                    gifts.clear();
                }

                gifts.addAll(result.items);
                // initViews already sets the adapter, so this normally updates it; the null branch
                // creates one if it is missing.
                if (adapter == null) {
                    adapter = new GiftReceivedAdapter(GiftActivity.this, gifts, false);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(gifts);
                }

                // The server marker becomes the next page. For example, a first request with page
                // 0 that returns hasMore with marker 20 makes the next load-more ask for page 20.
                // Without hasMore, the footer is removed.
                if (result.hasMore) {
                    page = result.marker;
                    showFooter();
                } else {
                    hideFooter();
                }

                if (gifts.isEmpty()) {
                    showEmpty();
                } else {
                    hideEmpty();
                }

            } else {
                // On failure the error view is shown and the list is cleared so stale items do not
                // stay on screen, then the result code goes to handleResultCode.
                showErrorView();
                if (adapter != null) {
                    gifts.clear();
                    adapter.setItemsAndRefresh(gifts);
                }
                handleResultCode(result.getResultCode());
            }

            // The load-more button is restored after both success and failure, which also ends
            // append mode.
            if (loadingMore) {
                loadMoreBtn.setText(R.string.click_to_load_more);
                setViewEnabled(loadMoreBtn, true);
                loadingMore = false;
            }
        }

    }

    /**
     * Starts loading pack details for a list item, dropping any earlier pack-detail task.
     */
    void fetchPackDetail(CoursePackBean current) {

        cancelPackDetail();
        packDetailTask = new PackDetailTask(current);
        packDetailTask.execute(new Void[0]);
    }

    /**
     * Unlike cancelLoadGifts, this cancels only a running task; a pending one is just dropped from
     * the field.
     */
    private void cancelPackDetail() {
        if (packDetailTask != null && !packDetailTask.isCancelled()
                && packDetailTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            packDetailTask.cancel(true);
        }
        packDetailTask = null;
    }

    /**
     * Fetches pack details by bean id and, on success, picks the next screen from the returned
     * activity.
     */
    private class PackDetailTask extends BaseAsyncTask {
        private CoursePackBean current;

        @Override
        protected void onPostExecute(Object result) {
            handlePackDetail((TaskDetailResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((Void[]) params);
        }

        public PackDetailTask(CoursePackBean current) {
            this.current = current;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected TaskDetailResponse fetch(Void... params) {
            return ApiClient.getInstance().getBeanPackDetail(current.id);
        }

        /**
         * On success the bean's code takes the list summary and its status takes the activity's
         * banner URL before the bean is passed on. An enabled activity opens the record screen,
         * otherwise the pack dialog opens, and in both cases the item is marked received. Result
         * code 2002 shows a toast with that text; other failures show the server message or fall
         * back to handleResultCode.
         */
        protected void handlePackDetail(TaskDetailResponse result) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }

            if (result.isSuccess()) {
                LuckyActivity act = result.task;

                current.code = result.listSummary;
                current.status = act.bannerUrl;

                if (act.enabled) {
                    openPackRecord(act, current);
                } else {
                    openPackDialog(act, current);
                }

                markReceived(current);
            } else if (result.getResultCode() == 2002) {
                ToastUtil.show("2002");
            } else {
                String msg = result.getResultMsg();
                if (TextUtils.isEmpty(msg)) {
                    handleResultCode(result.getResultCode());
                } else {
                    ToastUtil.show(msg);
                }
            }
        }
    }

    /**
     * Starts the gift detail request for a list item, dropping any earlier one.
     */
    void receiveGift(CoursePackBean current) {
        cancelReceive();
        sendGiftTask = new SendGiftTask(current);
        sendGiftTask.execute(new Void[0]);
    }

    /**
     * Fetches the detail of a received gift or card and opens the matching viewer.
     */
    private class SendGiftTask extends BaseAsyncTask {
        private CoursePackBean current;

        @Override
        protected void onPostExecute(Object result) {
            handleSend((MessageDetailResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((Void[]) params);
        }

        public SendGiftTask(CoursePackBean current) {
            this.current = current;
        }

        @Override
        protected void onPreExecute() {
            showLoadingTask(true, this);
        }

        protected MessageDetailResponse fetch(Void... params) {
            return ApiClient.getInstance().getGiftDetail(current.id);
        }

        /**
         * Copies description, cover, price, validity, pack name, URL and avatar from the response
         * onto the list's bean, sets schoolName to the id as text (id 42 gives "42") and marks it
         * limited. A remark of CARD opens the card viewer, GIFT opens the own-gift dialog, and
         * anything else shows the unsupported-version toast. Failure code 1101 is dropped without
         * a message; other codes go to handleResultCode.
         */
        protected void handleSend(MessageDetailResponse result) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }

            if (result.isSuccess()) {
                CoursePackBean tmp = result.message;

                current.schoolName = String.valueOf(current.id);
                current.description = tmp.description;
                current.coverUrl = tmp.coverUrl;
                current.price = tmp.price;

                current.validity = tmp.validity;
                current.packName = tmp.packName;
                
                current.url = tmp.url;
                current.avatar = tmp.avatar;

                current.limited = true;

                String type = current.remark;
                if ("CARD".equals(type)) {
                    openGetCard(current);
                } else if ("GIFT".equals(type)) {
                    openOwnDialog(current);
                } else {
                    ToastUtil.showResource(R.string.not_support_current_version_text);
                }

                markReceived(current);
            } else if (result.getResultCode() != 1101) {
                handleResultCode(result.getResultCode());
            }
        }
    }

    /**
     * Hides the list view tagged with the item's position and marks the list entry limited; an
     * item not found in gifts changes nothing.
     */
    private void markReceived(CoursePackBean current) {
        int index = gifts.indexOf(current);
        if (index != -1) {
            View imgView = listView.findViewWithTag(index);
            if (imgView != null) {
                setViewVisibility(imgView, View.GONE);
            }
            gifts.get(index).limited = true;
        }
    }

    /**
     * Like cancelPackDetail, this cancels only a running receive task.
     */
    private void cancelReceive() {
        if (sendGiftTask != null && !sendGiftTask.isCancelled()
                && sendGiftTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
            sendGiftTask.cancel(true);
        }
        sendGiftTask = null;
    }

    /**
     * Restarts the rank request; initViews and onRefresh call it only when the pack button is
     * hidden.
     */
    private void loadRank() {
        cancelRank();
        rankTask = new RankTask();
        rankTask.execute(new Void[0]);
    }

    private void cancelRank() {
        if (rankTask != null && !rankTask.isCancelled() && rankTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            rankTask.cancel(true);
        }
        rankTask = null;
    }

    /**
     * Fetches the user's ranking in the course without showing a loading dialog.
     */
    private class RankTask extends BaseAsyncTask {
        @Override
        protected void onPostExecute(Object result) {
            showRank((UserRankResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetch((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected UserRankResponse fetch(Void... params) {
            return ApiClient.getInstance().getUserRankingInCc(clazzCourse.clazzCourseId);
        }

        /**
         * Positive rankings are shown large: "5" uses size 36, while "1200", longer than three
         * characters, uses 24. Zero, negative or empty rankings show the not-in-rank text at 18. A
         * success without a user leaves the panel unchanged.
         */
        protected void showRank(UserRankResponse result) {
            if (result.isSuccess()) {
                AnswerOption user = result.user;
                if (user == null) {
                    return;
                }
                if (!TextUtils.isEmpty(user.ranking)) {
                    if (Integer.valueOf(user.ranking) > 0) {
                        rankText.setText(user.ranking);
                        rankText.setTextSize(36);
                        if (!TextUtils.isEmpty(user.ranking) && user.ranking.length() > 3) {
                            rankText.setTextSize(24);
                        }
                    } else {
                        rankText.setText(R.string.not_in_rank_text);
                        rankText.setTextSize(18);
                    }
                } else {
                    rankText.setText(R.string.not_in_rank_text);
                    rankText.setTextSize(18);
                }
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This stops the gift, rank, pack-detail and receive tasks before teardown and unregisters
        // the receiver added in registerReceivers.
        cancelLoadGifts();
        cancelRank();
        cancelPackDetail();
        cancelReceive();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    /**
     * Created with this activity at field initialization, registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver receiver = new GiftReceiver(this);

    /**
     * 完成的礼物弹窗的点击事件
     */
    private class FinishClickListener implements OnClickListener {
        /**
         * Holds the overlay's URL, which showFinishDialog resets on every show.
         */
        private String zipPath;

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }

        public String getZipPath() {
            return zipPath;
        }

        /**
         * Cancels the archive request, removes the overlay, then stops the animation; stopFrames
         * reads giftIconView, which stays set after removal.
         */
        @Override
        public void onClick(View v) {
            broadcastZipCancel(zipPath);
            dismissFinishDialog();
            stopFrames(zipPath);
        }

    }

    /**
     * Back first closes an open finish overlay; the activity finishes only when no overlay was
     * attached.
     */
    @Override
    public void onBackPressed() {
        if (!dismissFinishDialog()) {
            super.onBackPressed();
        }
    }

}
