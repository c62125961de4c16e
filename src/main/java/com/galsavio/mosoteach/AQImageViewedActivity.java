/*
 * Shows one chat image full-screen and lets the user copy it into the public Pictures folder.
 * onCreate reads the remote URL, local path, thumbnail path and share secret from the launching
 * intent. loadImage then picks a source: an existing local file is decoded by an ImageLoadTask;
 * otherwise the thumbnail or placeholder is shown while downloadImage fetches the remote file with
 * auth headers; with neither, the placeholder stays. downloadImage rewrites the localPath field to
 * the download target, and saveToGallery later copies whatever file localPath names. A tap on the
 * image closes the screen, and clicks too close to the previous click are ignored.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;
import com.galsavio.base.VoiceCallback;
import com.galsavio.image.ChartImageLoader;
import com.galsavio.image.ImageCache;
import com.galsavio.view.ScaleImageView;
import com.galsavio.image.ImageLoadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AQImageViewedActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AQImageViewAct";

	public static final int HOLD_TIMEOUT_MS = 650;
	/**
	 * Minimum gap in milliseconds between the previous click and one that onClick will handle.
	 */
	public static final int CLICK_INTERVAL_MS = 500;
	/**
	 * Time of the latest click, whether it was handled or ignored; it starts at 0, so the first
	 * click always passes the gap check.
	 */
	private long lastClickTime;
	private int placeholderResId = R.drawable.img_details_nothing;
	ProgressDialog progressDialog;
	ScaleImageView imageView;
	String localPath;
	private String thumbnailPath;
	private String remoteUrl;
	/**
	 * Within this class it is set only when downloadImage shows an already-downloaded file;
	 * onKeyUp reports RESULT_OK on back only when it is true.
	 */
	boolean imageLoaded;
	Bitmap bitmap;
	private ProgressBar localLoadProgress;
	TextView saveButton;// 保存按钮

	/**
	 * Handed to the local load task only on LETV devices; see loadLocalImage.
	 */
	private VoiceCallback progressListener = new ImageZoomCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_aq_image);
		initViews();
		placeholderResId = R.drawable.img_details_nothing;
		// getExtras() is dereferenced directly, so the launching intent must carry extras or this
		// throws NullPointerException.
		remoteUrl = getIntent().getExtras().getString("remoteUrl");
		localPath = getIntent().getStringExtra("localPath");
		thumbnailPath = getIntent().getStringExtra("thumbnail_path");
		LogUtil.verbose(TAG, " remoteUrl = " + remoteUrl + ", localFilePath = " + localPath);
		loadImage(remoteUrl, getIntent().getExtras().getString("secret"));
	}

	private void loadImage(String remoteUrl, String shareSecret) {
		// A local file that already exists takes priority over the network; localPath may be null
		// when only a URL was passed.
		if (localPath != null && new File(localPath).exists()) {
			LogUtil.verbose(TAG, " load image from local " + localPath + ",this is remote url = " + remoteUrl);
			loadLocalImage(localPath);
		} else if (remoteUrl != null) {
			// The thumbnail, or the placeholder if it is missing, is shown while the full image
			// downloads.
			showThumbnail();

			Map<String, String> accept = new HashMap<String, String>();
			// Requests carry the chat SDK's current access token as a bearer token; share-secret
			// is sent only when a non-empty secret came with the intent, and the Accept header
			// asks for raw bytes.
			accept.put("Authorization", "Bearer " + EMClient.getInstance().getAccessToken());
			if (!TextUtils.isEmpty(shareSecret)) {
				accept.put("share-secret", shareSecret);
			}
			accept.put("Accept", "application/octet-stream");
			downloadImage(remoteUrl, accept);
		} else {
			// With neither a local file nor a URL, only the placeholder drawable is shown and this
			// path never makes the save button visible.
			imageView.setImageResource(placeholderResId);
		}
	}

	final void showThumbnail() {
		// Falls back to the placeholder when there is no thumbnail path or the file no longer
		// exists.
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			Bitmap thumbnailBitmap = ChartImageLoader.getInstance().loadThumbnailImage(thumbnailPath);
			imageView.setImageBitmap(thumbnailBitmap);
		} else {
			imageView.setImageResource(placeholderResId);
		}
	}

	private void initViews() {
		imageView = (ScaleImageView) findViewById(R.id.image);
		localLoadProgress = (ProgressBar) findViewById(R.id.pb_load_local);
		saveButton = (TextView) findViewById(R.id.save);
		imageView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	private void loadLocalImage(String localFilePath) {
		// The task is given the image view and the local progress bar it is to work with.
		ImageLoadTask task = new ImageLoadTask(this, localFilePath, imageView, localLoadProgress, 640, 960);
		// Brand and manufacturer are upper-cased before matching, so the check is case-insensitive
		// and only LETV devices get the progress listener.
		if (Build.BRAND.toUpperCase().contains("LETV") || Build.MANUFACTURER.toUpperCase().contains("LETV")) {
			task.setProgressListener(progressListener);// 乐视手机专用，对其他手机不影响
		}
		// executeOnExecutor exists from API 11, the first level above GINGERBREAD_MR1; older
		// releases fall back to plain execute().
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			task.executeOnExecutor(ImageLoadTask.EXECUTOR);
		} else {
			task.execute();
		}
		// The save button appears as soon as the load starts, not when it finishes.
		saveButton.setVisibility(View.VISIBLE);
	}

	private String getPathFromUri(Uri uri) {
		String result = "";
		try {
			if (uri == null || !uri.toString().startsWith("content://")) {
				return result;
			}

			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {

		// 防止快速多次调用
		long previousClick = System.currentTimeMillis();
		// lastClickTime is updated on every click, even ignored ones, so a burst keeps being
		// ignored. For example, after a handled click at t, clicks at t+300 (gap 300) and t+700
		// (gap 400) are ignored, and t+1300 (gap 600) is handled.
		long interval = previousClick - lastClickTime;
		if (interval > CLICK_INTERVAL_MS) {
			switch (v.getId()) {
				case R.id.image: {
					// Tapping the image closes the viewer with RESULT_OK whatever the load state.
					setResult(RESULT_OK);
					finish();
				}
					break;
				case R.id.save: {
					// Clickability is dropped during the save and then restored from isEnabled.
					// saveToGallery leaves the button disabled after a successful copy, so it
					// stays unclickable. Early returns and failures leave it enabled and
					// clickable.
					saveButton.setClickable(false);
					saveToGallery(localPath);
					saveButton.setClickable(saveButton.isEnabled());
				}
					break;
				default:
					break;
			}
		}

		lastClickTime = previousClick;
	}

	private void downloadImage(final String remoteUrl, final Map<String, String> accept) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		// The dialog text starts at 0%, and touches outside the dialog do not dismiss it.
		progressDialog.setMessage("0%");
		progressDialog.show();

		// 本地文件路径
		if (remoteUrl.contains("/")) {
			// The target name is the last path segment of the URL plus .jpg, so a URL ending in
			// /abc123 maps to <image dir>/abc123.jpg; a URL without a slash is used whole.
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
					+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) + ".jpg";
		} else {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl + ".jpg";
		}
		LogUtil.verbose(TAG, "download remote = " + remoteUrl + " to local = " + localPath);
		// A file from an earlier download is reused instead of fetching again, decoded scaled to
		// the screen width and height.
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, BaseUtils.getScreenWidth(this),
					BaseUtils.getScreenHeight(this));
			// If decoding fails, the thumbnail or placeholder is shown instead and imageLoaded
			// stays false.
			if (bitmap == null) {
				//文件无法解码，重新加载缩略图
				showThumbnail();
			} else {
				imageView.setImageBitmap(bitmap);
				// The decoded bitmap is cached under its local path.
				ImageCache.getInstance().putBitmap(localPath, bitmap);
				imageLoaded = true;
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The button shows even when decoding failed, because the file itself exists and can
			// still be copied.
			saveButton.setVisibility(View.VISIBLE);
		} else {
			// Otherwise the fetch runs on a new thread through DownloadFileRunnable, which gets
			// this activity, the URL and the headers; the progress dialog is left showing here.
			new Thread(new DownloadFileRunnable(this, remoteUrl, accept)).start();
		}
	}

	private void resolveLocalPath(final String remoteUrl) {
		// Same naming as downloadImage but without the .jpg suffix, so a URL ending in /abc123
		// maps to <image dir>/abc123.
		if (remoteUrl.contains("/")) {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/"
					+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		} else {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteUrl;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtil.verbose(getLocalClassName(), "BACK -------------");
			// On back, RESULT_OK is set only when an image was shown, and the dialog is dismissed
			// so it does not outlive the activity.
			if (imageLoaded) {
				setResult(Activity.RESULT_OK);
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 保存图片到图库
	 * 
	 * @param sourceFilePath 要保存的图片路径
	 */
	private void saveToGallery(String sourceFilePath) {

		// Checks run in order: storage mounted, source file present, then the
		// FileUtil.hasEnoughSpace result for the file length. Each one returns before the button
		// is disabled.
		if (!FileUtil.isSdCardMounted()) {
			ToastUtil.showResource(R.string.no_sdcard);
			return;
		}

		File sourceFile = new File(sourceFilePath);

		if (!sourceFile.exists()) {
			return;
		}

		if (FileUtil.hasEnoughSpace((sourceFile.length()))) {
			ToastUtil.showResource(R.string.save_image_no_memory);
			return;
		}

		try {
			// The button is disabled before copying and re-enabled only on failure, so after a
			// successful save it stays disabled for the rest of the visit.
			saveButton.setEnabled(false);
			getContentResolver();
			LogUtil.verbose(TAG, "save image to system gallery: original image file path = " + sourceFilePath);
			String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					.getAbsolutePath(); // 图库的全路径
			// A random UUID with its dashes stripped gives a 32-hex-character name, so repeated
			// saves of the same image do not overwrite each other.
			String galleryImageFilePath = fileDir + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
			LogUtil.verbose(TAG, "save image to system gallery: gallery image file path = " + galleryImageFilePath);
			FileUtil.copyFile(sourceFilePath, galleryImageFilePath); // 复制一份到图库
			// The scan broadcast is sent before the existence check, and success is judged only by
			// whether the copied file exists.
			scanMediaFile(galleryImageFilePath);

			if (!new File(galleryImageFilePath).exists()) {
				ToastUtil.showResource(R.string.save_fail);
				saveButton.setEnabled(true);
			} else {
				ToastUtil.showResource(R.string.save_succeed);
			}

		} catch (Exception e) {
			e.printStackTrace();
			saveButton.setEnabled(true);
			ToastUtil.showResource(R.string.save_fail);
		}
	}

	/**
	 * 扫描多媒体文件
	 * @param filePath 要扫描的文件路径
	 */
	private void scanMediaFile(String filePath) {
		LogUtil.verbose("BookNoteActivity", String.format("scan file path= %s", filePath));
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a showing dialog here keeps it from leaking its window when the activity is
		// destroyed mid-download.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}
}
