/*
 * Shows one group member's details for a homework in a window stretched to fill the screen.
 * onCreate reads the homework and the member from the intent extras, then binds the views, loads
 * the member's avatar and starts LoadScoreTask to fetch the score. When the window is attached,
 * its layout is forced to cover the whole screen from the top-left corner.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.view.CircleImageView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.BitmapUtils;

public class HWMemberDetailActivity extends MBaseActivity {
	ApiClient api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hw_member_detail);
		// Both extras are read before bindViews, which dereferences member.avatarUrl; a missing
		// "teach.homework.team" extra leaves member null and bindViews throws.
		homework = (HomeWorkBean) getIntent().getSerializableExtra("homework");
		member = (GroupBean) getIntent().getSerializableExtra("teach.homework.team");
		api = ApiClient.getInstance();
		bindViews();
		loadDetail();
	}

	TextView fullNameView;
	TextView studentNoView;
	TextView studentScoreView;
	private CircleImageView avatarView;
	private ImageView closeView;
	HomeWorkBean homework;
	GroupBean member;

	private void bindViews() {
		avatarView = (CircleImageView) findViewById(R.id.avatar_imageview);
		fullNameView = (TextView) findViewById(R.id.full_name);
		studentNoView = (TextView) findViewById(R.id.student_no);
		studentScoreView = (TextView) findViewById(R.id.student_score);
		closeView = (ImageView) findViewById(R.id.close_view);
		// The close listener is set while binding, before the score task starts.
		closeView.setOnClickListener(new CloseClickListener(this));
		BitmapUtils.loadImage(avatarView, member.avatarUrl, R.drawable.image_placeholder);
	}

	private void loadDetail() {
		new LoadScoreTask(this).execute(new Object[0]);
	}

	@Override
	public void onAttachedToWindow() {
		// The decor view's layout params can only be pushed through updateViewLayout once the view
		// has been added to the window manager, which is why this runs on attach rather than in
		// onCreate.
		fitWindowToScreen();
		super.onAttachedToWindow();
	}

	private void fitWindowToScreen() {
		View window = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
		// With top-left gravity, x and y at 0 and the screen's width and height, the window covers
		// the full screen whatever size the theme would otherwise give it.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.width = BaseUtils.getScreenWidth(this); // 宽度
		lp.height = BaseUtils.getScreenHeight(this); // 高度
		lp.x = 0; // 新位置X坐标
		lp.y = 0;// 新位置Y坐标
		getWindowManager().updateViewLayout(window, lp); // 刷新显示
	}

}
