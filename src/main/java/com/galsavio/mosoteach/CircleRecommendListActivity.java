/*
 * Shows recommended circles and follows the ticked ones in a single request. Loading runs
 * CircleRecommendLoadTask and following runs CircleJoinTask; each is given this activity after the
 * loading dialog is shown. The finish button builds its id string from the entries in
 * selectedCircles whose selected flag is set.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AttentionCircleAdapter;
import app.api.ApiClient;
import app.util.ToastUtil;

import com.galsavio.bean.CircleBean;

import java.util.ArrayList;

/**
 * 同窗圈推荐列表页面
 */

public class CircleRecommendListActivity extends MBaseActivity implements View.OnClickListener {
	private static final String TAG = "CircleRecommendListActivity";
	private TextView titleBackText;
	ListView recommendList;// 列表
	AttentionCircleAdapter recommendAdapter;// 适配器
	// 完成按钮
	private TextView followButton;
	ApiClient circleManager;
	/**
	 * Only entries with selected set to true are sent when following.
	 */
	ArrayList<CircleBean> selectedCircles = new ArrayList<CircleBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_recommend_layout);
		initViews();
	}

	private void initViews() {
		titleBackText = (TextView) findViewById(R.id.title_back_id);
		recommendList = (ListView) findViewById(R.id.recommend_circle_list_id);
		followButton = (TextView) findViewById(R.id.follow_circle_tv_id);
		titleBackText.setText(R.string.recommend_circle_txt);

		titleBackText.setOnClickListener(this);
		followButton.setOnClickListener(this);
		circleManager = ApiClient.getInstance();
		loadRecommendCircles();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_id:
			finish();
			break;
		case R.id.follow_circle_tv_id:
			// Every id is followed by a comma, so ids 12 and 34 give "12,34," with a trailing
			// comma. With nothing selected the string stays empty and a toast appears instead.
			StringBuilder circleIds = new StringBuilder();
			for (CircleBean circle : selectedCircles) {
				if (circle.selected) {
					circleIds.append(circle.id + ",");
				}
			}
			
			//选择关注的圈不能为空
			if (!TextUtils.isEmpty(circleIds.toString())) {
				followCircles(circleIds.toString());
			} else {
				ToastUtil.showResource(R.string.not_follow_circle_txt);
			}
			break;
		default:
			break;
		}
	}

	/*** 加载推荐同窗圈 */
	public void loadRecommendCircles() {
		showLoadingDialog();
		new CircleRecommendLoadTask(this).execute();
	}

	
	/**
	 * 批量关注圈
	 * @param circleIds 以逗号分隔的圈子id
	 */
	private void followCircles(String circleIds) {
		showLoadingDialog();
		new CircleJoinTask(this, circleIds).execute();
	}
}
