/*
 * Lists the appraisal scores for one homework result. The title names either the individual member
 * or the team, depending on the team type passed in. onCreate shows a loading dialog and starts
 * LoadAppraiseTask. The task fetches the appraisals by result id off the UI thread and, on
 * success, refills members and shows them through a new TeamAppraiseAdapter.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;

import app.adapter.TeamAppraiseAdapter;
import app.api.ApiClient;
import app.response.AppraiseListResponse;

import java.util.ArrayList;

public class HWResultAppraiseDetailActivity extends MBaseActivity {
	private String tag = " HWResultAppraiseDetailActivity ";
	private String resultId;
	private String teamName;
	private String teamType;
	private String memberName;

	private ListView listView;
	private TextView titleView;
	private ApiClient api;
	private TeamAppraiseAdapter adapter;
	/**
	 * Kept as one list that is cleared and refilled, so the adapter always wraps this same
	 * instance.
	 */
	private ArrayList<GroupBean> members = new ArrayList<GroupBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_join_appraise_all_student_layout);
		resultId = getIntent().getStringExtra("teach.homework.result.id");
		teamName = getIntent().getStringExtra("teach.homework.team.name");
		teamType = getIntent().getStringExtra("teach.homework.team.type");
		memberName = getIntent().getStringExtra("teach.homework.team.member.name");
		listView = (ListView) findViewById(R.id.hw_json_appraise_all_student_listView_id);
		listView.setSelector(R.color.transparent);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		titleView = (TextView) findViewById(R.id.title_back_id);
		// Writing the comparison as "NO".equals keeps a null teamType from throwing; any value
		// other than "NO", null included, gets the team title.
		if ("NO".equals(teamType)) {
			// A missing name is shown as empty, and loading and the back listener still follow.
			if (memberName == null) {
				memberName = "";
			}
			String textStr = getResources().getString(R.string.appraise_score_detail_of_the_person_text, memberName);
			titleView.setText(textStr);
		} else {
			titleView.setText(getResources().getString(R.string.appraise_score_detail_of_the_team_text, teamName));
		}

		// The dialog is dismissed in showAppraise on both the success and the failure path.
		showLoadingDialog(true);
		new LoadAppraiseTask(resultId).execute(new Void[0]);
		titleView.setOnClickListener(backClickListener);
	}

	/**
	 * Field initialisers run before onCreate, so this listener already exists when it is attached
	 * to the title.
	 */
	private View.OnClickListener backClickListener = new AppraiseBackListener(this);

	private class LoadAppraiseTask extends BaseAsyncTask {
		private String resultId;

		/**
		 * The result id is captured when the task is built, independent of later changes to the
		 * activity field.
		 */
		public LoadAppraiseTask(String resultId) {
			this.resultId = resultId;
		}

		@Override
		protected void onPostExecute(Object result) {
			showAppraise((AppraiseListResponse) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadAppraise((Void[]) params);
		}

		protected AppraiseListResponse loadAppraise(Void... params) {
			// Runs on the background thread and assigns the activity's api field there.
			api = ApiClient.getInstance();
			return api.getResultAppraiseDetail(resultId);
		}

		protected void showAppraise(AppraiseListResponse result) {
			dismissDialogs();
			if (result.isSuccess()) {
				// Clearing first means a repeated load replaces the rows instead of appending
				// duplicates.
				members.clear();
				members.addAll(result.appraises);
				// The adapter gets the application context rather than the activity.
				adapter = new TeamAppraiseAdapter(getApplicationContext(), members);
				listView.setAdapter(adapter);
			} else {
				handleResultCode(result.getResultCode());
			}
		}

	}
}
