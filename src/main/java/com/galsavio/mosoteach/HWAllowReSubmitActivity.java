/*
 * Loads the teams of one homework, drops teams with no members, sorts the rest with a comparator
 * chosen by the homework's appraise type, and marks the entries that start each list section.
 * divideIntoSections counts unscored and resubmitted entries into noScoreCount and doneCount and
 * sets the section flags, and moveMyTeam then moves the user's team to the start of its group.
 * showResult hands the sorted list and both counts to one of two adapters, picked by team type.
 * setSelectedIds stores the chosen ids and updates the submit button, onClick confirms through a
 * dialog, and SubmitAllowTask sends the ids as one comma-separated string.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AppraiseHasTeamAdapter;
import app.adapter.AppraiseNoTeamAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.TeamListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.MergeSorter;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The activity is its own click listener, so bindViews registers it on both the back text and the
 * submit button, and onClick tells them apart by view id.
 */
public class HWAllowReSubmitActivity extends MBaseActivity implements
        OnClickListener {

	private static final String TAG = "AllowReSubmitActivity";

	private ListView listView;
	private TextView backText;
	private TextView titleActionText;
	private TextView submitButton;

	private ApiClient homeworkApi;

	/**
	 * Filled from the server response with memberless teams removed, then sorted and flagged in
	 * place; the same list object is given to the adapter.
	 */
	private ArrayList<HomeWorkTeamBean> students;
	/**
	 * Null until setSelectedIds is first called; onClick treats null and empty alike as "nothing
	 * selected", and a successful submit clears it.
	 */
	private ArrayList<String> selectedIds;
	private AppraiseHasTeamAdapter teamAdapter;
	private AppraiseNoTeamAdapter memberAdapter;
	private HomeWorkBean homework;

	/**
	 * The same three string resources are given to the confirm dialog for both team types; only
	 * the message and listener differ.
	 */
	private int[] confirmStringIds = new int[] { R.string.confirm_prompt,
	        R.string.confirm_text, R.string.confirm_cancel };

	private TeamComparator teamComparator;
	private EachOtherComparator eachOtherComparator;
	/**
	 * noScoreCount counts entries not marked for resubmission whose resultId is "-1"; doneCount
	 * counts entries whose reCommit is "Y". Both are passed to the adapter constructors.
	 */
	private int noScoreCount;
	private int doneCount;
	/**
	 * Copied from homework.team.teamType in onCreate; the comparators read it to order "NO" lists
	 * by first member name and other lists by itemOrder.
	 */
	private String mode;

	/**
	 * Reused for every submit; the SubmitAllowTask constructor empties it before appending.
	 */
	private StringBuilder idsBuilder = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allow_re_submit);

		homeworkApi = ApiClient.getInstance();

		// The intent must carry a HomeWorkBean under "homework" with a non-null team, since
		// teamType is read from it at once.
		homework = (HomeWorkBean) getIntent().getSerializableExtra("homework");
		mode = homework.team.teamType;

		// Views are bound before the load starts because the task's onPostExecute fills listView
		// and submitButton.
		bindViews();

		new LoadStudentsTask(homework.homeWorkId).execute();
	}

	/**
	 * 在列表上划分区域
	 * 
	 */
	private void divideIntoSections() {
		// Returns before the counters are reset, so on an empty list they keep their earlier
		// values and no flags are set.
		if (students == null || students.size() <= 0) {
			return;
		}
		noScoreCount = 0;
		doneCount = 0;
		// Only "EACH_OTHER" uses EachOtherComparator; any other appraise type, null included, uses
		// TeamComparator. Each comparator is built once and reused on later calls.
		if ("EACH_OTHER".equals(homework.appraiseType)) {
			if (eachOtherComparator == null) {
				eachOtherComparator = new EachOtherComparator();
			}
			MergeSorter.sortList(students, eachOtherComparator);
		} else {
			if (teamComparator == null) {
				teamComparator = new TeamComparator();
			}
			MergeSorter.sortList(students, teamComparator);
		}

		// The first entry always opens a section: the resubmitted header if its reCommit is "Y",
		// otherwise the plain section header.
		HomeWorkTeamBean tempBean = students.get(0);

		// 是否允许重新提交
		if ("Y".equals(tempBean.reCommit)) {
			// 登记已重新提交的成员数
			tempBean.reCommitSection = true;
			doneCount++;
		} else {
			tempBean.section = true;
			// 未评分
			if ("-1".equals(tempBean.resultId)) {
				noScoreCount++;
			}
		}

		// reCommitFlag stays true until an entry is given reCommitSection, and haveScoreFlag stays
		// true until an entry is given the unscored header; both start from the first entry,
		// whichever header it got.
		boolean reCommitFlag = !"Y".equals(tempBean.reCommit);
		boolean haveScoreFlag = !"-1".equals(tempBean.resultId);

		// Trace: sorted [A(resultId 5, N), B(-1, N), C(-1, N), D(3, Y)] gives A.section, then
		// B.section with haveScoreFlag false, C no header, D.reCommitSection; the result is
		// noScoreCount 2 and doneCount 1.
		for (int count = 1; count < students.size(); count++) {
			HomeWorkTeamBean bean = students.get(count);

			// 是否允许重新提交
			if ("Y".equals(bean.reCommit)) {
				doneCount++;
			} else {
				// 未评分
				if ("-1".equals(bean.resultId)) {
					noScoreCount++;
				}
			}
			bean.reCommitSection = false;

			// 是否允许重新提交
			if (reCommitFlag) {
				// The continue skips the section reset below, so the entry that opens the
				// resubmitted group keeps whatever section value it already had.
				if ("Y".equals(bean.reCommit)) {
					bean.reCommitSection = true;
					reCommitFlag = false;
					continue;
				}
			}
			bean.section = false;

			// 未评分
			if (haveScoreFlag) {
				// The unscored header needs reCommit to be exactly "N", so an entry with a null
				// reCommit is counted in noScoreCount but never opens that section.
				if ("-1".equals(bean.resultId)
				        && "N".equals(bean.reCommit)) {
					bean.section = true;
					haveScoreFlag = false;
				}
			}
		}

		// Must run after the flags are set, because moving the user's team hands over the header
		// flags of the entry it replaces.
		moveMyTeam();
	}

	/**
	 * 将“我”所在的队伍放在应得的位置
	 */
	private void moveMyTeam() {
		// 0或1人不需要排序
		if (students.size() < 2) {
			return;
		}
		// 第一个已是“我”所在的队伍时无需移动
		HomeWorkTeamBean myBean = students.get(0);
		if ("Y".equals(myBean.myTeam)) {
			return;
		}

		// 队伍来源: 1，未评分; 2, 可重新提交
		int flag = 0;
		// The group of the first entry sets the starting flag, so a team in that first group has
		// target index 0.
		if (myBean.reCommitSection) {
			flag = 2;
		} else if ("-1".equals(myBean.resultId)) {
			flag = 1;
		}

		int myTeamIndex = -1;
		int targetTeamIndex = 0;

		for (int count = 1; count < students.size(); count++) {
			HomeWorkTeamBean bean = students.get(count);
			if ("Y".equals(bean.myTeam)) {
				// If the user's team already opens a section it is already first in its group, so
				// nothing moves.
				if (bean.section || bean.reCommitSection) {
					return;
				}
				myTeamIndex = count;
			}

			// While the user's team has not been met, the start of the unscored group and then of
			// the resubmitted group become the target; a later group replaces an earlier target.
			if (flag == 0 && "-1".equals(bean.resultId)
			        && myTeamIndex == -1) {
				flag = 1;
				targetTeamIndex = count;
			}

			if (flag == 1 && bean.reCommitSection && myTeamIndex == -1) {
				flag = 2;
				targetTeamIndex = count;
			}

			// Trace: [X(scored, section), Y(scored), Z(-1, section), M(-1, mine)]: Z sets target 2
			// and M gives myTeamIndex 3, so M is removed, takes Z's section flag and is inserted
			// at 2, giving [X, Y, M, Z].
			if (myTeamIndex != -1 && targetTeamIndex > -1) {
				HomeWorkTeamBean targetBean = students.get(targetTeamIndex);
				// The target is always set before the user's team is met, so it sits at a lower
				// index and removing the later entry first does not shift it.
				HomeWorkTeamBean removeBean = students.remove(myTeamIndex);

				// The moved entry takes over the header flags and the old group leader loses them,
				// so each group keeps a single header.
				removeBean.section = targetBean.section;
				removeBean.reCommitSection = targetBean.reCommitSection;

				targetBean.section = false;
				targetBean.reCommitSection = false;

				students.add(targetTeamIndex, removeBean);

				break;
			}
		}
	}

	private class LoadStudentsTask extends
	        BaseAsyncTask<Void, Void, TeamListResponse> {

		private String homeWorkId;

		public LoadStudentsTask(String homeworkId) {
			this.homeWorkId = homeworkId;
		}

		@Override
		protected TeamListResponse doInBackground(Void... paramss) {
			// classInfo comes from the base activity; its role is sent with the homework id.
			TeamListResponse response = homeworkApi.listTeams(homeWorkId,
			        classInfo.role);
			if (response.isSuccess()) {
				if (!response.teams.isEmpty()) {
					// Walks backward so each removal shifts only entries already checked. Dropping
					// memberless teams matters because the comparators read members.get(0).
					for (int i = response.teams.size() - 1; i >= 0; i--) {
						if (response.teams.get(i).members.isEmpty()) {
							response.teams.remove(i);
						}
					}
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(TeamListResponse result) {
			dismissDialogs();
			// On failure the list, counts and adapters are left untouched and the result code is
			// passed to handleResultCode.
			if (result.isSuccess()) {
				// divideIntoSections must run before showResult, since the adapters are built with
				// noScoreCount and doneCount.
				students = result.teams;

				divideIntoSections();

				showResult();
			} else {
				handleResultCode(result.getResultCode());
			}
		}

		@Override
		protected void onPreExecute() {
			// Shown here and dismissed first thing in onPostExecute, whatever the result.
			showLoadingDialog();
		}
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.select_group_listView_id);

		backText = (TextView) findViewById(R.id.title_back_id);
		titleActionText = (TextView) findViewById(R.id.title_action_id);

		submitButton = (TextView) findViewById(R.id.set_allow_re_submit_result);
		// The button starts disabled and is enabled only by setSelectedIds with a non-empty list.
		disableSubmit();

		submitButton.setOnClickListener(this);
		backText.setOnClickListener(this);

	}

	private void showResult() {		
		backText.setText(R.string.allow_re_submit_result);
		// A team type of "NO" selects the no-team adapter; any other value selects the team
		// adapter. Each adapter is built once, so a later call reuses the counts it was first
		// given.
		if (homework != null && "NO".equals(homework.team.teamType)) {
			if (memberAdapter == null) {
				memberAdapter = new AppraiseNoTeamAdapter(this, students,
				        noScoreCount, doneCount);
			}
			listView.setAdapter(memberAdapter);
		} else {
			if (teamAdapter == null) {
				teamAdapter = new AppraiseHasTeamAdapter(this, students,
				        noScoreCount, doneCount);
			}
			listView.setAdapter(teamAdapter);
		}

		// The label starts with a count of 0 until setSelectedIds reports a selection.
		if ("NO".equals(homework.team.teamType)) {
			submitButton.setText(getString(
			        R.string.allow_re_submit_result2member, 0));
		} else {
			submitButton.setText(getString(
			        R.string.allow_re_submit_result2team, 0));
		}

	}

	private void disableSubmit() {
		submitButton.setEnabled(false);
		// The hint color shows the disabled state; enableSubmit switches back to the normal text
		// color.
		submitButton.setTextColor(BaseUtils
		        .getAppColor(R.color.app_hint_text_color));
	}

	private void enableSubmit() {
		submitButton.setEnabled(true);
		submitButton.setTextColor(BaseUtils
		        .getAppColor(R.color.show_text_color));
	}

	public String getRole() {
		// Returns the appraise type, or an empty string before the homework has been read.
		return homework != null ? homework.appraiseType : "";
	}

	// Orders null before any value.
	private static int compareNullable(String a, String b) {
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		// Non-null values compare lexicographically, so for example "10" sorts before "9".
		return a.compareTo(b);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_allow_re_submit_result:
			// A submit with no selection only shows a prompt and opens no dialog.
			if (selectedIds == null || selectedIds.size() <= 0) {
				ToastUtil.showResource(R.string.select_allow_re_submit_result);
				return;
			}

			// The team type picks both the message, filled with the number of selected ids, and
			// the listener class handed to the dialog.
			if ("NO".equals(homework.team.teamType)) {
				showConfirmCancelDialog(
				        confirmStringIds,
				        getString(
				                R.string.allow_re_submit_result2member_help,
				                selectedIds.size()),
				        new HWAllowReSubmitListener(this));
			} else {
				showConfirmCancelDialog(
				        confirmStringIds,
				        getString(
				                R.string.allow_re_submit_result2team_help,
				                selectedIds.size()),
				        new HWAllowReSubmitRetryListener(this));
			}
			break;
		case R.id.title_back_id:
			finish();
			break;

		default:
			break;
		}

	}

	public void setSelectedIds(ArrayList<String> selectedIds) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show up
		// here. A null argument is not accepted, since size() is called right away.
		this.selectedIds = selectedIds;
		LogUtil.verbose(getLocalClassName(), "size " + this.selectedIds.size());
		if (this.selectedIds.size() == 0) {
			disableSubmit();
		} else {
			enableSubmit();
		}

		if ("NO".equals(homework.team.teamType)) {
			submitButton.setText(getString(
			        R.string.allow_re_submit_result2member, selectedIds.size()));
		} else {
			submitButton.setText(getString(
			        R.string.allow_re_submit_result2team, selectedIds.size()));
		}
	}

	class SubmitAllowTask extends BaseAsyncTask<Void, Void, ResponseParser> {

		/**
		 * The id string is built when the task is created, so changes to the selection after that
		 * point are not sent; ["a", "b", "c"] becomes "a,b,c". selectedIds must be non-null at
		 * that time.
		 */
		public SubmitAllowTask() {
			idsBuilder.setLength(0);
			for (int i = 0; i < selectedIds.size(); i++) {
				if (i == (selectedIds.size() - 1)) {
					idsBuilder.append(selectedIds.get(i));
				} else {
					idsBuilder.append(selectedIds.get(i) + ",");
				}
			}
			LogUtil.verbose(TAG, "SB + " + idsBuilder);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected ResponseParser doInBackground(Void... params) {
			return homeworkApi.allowReSubmitResult(homework.homeWorkId,
			        idsBuilder.toString());
		}

		@Override
		protected void onPostExecute(ResponseParser result) {
			super.onPostExecute(result);
			dismissDialogs();

			// On success the selection is cleared and RESULT_OK is returned to the caller before
			// closing.
			if (result.isSuccess()) {
				selectedIds.clear();
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// Two result codes each show their own message and close the screen; any other
				// failure code keeps the screen open and shows nothing here.
				switch (result.getResultCode()) {
				case 1101:
					ToastUtil.showResource(R.string.interact_delete);
					finish();
					break;
				case 1102:
					ToastUtil.showResource(R.string.hw_end_allow_sumbit_error);
					finish();
					break;
				default:
					break;
				}
			}
		}
	}

	private class DefaultComparator implements Comparator<HomeWorkTeamBean> {

		@Override
		public int compare(HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
			return compareStudents(lhs, rhs);
		}

		public int compareStudents(HomeWorkTeamBean student1,
		        HomeWorkTeamBean student2) {
			// Both scored: higher score first, and when both scores are -1 the createResultTime
			// strings decide. When exactly one score is -1 no branch returns, and the pair ends as
			// 0.
			int result = 0;

			if (student1 == null || student2 == null) {
				return result;
			}
			if (student1 == student2) {
				return 0;
			}
			String studentScore1 = student1.resultId;
			String studentScore2 = student2.resultId;

			if (!"-1".equals(studentScore1)
			        && !"-1".equals(studentScore2)) {
				if (student1.score == student2.score) {
					return 0;
				} else if (-1 != student1.score
				        && -1 != student2.score) {
					// Example: scores 90 and 75 give 75 - 90 = -15, so the 90 entry comes first.
					return student2.score - student1.score;
				} else if (-1 == student1.score
				        && -1 == student2.score) {
					if (student1.createResultTime != null
					        && student2.createResultTime != null
					        && TextUtils.equals(student1.createResultTime,
					                student2.createResultTime)) {
						return 0;
					} else {
						return compareNullable(student1.createResultTime,
						        student2.createResultTime);
					}
				}
			}
			if ("-1".equals(studentScore2)
			        && TextUtils.equals(studentScore1, studentScore2)) {
				// Both unscored: an entry marked for resubmission goes after the other, then a
				// "NO" team type orders by first member name with null first, and other types by
				// itemOrder ascending.
				if ("Y".equals(student1.reCommit)) {
					return 1;
				}
				if ("Y".equals(student2.reCommit)) {
					return -1;
				}
				if ("NO".equals(homework.team.teamType)) {
					if (student1.members.get(0).name == null
					        && student2.members.get(0).name == null) {
						return 0;
					} else if (student1.members.get(0).name == null
					        && student2.members.get(0).name != null) {
						return -1;
					} else if (student1.members.get(0).name != null
					        && student2.members.get(0).name == null) {
						return 1;
					} else {
						return student1.members.get(0).name
						        .compareTo(student2.members.get(0).name);
					}
				} else {
					return student1.itemOrder - student2.itemOrder;
				}
			} else if ("-1".equals(studentScore1)) 
			{
				// When only one resultId is "-1", that entry sorts after the scored one.
				return 1;
			} else if ("-1".equals(studentScore2)) 
			{
				return -1;
			}
			return 0;
		}
	}

	private class EachOtherComparator implements Comparator<HomeWorkTeamBean> {

		@Override
		public int compare(HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
			return compareStudents(lhs, rhs);
		}

		public int compareStudents(HomeWorkTeamBean student1,
		        HomeWorkTeamBean student2) {
			int result = 0;

			if (student1 == null || student2 == null) {
				return result;
			}

			if (student1 == student2) {
				return 0;
			}
			String studentScore1 = student1.resultId;
			String studentScore2 = student2.resultId;
			if (!"-1".equals(studentScore1)
			        && !"-1".equals(studentScore2)) {
				// For a manager, two scored entries with the same appraise status sort by score,
				// highest first, and an entry with status "N" goes before one with "Y".
				if (classInfo.isManager) {
					if ("Y".equals(student1.myAppraiseStatus)
					        && "Y".equals(student2.myAppraiseStatus)) {
						return student2.score - student1.score;
					} else if ("N".equals(student1.myAppraiseStatus)
					        && "N".equals(student2.myAppraiseStatus)) {

						return student2.score - student1.score;
					} else if ("N".equals(student1.myAppraiseStatus)) {
						return -1;
					} else if ("N".equals(student2.myAppraiseStatus)) {
						return 1;
					}
				} else {
					if ("Y".equals(student1.myAppraiseStatus)
					        && "Y".equals(student2.myAppraiseStatus)) {
						// For others, entries both "Y" or both "N" sort by first member name when
						// mode is "NO". Otherwise "Y" pairs sort by itemOrder, and "N" pairs put
						// resubmitted entries last before itemOrder.
						if ("NO".equals(mode)) {
							if (student1.members.get(0).name != null
							        && student2.members.get(0).name != null
							        && student1.members.get(0).name
							                .equals(student2.members.get(0).name)) {
								return 0;
							}
							return compareNullable(student1.members.get(0).name,
							        student2.members.get(0).name);
						} else {
							if (student1.itemOrder == student2.itemOrder) {
								return 0;
							}
							return student1.itemOrder - student2.itemOrder;
						}
					} else if ("N".equals(student1.myAppraiseStatus)
					        && "N".equals(student2.myAppraiseStatus)) {

						if ("NO".equals(mode)) {
							if (student1.members.get(0).name != null
							        && student2.members.get(0).name != null
							        && student1.members.get(0).name
							                .equals(student2.members.get(0).name)) {
								return 0;
							}
							return compareNullable(student1.members.get(0).name,
							        student2.members.get(0).name);
						} else {
							if (!TextUtils.equals(student1.reCommit,
							        student2.reCommit)) {
								return "Y".equals(student1.reCommit) ? 1 : -1;
							} else {
								return student1.itemOrder - student2.itemOrder;
							}
						}
					} else if ("N".equals(student1.myAppraiseStatus)) {
						return -1;
					} else if ("N".equals(student2.myAppraiseStatus)) {
						return 1;
					}
				}
			}
			if ("-1".equals(studentScore2)
			        && TextUtils.equals(studentScore1, studentScore2)) {
				// Both unscored: in "NO" mode resubmitted entries go last and the rest sort by
				// first member name with null first; in other modes only itemOrder counts.
				if ("NO".equals(mode)) {
					if (!TextUtils.equals(student1.reCommit, student2.reCommit)) {
						return "Y".equals(student1.reCommit) ? 1 : -1;
					} else {
						if (student1.members.get(0).name == null
						        && student2.members.get(0).name == null) {
							return 0;
						} else if (student1.members.get(0).name == null
						        && student2.members.get(0).name != null) {
							return -1;
						} else if (student1.members.get(0).name != null
						        && student2.members.get(0).name == null) {
							return 1;
						} else {
							return student1.members.get(0).name
							        .compareTo(student2.members.get(0).name);
						}
					}
				} else {
					return student1.itemOrder - student2.itemOrder;
				}
			} else if ("-1".equals(studentScore1)) {
				return 1;
			} else if ("-1".equals(studentScore2)) {
				return -1;
			}
			// Reached only for two scored entries whose statuses matched no earlier branch; for a
			// non-manager, a first entry whose finishAppraise is "N" is put first.
			if (!classInfo.isManager && "N".equals(student1.finishAppraise)) {
				return -1;
			}
			return 0;
		}
	}

	private class TeamComparator implements Comparator<HomeWorkTeamBean> {

		@Override
		public int compare(HomeWorkTeamBean lhs, HomeWorkTeamBean rhs) {
			return compareStudents(lhs, rhs);
		}

		public int compareStudents(HomeWorkTeamBean student1,
		        HomeWorkTeamBean student2) {
			int result = 0;

			if (student1 == null || student2 == null) {
				return result;
			}

			if (student1 == student2) {
				return 0;
			}
			String studentScore1 = student1.resultId;
			String studentScore2 = student2.resultId;
			if (!"-1".equals(studentScore1)
			        && !"-1".equals(studentScore2)) {
				// Score ordering applies to a manager when the type is "TEACHER" or "APPRAISER",
				// or to the user whose id matches the first recipient when the type is
				// "APPRAISER". recipients.get(0) is read only in that last case, so other types
				// need no recipients.
				if (("TEACHER".equals(homework.appraiseType) && classInfo.isManager)
				        || ("APPRAISER"
				                .equals(homework.appraiseType) && classInfo.isManager)
				        || ("APPRAISER"
				                .equals(homework.appraiseType) && TextUtils
				                .equals(MTApp.getInstance().getUserInfo().userId,
				                        homework.recipients.get(0).userId))) {
					// Entries with score -1 go before scored ones, and two such entries compare by
					// createResultTime with null first.
					if (-1 == student1.score
					        && -1 == student2.score) {
						if (student1.createResultTime != null
						        && student2.createResultTime != null
						        && student1.createResultTime
						                .equals(student2.createResultTime)) {
							return 0;
						}
						return compareNullable(student1.createResultTime,
						        student2.createResultTime);
					} else if (-1 == student1.score) {
						return -1;
					} else if (-1 == student2.score) {
						return 1;
					}

					// Equal scores compare createResultTime strings; a null time on the first
					// entry returns -1, even when both are null.
					if (student1.score == student2.score) {
						if (student1.createResultTime == null) {
							return -1;
						} else if (student2.createResultTime == null) {
							return 1;
						}
						return student1.createResultTime
						        .compareTo(student2.createResultTime);
					} else {
						return student2.score - student1.score;
					}
				} else {
					if ("NO".equals(mode)) {
						if (student1.members.get(0).name != null
						        && student2.members.get(0).name != null
						        && student1.members.get(0).name
						                .equals(student2.members.get(0).name)) {
							return 0;
						}
						return compareNullable(student1.members.get(0).name,
						        student2.members.get(0).name);
					} else {
						if (student1.itemOrder == student2.itemOrder) {
							return 0;
						}
						return student1.itemOrder - student2.itemOrder;
					}
				}
			}
			// Both unscored: resubmitted entries go after the others, then "NO" mode compares
			// first member names with null first and other modes compare itemOrder.
			if ("-1".equals(studentScore2)
			        && TextUtils.equals(studentScore1, studentScore2)) {
				if ("NO".equals(mode)) {
					if (!TextUtils.equals(student1.reCommit, student2.reCommit)) {
						return "Y".equals(student1.reCommit) ? 1 : -1;
					} else {
						if (student1.members.get(0).name != null
						        && student2.members.get(0).name != null
						        && student1.members.get(0).name
						                .equals(student2.members.get(0).name)) {
							return 0;
						}
						return compareNullable(student1.members.get(0).name,
						        student2.members.get(0).name);
					}
				} else {
					if (!TextUtils.equals(student1.reCommit, student2.reCommit)) {
						return "Y".equals(student1.reCommit) ? 1 : -1;
					} else {
						return student1.itemOrder - student2.itemOrder;
					}
				}
			} else if ("-1".equals(studentScore1)) {
				// As in the other comparators, a lone unscored entry sorts after the scored one.
				return 1;
			} else if ("-1".equals(studentScore2)) {
				return -1;
			}
			return 0;
		}
	}

}
