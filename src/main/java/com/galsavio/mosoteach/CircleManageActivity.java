/*
 * Shows two tabs, the user's followed circles and a set of recommended circles, plus an in-page
 * search mode that hides the title bar and the active tab while it is open. Each load first calls
 * showLoadingDialog and then starts a helper task that is given this activity:
 * CircleManageLoadTask takes a keyword, CircleManageLoadAllTask fetches recommendations, and
 * CircleManageSearchTask runs from loadFollowCircles. The lists followedCircles,
 * recommendedCircles and searchCircles are long-lived objects. When a child screen returns,
 * onActivityResult edits them in place. On leaving, finishWithResult flags the caller's
 * recommendation list against the followed circles and returns it along with hasChanged.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CircleListAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.MyListView;

import java.util.ArrayList;

/**
 * 同窗圈管理[我的关注和推荐圈子]
 */
public class CircleManageActivity extends MBaseActivity implements View.OnClickListener {
	private static final String TAG = "CircleManageActivity";
	/**
	 * The only refresh layout that initRefreshLayout binds; stopRefreshing checks this one alone.
	 */
	private SwipeRefreshLayout myFollowRefreshLayout;
	private SwipeRefreshLayout recommendRefreshLayout;
	// 我的关注和推荐圈
	private TextView titleBackText;
	private TextView myFollowButton;
	private TextView recommendButton;
	// 换一组按钮
	private TextView changeAnotherText;
	// 搜索布局
	private RelativeLayout titleLayout;
	private LinearLayout searchLayout;
	private ImageView searchIcon;
	//	创建私有圈
	private RelativeLayout createPrivateCircleLayout;
	// 什么是私有圈
	private TextView whatIsPrivateCircleText;
	/** 我的关注布局  **/
	private LinearLayout myFollowLayout;
	/**
	 * updateCircleLists passes the group counts only while this is non-null.
	 */
	public CircleListAdapter followAdapter;
	/** 我的关注列表 **/
	MyListView followCircleList;
	private LinearLayout recommendLayout;
	public CircleListAdapter recommendAdapter;
	/** 推荐同窗圈列表 **/
	ListView interestCircleList;
	/** 暂无关注文本 **/
	private TextView noFollowText;
	/** 搜索关闭图标  **/
	ImageView searchCleanIcon;

	/**	私有圈描述	 **/
	private RelativeLayout privateCircleSummaryLayout;

	// circle manager
	ApiClient circleManager;
	/** 关注的圈子列表  **/
	public ArrayList<CircleBean> getFollowedCircles() {
		return followedCircles;
	}

	/** 推荐的圈子列表  **/
	public ArrayList<CircleBean> getRecommendedCircles() {
		return recommendedCircles;
	}

	/**
	 * Request codes matched in onActivityResult. Each is a final int with a constant initializer,
	 * which is what lets it be used as a case label there.
	 */
	private final int requestDeleteCircle = 1;
	public final int requestUpdateCircle = 2;
	ArrayList<CircleBean> followedCircles = new ArrayList<CircleBean>();
	/**
	 * When this is empty, tapping the recommend tab triggers a fresh load.
	 */
	ArrayList<CircleBean> recommendedCircles = new ArrayList<CircleBean>();
	/** 访问其他的同窗圈，返回时需要刷新列表；否则无需刷新列表 **/
	public boolean hasChanged = false;

	/**
	 * The caller's circle from the extra "currentCircle"; it may be null, and finishWithResult
	 * checks for that.
	 */
	private CircleBean currentCircle;
	/**
	 * initViews replaces this initial list with the "recommentList" extra, which may be null.
	 * finishWithResult then flags its entries and returns it.
	 */
	private ArrayList<CircleBean> recommendList = new ArrayList<CircleBean>();

	// 搜索
	private LinearLayout searchResultLayout;
	TextView searchNoResultText;
	LinearLayout recommendResultLayout;
	TextView noRecommendText;
	/** 是否是关注listview **/
	private boolean isMyFollowTab;
	/**
	 * Search-mode state. searchCircles is patched in place by the requestUpdateCircle result, and
	 * inputMethodManager is fetched on first use.
	 */
	EditText searchEditText;
	ListView searchCircleList;
	CircleListAdapter searchAdapter;
	ArrayList<CircleBean> searchCircles = new ArrayList<CircleBean>();
	private TextView searchCancelText;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_manage_layout);
		initViews();
	}

	/**
	 * Reads the intent extras and binds the views. It picks the starting tab from AppSettings,
	 * then starts the follow-list load and the recommendation load. The refresh listener is
	 * attached last.
	 */
	private void initViews() {
		currentCircle = (CircleBean) getIntent().getSerializableExtra("currentCircle");
		recommendList = (ArrayList<CircleBean>) getIntent().getSerializableExtra("recommentList");
		titleLayout = (RelativeLayout) findViewById(R.id.circle_manage_title_layout_id);
		titleBackText = (TextView) findViewById(R.id.circle_manage_title_back_id);
		myFollowButton = (TextView) findViewById(R.id.circle_manage_my_follow_btn_id);
		recommendButton = (TextView) findViewById(R.id.circle_manage_recommend_circle_btn_id);
		changeAnotherText = (TextView) findViewById(R.id.circle_change_another_tv_id);
		myFollowLayout = (LinearLayout) findViewById(R.id.circle_manage_my_follow_layout_id);

		createPrivateCircleLayout = (RelativeLayout) findViewById(R.id.create_private_circle_id);
		whatIsPrivateCircleText = (TextView) findViewById(R.id.what_is_private_circle_id);

		followCircleList = (MyListView) findViewById(R.id.circle_manage_follow_circle_list_id);
		recommendLayout = (LinearLayout) findViewById(R.id.circle_manage_recommend_circle_layout_id);
		interestCircleList = (ListView) findViewById(R.id.circle_manage_interest_circle_list_id);

		noFollowText = (TextView) findViewById(R.id.no_follow_circle_tv_id);
		privateCircleSummaryLayout = (RelativeLayout) findViewById(R.id.private_circle_summary_layout_id);

		searchIcon = (ImageView) findViewById(R.id.circle_manage_search_iv_id);
		searchLayout = (LinearLayout) findViewById(R.id.circle_manage_search_layout_id);
		searchEditText = (EditText) findViewById(R.id.circle_manage_search_ev_id);
		searchCancelText = (TextView) findViewById(R.id.circle_manage_search_cancel_tv_id);
		searchCleanIcon = (ImageView) findViewById(R.id.circle_manage_search_clean_iv_id);
		searchCircleList = (ListView) findViewById(R.id.circle_manage_search_circle_lv_id);
		searchResultLayout = (LinearLayout) findViewById(R.id.search_circle_result_layout_id);
		searchNoResultText = (TextView) findViewById(R.id.search_no_result_tv_id);
		recommendResultLayout = (LinearLayout) findViewById(R.id.recommend_circle_result_layout_id);
		noRecommendText = (TextView) findViewById(R.id.no_recomment_circle_tv_id);

		followCircleList.setFocusable(false);
		followCircleList.setOnItemClickListener(followItemClickListener);

		titleBackText.setOnClickListener(this);
		myFollowButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		changeAnotherText.setOnClickListener(this);
		createPrivateCircleLayout.setOnClickListener(this);
		whatIsPrivateCircleText.setOnClickListener(this);

		searchIcon.setOnClickListener(this);
		searchCancelText.setOnClickListener(this);
		searchCleanIcon.setOnClickListener(this);
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnEditorActionListener(editorActionListener);

		if (AppSettings.isFollowTabShown()) {
			setTabStyle(myFollowButton, true);
			setTabStyle(recommendButton, false);
			myFollowLayout.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.GONE);

		} else {
			setTabStyle(myFollowButton, false);
			setTabStyle(recommendButton, true);
			myFollowLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
		}

		// The only place isMyFollowTab is set at startup; if the recommend tab is shown it keeps
		// its default of false.
		if (myFollowLayout.getVisibility() == View.VISIBLE) {
			isMyFollowTab = true;
		}

		circleManager = ApiClient.getInstance();
		// Starts with a null keyword. Each of the two loads shows the loading dialog before its
		// task starts.
		doSearch(null);
		loadRecommendCircles();
		initRefreshLayout();
	}
	
	/**
	 * && binds tighter than ||, so this requires authLevel >= 20 plus either score >= 200. For
	 * example, authLevel 20 with teacherScore 150 and studentScore 210 passes, while authLevel 19
	 * with both scores at 500 fails.
	 */
	private boolean canCreatePrivateCircle() {
		UserInfo userInfo = MTApp.getInstance().getUserInfo();
		if (userInfo.authLevel >= 20 && userInfo.teacherScore >= 200 || userInfo.authLevel >= 20 && userInfo.studentScore >= 200) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestDeleteCircle:
				boolean hasDelete = data.getBooleanExtra("hasDelete", false);
				CircleBean changeCircle = (CircleBean) data.getSerializableExtra("currentCircle");
				if (hasDelete) {
					ArrayList<CircleBean> normalCircles = new ArrayList<CircleBean>();
					ArrayList<CircleBean> privateCircles = new ArrayList<CircleBean>();
					for (CircleBean bean : followedCircles) {
						// Same split as updateCircleLists: circles the user administers and
						// non-private circles form the first group. Private circles the user
						// doesn't administer form the second.
						if (bean.admin || !bean.privateCircle) {
							normalCircles.add(bean);
						} else {
							privateCircles.add(bean);
						}
					}

					// delete circle
					normalCircles.remove(changeCircle);

					// The removal above matches by CircleBean.equals; only the user's own circles,
					// which are in the normal group, can be deleted. The list is then cleared and
					// refilled in place, so getFollowedCircles keeps returning the same object.
					followedCircles.clear();
					// The first item of each group gets showHeader. The counts passed to the
					// adapter below are the group sizes after the removal.
					if (normalCircles.size() > 0) {
						normalCircles.get(0).showHeader = true;
						followedCircles.addAll(normalCircles);
					}
					if (privateCircles.size() > 0) {
						privateCircles.get(0).showHeader = true;
						followedCircles.addAll(privateCircles);
					}
					followAdapter.setItemsAndRefresh(followedCircles);
					followAdapter.setFollowedCount(normalCircles.size());
					followAdapter.setCreatedCount(privateCircles.size());
				} else {// 访问其他圈
					// indexOf matches by CircleBean.equals. Removing and re-inserting at the same
					// index keeps the position: a match at index 3 puts the returned copy back at
					// 3.
					int index = followedCircles.indexOf(changeCircle);
					if (index != -1) {
						followedCircles.remove(index);
						followedCircles.add(index, changeCircle);
						followAdapter.setItemsAndRefresh(followedCircles);
					}
				}

				break;
			// 修改其他圈
			case requestUpdateCircle:
				CircleBean updateCircle = (CircleBean) data.getSerializableExtra("currentCircle");
				// Same replace-at-index step for both lists; each adapter is refreshed only if it
				// exists.
				int indexSearch = searchCircles.indexOf(updateCircle);
				if (indexSearch != -1) {
					searchCircles.remove(indexSearch);
					searchCircles.add(indexSearch, updateCircle);
					if (searchAdapter != null) {
						searchAdapter.setItemsAndRefresh(searchCircles);
					}
				}
				int indexRecommend = recommendedCircles.indexOf(updateCircle);
				if (indexRecommend != -1) {
					recommendedCircles.remove(indexRecommend);
					recommendedCircles.add(indexRecommend, updateCircle);
					if (recommendAdapter != null) {
						recommendAdapter.setItemsAndRefresh(recommendedCircles);
					}

				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.circle_manage_title_back_id:
			finishWithResult();
			break;
		// 搜索按钮
		case R.id.circle_manage_search_iv_id:
			// 切换到搜索界面
			if (isMyFollowTab) {
				myFollowLayout.setVisibility(View.GONE);
			} else {
				recommendLayout.setVisibility(View.GONE);
			}
			titleLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.VISIBLE);
			// 获得焦点，自动弹出键盘
			searchEditText.setFocusable(true);
			searchEditText.setFocusableInTouchMode(true);
			searchEditText.requestFocus();
			// 输入键盘
			showSoftInput();
			break;
		// 我的同窗圈
		case R.id.circle_manage_my_follow_btn_id:
			setTabStyle(myFollowButton, true);
			setTabStyle(recommendButton, false);
			myFollowLayout.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.GONE);
			isMyFollowTab = true;
			break;
		// 推荐同窗圈
		case R.id.circle_manage_recommend_circle_btn_id:
			// Recommendations load here only when none are held; otherwise the "change another"
			// button is the way to reload.
			if (recommendedCircles.size() <= 0) {
				loadRecommendCircles();
			}

			setTabStyle(myFollowButton, false);
			setTabStyle(recommendButton, true);
			myFollowLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
			isMyFollowTab = false;
			break;
		case R.id.circle_manage_search_clean_iv_id:
			// Clears the text and results but stays in search mode and reopens the keyboard.
			searchEditText.getText().clear();
			if (searchAdapter != null) {
				// 清除搜索结果
				searchAdapter.clear();
			}
			searchNoResultText.setVisibility(View.GONE);
			showSoftInput();
			break;
		case R.id.circle_manage_search_cancel_tv_id:
			// Leaves search mode, restores the tab recorded in isMyFollowTab, and wipes the text
			// and results so the next search starts empty.
			hideSoftInput();

			searchLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
			if (isMyFollowTab) {
				myFollowLayout.setVisibility(View.VISIBLE);
			} else {
				recommendLayout.setVisibility(View.VISIBLE);
			}

			// 清理搜索记录
			searchEditText.getText().clear();
			if (searchAdapter != null) {
				searchAdapter.clear();
			}
			searchNoResultText.setVisibility(View.GONE);
			break;
		// 添加私有圈
		case R.id.create_private_circle_id:
			// Users who fail canCreatePrivateCircle get a toast instead of the create screen.
			if(canCreatePrivateCircle()){
				startActivity(new Intent(this, CreatePrivateCircleActivity.class));
			}else {
				ToastUtil.showResource(R.string.create_private_circle_hint);
			}
			break;
		// 什么是私有圈，打开私有圈帮助
		case R.id.what_is_private_circle_id:
			Intent intent = new Intent(this, WebGuidePageActivity.class);
			intent.putExtra("webUrlSource", 3);
			startActivity(intent);
			break;
		// 换一组推荐同窗圈
		case R.id.circle_change_another_tv_id:
			loadRecommendCircles();
			break;
		default:
			break;
		}
	}

	/**
	 * The selected tab gets a white background with theme-colored text; an unselected tab gets the
	 * inverse.
	 */
	private void setTabStyle(TextView textView, boolean isSelected) {
		if (isSelected) {
			textView.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
			textView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
		} else {
			textView.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
			textView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
		}
	}

	/**
	 * 搜索所有圈
	 */
	public void doSearch(String keyWord) {
		// 搜索所有圈
		showLoadingDialog();
		// Hands the activity and the keyword, which is null from initViews, to
		// CircleManageLoadTask.
		new CircleManageLoadTask(this, keyWord).execute();
	}

	// 更新圈子列表，分成普通圈和私有圈两块显示
	public void updateCircleLists(ArrayList<CircleBean> circles) {
		normalCircles.clear();
		privateCircles.clear();

		for (CircleBean bean : circles) {
			if (bean.admin || !bean.privateCircle) {
				normalCircles.add(bean);
			} else {
				privateCircles.add(bean);
			}
		}

		// 有私有圈时显示
		circles.clear();
		if (normalCircles.size() > 0) {
			normalCircles.get(0).showHeader = true;
			circles.addAll(normalCircles);
		}
		if (privateCircles.size() > 0) {
			privateCircles.get(0).showHeader = true;
			circles.addAll(privateCircles);
		}

		if (followAdapter != null) {
			followAdapter.setFollowedCount(normalCircles.size());
			followAdapter.setCreatedCount(privateCircles.size());
		}

		if (circles.size() > 0) {
			setNoFollowTipVisible(false);
		} else {
			setNoFollowTipVisible(true);
		}
	}

	/**
	 * Exactly one of the empty-state text and the followed list is visible after each call.
	 */
	public void setNoFollowTipVisible(boolean tipVisible) {
		if (tipVisible) {
			noFollowText.setVisibility(View.VISIBLE);
			followCircleList.setVisibility(View.GONE);
		} else {
			noFollowText.setVisibility(View.GONE);
			followCircleList.setVisibility(View.VISIBLE);
		}
	}

	/*** 加载推荐同窗圈 */
	public void loadRecommendCircles() {
		showLoadingDialog();
		new CircleManageLoadAllTask(this).execute();
	}

	/**
	 * These listeners are field initializers that receive this. They are created at construction,
	 * before onCreate, so they are already set when initViews and initRefreshLayout attach them.
	 */
	private AdapterView.OnItemClickListener followItemClickListener = new CircleManageItemClickListener(this);

	//刷新事件
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new CircleManageRefreshListener(this);

	/**
	 * Scratch lists reused by updateCircleLists on every call.
	 */
	ArrayList<CircleBean> normalCircles = new ArrayList<CircleBean>();
	ArrayList<CircleBean> privateCircles = new ArrayList<CircleBean>();
	// 搜索事件
	//点击搜索触发
	TextView.OnEditorActionListener editorActionListener = new CircleManageSearchActionListener(this);
	// 字符监听器
	private BaseTextWatcher textWatcher = new CircleManageSearchWatcher(this);

	// 刷新
	private void initRefreshLayout() {
		myFollowRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.my_follow_circle_refresh_id);
		myFollowRefreshLayout.setOnRefreshListener(refreshListener);
		// Color resource ids cycled by the refresh spinner.
		myFollowRefreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
	}

	/**
	 * Does nothing if the layout isn't bound yet or isn't refreshing.
	 */
	final void stopRefreshing() {
		if (myFollowRefreshLayout != null && myFollowRefreshLayout.isRefreshing()) {
			myFollowRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (hasChanged) {
				finishWithResult();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * unFollowCurrentCircle ends up true when currentCircle's id equals the id of any followed
	 * circle; the ternary keeps an earlier true. For example, current id "7" with followed ids "3"
	 * and "7" gives true.
	 */
	private void finishWithResult() {
		boolean unFollowCurrentCircle = false;
		// 当前的同窗圈是否在关注列表中
		for (CircleBean circle : followedCircles) {
			unFollowCurrentCircle = currentCircle != null && currentCircle.id.equals(circle.id) ? true : unFollowCurrentCircle;
		}

		// 标记推荐列表中已关注的圈子
		ArrayList<CircleBean> sortList = new ArrayList<CircleBean>();
		if (recommendList != null && recommendList.size() > 0) {
			for (CircleBean circle : followedCircles) {
				for (CircleBean circle2 : recommendList) {
					if (circle.id.equals(circle2.id)) {
						sortList.add(circle2);
					}
				}
			}
			for (CircleBean circle : recommendList) {
				circle.recommended = false;
			}
			for (CircleBean circle : sortList) {
				if (recommendList.contains(circle)) {
					circle.recommended = true;
					int indexSort = recommendList.indexOf(circle);
					recommendList.remove(circle);
					recommendList.add(indexSort, circle);
				}
			}
		}

		// The caller reads these keys. recommendList may be null if the starting intent had no
		// list.
		Intent intent = new Intent();
		intent.putExtra("hasChange", hasChanged);
		intent.putExtra("unFollowCurrentCircle", unFollowCurrentCircle);
		intent.putExtra("recommedCircle", recommendList);
		setResult(RESULT_OK, intent);
		finish();
	}

	// 获取同窗圈列表
	final void loadFollowCircles() {
		showLoadingDialog();
		new CircleManageSearchTask(this).execute();
	}

	/**
	 * 	隐藏软键盘
	 */
	private void hideSoftInput() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 	显示软键盘
	 */
	private void showSoftInput() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
	}
}
