/*
 * Shows the user's gift summary screen and turns it into a shareable image. onCreate starts
 * SummaryLoadTask, whose result refills the gifts list, the two-column grid adapter and the header
 * text, and then makes the share action visible and clickable. Pressing that action first loads
 * each gift image in order through a chain of GiftImageTask runs tracked by currentIndex, then
 * opens the share popup. Each share choice runs a task that draws the header and every grid item
 * into shareBitmap on the UI thread and shrinks it in the background. The result is handed to
 * UMShareAPI's ShareAction, or saved to the gallery and optionally passed on to
 * CircleShareNotesActivity. The loading dialog, shareBitmap and fileUrl are activity state that
 * all these tasks read and write.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.CoursePackListBean;
import com.galsavio.image.BitmapFilter;
import com.galsavio.image.ImageLoadTask;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ProgressDialogHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import app.adapter.GiftSummaryAdapter;
import app.api.ApiClient;
import android.util.LruCache;
import app.response.RankDetailResponse;
import com.umeng.socialize.SharePlatform;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.view.SharePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener, so one onClick switch serves the toolbar back title, the share
 * action, the popup's share buttons, the bind-phone overlay buttons and the error reload button;
 * the activity is passed to SharePopupWindow as its second argument.
 */
public class GiftSummaryActivity extends MBaseActivity implements View.OnClickListener{
    private static final String TAG = "GiftSummaryActivity";

    /**
     * Request code for CircleShareNotesActivity; onActivityResult matches it before deleting the
     * saved share image.
     */
    private static final  int REQUEST_SHARE = 10;

    private TextView userPositionView;

    private TextView giftCountView;
    private TextView giftValueView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Written by captureShareBitmap on the UI thread, possibly replaced by compressShareBitmap on
     * a background thread, then read in each task's onPostExecute.
     */
    private Bitmap shareBitmap ;
    private LinearLayout summaryLayout;

    private GiftSummaryAdapter giftAdapter;

    private TextView userNameView;
    private ImageView avatarView;

    private RelativeLayout rootLayout ;
    private View errorView;

    private SharePopupWindow sharePopup;

    private ProgressDialogHelper loadingDialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * The same list instance is handed to GiftSummaryAdapter, so clearing and refilling it in
     * place changes what the adapter shows; its size is also the end point of the currentIndex
     * chain.
     */
    private ArrayList<CoursePackBean> gifts = new ArrayList<CoursePackBean>();

    private SummaryLoadTask loadTask;
    private GiftImageTask imageTask;

    private UMShareAPI shareApi;
    /**
     * Passed as the callback to every ShareAction started here.
     */
    private UMShareListener shareListener = new GiftShareListener(this);

    private View bindPhoneView;
    private TextView bindPhoneButton;
    private TextView bindPhoneCancelButton;

    /**
     * Path returned by BitmapUtils.saveToGallery in SaveShareTask; set on the background thread
     * and read later to start the notes screen and to delete the file once that screen returns
     * RESULT_OK.
     */
    private String fileUrl ;

    /**
     * Index of the next gift whose image GiftImageTask loads; it equals gifts.size() once every
     * image has loaded, which onClick reads as "ready to share".
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        // Obtained before anything else because isInstalled queries it when a share target is
        // picked.
        shareApi = UMShareAPI.get(getApplicationContext());
        // The layout must be set before initViews, since every lookup there goes through
        // findViewById.
        setContentView(R.layout.activity_gift_summary);
        initViews();
        initToolBar();
        // Runs last so that the task's callbacks find all views and the toolbar already set up.
        loadSummary();

    }

    private void initViews() {
        rootLayout = (RelativeLayout)findViewById(R.id.gift_summary_root_layout) ;
        avatarView = (ImageView)findViewById(R.id.user_avatar_view) ;
        userNameView = (TextView)findViewById(R.id.user_name_view) ;
        giftCountView = (TextView)findViewById(R.id.gift_count_view) ;
        giftValueView = (TextView)findViewById(R.id.gift_value_view) ;
        userPositionView = (TextView)findViewById(R.id.user_position_view) ;
        recyclerView = (RecyclerView)findViewById(R.id.gift_summary_recycler_view) ;
        // Two columns; captureRecyclerView relies on this, giving each item half the list width
        // and pairing even and odd positions into rows.
        layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);

        summaryLayout = (LinearLayout)findViewById(R.id.gift_summary_layout_id);

        initErrorView();

    }

    private void initErrorView() {
        errorView = findViewById(R.id.error_view);
        // The cast requires error_view's parent to be a RelativeLayout; its top margin is set to
        // R.dimen.dip_50 in pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(layoutParams);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        // Starts hidden and is shown only when the summary request fails.
        hideErrorView();
    }

    private void showErrorView() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void initToolBar() {
        View tool_bar_root = findViewById(R.id.tool_bar_id);
        TextView titleBackView = (TextView) findViewById(R.id.title_back_id);
        // The back title doubles as the screen title.
        titleBackView.setText(R.string.gift_summary_text);
        titleBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;

            case R.id.title_action_id:
                // With gifts present, the popup opens at once only when the image chain has
                // already reached the end; otherwise the chain restarts from index 0 and
                // GiftImageTask opens the popup when it finishes. With no gifts, the popup opens
                // directly.
                if (gifts != null && gifts.size() > 0){
                    if (currentIndex == gifts.size()){
                        showSharePopup();
                    }else {
                        showLoadingDialog();
                        currentIndex = 0;
                        loadCurrentGift();
                    }
                }else {
                    showSharePopup();
                }
                break;

            case R.id.share_btn:
                // The popup's share buttons carry an Integer tag from 0 to 6 that selects the
                // target in shareTo.
                shareTo((Integer) v.getTag());
                break;

            case R.id.binding_phone:
                // Opens the binding screen for a phone number with its skip text hidden, then
                // hides the overlay so it is not still showing when the user comes back.
                Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
                intent.putExtra("binding_phone", true);
                intent.putExtra("jump_text_gone", true);
                startActivity(intent);
                hideBindPhone();
                break;

            case R.id.binding_phone_cancel:
                hideBindPhone();
                break;

            case R.id.result_error_reload_btn:
                loadSummary();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible bind-phone overlay is closed first; only when it is absent or gone does back
        // leave the screen.
        if (bindPhoneView != null && bindPhoneView.getVisibility() != View.GONE){
            bindPhoneView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    private void loadSummary() {
        // Any running request is cancelled first, so repeated reload clicks leave a single task
        // filling the list.
        cancelLoadTask();
        loadTask = new SummaryLoadTask();
        loadTask.execute();
    }

    private void cancelLoadTask() {
        // Cancels only a task that is still running and not already cancelled; the reference is
        // cleared in every case.
        if(loadTask != null
                && !loadTask.isCancelled()
                && loadTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING ) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }
    /**
     * Fetches the summary off the UI thread and, back on it, fills the list and header or shows
     * the error view.
     */
    private class SummaryLoadTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog() ;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadSummary((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSummaryLoaded((RankDetailResponse)result);
        }

        protected RankDetailResponse loadSummary(Void... params) {
            return ApiClient.getInstance().getGiftSummary();
        }
        protected void onSummaryLoaded(RankDetailResponse response) {
            // The dialog from onPreExecute is dismissed before the cancel check, so a cancelled
            // load does not leave it on screen.
            dismissDialogs();
            if (isCancelled()) {
                return;
            }
            if(response.isSuccess() ) {
                hideErrorView();
                CoursePackListBean summary = response.rankInfo;
                // Contents are replaced in place rather than by a new list, because the adapter
                // holds this same instance.
                gifts.clear();
                gifts.addAll(summary.packs);
                gifts.trimToSize();
                // The adapter is created on the first successful load; later loads pass the
                // refilled list through setItems.
                if (giftAdapter == null) {
                    giftAdapter = new GiftSummaryAdapter(GiftSummaryActivity.this, gifts);
                    recyclerView.setAdapter(giftAdapter);
                } else {
                    giftAdapter.setItems(gifts);
                }
                bindSummary(summary);
            } else {
                showErrorView();
                // On failure the error view with its reload button is shown and the result code
                // goes to the inherited handleResultCode.
                handleResultCode(response.getResultCode());
            }
        }
    }

    /**
     * Fills the header from the response: summary.name is both the avatar source and its cache
     * key, pageNo is shown as the gift count, pageSize as the gift value and totalPrice as the
     * percentage passed through formatPercent.
     */
    private void bindSummary(CoursePackListBean summary) {
        // 头像
        ImageLoader.getInstance().displayWithResource(avatarView, summary.name, summary.name, R.drawable.img_details_nothing);
        userNameView.setText(MTApp.getInstance().getUserInfo().fullName);
        int giftCount = summary.pageNo;
        String giftCountTextTotal = getString(R.string.summary_gift_count_text, giftCount);
        SpannableString giftCountText = new SpannableString(giftCountTextTotal);
        // The 30dp span covers as many leading characters as the number has digits, for example 3
        // characters for a count of 125, so it enlarges only the number when the formatted string
        // begins with it.
        giftCountText.setSpan(new AbsoluteSizeSpan(30,  true), 0, String.valueOf(giftCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftCountView.setText(giftCountText);

        int giftValue = summary.pageSize;
        String giftValueTextTotal = getString(R.string.summary_gift_value_text, giftValue);
        SpannableString giftValueText = new SpannableString(giftValueTextTotal);
        giftValueText.setSpan(new AbsoluteSizeSpan(30,  true), 0, String.valueOf(giftValue).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftValueView.setText(giftValueText);
        if (gifts.isEmpty()) {
            // With an empty gift list, the empty hint replaces the position text.
            userPositionView.setText(R.string.gift_receive_empty_hint);
        } else {
            userPositionView.setText(getString(R.string.current_position_in_country, formatPercent(summary.totalPrice), "%"));
        }

        // The share action is made visible and wired only here, so it cannot be pressed before a
        // summary has loaded successfully.
        final View shareRoot = findViewById(R.id.title_action_id);
        setViewVisibility(shareRoot, View.VISIBLE);
        shareRoot.setOnClickListener(this);
    }

    /**
     * Turns a fraction into a percentage with at most one decimal: 0.1234 becomes 123.4 after the
     * two multiplications, rounds to 123, divides back to 12.3 and gives "12.3".
     */
    private static String formatPercent(double p) {
        float v = Math.round((float) p * 100 * 10) / (float)10;
        String str = String.valueOf(v);
        if(str.indexOf(".") > 0){
            // For 0.5 the value is 50.0, giving "50.0"; the trailing zero is removed here and the
            // bare dot on the next line, which leaves "50".
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    private void showSharePopup() {
        // The popup is built once and reused on later opens.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this, this);
        }
        sharePopup.showAt(getWindow().getDecorView());
    }

    private void shareTo(int tag) {
        // The popup is closed before any target runs, including the overlay and save cases.
        sharePopup.dismiss();
        switch (tag) {
            case 0:
                shareWeixinCircle();
                break;

            case 1://微信最近联系人
                shareWeixin();
                break;

            case 2:
                shareQzone();
                break;

            case 3://QQ最近联系人
                shareQq();
                break;

            case 4:
                shareSina();
                break;

            case 5:
                // Users whose amount is below 10 get the bind-phone overlay instead of the share
                // task; the early return also skips the layout change below.
                if (MTApp.getInstance().getUserInfo().amount < 10){
                    showBindPhone();
                    return;
                }
                new SaveShareTask(true).execute();
                break;

            case 6:
                new SaveShareTask(false).execute();
                break;

            default:
                break;
        }
        // After any other choice, including an unknown tag, summaryLayout is placed below the
        // toolbar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) summaryLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW ,R.id.tool_bar_id);
        summaryLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the notes screen started with REQUEST_SHARE deletes the
        // gallery file and shows the success toast.
        if (resultCode == RESULT_OK && REQUEST_SHARE == requestCode){
            BitmapUtils.deleteImageFile(this, fileUrl);
            ToastUtil.showResource(R.string.share_succeed_text);
        }
    }

    /**
     * Returns false when the client for the platform is missing, showing a toast and dismissing
     * any loading dialog on the way.
     */
    private boolean isInstalled(SharePlatform platform) {
        boolean isInstall = false;
        if (!shareApi.isInstall(this, platform)) {
            ToastUtil.show("请先安装应用！");
            dismissDialogs();
        } else {
            isInstall = true;
        }
        return isInstall;
    }

    private void shareWeixinCircle() {
        if(!isInstalled(SharePlatform.WEIXIN_CIRCLE)) {
            return;
        }
        new WeixinCircleShareTask().execute();
    }

    /**
     * Shared by all share tasks: onPreExecute runs on the UI thread, where the views can be drawn
     * into shareBitmap; doInBackground only compresses it; onPostExecute, back on the UI thread,
     * wraps it in a UMImage and starts the share.
     */
    private class WeixinCircleShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            // The share starts only when capture produced a bitmap.
            if (shareBitmap != null) {
                UMImage image = new UMImage(getApplicationContext(), shareBitmap);
                // QUALITY is the compression style set on the image for every share target in this
                // file.
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftSummaryActivity.this).setPlatform(SharePlatform.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withMedia(image).share();
            }
        }
    }

    private void shareWeixin() {
        if(!isInstalled(SharePlatform.WEIXIN)) {
            return;
        }
        new WeixinShareTask().execute();
    }


    /**
     * Same capture, compress and share sequence as WeixinCircleShareTask, aimed at
     * SharePlatform.WEIXIN.
     */
    private class WeixinShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage image = new UMImage(getApplicationContext(), shareBitmap);
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftSummaryActivity.this).setPlatform(SharePlatform.WEIXIN).setCallback(shareListener)
                        .withMedia(image).share();
            }
        }
    }

    private void shareQzone() {
        // Qzone sharing is gated on isInstalled(SharePlatform.QQ), the same check shareQq uses.
        if(!isInstalled(SharePlatform.QQ)) {
            return;
        }
        new QzoneShareTask().execute();
    }


    /**
     * Same sequence aimed at SharePlatform.QZONE; unlike the two WEIXIN tasks, onPostExecute has
     * no null check on shareBitmap.
     */
    private class QzoneShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(GiftSummaryActivity.this).setPlatform(SharePlatform.QZONE).setCallback(shareListener)
                    .withMedia(image).share();

        }
    }

    private void shareQq() {
        if(!isInstalled(SharePlatform.QQ)) {
            return;
        }
        new QqShareTask().execute();
    }


    /**
     * Same sequence aimed at SharePlatform.QQ.
     */
    private class QqShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(GiftSummaryActivity.this).setPlatform(SharePlatform.QQ).setCallback(shareListener)
                    .withMedia(image).share();
        }
    }

    private void shareSina() {
        // Runs with no install check, unlike the other share targets.
        new SinaShareTask().execute();
    }

    /**
     * Same sequence aimed at SharePlatform.SINA.
     */
    private class SinaShareTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            UMImage image = new UMImage(getApplicationContext(), shareBitmap);
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            new ShareAction(GiftSummaryActivity.this).setPlatform(SharePlatform.SINA).setCallback(shareListener)
                    .withMedia(image).share();

        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 only to measure it; above 500 KB it is replaced by
     * BitmapUtils.compressToSize, so 1,200,000 bytes gives 1171 KB and is shrunk, while 400,000
     * bytes gives 390 KB and is kept.
     */
    private void compressShareBitmap(){
        if (shareBitmap != null){
            int len = 500; //单位kb
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int size = baos.toByteArray().length;
            LogUtil.verbose(TAG, "bitmap size =" + (size/1024));
            if ((size/ 1024 ) > len ){
                shareBitmap = BitmapUtils.compressToSize(shareBitmap, len);
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With gifts, the image is the header stacked over every grid item, including ones scrolled
     * off screen; with none, BitmapUtils captures the whole content view instead.
     */
    private void captureShareBitmap() {
        if (gifts != null && gifts.size() > 0) {
            Bitmap topBitmap = captureView(summaryLayout);
            Bitmap bottomBitmap = captureRecyclerView(recyclerView);
            shareBitmap = mergeBitmaps(this, topBitmap, bottomBitmap);
        } else {
            shareBitmap = BitmapUtils.captureContentView(this);
        }
    }

    /**
     * Re-measures at the current width with an unspecified height so the full content height is
     * drawn, lays the view out at the origin and returns its drawing cache.
     */
    private Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Draws every adapter item into one bitmap by binding each position into a fresh ViewHolder
     * outside the RecyclerView, so items off screen are included; returns null when there is no
     * adapter.
     */
    private Bitmap captureRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            // Android's LruCache counts each entry as 1 unless sizeOf is overridden, so this limit
            // acts as an entry count.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            LruCache<String,Bitmap> bitmaps = new LruCache(cacheSize);
            int height = 0;
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Each item is measured at half the list width, matching the two grid columns,
                // with its own natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth()/2, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaps.put(String.valueOf(i),drawingCache);
                }
                // Only even positions start a row, so the total height adds each row's left item;
                // four items of 200px give 400px.
                if (i%2 == 0){
                    height += holder.itemView.getMeasuredHeight();
                }
            }
            // Create a Bitmap to draw the child into.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            int top = 0;
            for (int i = 0; i < size; i++) {
                Bitmap cacheBitmap = bitmaps.get(String.valueOf(i));
                // An even item draws at x 0 and advances top; the following odd item draws at x
                // equal to its width and is raised by its height, back into the same row. With
                // width 540 and 200px items: 0 at (0,0), 1 at (540,0), 2 at (0,200), 3 at
                // (540,200).
                if (i%2 != 0){
                    canvas.drawBitmap(cacheBitmap, cacheBitmap.getWidth(),top - cacheBitmap.getHeight(), paint);
                }else {
                    canvas.drawBitmap(cacheBitmap, 0, top, paint);
                    top += cacheBitmap.getHeight();
                }
                // Each cached item bitmap is recycled as soon as it has been drawn.
                cacheBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Builds a bitmap as wide as the top image and as tall as both together, stretches the
     * gift_summary_bg nine-patch over all of it, then draws the top image at y 0 and the bottom
     * image directly under it.
     */
    public Bitmap mergeBitmaps(Context context, Bitmap topBitmap, Bitmap bottomBitmap) {
        /**
         * 使用了gift_summary_bg.9.png 图片作为分享图的背景
         */
        Bitmap bitmap = Bitmap.createBitmap(topBitmap.getWidth(), topBitmap.getHeight() + bottomBitmap.getHeight(), topBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_summary_bg);
        NinePatch mNinePatch = new NinePatch(bitmapBg,bitmapBg.getNinePatchChunk(),null);
        mNinePatch.draw(canvas, new Rect(0, 0, topBitmap.getWidth(), topBitmap.getHeight() + bottomBitmap.getHeight()));

        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);

        return bitmap;
    }

    /**
     * Captures and compresses the share image like the share tasks, then saves it to the gallery;
     * with share true the saved file goes to CircleShareNotesActivity, otherwise a save result
     * toast is shown.
     */
    private class SaveShareTask extends BaseAsyncTask{

        private boolean share ;

        public SaveShareTask(boolean share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog() ;
            captureShareBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            compressShareBitmap();
            // fileUrl is also the task result, though onPostExecute reads the field rather than
            // the parameter.
            fileUrl = BitmapUtils.saveToGallery(GiftSummaryActivity.this, shareBitmap);
            return fileUrl;
        }

        @Override
        protected void onPostExecute(Object o) {
            dismissDialogs();
            // The notes screen starts only when a path came back; its RESULT_OK return later
            // deletes this file in onActivityResult.
            if (share){
                if (!TextUtils.isEmpty(fileUrl)) {
                    BitmapUtils.recycleBitmap(shareBitmap);
                    Intent intent = new Intent(GiftSummaryActivity.this,
                            CircleShareNotesActivity.class);
                    intent.putExtra("fileUrl", fileUrl);
                    startActivityForResult(intent, REQUEST_SHARE);
                }
            }else {
                // A null bitmap means capture failed, so failure is reported without looking at
                // fileUrl.
                if (shareBitmap == null){
                    ToastUtil.showResource(R.string.save_fail);
                }else {
                    BitmapUtils.recycleBitmap(shareBitmap);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        ToastUtil.showResource(R.string.save_succeed);
                    } else {
                        ToastUtil.showResource(R.string.save_fail);
                    }
                }
            }
        }
    }


    /**
     * The overlay is inflated into rootLayout on first use and only made visible again afterwards.
     */
    public void showBindPhone() {
        if (bindPhoneView == null) {
            bindPhoneView = LayoutInflater.from(this).inflate(R.layout.add_bind_phone_layout, rootLayout, false);
            rootLayout.addView(bindPhoneView);
            initBindPhoneView();
        } else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBindPhoneView() {
        // Clickable so the overlay takes touches itself rather than letting them reach the views
        // beneath it.
        bindPhoneView.setClickable(true);
        // Activity-wide lookups find these buttons because the overlay has just been added to
        // rootLayout.
        bindPhoneButton = (TextView) findViewById(R.id.binding_phone);
        bindPhoneCancelButton = (TextView) findViewById(R.id.binding_phone_cancel);
        bindPhoneButton.setOnClickListener(this);
        bindPhoneCancelButton.setOnClickListener(this);
    }

    private void hideBindPhone() {
        if (bindPhoneView != null) {
            if (bindPhoneView.getVisibility() != View.GONE) {
                bindPhoneView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both background chains are cancelled before the activity is torn down.
        cancelLoadTask();
        cancelImageTask();
        super.onDestroy();
    }


    /**
     * Starts the image load for the gift at currentIndex, cancelling any earlier load first;
     * GiftImageTask calls back here for each following index.
     */
    final void loadCurrentGift() {
        cancelImageTask();
        if (currentIndex >= 0 && currentIndex <= gifts.size()) {
            final CoursePackBean gift = gifts.get(currentIndex);
            String url = gift.description;
            // The gift's description is both the image URL and its cache key, with no request
            // body, request code 0 and no filter.
            imageTask = new GiftImageTask(url, null, url, 0, null);
            imageTask.executeOnExecutor(ImageLoadTask.EXECUTOR);
        }
    }

    private void cancelImageTask() {
        if (imageTask != null
                && !imageTask.isCancelled()
                && imageTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {

            imageTask.cancel(true);
        }
        imageTask = null;
    }

    /**
     * One link in the image chain: success advances currentIndex and loads the next gift, or opens
     * the share popup after the last one; failure stops the chain with the reload dialog.
     */
    private class GiftImageTask extends ImageLoadTask {

        public GiftImageTask(String url, String requestJson, String cacheKey, int requestCode, BitmapFilter filter) {
            super(url, requestJson, cacheKey, requestCode, filter);
        }

        @Override
        protected void onPreExecute() {
            // loadingDialog is created by showLoadingDialog, which onClick calls before the chain
            // starts.
            loadingDialog.setListener(imageTask);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if( bitmap != null ) {
                // Reaching gifts.size() means all images are loaded; the adapter is refreshed so
                // the grid can draw them before the popup opens.
                currentIndex++;
                if (currentIndex == gifts.size()){
                    dismissDialogs();
                    giftAdapter.notifyDataSetChanged();
                    showSharePopup();
                }else {
                    loadCurrentGift();
                }
            } else {
                // currentIndex still points at the failed gift, so a later restart from onClick
                // begins again at index 0.
                showReloadDialog();
            }
        }
    }

    /**
     * The builder is reused, but message, title and both buttons are set again and a new dialog is
     * created on each call.
     */
    private void showReloadDialog() {
        dismissDialogs();
        if(dialogBuilder == null ) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        dialogBuilder.setMessage(R.string.reload_gift_img_message_text);
        dialogBuilder.setTitle(R.string.confirm_prompt);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.reload), new GiftSummaryConfirmListener(this));
        dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new GiftSummaryDismissListener(this));
        dialogBuilder.create().show();
    }

    @Override
    public synchronized void showLoadingDialog() {
        if(loadingDialog == null ) {
            loadingDialog = new ProgressDialogHelper();
        }
        try {
            if (!isFinishing()) {
                loadingDialog.show(this);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the loading dialog, and only while it is showing.
     */
    @Override
    public void dismissDialogs() {
        if( loadingDialog!=null && loadingDialog.isShowing() ) {
            loadingDialog.dismiss();
        }
    }


}
