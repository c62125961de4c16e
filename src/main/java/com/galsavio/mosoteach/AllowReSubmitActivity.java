/*
 * Lists a homework's teams or members so the user can pick which ones may resubmit, then posts the
 * picked ids to the server. onCreate reads the homework and team list from the intent,
 * prepareTeamList sorts the list and marks where sections start, and setupViews picks a member or
 * team adapter by groupType. setSelectedIds keeps the selection and the submit button in step.
 * ResubmitTask joins the ids into the shared stringBuilder and calls HomeworkApi.allowReSubmit off
 * the main thread, returning RESULT_OK on success.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import adapter.MemberListAdapter;
import adapter.TeamListAdapter;
import api.HomeworkApi;
import api.SubmitResult;
import com.galsavio.base.AsyncTaskBase;
import com.galsavio.bean.Homework;
import com.galsavio.bean.Team;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllowReSubmitActivity extends MBaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private TextView backText;
	private TextView actionText;
	private TextView sureBtn;
	private Homework homework;
	private ArrayList<Team> teamList;
	private ArrayList<String> selectTeamList;
	/**
	 * String resource ids for the confirm dialog's prompt, text and cancel label, passed as one
	 * array to showConfirmDialog.
	 */
	private int[] confirmArray = new int[] {
			R.string.confirm_prompt, R.string.confirm_text, R.string.confirm_cancel };
	private HomeworkApi homeworkApi;

	/**
	 * The id string is built in the constructor, on the thread that creates the task, so
	 * doInBackground only has to read it.
	 */
	class ResubmitTask extends AsyncTaskBase<Void, Void, SubmitResult> {

		public ResubmitTask() {
			// Resetting the length first keeps ids from an earlier task out of this one. The loop
			// joins the ids with commas and no trailing comma, so ["a","b","c"] gives "a,b,c", and
			// an empty list leaves the builder empty.
			stringBuilder.setLength(0);
			for(int i = 0;i < selectTeamList.size();i++){
				if(i == selectTeamList.size()-1){
					stringBuilder.append(selectTeamList.get(i));
				}else{
					stringBuilder.append(selectTeamList.get(i) + ",");
				}
			}
			LogUtil.debug(TAG, "SB + " + stringBuilder);
		}
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected SubmitResult doInBackground(Void... params) {
			return homeworkApi.allowReSubmit(homework.id,stringBuilder.toString());
		}

		@Override
		protected void onPostExecute(SubmitResult result) {
			super.onPostExecute(result);
			hideLoading();
			// On success the selection is cleared and RESULT_OK is returned. Codes 1101 and 1102
			// each show their own message and close the screen, while any other failure code
			// leaves the screen open with no message.
			if (result.isSuccess()) {
				selectTeamList.clear();
				setResult(RESULT_OK);
				finish();
			} else {
				switch (result.getCode()) {
				case 1101:
					ToastUtil.show(R.string.interact_delete);
					finish();
					break;
				case 1102:
					ToastUtil.show(R.string.hw_end_allow_sumbit_error);
					finish();
					break;
				default:
					break;
				}
			}
		}
	}

	private static final String TAG = "AllowReSubmitActivity";
	private MemberListAdapter adapter;
	private TeamListAdapter adapterTeamListAdapter;
	/**
	 * Number of teams whose score is "-1", worked out in prepareTeamList and handed to whichever
	 * adapter is built.
	 */
	private int unScoreNum;
	/**
	 * Number of teams whose allowReSubmit is "Y", worked out in prepareTeamList and passed to the
	 * adapter next to unScoreNum.
	 */
	private int score;
	/**
	 * Shared with ResubmitTask: its constructor fills it and its doInBackground reads it.
	 */
	private StringBuilder stringBuilder = new StringBuilder();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allow_re_submit);

		homeworkApi = HomeworkApi.getInstance();
		homework = (Homework) getIntent().getSerializableExtra("homework");
		teamList = (ArrayList<Team>) getIntent().getSerializableExtra(
				"teamList");
		// Must run before setupViews, because the adapters take the sorted list and both counters
		// when they are constructed.
		prepareTeamList();
		initViews();
		setupViews();

	}

	/**
	 * 对小组列表进行加工
	 */
	private void prepareTeamList() {
		if (teamList != null && teamList.size() > 0) {
			unScoreNum = 0;
			score = 0;
			// After sorting, scored teams come first, and among unscored ("-1") teams those with
			// allowReSubmit "Y" come last. isSectionFirst then flags where each run begins. An
			// empty or null list is left untouched, and both counters stay at 0.
			Collections.sort(teamList, new TeamOrderComparator());
			Team team = teamList.get(0);
			team.isSectionFirst = true;
			if ("-1".equals(team.score)) {
				unScoreNum++;
			}
			if ("Y".equals(team.allowReSubmit)) {
				score++;
			}

			// Each flag starts true only when the first team does not already start that run, and
			// it turns false at the first later team that does. Example: sorted [A scored, B "-1",
			// C "-1"], where only C has "Y", marks A, B and C, giving unScoreNum 2 and score 1.
			boolean isFirstNoResult = !"-1"
					.equals(teamList.get(0).score);
			boolean isFirstAllowREsubmit = !"Y".equals(teamList.get(0).allowReSubmit);
			for (int i = 1, length = teamList.size(); i < length; i++) {
				Team mTeam = teamList.get(i);
				if ("-1".equals(mTeam.score)) {
					unScoreNum++;
				}

				if ("Y".equals(mTeam.allowReSubmit)) {
					score++;
				}

				// team and mTeam are the same element. Its flag is reset to false before the
				// checks, so only the first team of each run stays marked.
				team = teamList.get(i);
				team.isSectionFirst = false;
				if (isFirstNoResult
						&& "-1".equals(teamList
								.get(i).score)) {
					team.isSectionFirst = true;
					isFirstNoResult = false;
				}

				if (isFirstAllowREsubmit && "Y".equals(teamList.get(i).allowReSubmit)) {
					team.isSectionFirst = true;
					isFirstAllowREsubmit = false;
				}

			}

		}

	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.select_group_listView_id);
		backText = (TextView) findViewById(R.id.title_back_id);
		actionText = (TextView) findViewById(R.id.title_action_id);
		sureBtn = (TextView) findViewById(R.id.set_allow_re_submit_result);
		disableSubmitButton();
		sureBtn.setOnClickListener(this);
		backText.setOnClickListener(this);

	}

	private void setupViews() {
		backText.setText(R.string.allow_re_submit_result);
		// groupType "NO" lists individual members; any other value lists teams. Each adapter is
		// created once and then reused.
		if (homework != null
				&& "NO".equals(homework.teamModel.groupType)) {
			if (adapter == null) {
				adapter = new MemberListAdapter(this, teamList, unScoreNum,
						score);
			}
			listView.setAdapter(adapter);
		} else {
			if (adapterTeamListAdapter == null) {
				adapterTeamListAdapter = new TeamListAdapter(this, teamList,
						unScoreNum, score);
			}
			listView.setAdapter(adapterTeamListAdapter);
		}

		if ("NO".equals(homework.teamModel.groupType)) {
			sureBtn.setText(getString(R.string.allow_re_submit_result2member, 0));
		} else {
			sureBtn.setText(getString(R.string.allow_re_submit_result2team, 0));
		}
	}

	private void disableSubmitButton() {
		sureBtn.setEnabled(false);
		sureBtn.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
	}

	private void enableSubmitButton() {
		sureBtn.setEnabled(true);
		sureBtn.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
	}

	public String getHomeworkName() {
		return homework != null ? homework.name : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_id:
			finish();
			break;
		case R.id.set_allow_re_submit_result:
			// A null or empty selection shows a toast instead of the dialog. The dialog text
			// carries the number selected, and the listener follows the same groupType split as
			// the adapters.
			if (selectTeamList != null && selectTeamList.size() > 0) {
				if ("NO".equals(homework.teamModel.groupType)) {
					showConfirmDialog(confirmArray, getString(R.string.allow_re_submit_result2member_help,selectTeamList.size()), new ConfirmMemberListener(this));
				} else {
					showConfirmDialog(confirmArray, getString(R.string.allow_re_submit_result2team_help,selectTeamList.size()), new ConfirmTeamListener(this));
				}
			} else {
				ToastUtil.show(R.string.select_allow_re_submit_result);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Stores the passed list itself, so the clear() in ResubmitTask.onPostExecute empties that
	 * same list. The button is enabled only for a non-empty selection, and its label shows the
	 * selection size.
	 */
	public void setSelectedIds(ArrayList<String> selectedIds) {
		selectTeamList = selectedIds;
		LogUtil.debug(getLocalClassName(), "size " + selectTeamList.size());
		if (selectTeamList.size() == 0) {
			disableSubmitButton();
		} else {
			enableSubmitButton();
		}
		if ("NO".equals(homework.teamModel.groupType)) {
			sureBtn.setText(getString(R.string.allow_re_submit_result2member, selectedIds.size()));
		} else {
			sureBtn.setText(getString(R.string.allow_re_submit_result2team, selectedIds.size()));
		}
	}

	private class TeamOrderComparator implements Comparator<Team> {

		public TeamOrderComparator() {
		}

		@Override
		public int compare(Team lhs, Team rhs) {
			int ret = compareItems(lhs, rhs);
			return ret;
		}

		/**
		 * Null or identical arguments, and equal non-null scores other than "-1", compare as 0. Scored items come
		 * before unscored ("-1") ones and are ordered by orderKey. Among unscored items, equal
		 * allowReSubmit values give 0 and "Y" goes last. The name or sequence step is reached only
		 * when the values differ and neither is "Y". Collections.sort is stable, so ties keep
		 * their incoming order.
		 */
		public int compareItems(Team lhs, Team rhs) {
			// 直接引用判断
			if (lhs == null || rhs == null) {
				return 0;
			} else if (lhs == rhs) {
				return 0;
			}

			// 成绩比较
			String scoreLeft = lhs.score;
			String scoreRight = rhs.score;
			// Two equal scores other than "-1" skip this block and reach the final return 0, so
			// teams with the same score keep their sorted-in order.
			if (scoreLeft == null || scoreRight == null
					|| !TextUtils.equals(scoreLeft, scoreRight) || "-1".equals(scoreLeft)) {
				// Reached when one score is "-1"; the else branch below handles scores that differ
				// or are null without either being "-1".
				if ("-1".equals(scoreLeft) || "-1".equals(scoreRight)) {
					// 两个都是未评分
					if ("-1".equals(scoreRight)
							&& TextUtils.equals(scoreLeft, scoreRight)) {
						// 是否允许再答
						boolean allowReSubmitLeft = lhs.allowReSubmit != null
								&& rhs.allowReSubmit != null
								&& TextUtils.equals(lhs.allowReSubmit,
										rhs.allowReSubmit);
						if (allowReSubmitLeft) {
							return 0;
						} else if ("Y".equals(lhs.allowReSubmit)) {
							return 1;
						} else if ("Y".equals(rhs.allowReSubmit)) {
							return -1;
						} else if ("NO"
								.equals(lhs.groupType)) {
							// 成员列表 按名字排序
							// 名字比较
							if (!(lhs.members.get(0).name != null
									&& rhs.members.get(0).name != null && lhs.members.get(0).name
										.equals(rhs.members.get(0).name))) {
								// Member lists order by the first member's name, using String
								// natural order.
								return lhs.members.get(0).name
										.compareTo(rhs.members.get(0).name);
							} else
								return 0;

						} else {
							// Team lists order by sequence: 3 against 5 gives -2, so the lower
							// sequence sorts first.
							if (lhs.sequence == rhs.sequence) {
								return 0;
							} else {
								return lhs.sequence - rhs.sequence;
							}
						}
					} else if ("-1".equals(scoreLeft)) {
						return 1;
					} else if ("-1".equals(scoreRight)) {
						return -1;
					}
				} else if (lhs.orderKey != null && rhs.orderKey != null
						&& TextUtils.equals(lhs.orderKey, rhs.orderKey)) {
					return 0;
				} else {
					// With neither score "-1", teams order by orderKey as Strings; the check just
					// above returns 0 for equal keys.
					return lhs.orderKey.compareTo(rhs.orderKey);
				}
			}

			return 0;
		}

	}

}
