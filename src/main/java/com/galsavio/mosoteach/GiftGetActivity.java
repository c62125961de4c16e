/*
 * Shows the paged list of gifts the user has received, with pull-to-refresh, a "load more" footer,
 * and a title-bar popup that leads to the sent-gifts and summary screens. Each page is fetched by
 * GiftListLoadTask; the loadingMore flag decides whether the result replaces the shared gifts list
 * or is appended to it, and pageIndex carries the server's marker to the next request. Tapping a
 * gift can run GiftDetailLoadTask or GiftReceiveTask, which open card, dialog, pack or record
 * screens and mark the gift as limited. Results from those screens update the matching list entry.
 * A broadcast receiver and an overlay show a gift icon, or a frame animation built from an
 * unzipped folder.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.GiftReceivedAdapter;
import app.api.ApiClient;
import app.response.MessageDetailResponse;
import app.response.NotificationListResponse;
import app.response.TaskDetailResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class GiftGetActivity extends MBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener {
	/** 是否正在加载下一页 */
	private boolean loadingMore;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private View errorView;
	private View emptyView;
	private TextView loadMoreButton;
	private View titleOperateView;
	/** pack详情的请求码. */
	private final int packRequestCode = 0;
	/** 领取记录的请求码. */
	private final int recordRequestCode = 1;
	/**
	 * Pixel height given back to the load-more button when more pages exist; a height of 0 hides
	 * it.
	 */
	private int footerHeight;
	/** 当前加载的页码 */
	private int pageIndex;
	private ImageLoader imageLoader;
	GiftReceivedAdapter adapter;
	/** 加载礼物 */
	private GiftListLoadTask listTask;
	/** 加载礼物详情 */
	private GiftDetailLoadTask detailTask;
	/** 领取礼物 */
	private GiftReceiveTask receiveTask;
	/**
	 * Backing list shared with the adapter; list results fill it, and activity results and
	 * markGiftReceived edit its entries in place.
	 */
	private ArrayList<CoursePackBean> gifts = new ArrayList<CoursePackBean>();
	private PopupWindow popupWindow;
	private AdapterView.OnItemClickListener itemClickListener = new GiftGetItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_get);
		// Resources and views are set up before loadGifts runs, because the list result writes to
		// listView, loadMoreButton and the empty and error views.
		initResources();
		initListView();
		initTitleBar();
		loadGifts();
		registerUnzipReceiver();
	}

	private void initTitleBar() {
		titleOperateView = findViewById(R.id.title_operate_id);
		setViewVisibility(titleOperateView, View.VISIBLE);
		titleOperateView.setOnClickListener(this);
		TextView titleTv = (TextView) findViewById(R.id.title_back_id);
		titleTv.setText(R.string.my_gift);
		titleTv.setOnClickListener(this);
	}

	private void initResources() {
		footerHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
		imageLoader = ImageLoader.getInstance();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.gift_get_list);
		// The footer is added before any adapter is set (the adapter is only created in
		// onListResult), which older ListView versions require.
		listView.addFooterView(createFooterView());
		listView.setOnItemClickListener(itemClickListener);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gift_get_refresh_view);
		refreshLayout.setColorSchemeResources(R.color.theme_color);
		refreshLayout.setOnRefreshListener(this);

		emptyView = findViewById(R.id.empty_view);
		errorView = findViewById(R.id.error_view);
		View errorReloadButton = findViewById(R.id.result_error_reload_btn);
		errorReloadButton.setOnClickListener(this);
		// Pushes the error view 50dip down inside its FrameLayout parent; the cast assumes that
		// parent type.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) errorView.getLayoutParams();
		int topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
		params.topMargin = topMargin;
		errorView.setLayoutParams(params);
		hideErrorView();
	}

	private void showErrorView() {
		setViewVisibility(errorView, View.VISIBLE);

	}

	private void hideErrorView() {
		setViewVisibility(errorView, View.GONE);
	}

	private View createFooterView() {
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loadmore_layout, null);
		loadMoreButton = (TextView) footerView.findViewById(R.id.load_more_btn);
		loadMoreButton.setOnClickListener(this);
		return footerView;
	}

	private void showLoadMore() {
		ViewGroup.LayoutParams params = loadMoreButton.getLayoutParams();
		// The footer stays attached and is collapsed by height instead; the check skips a layout
		// request when the height is already right.
		if (params.height == 0) {
			params.height = footerHeight;
			loadMoreButton.setLayoutParams(params);
		}
	}

	private void hideLoadMore() {
		ViewGroup.LayoutParams params = loadMoreButton.getLayoutParams();
		if (params.height != 0) {
			params.height = 0;
			loadMoreButton.setLayoutParams(params);
		}
	}

	private void showEmptyView() {
		setViewVisibility(emptyView, View.VISIBLE);
	}

	private void hideEmptyView() {
		setViewVisibility(emptyView, View.GONE);
	}

	@Override
	public void onRefresh() {
		// Restarting at page 0 and clearing loadingMore makes onListResult clear the list instead
		// of appending to it, and resets the button if a load-more was in flight.
		pageIndex = 0;
		if (loadingMore) {
			loadMoreButton.setText(R.string.click_to_load_more);
			setViewEnabled(loadMoreButton, true);
			loadingMore = false;
		}
		loadGifts();
	}

	private void stopRefreshing() {
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * 显示卡片礼物界面.
	 *
	 */
	private void startGiftCardActivity(CoursePackBean coursePackBean) {
		Intent intent = new Intent(this, GiftGetCardActivity.class);
		intent.putExtra("object", coursePackBean);
		startActivity(intent);
	}

	/**
	 * 领取自有礼物.
	 *
	 * @param coursePackBean
	 */
	private void startGiftOwnDialog(CoursePackBean coursePackBean) {
		Intent intent = new Intent(this, GiftOwnDialogActivity.class);
		intent.putExtra("object", coursePackBean);
		startActivity(intent);
	}

	/**
	 * 显示可领取的礼物包.
	 *
	 */
	private void startGiftPackDialog(LuckyActivity detail, CoursePackBean coursePackBean) {
		Intent intent = new Intent(this, GiftPackDialogActivity.class);
		intent.putExtra("object", detail);
		intent.putExtra("currentBean", coursePackBean);
		startActivityForResult(intent, packRequestCode);
	}

	/**
	 * 显示已领取的礼物包的详情.
	 *
	 */
	void showGiftRecord(LuckyActivity detail, CoursePackBean coursePackBean) {
		startGiftRecordActivity(detail, coursePackBean, true);
	}

	private void startGiftRecordActivity(LuckyActivity detail, CoursePackBean coursePackBean,
			boolean sendback) {
		Intent intent = new Intent(this, GiftBeanPackRecordActivity.class);
		intent.putExtra("object", detail);
		intent.putExtra("currentBean", coursePackBean);
		// The boolean goes under "type"; showGiftRecord always passes true.
		intent.putExtra("type", sendback);
		startActivityForResult(intent, recordRequestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_id:
				onBackPressed();
				break;

			case R.id.title_operate_id:
				showOperatePopup();
				break;

			// The ids in this case and the next belong to the popup's two rows, which are
			// relabelled as sent gifts and gift summary.
			case R.id.classcoursor_create:
				startGiftSendActivity();
				break;

			case R.id.classcoursor_join:
				startGiftSummaryActivity();
				break;

			case R.id.load_more_btn:
				loadMore();
				break;

			case R.id.result_error_reload_btn:
				loadGifts();
				break;

			default:
				break;
		}
	}

	private void startGiftSendActivity() {
		dismissPopupWindow();
		startActivity(new Intent(this, GiftSendActivity.class));
	}

	private void startGiftSummaryActivity() {
		dismissPopupWindow();
		startActivity(new Intent(this, GiftSummaryActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the list unchanged.
		if (RESULT_OK == resultCode) {
			if (requestCode == packRequestCode) {
				CoursePackBean coursePackBean = (CoursePackBean) data.getSerializableExtra("currentBean");
				// If the pack dialog sends back a LuckyActivity, the record screen is chained
				// next. Otherwise the returned bean is treated as finished and limited, and it
				// replaces the list entry at the same index.
				if (data.hasExtra("object")) {
					LuckyActivity detail = (LuckyActivity) data.getSerializableExtra("object");
					startGiftRecordActivity(detail, coursePackBean, true);
				} else if (coursePackBean != null) {
					// The returned bean is found with indexOf, so whether it matches depends on
					// CoursePackBean.equals; if nothing matches, the returned values are dropped.
					int index = gifts.indexOf(coursePackBean);
					if (index != -1) {
						coursePackBean.status = "FINISH";
						coursePackBean.limited = true;
						gifts.remove(index);
						// Putting the returned object at the old position keeps the row order, and
						// notifyDataSetChanged redraws the row from the new values.
						gifts.add(index, coursePackBean);
						adapter.notifyDataSetChanged();
					}
				}
			} else if (recordRequestCode == requestCode) {
				CoursePackBean coursePackBean = (CoursePackBean) data.getSerializableExtra("currentBean");
				if (coursePackBean != null) {
					int index = gifts.indexOf(coursePackBean);
					if (index != -1) {
						coursePackBean.limited = true;
						gifts.remove(index);
						gifts.add(index, coursePackBean);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Builds a probe bean that carries only the id and looks it up with indexOf, so a match
	 * depends on CoursePackBean.equals treating that probe as equal; returns -1 when nothing
	 * matches.
	 */
	private int findGiftIndex(int id) {
		CoursePackBean object = new CoursePackBean();
		object.id = id;
		return gifts.indexOf(object);
	}

	private void showOperatePopup() {
		// The popup is built once and reused; its rows route their clicks back to onClick.
		if (popupWindow == null) {
			View rootView = getLayoutInflater().inflate(R.layout.classcourser_popupwindow, null);
			TextView textView = (TextView) rootView.findViewById(R.id.classcoursor_create);
			textView.setText(R.string.already_send_gift);
			textView.setOnClickListener(this);
			textView = (TextView) rootView.findViewById(R.id.classcoursor_join);
			textView.setText(R.string.gift_summary_text);
			textView.setOnClickListener(this);

			int popupWidth = getResources().getDimensionPixelSize(R.dimen.dip_96);
			int popupHeight = getResources().getDimensionPixelSize(R.dimen.dip_96);
			popupWindow = new PopupWindow(popupWidth, popupHeight);
			// A non-null background together with focusable and outside-touchable lets outside
			// taps and the back key close the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(rootView);
		}
		popupWindow.showAsDropDown(titleOperateView, 0, 1);
	}

	private boolean dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	private View finishView;
	private ImageView giftIconView;
	private TextView promptView;
	private FinishClickListener finishClickListener = null;
	private BroadcastReceiver unzipReceiver = new GiftGetReceiver(this);

	/**
	 * 注册接收礼物、用户离开及解压结果的广播.
	 */
	private void registerUnzipReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galsavio.mosoteach.gift");
		filter.addAction("action.user.leave");
		filter.addAction("com.galsavio.mosoteach.unzip.finish");
		filter.addAction("com.galsavio.mosoteach.unzip.error");
		registerReceiver(unzipReceiver, filter);
	}

	/**
	 * Package-visible flag that removeFinishView always clears.
	 */
	boolean finishDialogPending;

	/**
	 * 显示送礼成功的弹出界面.
	 *
	 */
	void showSendGiftFinish(String iconUrl, String prompt) {
		// The overlay view and its listener are inflated once. Later calls only update the url,
		// icon and prompt.
		if (finishView == null) {
			finishView = getLayoutInflater().inflate(R.layout.send_gift_finish_layout, null);
			giftIconView = (ImageView) finishView.findViewById(R.id.gift_icon_img_id);
			promptView = (TextView) finishView.findViewById(R.id.gift_prompt_tv_id);

			finishClickListener = new FinishClickListener();
		}

		// The listener keeps the current url, so closing the overlay cancels and stops the
		// matching unzip and animation.
		finishClickListener.setUrl(iconUrl);
		finishView.findViewById(R.id.gift_i_know_tv_id).setOnClickListener(finishClickListener);
		finishView.findViewById(R.id.send_gift_finish_root_id).setOnClickListener(this); // 防止穿透

		if (iconUrl.endsWith(".zip")) {
			// A zip icon maps to a folder named by the MD5 hex of its url under the app directory;
			// a non-empty folder counts as already unzipped.
			String path = FileUtil.getAppDir() + File.separator + BaseUtils.md5Hex(iconUrl);
			File file = new File(path);
            boolean useAnimation = false;
			if (file.isDirectory() && file.listFiles().length > 0) {
                useAnimation = true;
				showFrameAnimation(path);
			}
            if (!useAnimation) {
                // When there are no frames yet, a broadcast with the url as "fileUrl" requests the
                // unzip, and the icon stays unchanged for now.
                broadcastUnzip(iconUrl);
            }
		} else {
			ImageLoader.getInstance().displayWithSize(giftIconView, iconUrl, R.drawable.img_details_nothing,
					BaseUtils.dpToPx(this, 240.0F));
		}
		promptView.setText(prompt);
		FrameLayout root = (FrameLayout) getWindow().getDecorView();
		// The overlay goes on the decor view only if it is not already there, since adding a view
		// that already has a parent throws.
		if (root.indexOfChild(finishView) == -1) {
			root.addView(finishView);
		}
	}

	private boolean removeFinishView() {
		// Returns true only when the overlay was actually removed, which lets onBackPressed
		// consume the key.
		finishDialogPending = false;
		FrameLayout root = (FrameLayout) getWindow().getDecorView();
		if (finishView != null && root.indexOfChild(finishView) != -1) {
			root.removeView(finishView);
			return true;
		}
		return false;
	}

	final boolean isFinishViewVisible() {
		return finishView != null && finishView.getVisibility() == View.VISIBLE;
	}

	private void broadcastUnzip(String remoteUrl) {
		Intent intent = new Intent("com.galsavio.mosoteach.zip");
		intent.putExtra("fileUrl", remoteUrl);
		sendBroadcast(intent);
	}

	void showFrameAnimation(String path) {
		File file = new File(path);
		// Does nothing unless the path is a non-empty directory.
		if (!file.isDirectory() || file.listFiles().length == 0) {
			return;
		}
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		Bitmap bitmap = null;
		File[] frames = file.listFiles();
		// Frames follow the sorted pathname order, compared as text, so "10.png" comes before
		// "2.png"; numbered files need padded names to play in sequence.
		Arrays.sort(frames);
		for (File bitmapFile : frames) {
			bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
			if (bitmap != null) {
				// Files that fail to decode are skipped. Each frame lasts 100 ms and the animation
				// loops, so 12 frames give a 1.2 s cycle.
				animationDrawable.addFrame(new BitmapDrawable(getResources(), bitmap), 100);
			}
		}
		giftIconView.setImageDrawable(animationDrawable);
		animationDrawable.start();
	}

	private void stopFrameAnimation(String remoteUrl) {
        // Only zip icons can have a running frame animation, so other urls return straight away.
        if (!remoteUrl.endsWith(".zip")) {
            return;
        }
        Drawable drawable = giftIconView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

	private void broadcastCancelUnzip(String remoteUrl) {
		// Other urls never started an unzip, so there is nothing to cancel.
		if (!remoteUrl.endsWith(".zip")) {
			return;
		}
		Intent intent = new Intent("com.galsavio.mosoteach.zip.cancel");
		intent.putExtra("remoteUrl", remoteUrl);
		sendBroadcast(intent);
	}

	private void loadMore() {
		// Ignores repeated taps while a page is loading; the flag also tells onListResult to
		// append rather than replace.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		loadMoreButton.setText(R.string.loading_text);
		setViewEnabled(loadMoreButton, false);
		loadGifts();
	}

	@Override
	public void onBackPressed() {
		// The key first closes the overlay, then the popup; the screen is left only when neither
		// was open.
		if (removeFinishView() || dismissPopupWindow()) {
			return;
		}
		cancelListTask();
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		cancelListTask();
		cancelDetailTask();
		cancelReceiveTask();
		unregisterReceiver(unzipReceiver);
		super.onDestroy();
	}

	private void loadGifts() {
		// Any list request still running is cancelled first, so only the newest page result is
		// applied.
		cancelListTask();
		listTask = new GiftListLoadTask();
		listTask.execute(new Void[0]);
	}

	private void cancelListTask() {
		// Only an uncancelled, running task is cancelled, but the field is cleared every time so
		// the next call starts fresh. The detail and receive cancels below follow the same rule.
		if (listTask != null && !listTask.isCancelled() && listTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
			listTask.cancel(true);
		}
		listTask = null;
	}

	/**
	 * 加载pack详情，根据返回的类型确定显示的类型
	 *
	 */
	void loadGiftDetail(CoursePackBean bean) {
		cancelDetailTask();
		detailTask = new GiftDetailLoadTask(bean);
		detailTask.execute(new Void[0]);
	}

	private void cancelDetailTask() {
		if (detailTask != null && !detailTask.isCancelled() && detailTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
			detailTask.cancel(true);
		}
		detailTask = null;
	}

	private void markGiftReceived(CoursePackBean bean) {
		int index = gifts.indexOf(bean);
		if (index != -1) {
			// The row is looked up by a tag equal to the boxed list index, so it is found only if
			// the adapter tags rows that way; off-screen rows are just skipped.
			View view = listView.findViewWithTag(index);
			if (view != null) {
				setViewVisibility(view, View.GONE);
			}
			CoursePackBean model = gifts.get(index);
			model.limited = true;
		}
	}

	void receiveGift(CoursePackBean bean) {
		cancelReceiveTask();
		receiveTask = new GiftReceiveTask(bean);
		receiveTask.execute(new Void[0]);
	}

	private void cancelReceiveTask() {
		if (receiveTask != null && !receiveTask.isCancelled() && receiveTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
			receiveTask.cancel(true);
		}
		receiveTask = null;
	}

	private class FinishClickListener implements View.OnClickListener {
		private String url;

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public void onClick(View v) {
			// Cancels any unzip in progress, removes the overlay, then stops the animation; the
			// first and last steps do nothing for urls that are not zips.
			broadcastCancelUnzip(url);
			removeFinishView();
			stopFrameAnimation(url);
		}
	}

	private class GiftReceiveTask extends BaseAsyncTask {
		private CoursePackBean bean;

		public GiftReceiveTask(CoursePackBean bean) {
			this.bean = bean;
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestReceive((Void[]) params);
		}

		protected TaskDetailResponse requestReceive(Void... params) {
			return ApiClient.getInstance().getBeanPackDetail(bean.id);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleReceiveResult((TaskDetailResponse) result);
		}

		protected void handleReceiveResult(TaskDetailResponse result) {
			dismissDialogs();
			// On success the bean takes values from the response. Enabled details open the record
			// screen, and the others open the pack dialog for a result. In both cases the row is
			// then marked as received.
			if (result.isSuccess()) {
				LuckyActivity detail = result.task;
				bean.code = result.listSummary;
				bean.status = detail.bannerUrl;
				if (detail.enabled) {
					showGiftRecord(detail, bean);
				} else {
					startGiftPackDialog(detail, bean);
				}
				markGiftReceived(bean);
			} else {
				// A message from the server is shown when present; otherwise the shared code
				// handler runs.
				if (result.getResultCode() == 2002) {
					ToastUtil.show("2002");
				} else {
					String message = result.getResultMsg();
					if (TextUtils.isEmpty(message)) {
						handleResultCode(result.getResultCode());
					} else {
						ToastUtil.show(message);
					}
				}
			}
		}

	}

	private class GiftDetailLoadTask extends BaseAsyncTask {
		private CoursePackBean bean;

		public GiftDetailLoadTask(CoursePackBean bean) {
			this.bean = bean;
		}

		@Override
		protected void onPreExecute() {
			showLoadingTask(true, this);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestDetail((Void[]) params);
		}

		protected MessageDetailResponse requestDetail(Void... params) {
			return ApiClient.getInstance().getGiftDetail(bean.id);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDetailResult((MessageDetailResponse) result);
		}

		protected void onDetailResult(MessageDetailResponse result) {
			dismissDialogs();
			// A cancelled task still dismisses the dialog but skips the screen change.
			if (isCancelled()) {
				return;
			}

			if (result.isSuccess()) {
				CoursePackBean coursePackBean = result.message;
				// Copies the fetched details into the list's own bean, then routes by its remark:
				// "CARD" opens the card screen, "GIFT" opens the own-gift dialog, and any other
				// value shows the unsupported-version toast.
				bean.schoolName = String.valueOf(bean.id);
				bean.description = coursePackBean.description;
				bean.coverUrl = coursePackBean.coverUrl;
				bean.price = coursePackBean.price;
				bean.validity = coursePackBean.validity;
				bean.packName = coursePackBean.packName;
				bean.url = coursePackBean.url;
				bean.avatar = coursePackBean.avatar;
				bean.limited = true;
				String type = bean.remark;
				if ("CARD".equals(type)) {
					startGiftCardActivity(bean);
				} else if ("GIFT".equals(type)) {
					startGiftOwnDialog(bean);
				} else {
					ToastUtil.showResource(R.string.not_support_current_version_text);
				}
				markGiftReceived(bean);
			} else if (result.getResultCode() != 1101) {
				handleResultCode(result.getResultCode());
			}
		}
	}

	/**
	 * 加载礼物列表
	 *
	 */
	private class GiftListLoadTask extends BaseAsyncTask {
		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestList((Void[]) params);
		}

		protected NotificationListResponse requestList(Void... params) {
			return ApiClient.getInstance().listReceivedGifts(pageIndex, null);
		}

		@Override
		protected void onPostExecute(Object result) {
			onListResult((NotificationListResponse) result);
		}

		protected void onListResult(NotificationListResponse result) {
			dismissDialogs();
			// The refresh spinner and loading dialog are cleared first, so they stop even when the
			// task was cancelled.
			stopRefreshing();
			if (isCancelled()) {
				return;
			}

			if (result.isSuccess()) {
				hideErrorView();
				// A first-page load or refresh replaces the list, and a load-more appends to it.
				// The adapter is created on the first success and refreshed after that.
				if (!loadingMore) {
					gifts.clear();
				}
				gifts.addAll(result.items);

				if (adapter == null) {
					adapter = new GiftReceivedAdapter(GiftGetActivity.this, gifts, true);
					listView.setAdapter(adapter);
				} else {
					adapter.setItemsAndRefresh(gifts);
				}
				if (result.hasMore) { // 还有下一页
					// The server's marker becomes the next request's page value. For example, a
					// marker of 20 makes the next loadMore request page 20.
					pageIndex = result.marker;
					showLoadMore();
				} else {
					hideLoadMore();
				}

				if (gifts.isEmpty()) {
					showEmptyView();
				} else {
					hideEmptyView();
				}
			} else {
				// A failed first page shows the error view, and a negative code also hides the
				// empty view. A failed load-more shows no view: positive codes go to
				// handleResultCode, and negative codes are dropped.
				if (result.getResultCode() < 0) {
					if (!loadingMore) {
						// 显示读取失败界面
						hideEmptyView();
						showErrorView();
					}
				} else {
					if (!loadingMore) {
						showErrorView();
					} else {
						handleResultCode(result.getResultCode());
					}
				}
			}
			// Re-enables the load-more button after every load-more, whether it succeeded or
			// failed.
			if (loadingMore) {
				loadMoreButton.setText(R.string.click_to_load_more);
				setViewEnabled(loadMoreButton, true);
				loadingMore = false;
			}
		}
	}
}
