/*
 * Shows one brainstorm item passed in the launching intent: its content, the first attachment
 * image scaled to screen width, a like icon and its tag chips, plus a tag editing mode.
 * checkPendingGift does all the binding after onCreate has looked up the views. The add-tag button
 * then toggles addingTag: it swaps the read-only chip row for editable chips built by addTagItem
 * and addChoiceTag, and rebuilds read-only chips from tags when editing ends. Network work runs in
 * async tasks given this activity, while one Timer delays keyboard and scroll tasks by 100 ms.
 * Leaving through the title or the back key returns RESULT_OK with the changed flag under
 * "isChange".
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;

import app.api.ApiClient;
import app.response.ResourceUrlParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * ia头脑风暴-----作品详情页面
 * @className IAStormItemDetailActivity
 *
 */
public class IAStormItemDetailActivity extends BaseActivity implements View.OnClickListener {

	private final static int REQUEST_CODE_A = 0x000b;
    private final static int REQUEST_CODE_B = 0x000c;
    /**
     * Subfolder under the topic's cache directory used in local image paths, giving paths of the
     * form <ccDir>/IAS_TEMP/<md5><ext>.
     */
    public static final String TEMP_DIR = "IAS_TEMP";

    /**
     * Maps each image path built in checkPendingGift to its attachment; being static and public,
     * entries stay after the activity finishes and are shared by every instance, and a path seen
     * twice overwrites its entry.
     */
    public static HashMap<String, UploadTask> imageInfoMap = new HashMap<String, UploadTask>();
	private TextView titleBackView;
	private TextView contentView;
	private ImageView itemImage;
	private TextView submitDateView;
	/**
	 * 无标签时的提示
	 */
	private TextView hintView;
	/**
	 * Horizontal and vertical chip padding in pixels, read from dimension resources in onCreate;
	 * tagPaddingH is also the gap between chips.
	 */
	private int tagPaddingH;
	private int tagPaddingV;

	private ImageView likeButton;
	HorizontalScrollView answerTagScroll;
	LinearLayout itemTagLayout;
	private ImageView addTagButton;
	/**
	 * 判断是否在添加标签页面
	 */
	private boolean addingTag = false;
	LinearLayout usedTagLayout;
	HorizontalScrollView usedTagScroll;
	LinearLayout usedTagContainer;
	// 日期layout
	private LinearLayout blackDateLayout;
	/**
	 * Bare image file name without folder or extension, passed to the preview; stays null when the
	 * item has no attachment.
	 */
	private String imageName = null;
	/**
	 * Holds at most the single image path added in checkPendingGift.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	// 作品已有的标签列表
	ArrayList<InteractionTag> tags = new ArrayList<InteractionTag>();

	/**
	 * Created in checkPendingGift and cancelled in onDestroy; scheduling on a cancelled Timer
	 * throws IllegalStateException, so addTagItem and addChoiceTag may only run while the activity
	 * is alive.
	 */
	private Timer timer;
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Image last rotated by startAddTagAnimation, kept so returnToMain knows which view to rotate
	 * back.
	 */
	ImageView currentAddImage;

	ExamPaper currentItem;
	private String topicId;
	String tagText;
	// 是否有新的变动，如果有需要刷新页面
	boolean changed = false;

	View newTagView = null;// 点击“加号标签后的按钮布局”
	InputMethodManager inputMethodManager;
	/** editText 回车键监听 */
	private TextView.OnEditorActionListener editorActionListener = new TagEditorActionListener(this);

	ArrayList<InteractionTag> selectedTags = new ArrayList<InteractionTag>();

	ArrayList<InteractionTag> pendingTags = new ArrayList<InteractionTag>();
	ArrayList<InteractionTag> otherTags = new ArrayList<InteractionTag>();

	Handler handler = new ItemDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ias_item_detail_layout);

        tagPaddingV = BaseUtils.getDimenPixelSize(this, R.dimen.dip_5);
        tagPaddingH = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);
		titleBackView = (TextView) findViewById(R.id.title_back_id);
		contentView = (TextView) findViewById(R.id.item_content);
		itemImage = (ImageView) findViewById(R.id.item_img);
		submitDateView = (TextView) findViewById(R.id.item_submit_date);
		likeButton = (ImageView) findViewById(R.id.item_like_btn);
		hintView = (TextView) findViewById(R.id.item_hint);
		answerTagScroll = (HorizontalScrollView) findViewById(R.id.answer_tag_list);
		itemTagLayout = (LinearLayout) findViewById(R.id.item_tag_list);
		addTagButton = (ImageView) findViewById(R.id.item_add_tag);
		usedTagLayout = (LinearLayout) findViewById(R.id.item_used_tag_layout);
		usedTagScroll = (HorizontalScrollView) findViewById(R.id.item_used_tag_scroll);
		usedTagContainer = (LinearLayout) findViewById(R.id.item_used_tag);
		blackDateLayout = (LinearLayout) findViewById(R.id.black_date_layout);
		// Must follow the lookups above, since checkPendingGift writes straight into these views.
		checkPendingGift();
	}

	public void checkPendingGift() {
		// Precondition: the intent carries an ExamPaper under "result"; currentItem is
		// dereferenced right after.
		currentItem = (ExamPaper) getIntent().getSerializableExtra("result");
		topicId = getIntent().getStringExtra("topicId");
		timer = new Timer();
		titleBackView.setText(currentItem.startTime);
		titleBackView.setOnClickListener(this);
		contentView.setText(currentItem.content);
		if (currentItem.attachments != null && currentItem.attachments.size() > 0) {
			UploadTask uploadFile = currentItem.attachments.get(0);
			int width = uploadFile.uploadedBytes;// 图片的实际宽度
			int height = uploadFile.totalBytes;// 图片的实际高度
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			// Scale the image to full screen width and keep its aspect ratio. Multiplying before
			// dividing keeps integer precision: 600 * 1080 / 800 = 810. A width of 0 falls back
			// to wrap content.
			int screenHeight = width > 0 ? height * screenWidth / width : LinearLayout.LayoutParams.WRAP_CONTENT;
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(screenWidth,
					screenHeight);
			lp.leftMargin = BaseUtils.dpToPx(this, 5f);
			lp.rightMargin = BaseUtils.dpToPx(this, 5f);
			itemImage.setLayoutParams(lp);
			// Builds the local path <topic ccDir>/IAS_TEMP/<md5><lowercased extName>; the same
			// string serves as cache key, map key and preview list entry.
			String imgName = String.format("%s/%s%s", String.format("%s/%s", FileUtil.getCcDir(topicId), TEMP_DIR),
			        uploadFile.md5, uploadFile.extName.toLowerCase());

			// Takes the text between the last slash and the last dot: for .../IAS_TEMP/abc.jpg
			// this gives abc.
			imageName = imgName.substring(imgName.lastIndexOf("/") + 1, imgName.lastIndexOf("."));
			String exceteName = imgName.substring(imgName.lastIndexOf("."), imgName.length());
			imageUrls.add(imgName);
			IAStormItemDetailActivity.imageInfoMap.put(imgName, uploadFile);

			LogUtil.debug("imgurlllll", "=" + imgName + ",w=" + imageName);
			// Shows the thumbnail, or the placeholder, at once; the ImageLoadTask started next
			// resolves the full image URL in the background and replaces it when done.
			ImageLoader.getInstance().displayWithResource(itemImage, uploadFile.thumbnailUrl, uploadFile.thumbnailUrl, R.drawable.img_details_nothing);
			new ImageLoadTask(itemImage, uploadFile, imgName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		submitDateView.setText(currentItem.paperId);
		// Any value other than "N", null included, shows the liked icon.
		if ("N".equals(currentItem.comment)) {// 未点赞
			likeButton.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_me));
		} else {
			likeButton.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.liked_yellow));

		}
		if (currentItem.resources != null && currentItem.resources.size() > 0) {
			hintView.setVisibility(View.GONE);
			answerTagScroll.setVisibility(View.VISIBLE);
			// tags becomes the working copy of the item's tags; the read-only chips are rebuilt
			// from it when tag editing ends.
			tags.clear();
			tags.addAll(currentItem.resources);
			for (int i = 0; i < currentItem.resources.size(); i++) {
				TextView tagTv = new TextView(this);
				LogUtil.debug("texttag", "tagtext=" + currentItem.resources.get(i).tag);
				tagTv.setText(currentItem.resources.get(i).tag);
				tagTv.setTextSize(14);
				tagTv.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only chips before the last get a right margin, so spacing falls between chips:
				// three tags give two gaps.
				if (i != currentItem.resources.size() - 1) {
					lp.rightMargin = tagPaddingH;
				}
				tagTv.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_item_tag_bg));
				tagTv.setSingleLine();
				tagTv.setTextColor(0xFFFFFFFF);
				// Every chip shares one view id, so the tag's id is kept as a keyed view tag to
				// tell chips apart.
				tagTv.setId(R.id.result_list_by_tag_id);
				tagTv.setTag(R.id.find_result_list_by_tag_id, currentItem.resources.get(i).id);
				itemTagLayout.addView(tagTv, lp);
			}

		} else {
			hintView.setVisibility(View.VISIBLE);
			answerTagScroll.setVisibility(View.GONE);
		}
		addTagButton.setOnClickListener(this);
		// When C.canEditTag is false the button is hidden, so the editing branch in onClick cannot
		// be entered.
		if (!C.canEditTag) {
			addTagButton.setVisibility(View.GONE);
		}
		// Runs whether or not the item already has tags.
		loadAllTags(topicId);
		itemImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes with the same result as the back key, reporting changed under "isChange".
		case R.id.title_back_id:
			Intent intent = new Intent();
			intent.putExtra("isChange", changed);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.item_add_tag:
			if (addingTag == false) {// 处理进入添加标签的处理
				// Entering edit mode, the chip row is shown even when there were no tags, so
				// editable chips have a place to go.
				blackDateLayout.setVisibility(View.GONE);
				hintView.setVisibility(View.GONE);
				answerTagScroll.setVisibility(View.VISIBLE);
				startAddTagAnimation(addTagButton);
				addingTag = true;
				usedTagLayout.setVisibility(View.VISIBLE);
				// Both rows are emptied before loadUsedTags starts, so edit mode begins from empty
				// rows instead of appending to the read-only chips.
				itemTagLayout.removeAllViews();
				usedTagContainer.removeAllViews();
				loadUsedTags(currentItem.classId);
			} else {// 处理完成添加标签的处理
				// Leaving edit mode, the button rotates back, the keyboard is hidden and both rows
				// are cleared before read-only chips are rebuilt from tags.
				returnToMain();
				addingTag = false;
				blackDateLayout.setVisibility(View.VISIBLE);
				usedTagLayout.setVisibility(View.GONE);
				cancelBeanPackTask();
				itemTagLayout.removeAllViews();
				usedTagContainer.removeAllViews();
				if (tags != null && tags.size() > 0) {
					hintView.setVisibility(View.GONE);
					answerTagScroll.setVisibility(View.VISIBLE);
					// 重新加载标签
					for (int i = 0; i < tags.size(); i++) {
						TextView tagTv = new TextView(this);
						LogUtil.debug("texttag", "tagtext=" + tags.get(i).tag);
						tagTv.setText(tags.get(i).tag);
						tagTv.setTextSize(14);
						tagTv.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// As on first display, the last chip has no right margin.
						if (i != tags.size() - 1) {
							lp.rightMargin = tagPaddingH;
						}
						tagTv.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_item_tag_bg));
						tagTv.setSingleLine();
						tagTv.setTextColor(0xFFFFFFFF);
						tagTv.setId(R.id.result_list_by_tag_id);
						tagTv.setTag(R.id.find_result_list_by_tag_id, tags.get(i).id);
						itemTagLayout.addView(tagTv, lp);
					}

				} else {
					hintView.setVisibility(View.VISIBLE);
					answerTagScroll.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.item_img:
			Intent imgIntent = new Intent(this, HWPreviewActivity.class);
			// With no attachment, imageName is null and imageUrls empty, and the preview is still
			// started.
			imgIntent.putExtra("imgFileName", imageName);
			imgIntent.putExtra("action", "itemDetail");
			imgIntent.putStringArrayListExtra("teach.homework.data.list", imageUrls);
			LogUtil.debug("imgIntent", "md5=" + imageName + ",size" + imageUrls.size());
			startActivity(imgIntent);
			break;
		// Reached through the confirm button of the new-tag chip, whose id addTagItem sets to this
		// value; newTagView is that chip.
		case R.id.confirm_add_new_tag:
			TextView add_edit = (TextView) newTagView.findViewById(R.id.isrd_add_tag_tv);
			String addTag = add_edit.getText().toString().trim();
			// Input is trimmed first, so blank-only text counts as empty and shows a toast without
			// submitting.
			if (TextUtils.isEmpty(addTag)) {
				ToastUtil.showResource(R.string.tag_no_empty);
				break;
			}
			// "-1" is passed as the item id for a new tag.
			submitNewTag(currentItem.classId, "-1", addTag);
			break;
		}
	}

	/**
	 * Adds one editable chip to itemTagLayout: a null tag gives an empty input whose delete view
	 * becomes a confirm button, otherwise the tag text with a delete view handled by
	 * ItemRelateClickListener.
	 */
	private void addTagItem(InteractionTag tag, int position) {
		View tagView = BaseUtils.inflateViewWithParent(this, itemTagLayout, R.layout.ia_storm_result_detail_add_tag);
		EditText add_edit = (EditText) tagView.findViewById(R.id.isrd_add_tag_tv);
		TextView delete = (TextView) tagView.findViewById(R.id.isrd_add_delete_tv);
		delete.setTag(R.id.isrd_add_delete_tv, position);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = tagPaddingH;
		add_edit.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
		delete.setOnClickListener(new ItemRelateClickListener(this, tag, tagView));
		if (tag == null) {// 添加新的标签
			add_edit.setOnEditorActionListener(editorActionListener);
			add_edit.setFocusable(true);
			add_edit.setMaxEms(20);
			add_edit.setTextColor(getResources().getColor(R.color.bg_color_646464));
			add_edit.setEnabled(true);
			add_edit.requestFocus();
			// Changing the id routes the click to onClick's confirm case; setting this as listener
			// below replaces the ItemRelateClickListener set above, so that order matters.
			delete.setId(R.id.confirm_add_new_tag);
			delete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ia_storm_yes, 0);
			// Only the latest new-tag chip is remembered; the confirm case reads its text from
			// here.
			newTagView = tagView;
			delete.setOnClickListener(this);
		} else {
			add_edit.setText(tag.tag);
		}
		itemTagLayout.addView(tagView, layoutParams);
		// The input method manager is fetched once and shared with cancelBeanPackTask.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// ShowKeyboardTimerTask runs 100 ms later on the timer thread, after the chip has been
		// added.
		timer.schedule(new ShowKeyboardTimerTask(this, add_edit), 100L);
	}

	/**
	 * 隐藏软键盘
	 */
	private void cancelBeanPackTask() {
		// Hides through the decor view's window token, so no particular focused view is needed.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Adds a tappable theme-coloured chip to usedTagContainer with position as a keyed tag;
	 * TagRemoveListener handles taps, and ScrollDownTimerTask is scheduled 100 ms later.
	 */
	public void addChoiceTag(InteractionTag interactionTag, int position) {
		TextView tagView = new TextView(this);
		tagView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tagView.setText(interactionTag.tag);
		tagView.setPadding(0, 0, tagPaddingH, 0);
		tagView.setTextColor(getResources().getColor(R.color.theme_color));
		tagView.setTextSize(14);
		tagView.setId(R.id.choose_tag_to_add_tv);
		tagView.setTag(R.id.choose_tag_to_add_id, position);
		tagView.setOnClickListener(new TagRemoveListener(this, interactionTag, tagView));
		usedTagContainer.addView(tagView);
		timer.schedule(new ScrollDownTimerTask(this), 100L);
	}

	/**
	 * 新标签的提交
	 * @param classId
	 *            班级id
	 * @param itemId
	 *            作品id
	 * @param content
	 *            标签内容
	 */
	private void submitNewTag(String classId, String itemId, String content) {
		// TagAddTask takes content before itemId, unlike this method's parameter order, so keep
		// that order when changing the call.
		new TagAddTask(this, classId, content, itemId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	/**
	 * 删除相关标签的提交
	 */
	private void deleteTag(String itemId, InteractionTag tag, View view) {
		new RelateTask(this, itemId, tag, view).executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	/**
	 * 加载已使用的标签列表
	 */
	private void loadUsedTags(String classId) {
		new LoadUsedTagsTask(this, classId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	/**
	 * 加载全部标签
	 */
	private void loadAllTags(String topicId) {
		LogUtil.info("tag", "getAllTagsAsyncTask.....");
		new LoadTagsTask(this, topicId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the changed flag under "isChange", as the title click does; every
		// other key returns false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isChange", changed);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the rotation once and keeps its end state through fillAfter, so the button stays
	 * turned while editing; the image is remembered for returnToMain.
	 */
	public void startAddTagAnimation(ImageView add_img) {
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(this, R.anim.storm_addimg_135_amin);
			showAnimation.setFillAfter(true);
			LinearInterpolator lir = new LinearInterpolator();
			showAnimation.setInterpolator(lir);
		}
		add_img.startAnimation(showAnimation);
		currentAddImage = add_img;
	}

	/**
	 * Plays the reverse rotation on the remembered image if there is one; a new
	 * FadeOutAnimationListener is attached on every call, replacing the previous one.
	 */
	public void returnToMain() {
		if (hideAnimation == null) {
			hideAnimation = AnimationUtils.loadAnimation(this, R.anim.storm_addimg_90_amin);
			hideAnimation.setFillAfter(true);
			LinearInterpolator lir = new LinearInterpolator();
			hideAnimation.setInterpolator(lir);
		}
		if (currentAddImage != null) {
			currentAddImage.startAnimation(hideAnimation);
		}

		hideAnimation.setAnimationListener(new FadeOutAnimationListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps pending keyboard and scroll tasks from running after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}



	/**
	 * Resolves the attachment's server id to a download URL off the main thread, then shows that
	 * image keyed by the local path and bounded by screen height; on a failed result the thumbnail
	 * stays.
	 */
	private class ImageLoadTask extends AsyncTask<Void, Void, ResourceUrlParser> {

		private ImageView imageView;
		private String imageUrl;
		private String cacheKey;
		private String localPath;
		private String sourceType;

		public ImageLoadTask(ImageView imageView, UploadTask mAttachment, String cacheKey) {
			this.imageUrl = mAttachment.serverId;
			LogUtil.verbose("load img", this.imageUrl + ",");
			this.cacheKey = cacheKey;
			this.imageView = imageView;
			sourceType = "download";

		}

		@Override
		protected ResourceUrlParser doInBackground(Void... params) {
			return ApiClient.getInstance().getAttachmentUrl(imageUrl, sourceType);
		}

		@Override
		protected void onPostExecute(ResourceUrlParser bf) {
			showImage(bf);
		}

		protected void showImage(ResourceUrlParser bf) {
			if (bf.isSuccess()) {
				localPath = bf.url;
				ImageLoader.getInstance().displayAsync(imageView, localPath, cacheKey, localPath,
						BaseUtils.getScreenHeight(IAStormItemDetailActivity.this), null);
			}
		}
	}
}
