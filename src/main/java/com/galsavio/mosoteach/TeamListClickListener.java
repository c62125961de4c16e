/*
 * Single click handler for the team list screen that dispatches on the clicked view's id. It
 * covers going back, appraisal toggling, resubmit prompts, expanding or collapsing the header,
 * opening results, joining teams and changing students. Row views carry their teamList index as
 * their tag, which several cases read to pick the team. The resubmit dialogs get listeners holding
 * this object, so they can start SubmitResubmitTask on the activity.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galsavio.bean.HomeWorkTeamBean;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

class TeamListClickListener implements View.OnClickListener {
	final HWTeamListActivity activity;

	TeamListClickListener(HWTeamListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Row index of the most recent join click, kept between clicks.
	 */
	private int selectedPosition;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_id:
			activity.finish();
			break;
		case R.id.title_action_id:
			// Toggling appraisal needs an editable class and a status of APPRAISEING or END;
			// otherwise the click does nothing.
			if (activity.classInfo.editable && ("APPRAISEING".equals(activity.status) || "END".equals(activity.status))) {
				activity.showLoadingDialog();
				activity.new ToggleAppraiseTask().execute(new Void[0]);
			}
			break;

		case R.id.set_allow_re_submit_result:
			// With a null or empty selection, a hint toast shows and no dialog opens.
			if (activity.resubmitIds == null || activity.resubmitIds.size() <= 0) {
				ToastUtil.showResource(R.string.select_allow_re_submit_result);
				break;
			}
			// Team type NO selects the member wording and listener, and any other value selects
			// the team wording; both messages include the selected count.
			if ("NO".equals(activity.homework.team.teamType)) { // 学生作业
				activity.showConfirmCancelDialog(activity.confirmButtonIds, activity.getString(R.string.allow_re_submit_result2member_help, activity.resubmitIds.size()), new ReSubmitMemberConfirmListener(this));
			} else { // 小组作业
				activity.showConfirmCancelDialog(activity.confirmButtonIds, activity.getString(R.string.allow_re_submit_result2team_help, activity.resubmitIds.size()), new ReSubmitTeamConfirmListener(this));
			}
			break;

		case R.id.begin_appraise_tv:
			activity.showLoadingDialog();
			activity.new LoadStateTask().execute(new Void[0]);
			break;

		case R.id.head_arrow_space:
			// The space beside the arrow forwards its click to the arrow image, so both share the
			// toggle below.
			activity.arrowImage.performClick();
			break;

		case R.id.head_arrow_iv:
			// showHeader is true while the header is collapsed. A click expands it, and when the
			// title or content is cut to one ellipsized line, the full content view replaces the
			// short one and the title may wrap. Attachments appear only if the homework has any.
			if (activity.showHeader) {
				activity.showHeader = false;
				activity.rotateArrow((ImageView) view);
				activity.moreInfoLayout.setVisibility(View.VISIBLE);
				activity.contentView.setBackgroundResource(R.drawable.ff_e1_down);
				if ((activity.contentView.getEllipsize() == TextUtils.TruncateAt.END && activity.contentView.getMaxLines() == 1) || (activity.titleView.getEllipsize() == TextUtils.TruncateAt.END && activity.titleView.getMaxLines() == 1)) {
					activity.moreContentView.setVisibility(View.VISIBLE);
					activity.contentView.setVisibility(View.GONE);
					activity.titleView.setSingleLine(false);
				}
				if (activity.homework.attachments.size() > 0) {
					activity.attachmentCountView.setVisibility(View.VISIBLE);
					activity.attachmentRecycler.setVisibility(View.VISIBLE);
					activity.initAttachmentList();
				}
			} else {
				// Collapsing restores the single-line title, the short content view and a
				// transparent background, and hides the extra views.
				activity.showHeader = true;
				activity.contentView.setBackgroundColor(BaseUtils.getAppColor(R.color.transparent));
				activity.rotateArrowBack();
				activity.contentView.setVisibility(View.VISIBLE);
				activity.moreContentView.setVisibility(View.GONE);
				activity.titleView.setSingleLine();
				activity.moreContentLineView.setVisibility(View.GONE);
				activity.attachmentCountView.setVisibility(View.GONE);
				activity.attachmentRecycler.setVisibility(View.GONE);
			}
			break;

		case R.id.appraise_container_rl:
			// The tag must be an Integer index into teamList.
			int index = (Integer) view.getTag();
			LogUtil.verbose(activity.getLocalClassName(), index + ",");
			{
				HomeWorkTeamBean bean = activity.teamList.get(index);
				activity.openResult(bean);
			}
			break;

		case R.id.appraise_team_member_list_layout:
			int idx = (Integer) view.getTag();
			LogUtil.verbose(activity.getLocalClassName(), idx + ",");
			HomeWorkTeamBean bean = activity.teamList.get(idx);
			activity.openResult(bean);
			break;

		case R.id.head_each_other_has_appraised_rl:
			// Passes the homework id, the list of members who have appraised and their count.
			Intent appraisedIntent = new Intent(activity, HWJoinAppraiseAllStudent.class);
			appraisedIntent.putExtra("homework_id", activity.homeworkId);
			appraisedIntent.putExtra("teach.homework.member.id.list", activity.appraisedList); // 已互评学生列表
			appraisedIntent.putExtra("count", activity.appraisedNum);
			activity.startActivity(appraisedIntent);
			break;

		case R.id.allow_re_submit_result:
			Intent reSubmitIntent = new Intent(activity, HWAllowReSubmitActivity.class);
			reSubmitIntent.putExtra("homework", activity.homework);
			// Started for a result with request code 5.
			activity.startActivityForResult(reSubmitIntent, 5);
			break;

		case R.id.head_manager_team:
			activity.openTeamManager();
			break;

		case R.id.join_action_layout:
			LogUtil.verbose("join", "onClick()");
			// Both join views store their row index as tag; the team's id and title go to the
			// offline join confirmation.
			selectedPosition = (Integer) view.getTag();
			String teamId = activity.teamList.get(selectedPosition).teamId;
			String title = activity.teamList.get(selectedPosition).title;
			activity.confirmJoinOffline(teamId, title);
			break;

		case R.id.join_team_member_list_layout:
			LogUtil.verbose("join", "onClick()");
			selectedPosition = (Integer) view.getTag();
			teamId = activity.teamList.get(selectedPosition).teamId;
			title = activity.teamList.get(selectedPosition).title;
			activity.confirmJoinOffline(teamId, title);
			break;

		case R.id.item_head_ll:
			// Four different row parts all open the change-student flow with the clicked view.
			activity.openChangeStudent(view);
			break;

		case R.id.item_submit_time_id:
			activity.openChangeStudent(view);
			break;

		case R.id.item_arrow_id:
			activity.openChangeStudent(view);
			break;

		case R.id.team_member_list_layout:
			activity.openChangeStudent(view);
			break;

		default:
			break;
		}
	}

}
