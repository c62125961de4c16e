/*
 * Fetches an upload code for a course, shows it, and polls every five seconds until the code's
 * state is CONNECTED. It then switches to a second layout and keeps reloading the course's file
 * list, sorted by file name. FetchUploadCodeTask must run first: it writes the code into
 * uploadCodeText, and both later tasks read the code back from that view. All retries go through
 * the shared handler, and onDestroy removes both runnables. Leaving by the title views or the back
 * key hands the last loaded list to CourseFileCache before finishing.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ResourceAdapter;
import app.api.ApiClient;
import app.dao.CourseFileCache;
import app.response.AttendanceCodeResponse;
import app.response.ResourceListParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.Gb18030Comparator;
import com.galsavio.bean.CourseResourceBean;

import java.util.ArrayList;
import java.util.Collections;

public class CCResUploadFromPcActivity extends MBaseActivity implements
		View.OnClickListener {

	/**
	 * Delay in milliseconds for every re-post in this class, both the connection poll and the list
	 * reload.
	 */
	private static final int RETRY_DELAY_MS = 5000;
	private String courseId;
	/**
	 * Latest sorted file list; it stays null until a list load succeeds, so returnResultAndFinish
	 * can pass null to saveFiles.
	 */
	ArrayList<CourseResourceBean> resources;
	TextView titleBackView;
	ListView resourceList;
	ResourceAdapter adapter;
	private ApiClient resourceService;
	TextView statusText;
	private TextView uploadCodeText;
	TextView hintText;
	Handler handler = new PcUploadSuccessHandler(CCResUploadFromPcActivity.this);
	private Runnable pollRunnable = new PcUploadStartRunnable(CCResUploadFromPcActivity.this);
	Runnable reloadRunnable = new PcUploadCountRunnable(CCResUploadFromPcActivity.this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_action_id:
			returnResultAndFinish();
			break;
		case R.id.title_back_id:
			returnResultAndFinish();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_choose_from_pc_layout);

		// Course id from the "ccId" extra, sent with every request below.
		courseId = getIntent().getStringExtra("ccId");

		uploadCodeText = (TextView) findViewById(R.id.resource_tv_uploadcode);
		titleBackView = (TextView) findViewById(R.id.title_back_id);
		titleBackView.setText(R.string.resource_choose_from_pc);
		titleBackView.setOnClickListener(CCResUploadFromPcActivity.this);
		resourceService = ApiClient.getInstance(CCResUploadFromPcActivity.this.getApplicationContext());

		new FetchUploadCodeTask().execute(new Object[0]);
	}

	/**
	 * Takes a View so it can serve as a click handler; it requests a fresh code the same way
	 * onCreate does.
	 */
	public void reGetCode(View v) {
		new FetchUploadCodeTask().execute(new Object[0]);
	}

	public void returnResultAndFinish() {
		CourseFileCache cacheMgr = new CourseFileCache(CCResUploadFromPcActivity.this);
		cacheMgr.saveFiles(resources);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(pollRunnable);
		handler.removeCallbacks(reloadRunnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event saves, so holding the key does not save repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			returnResultAndFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Orders resources by file name through compareStrings; compare casts both arguments, so the
	 * list must hold only CourseResourceBean items.
	 */
	private class UploadItemComparator extends Gb18030Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareItems((CourseResourceBean) arg0, (CourseResourceBean) arg1);
		}

		public int compareItems(CourseResourceBean arg0, CourseResourceBean arg1) {
			return compareStrings(arg0.getFileName(),
					arg1.getFileName());
		}
	}

	private class FetchUploadCodeTask extends BaseAsyncTask {
		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return resourceService.requestAirDropCode(courseId);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialogs();

			AttendanceCodeResponse resp = (AttendanceCodeResponse) result;
			if (resp.isSuccess()) {
				uploadCodeText.setText(resp.getAttendanceCode().code);
				// The first poll is scheduled only after a code is shown, because the status check
				// reads the code from uploadCodeText.
				handler.postDelayed(pollRunnable, RETRY_DELAY_MS);
			} else {
				handleResultCode(resp.getResultCode());
			}
		}

	}

	class CheckConnectionTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return resourceService.checkAirDropCodeStatus(courseId, uploadCodeText.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(Object result) {

			AttendanceCodeResponse resp = (AttendanceCodeResponse) result;
			if (resp.isSuccess()) {
				if ("CONNECTED".equals(resp.getAttendanceCode().state)) { // 已经连接
					handler.removeCallbacks(pollRunnable);
					// setContentView replaces the whole view tree, so the title view is looked up
					// and its listener bound again; uploadCodeText still references the old view
					// and keeps the code that the list request reads.
					setContentView(R.layout.uploading_choose_from_pc_connected);

					titleBackView = (TextView) findViewById(R.id.title_back_id);
					titleBackView.setText(R.string.resource_choose_from_pc);
					titleBackView.setOnClickListener(CCResUploadFromPcActivity.this);

					new LoadResourceListTask().execute(new Object[0]);
				} else {
					// Any other state re-posts the poll; when isSuccess is false nothing is posted
					// and polling stops.
					handler.postDelayed(pollRunnable, RETRY_DELAY_MS);
				}
			}
		}
	}

	class LoadResourceListTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return resourceService.listCourseFiles(courseId,
					uploadCodeText.getText().toString().trim(), classInfo.role);
		}

		@Override
		protected void onPostExecute(Object result) {
			ResourceListParser resp = (ResourceListParser) result;
			if (resp.isSuccess()) {
				resources = resp.getResources();
				if (null != resources) {
					Collections.sort(resources, new UploadItemComparator());
				}

				if (null == resources || resources.size() <= 0) {
					// 还没有列表, 自动刷新
					handler.postDelayed(reloadRunnable, RETRY_DELAY_MS);
				} else {
					// The first non-empty list goes to the handler as an empty message and is not
					// re-posted here; later lists refresh the adapter, show the count (3 files
					// formats uploadsuccess with 3) and schedule the next reload.
					if (null == adapter) {
						Message msg = Message.obtain();
						handler.sendMessage(msg);
					} else {
						adapter.setItemsAndRefresh(resources);
						statusText.setText(getString(
								R.string.uploadsuccess, resources.size()));
						handler.postDelayed(reloadRunnable, RETRY_DELAY_MS);
					}
				}
			} else {
				handler.postDelayed(reloadRunnable, RETRY_DELAY_MS); // 接口有异常, 继续刷新
			}
		}
	}
}
