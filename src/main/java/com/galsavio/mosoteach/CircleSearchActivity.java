/*
 * Searches circles or post content. The two icons choose the mode: each hides both choices, clears
 * the text, sets a matching hint, and stores the mode in searchType, which starts as TYPE_ALL.
 * Pressing Enter in the field calls submitSearch, which shows the loading dialog and runs
 * CircleSearchTask with the typed text. The list adapter starts with no data, and circles and
 * contents are package-visible lists for the circles and posts found.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CircleSearchAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;

import java.util.ArrayList;

/**
 * 同窗圈搜索
 */

public class CircleSearchActivity extends MBaseActivity implements View.OnClickListener {
	private EditText searchEditText;// 搜索框
	private TextView cancelText;// 取消
	private ImageView circleSearchIcon;//搜索圈子图标
	private ImageView contentSearchIcon;//搜索内容图标
	private RelativeLayout circleSearchLayout;
	private RelativeLayout contentSearchLayout;
	
	
	ListView resultList;//结果列表
	CircleSearchAdapter resultAdapter;//结果适配器
	ApiClient circleManager;
	private static final String TYPE_CIRCLE = "SEARCH_CIRCLE";// 搜索圈名称
	private static final String TYPE_CONTENT = "SEARCH_CONTENT";// 帖子内容
	private static final String TYPE_ALL = "SEARCH_ALL";// 显示图标搜索
	
	String searchType = TYPE_ALL;//默认所有搜索
	
	// 输入框软键盘的监听  android
		View.OnKeyListener keyListener = new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					submitSearch();
					return true;
				}
				return false;
			}
		};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_search);
		initViews();
	}
	
	private void initViews() {
		searchEditText = (EditText) findViewById(R.id.circle_search);
		cancelText = (TextView) findViewById(R.id.circle_search_cancel);
		cancelText.setOnClickListener(this);
		circleSearchIcon = (ImageView) findViewById(R.id.circle_search_img);
		circleSearchIcon.setOnClickListener(this);
		contentSearchIcon = (ImageView) findViewById(R.id.content_search_img);
		contentSearchIcon.setOnClickListener(this);
		circleSearchLayout = (RelativeLayout) findViewById(R.id.circle_search_rl);
		contentSearchLayout = (RelativeLayout) findViewById(R.id.content_search_rl);
		
		resultList = (ListView) findViewById(R.id.circle_search_listview);
		
		// The adapter starts with a null list.
		resultAdapter = new CircleSearchAdapter(this, null);
		resultList.setAdapter(resultAdapter);
		
		searchEditText.setOnKeyListener(keyListener);
		circleManager = ApiClient.getInstance();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//搜索取消
		case R.id.circle_search_cancel:
			finish();
			break;
		//搜索圈图标
		case R.id.circle_search_img:
			// Both icon branches end in the same state; only the order of clearing and hiding
			// differs.
			hideSearchTypes();
			searchEditText.getText().clear();
			searchEditText.setHint(BaseUtils.getAppString(R.string.circle_search));
			searchType = TYPE_CIRCLE;
			break;
		//搜索内容图标
		case R.id.content_search_img:
			searchEditText.getText().clear();
			hideSearchTypes();
			searchEditText.setHint(BaseUtils.getAppString(R.string.content_search));
			searchType = TYPE_CONTENT;
			break;
		default:
			break;
		}
	}
	
	final void submitSearch() {
		// The raw text is passed on untrimmed, even when empty.
		String searchContent = searchEditText.getText().toString();
		showLoadingDialog();
		new CircleSearchTask(this, searchContent).execute();
	}
	
	//隐藏搜索类型选项
	private void hideSearchTypes(){
		circleSearchLayout.setVisibility(View.GONE);
		contentSearchLayout.setVisibility(View.GONE);
	}
	
	//搜索到的圈子和帖子集合
	ArrayList<CircleBean> circles = new ArrayList<CircleBean>();
	ArrayList<PostBean> contents = new ArrayList<PostBean>();
}
