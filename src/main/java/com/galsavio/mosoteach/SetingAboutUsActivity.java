/*
 * Shows the about screen with the installed version name, a title link that closes the activity,
 * and an update-log row that opens WebGuidePageActivity with SOURCE_UPDATE_LOG.
 * internetVersionView is made visible with SERVER_HOST only when SERVER_HOST equals the fixed host
 * string tested in initViews.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BaseUtils;

public class SetingAboutUsActivity extends Activity implements View.OnClickListener{

	private static final String SERVER_HOST = "server.devhost.example";
	private TextView titleBackView;
	private TextView versionView;
	private TextView internetVersionView;
	private LinearLayout updateLogLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		initViews();
	}


	private void initViews() {
		
		titleBackView = (TextView)findViewById(R.id.title_back_id);
		titleBackView.setText(R.string.about_mosoteach_text);
		versionView = (TextView)findViewById(R.id.setting_about_us_version);
		
		// The version name from BaseUtils.getVersionName is formatted into the loading_version
		// string.
		versionView.setText(getString(
				R.string.loading_version, BaseUtils.getVersionName(getApplicationContext())));
		internetVersionView = (TextView)findViewById(R.id.internet_version);

		// 仅在连接开发服务器时显示服务器地址
		if (SERVER_HOST.equals("api.classroom.example")) {
			internetVersionView.setVisibility(View.VISIBLE);
			internetVersionView.setText(SERVER_HOST);
		}

		updateLogLayout = (LinearLayout)findViewById(R.id.setting_update_log_tv_id);
		
		titleBackView.setOnClickListener(this);
		updateLogLayout.setOnClickListener(this);
		
	}
	
	

	
	@Override
	public void onClick(View v) {
		
		// Only the back title and the update-log row are handled; other views fall through.
		switch(v.getId()){
		case R.id.title_back_id:
			finish();
			break;
		case R.id.setting_update_log_tv_id:
			Intent intent = new Intent(SetingAboutUsActivity.this, WebGuidePageActivity.class);	
			intent.putExtra("webUrlSource", WebGuidePageActivity.SOURCE_UPDATE_LOG);
			startActivity(intent);
			break;
		}
	}

}
