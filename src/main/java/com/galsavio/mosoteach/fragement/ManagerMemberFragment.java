/*
 * Moves a student's work group to another team of a homework task, or to a newly created team,
 * inside HWChangeStuActivity. On attach it copies the host's team list and moves the current team
 * to index 0. Ticking the first row adds a trailing "+ 新建分组" placeholder and enables the new-team
 * button, and clearing the last tick removes both. On "complete", a placeholder target first
 * creates a team (LoadTaskTask), then MoveMemberTask sends the move. A successful move sets
 * RESULT_OK and finishes the host.
 */
package com.galsavio.mosoteach.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.GroupMemberAdapter;
import app.api.ApiClient;
import app.response.EmptyResponse;
import app.response.TeamParser;
import app.util.BaseUtils;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.HWChangeStuActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ManagerMemberFragment extends Fragment {

    private final int firstIndex = 1;
    private final int refreshDelay = 200;

    private TextView titleBack;
    private TextView titleAction;
    TextView newTeamText;
    ListView memberListView;
    GroupMemberAdapter memberAdapter;

    /**
     * Holds the group being moved; its groupId goes to the server, and it is re-read from the host
     * whenever the fragment is shown again.
     */
    private GroupBean teamSetting;

    /**
     * The host's teams, reordered so index 0 is the current team, with an optional placeholder as
     * the last element.
     */
    ArrayList<HomeWorkTeamBean> members = new ArrayList<HomeWorkTeamBean>();
    ArrayList<Integer> memberIds = new ArrayList<Integer>();
    /**
     * Counts ticked rows; moving between 0 and 1 is what adds or removes the placeholder and
     * toggles the new-team button.
     */
    int selectedCount = 0;

    /**
     * Ensures the placeholder is added only once, and that the last element is removed only while
     * it is really there.
     */
    boolean hasPlaceholder = false;

    /**
     * Row chosen on completion; LoadTaskTask writes the created team's title and id into it before
     * moving.
     */
    HomeWorkTeamBean currentMember;

    private int position;
    private ApiClient taskApi;
    private String taskId;
    private HomeWorkTeamBean courseInfo;

    HWChangeStuActivity activity;

    Handler handler;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (view.findViewById(R.id.member_rb_select) != null) {

				boolean newState = !view.findViewById(R.id.member_rb_select)
						.isSelected();
				view.findViewById(R.id.member_rb_select).setSelected(newState);
				if (newState) {
					if (selectedCount == 0) {
						// Index 0 is the current team, so choosing it as the first tick is undone
						// at once and no other state changes.
						if (pos == 0) {
							Toast.makeText(activity, "不用移动自己所在分组", Toast.LENGTH_SHORT).show();
							view.findViewById(R.id.member_rb_select)
									.setSelected(false);
							return;
						}

						if (!hasPlaceholder) {
							HomeWorkTeamBean placeholder = new HomeWorkTeamBean();
							placeholder.title = "+ 新建分组";
							members.add(placeholder);
							// The refresh goes through the handler message rather than a direct
							// notify.
							handler.sendEmptyMessage(0);
                            hasPlaceholder = true;
						}

						newTeamText.setEnabled(true);
						newTeamText
								.setTextColor(BaseUtils
										.getAppColor(R.color.theme_color));
					}
					selectedCount += 1;
				} else {
					selectedCount -= 1;
					if (selectedCount == 0) {
						if (hasPlaceholder) {
							members.remove(members.size() - 1);
							handler.sendEmptyMessage(0);
                            hasPlaceholder = false;
						}
						newTeamText.setEnabled(false);
						newTeamText.setTextColor(BaseUtils
								.getAppColor(R.color.text_color));
					}
				}
				// The adapter keeps one selected index: ticking row 2 stores 2, and unticking any
				// row stores -1.
				memberAdapter.setSelected(newState ? pos : -1);
				memberAdapter.notifyDataSetChanged();
			}
		}
	};

	@SuppressLint("HandlerLeak")
    class ManagerMemberHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            memberAdapter.notifyDataSetChanged();
        }
    }

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.manager_new_team_tv:
                // Before switching to the result fragment, drops the placeholder and resets the
                // tick count so the list is back to real teams.
                if (hasPlaceholder) {
                    selectedCount = 0;
                    hasPlaceholder = false;
                    members.remove(members.size() - 1);
                    handler.sendEmptyMessage(0);
                }

                activity.showCheckResultFragment();
				break;

			case R.id.title_action_id:
                // -1 means nothing is chosen and 0 is the current team, so only indexes from 1 up
                // trigger a server call.
                if (memberAdapter.getSelected() == -1) {
                    Toast.makeText(activity, "请选择要移动到的目标分组", Toast.LENGTH_SHORT).show();
                } else if (memberAdapter.getSelected() != 0) {
                    currentMember = members
                            .get(memberAdapter.getSelected());
					// The placeholder is recognised by its title; choosing it creates a team
					// before the move.
					if (currentMember.title.equals("+ 新建分组")) {
						new LoadTaskTask().execute(new Void[0]);
					} else {
                        new MoveMemberTask().execute(new Void[0]);
                    }
				} else {
					Toast.makeText(activity, "该成员已在此分组中", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.title_back_id:
				activity.showCheckResultFragment();
				break;
			}
		}
	};

    public static ManagerMemberFragment newInstance() {
        return new ManagerMemberFragment();
    }

	public ManagerMemberFragment() {
		// Created in the constructor so it exists before any click, bound to the looper of the
		// thread that builds the fragment.
		handler = new ManagerMemberHandler();
	}

    @Override
    public void onAttach(Activity activity) {
        // All task state is copied from the host here, before super.onAttach, so onCreateView can
        // build the list from it.
        this.activity = (HWChangeStuActivity) activity;
        courseInfo = this.activity.getHomework();
        teamSetting = this.activity.getSelectedStudent();
        members.addAll(this.activity.getHomeworkList());
        taskApi = this.activity.getDataManager();
        taskId = this.activity.getHomeworkId();
        position = this.activity.getPosition();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                 R.layout.manager_member_fragment_view, container,
                false);

        titleBack = (TextView) contentView
                .findViewById(R.id.title_back_id);
        titleAction = (TextView) contentView
                .findViewById(R.id.title_action_id);
        newTeamText = (TextView) contentView
                .findViewById(R.id.manager_new_team_tv);
        memberListView = (ListView) contentView
                .findViewById(R.id.manager_new_team_listview);

        titleAction.setText(R.string.complete_text);
        titleBack.setText(R.string.team_member_adjustment_text);
        setupAdapter();
        bindClickListeners();
        
        return contentView;
    }
    
    private void bindClickListeners() {
        newTeamText.setOnClickListener(clickListener);
        titleBack.setOnClickListener(clickListener);
        titleAction.setOnClickListener(clickListener);
    }

    private void setupAdapter() {
        moveSelectedToTop();
        if (memberAdapter == null) {
            // Built once and reused when the view is recreated; it is handed the same click
            // listener used by the title buttons.
            memberAdapter = new GroupMemberAdapter(activity, members,
                    clickListener);
        }
        memberListView.setAdapter(memberAdapter);
    }

    /**
     * Moves the host's current team from position to the front, e.g. position 2 in [A,B,C,D] gives
     * [C,A,B,D].
     */
    private void moveSelectedToTop() {
        if (members != null && !members.isEmpty()) {
            HomeWorkTeamBean tempMember = members.remove(position);
            members.add(0, tempMember);
        }
    }

    /**
     * Acts only when a placeholder is present: clears the count and target, and re-enables the
     * new-team button.
     */
    private void resetMoveState() {
        if (hasPlaceholder) {
            selectedCount = 0;
            hasPlaceholder = false;
            members.remove(members.size() - 1);

            currentMember = null;
            newTeamText.setEnabled(true);
            newTeamText
                    .setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, reloads the selected group and resets the selection to row 0 without
        // notifying, then pushes the list and scrolls to the top.
        if (!hidden) {
            teamSetting = activity.getSelectedStudent();
            memberAdapter.setGroup(teamSetting);
            memberAdapter.setSelectedSilently(0);
            memberAdapter.setItemsAndRefresh(members);
            memberListView.setSelection(0);
        }
    }

    public void cancelMove() {
        activity.showCheckResultFragment();
        resetMoveState();
    }

	// 移动成员
	class MoveMemberTask extends BaseAsyncTask<Void, Void, EmptyResponse> {

		@Override
		protected EmptyResponse doInBackground(Void... params) {
			// Runs off the main thread and reads the adapter's selection at that moment to find
			// the target team's teamId.
			EmptyResponse response = taskApi.moveTeamMember(taskId,
					teamSetting.groupId,
					members.get(memberAdapter.getSelected()).teamId);
			return response;
		}

		@Override
		protected void onPostExecute(EmptyResponse result) {
            // The loading indicator is dismissed on every outcome of the move.
            activity.dismissLoading();
            if (result.isSuccess()) {
                Toast.makeText(activity, "移动成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Server codes 1101, 1102 and 1103 each have their own message; any other failure
                // shows the partial-failure message.
                if (result.getResultCode() == 1101) {
                    Toast.makeText(activity, "任务已进入评价中", Toast.LENGTH_SHORT).show();
                } else if (result.getResultCode() == 1102) {
                    Toast.makeText(activity, "任务已结束", Toast.LENGTH_SHORT).show();
                } else if (result.getResultCode() == 1103) {
                    Toast.makeText(activity, "任务被删除", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "部分成员移动失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 加载分组信息
	class LoadTaskTask extends BaseAsyncTask<Void, Void, TeamParser> {

		@Override
		protected TeamParser doInBackground(Void... params) {
			return taskApi.createTeam(taskId);
		}

		@Override
		protected void onPostExecute(TeamParser result) {
			if (result.isSuccess()) {
				// Filling the placeholder with the new team's data makes MoveMemberTask, which
				// reads members at the selected index, target the created team.
				currentMember.title = result.teamTitle;
				currentMember.teamId = String.valueOf(result.teamId);
				// Loading stays visible on success because the chained MoveMemberTask dismisses
				// it.
				new MoveMemberTask().execute(new Void[0]);
			} else {
                activity.dismissLoading();
				if (result.getResultCode() == 1101) {
					Toast.makeText(activity, "任务已进入评价中", Toast.LENGTH_SHORT).show();
				} else if (result.getResultCode() == 1102) {
					Toast.makeText(activity, "任务已结束", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "任务被删除", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
