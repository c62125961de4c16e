/*
 * Shows a received gift card and lets the user pass it on or share its picture. restoreState fills
 * the gift and two flags from saved state or launch extras, and initViews and initTitle build the
 * image, caption and title bar from them. The rebate buttons open a gift list or a card list and
 * then finish this screen. The title action opens a share popup whose item tag picks a path in
 * shareTo. Each share task grabs the shown drawable on the UI thread, shrinks it in the background
 * and hands it to a Umeng ShareAction that reports to shareListener.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.ScaleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.ToastUtil;
import com.galsavio.view.SharePopupWindow;
import com.umeng.socialize.SharePlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GiftGetCardActivity extends MBaseActivity implements View.OnClickListener, ActionSheetDialog.ActionSheetListener {

    private static final String TAG = "GiftGetCardActivity";
    /**
     * Registered for "action.gift.close" in registerCloseReceiver and unregistered in onDestroy,
     * so it can only receive while this activity is alive.
     */
    private BroadcastReceiver closeReceiver = new GiftGetCardCloseReceiver(this);
    /**
     * Source for every view in this screen. It gives the image URL (description), caption texts,
     * title (schoolName) and the coverUrl forwarded to the list screens, and it must be non-null
     * once restoreState returns.
     */
    CoursePackBean gift;
    /**
     * True when the screen was opened from a notification; it is saved across recreation and
     * decides the app-wide pending flag in clearPending.
     */
    private boolean fromNotification;
    private ScaleImageView giftImage;
    private TextView fromView;
    private View bottomLayout;
    private TextView rebateGiftBtn;
    private TextView rebateMindBtn;
    private TextView shareBtn;
    /**
     * Only consulted when the gift is not suspended; it switches the caption to the anonymous
     * template.
     */
    private boolean anonymous;
    private SharePopupWindow sharePopup;

    private final int defaultCodeValue = 0;
    /**
     * Set by SaveImageTask from the media-store URI it inserted, on the background thread.
     */
    String savedImagePath;
    /**
     * Created and connected by SaveImageTask with scannerClient so the saved file gets scanned.
     */
    MediaScannerConnection mediaScanner;
    private int reserveA;
    private int reserveB;
    /**
     * Items of the binding dialog; the order matters because showBindingPhoneDialog styles them by
     * index 0 and 1.
     */
    private int[] hintTextIds = new int[] {
        R.string.binding_phone_hint,
        R.string.binding_phone,
    };

    /**
     * restoreState must run before initViews and initTitle because both dereference gift; the
     * layout must be set before any findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_card);
        restoreState(savedInstanceState);
        initViews();
        initTitle();
        registerCloseReceiver();
    }

    /**
     * Keys here must match the ones restoreState reads, or a recreated screen would lose the gift
     * and flags.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("object", gift);
        outState.putBoolean("com.galsavio.mosoteach.notification", fromNotification);
        outState.putBoolean("flag", anonymous);
        super.onSaveInstanceState(outState);
    }

    /**
     * With no saved state the launch extras are read under the same keys; missing boolean keys
     * fall back to false, while the gift is read without a null check.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        gift = (CoursePackBean) savedInstanceState.getSerializable("object");
        fromNotification = savedInstanceState.getBoolean("com.galsavio.mosoteach.notification", false);
        anonymous = savedInstanceState.getBoolean("flag", false);
    }

    private void initViews() {
        giftImage = (ScaleImageView) findViewById(R.id.get_card_main_view);
        fromView = (TextView) findViewById(R.id.get_card_from_view);
        bottomLayout = findViewById(R.id.get_card_bottom_layout);

        rebateGiftBtn = (TextView) findViewById(R.id.rebate_gift_btn);
        rebateMindBtn = (TextView) findViewById(R.id.rebate_mind_btn);

        // The bottom layout is shown and its two buttons get listeners only for an available gift;
        // otherwise their clicks never reach onClick.
        if (gift.isAvailable()) {
            setViewVisibility(bottomLayout, View.VISIBLE);
            rebateGiftBtn.setOnClickListener(this);
            rebateMindBtn.setOnClickListener(this);
        }

        // Caption choice: suspended gift uses the anonymous template with createTime; otherwise
        // the anonymous flag uses it with packName; otherwise the description template takes
        // packName, createTime and expireTime.
        if (gift.suspended) {
            fromView.setText(getString(R.string.receive_gift_anonymous, gift.createTime));
        } else {
            if (anonymous) {
                fromView.setText(getString(R.string.receive_gift_anonymous, gift.packName));
            } else {
                fromView.setText(getString(R.string.receive_gift_description, gift.packName, gift.createTime,
                        gift.expireTime));
            }
        }

        // Loads the picture from gift.description at full screen width with img_details_nothing as
        // the default; every later share or save reads this view's drawable, so they copy whatever
        // ended up here.
        ImageLoader.getInstance().displayWithSize(giftImage, gift.description, R.drawable.img_details_nothing,
                BaseUtils.getScreenWidth(this));
    }

    /** 初始化标题栏 */
    private void initTitle() {
        // The back view of the title bar shows the school name and routes its click to
        // onBackPressed through onClick.
        TextView titleTv = (TextView) findViewById(R.id.title_back_id);
        titleTv.setText(gift.schoolName);
        titleTv.setOnClickListener(this);

        // The title action becomes the share entry point that opens the popup.
        shareBtn = (TextView) findViewById(R.id.title_action_id);
        shareBtn.setText(R.string.share_text);
        shareBtn.setOnClickListener(this);
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.gift.close");
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Each rebate button disables the other one before leaving, so a quick second tap cannot start
     * the other list as well. share_btn arrives from the popup, which got this activity as its
     * click listener, and carries its platform index as an Integer tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.title_action_id:
            showShareMenu();
            break;
        case R.id.rebate_gift_btn:
            rebateMindBtn.setEnabled(false);
            openGiftList();
            break;
        case R.id.rebate_mind_btn:
            rebateGiftBtn.setEnabled(false);
            openGiftCardList();
            break;
        case R.id.share_btn:
            shareTo((Integer) v.getTag());
            break;
        default:
            break;
        }
    }

    /** 显示分享菜单 */
    private void showShareMenu() {
        // The popup is built once on first use and reused, anchored to the window's decor view.
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this, this);
        }
        sharePopup.show(getWindow().getDecorView());
    }

    /** 分享至渠道 */
    private void shareTo(int platformTag) {
        // Dismissed first so the popup is gone before a loading dialog or another screen appears.
        sharePopup.dismiss();
        // Index map: 0 WEIXIN_CIRCLE, 1 WEIXIN, 2 QZONE, 3 QQ, 4 SINA, 5 circle notes, 6 save to
        // gallery; any other tag does nothing.
        switch (platformTag) {
        case 0:
            shareToWeixinCircle();
            break;
        case 1:
            shareToWeixin();
            break;
        case 2:
            shareToQzone();
            break;
        case 3:
            shareToQq();
            break;
        case 4:
            shareToSina();
            break;
        case 5:
            shareToCircleNotes();
            break;
        case 6:
            saveImage();
            break;
        default:
            break;
        }
    }

    /**
     * Gallery path of the image handed to CircleShareNotesActivity, kept so onActivityResult can
     * delete it afterwards.
     */
    private String imagePath;

    /**
     * Request code 0 is only used by shareToCircleNotes. On RESULT_OK the temporary gallery copy
     * is removed and a success toast shown; any other result leaves the file in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 0) {
            BitmapUtils.deleteImageFile(this, imagePath);
            ToastUtil.showResource(R.string.share_succeed_text);
        }
    }

    /**
     * Users with an amount below 10 get the binding dialog instead, e.g. amount 9 opens the sheet
     * and amount 10 captures the card. If the capture is null or saving returns an empty path,
     * nothing happens and no message is shown. The bitmap is recycled only after a successful
     * save.
     */
    private void shareToCircleNotes() {
        if (MTApp.getInstance().getUserInfo().amount < 10) {
            showBindingPhoneDialog();
        } else {
            Bitmap bitmap = captureCardBitmap();
            if (bitmap != null) {
                imagePath = BitmapUtils.saveToGallery(this, bitmap);
                if (!TextUtils.isEmpty(imagePath)) {
                    BitmapUtils.recycleBitmap(bitmap);
                    Intent intent = new Intent(this, CircleShareNotesActivity.class);
                    intent.putExtra("fileUrl", imagePath);
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    private ActionSheetDialog hintDialog;

    private void showBindingPhoneDialog() {
        // The sheet is built and styled once, then reused on later calls.
        if (hintDialog == null) {
            hintDialog = new ActionSheetDialog(this);
            hintDialog.setCanceledOnTouchOutside(true);
            hintDialog.setCancelTextColor(R.color.app_hint_text_color);
            // Item 0 is the hint and item 1 is the binding action. onSheetItemClick receives the
            // string resource id, and only binding_phone acts.
            hintDialog.setItems(hintTextIds);
            hintDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 0);
            hintDialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
            hintDialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
            hintDialog.setListener(this);
        }
        hintDialog.showSheet();
    }

    /**
     * Any item hides the sheet; only binding_phone opens the binding screen with the phone mode
     * and jump_text_gone extras set.
     */
    @Override
    public void onSheetItemClick(int itemId) {
        hintDialog.hideSheet();
        switch (itemId) {
        case R.string.binding_phone:
            Intent intent = new Intent(this, BindingPhoneOrEmailActivity.class);
            intent.putExtra("binding_phone", true);
            intent.putExtra("jump_text_gone", true);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /** 保存图片 */
    private void saveImage() {
        // Without a mounted SD card the task never starts; dismissDialogs clears any loading
        // dialog before the toast.
        if (!FileUtil.isSdCardMounted()) {
            dismissDialogs();
            ToastUtil.showResource(R.string.no_sdcard);
        } else if (FileUtil.hasEnoughSpace(20971520L)) {
            dismissDialogs();
            ToastUtil.showResource(R.string.save_image_no_memory);
        } else {
            new GiftGetCardActivity.SaveImageTask().execute();
        }
    }

    /** 微信朋友圈 */
    private void shareToWeixinCircle() {
        new GiftGetCardActivity.ShareWeixinCircleTask().execute();
    }

    /** 微信 */
    private void shareToWeixin() {
        new GiftGetCardActivity.ShareWeixinTask().execute();
    }

    /** QQ空间 */
    private void shareToQzone() {
        new GiftGetCardActivity.ShareQzoneTask().execute();
    }

    /** QQ */
    private void shareToQq() {
        new GiftGetCardActivity.ShareQqTask().execute();
    }

    /** 微博 */
    private void shareToSina() {
        new GiftGetCardActivity.ShareSinaTask().execute();
    }

    /**
     * Reads the image view, so callers invoke it on the UI thread in onPreExecute; callers treat a
     * null result as nothing to share or save.
     */
    private Bitmap captureCardBitmap() {
        return BitmapUtils.drawableToBitmap(giftImage.getDrawable());
    }

    /**
     * Encodes at JPEG quality 100 only to measure the size, in whole KB by integer division. For
     * example 600000 bytes gives 585, which is above 500, so the bitmap is recompressed to 500;
     * 512000 bytes gives exactly 500 and is kept. Null or small input is returned as it is.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if ((baos.toByteArray().length / 1024) > 500) {
                bitmap = BitmapUtils.compressToSize(bitmap, 500);
            }
            // ByteArrayOutputStream.close has no effect, so the ignored exception cannot lose
            // data.
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * One listener reports the outcome of all five platform share tasks.
     */
    private UMShareListener shareListener = new GiftGetCardShareListener(this);

    /**
     * Passes type 1, the gift and a one-element list holding its coverUrl. It then finishes, so
     * back from the list does not return to this card.
     */
    private void openGiftList() {
        Intent intent = new Intent(GiftGetCardActivity.this, GiftListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("object", gift);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(gift.coverUrl);
        intent.putExtra("com.galsavio.mosoteach.ids", ids);
        startActivity(intent);
        finish();
    }

    /**
     * Same extras as openGiftList, sent to GiftCardListActivity instead; it finishes this screen
     * too.
     */
    private void openGiftCardList() {
        Intent intent = new Intent(GiftGetCardActivity.this, GiftCardListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("object", gift);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(gift.coverUrl);
        intent.putExtra("com.galsavio.mosoteach.ids", ids);
        startActivity(intent);
        finish();
    }

    /**
     * Only delegates; the title back view uses it through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate; registering twice without this would leak
        // the receiver.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    protected void clearPending() {
        // Copies fromNotification into the app-wide pending flag, true when opened from a
        // notification and false otherwise.
        if (fromNotification) {
            MTApp.getInstance().setHasPending(true);
        } else {
            MTApp.getInstance().setHasPending(false);
        }
    }

    /** 保存图片 */
    private class SaveImageTask extends BaseAsyncTask {

        /**
         * Captured on the UI thread in onPreExecute, then inserted and recycled in doInBackground.
         * The two Integer fields are the only values the task returns.
         */
        private Bitmap bitmap;
        private final Integer failResult = -1;
        private final Integer successResult = 1;

        @Override
        protected void onPreExecute() {
            // The drawable has to be read here on the UI thread, before the background step runs.
            showLoadingDialog();
            bitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The file name is the current milliseconds plus ".png", and the app name is passed as
            // the description. An empty URL from the insert counts as failure. On success the path
            // is resolved from the URI and a media scan is connected. Any exception also yields
            // failResult; the bitmap is not recycled if the exception comes before the insert
            // finishes.
            Integer result;
            try {
                if (bitmap == null) {
                    return failResult;
                }
                ContentResolver cr = getContentResolver();
                String fileName = System.currentTimeMillis() + ".png";
                String url = BitmapUtils.insertImage(cr, bitmap, fileName, getResources().getString(R.string.app_name));
                BitmapUtils.recycleBitmap(bitmap);
                if (TextUtils.isEmpty(url)) {
                    return failResult;
                }
                Uri uri = Uri.parse(url);
                savedImagePath = BitmapUtils.getImagePath(getContentResolver(), uri);
                mediaScanner = new MediaScannerConnection(GiftGetCardActivity.this, scannerClient);
                mediaScanner.connect();
                result = successResult;
            } catch (Exception e) {
                result = failResult;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (result == failResult) {
                ToastUtil.showResource(R.string.save_fail);
            } else {
                ToastUtil.showResource(R.string.save_succeed);
            }
        }

    }

    /**
     * Built at construction with this activity, so it exists before any SaveImageTask connects the
     * scanner with it.
     */
    private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new GiftGetCardMediaScannerClient(
            this);

    /** 分享至微信朋友圈 */
    private class ShareWeixinCircleTask extends BaseAsyncTask {
        /**
         * Captured in onPreExecute and replaced by the compressed copy in doInBackground; the
         * other four share tasks follow the same steps and differ only in platform.
         */
        private Bitmap shareBitmap;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            shareBitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Compression runs off the UI thread because the quality-100 encode and any
            // recompression can be slow on a full-screen image.
            shareBitmap = compressBitmap(shareBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The loading dialog is closed first; a null bitmap ends the task silently without
            // sharing or a message.
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage umImage = new UMImage(getApplicationContext(), shareBitmap);
                // QUALITY style asks the SDK to compress by quality, on top of the 500 KB limit
                // applied in compressBitmap.
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftGetCardActivity.this).setPlatform(SharePlatform.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withMedia(umImage).share();
            }
        }
    }

    /** 分享到微信 */
    private class ShareWeixinTask extends BaseAsyncTask {
        /**
         * Same capture, compress and share steps as ShareWeixinCircleTask, with platform WEIXIN.
         */
        private Bitmap shareBitmap;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            shareBitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            shareBitmap = compressBitmap(shareBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage umImage = new UMImage(getApplicationContext(), shareBitmap);
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftGetCardActivity.this).setPlatform(SharePlatform.WEIXIN).setCallback(shareListener)
                        .withMedia(umImage).share();
            }
        }
    }

    /** 分享到QQ空间 */
    private class ShareQzoneTask extends BaseAsyncTask {
        /**
         * Same steps as ShareWeixinCircleTask, with platform QZONE.
         */
        private Bitmap shareBitmap;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            shareBitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            shareBitmap = compressBitmap(shareBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage umImage = new UMImage(getApplicationContext(), shareBitmap);
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftGetCardActivity.this).setPlatform(SharePlatform.QZONE).setCallback(shareListener)
                        .withMedia(umImage).share();
            }
        }
    }

    /** 分享到QQ */
    private class ShareQqTask extends BaseAsyncTask {
        /**
         * Same steps as ShareWeixinCircleTask, with platform QQ.
         */
        private Bitmap shareBitmap;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            shareBitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            shareBitmap = compressBitmap(shareBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage umImage = new UMImage(getApplicationContext(), shareBitmap);
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftGetCardActivity.this).setPlatform(SharePlatform.QQ).setCallback(shareListener)
                        .withMedia(umImage).share();
            }
        }
    }

    /** 分享到新浪微博 */
    private class ShareSinaTask extends BaseAsyncTask {
        /**
         * Same steps as ShareWeixinCircleTask, with platform SINA.
         */
        private Bitmap shareBitmap;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
            shareBitmap = captureCardBitmap();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            shareBitmap = compressBitmap(shareBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            if (shareBitmap != null) {
                UMImage umImage = new UMImage(getApplicationContext(), shareBitmap);
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                new ShareAction(GiftGetCardActivity.this).setPlatform(SharePlatform.SINA).setCallback(shareListener)
                        .withMedia(umImage).share();
            }
        }
    }

}
