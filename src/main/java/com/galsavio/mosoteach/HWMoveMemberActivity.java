/*
 * Lets the user choose a target team for a set of homework group members and moves them on the
 * server. State comes from the saved bundle or the launching intent. The list shows the teams, a
 * header naming the members being moved, and a footer "create team" row. On Complete, choosing the
 * members' current team (with no new team) returns at once with an Intent whose action is "same".
 * Any other choice runs MoveMembersTask, which creates the new team first if one was added, then
 * moves the members and returns the target team id.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.view.Space;

import app.adapter.MoveMemberAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.TeamParser;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

public class HWMoveMemberActivity extends MBaseActivity implements View.OnClickListener {
	/**
	 * The same list is handed to the adapter; a newly added team is expected to be its last entry.
	 */
	ArrayList<HomeWorkTeamBean> teams;
	private TextView backView;
	private TextView actionView;
	private String homeworkId;
	private String teamId;
	/**
	 * Taken from the "same" extra; when true, teamId holds the team all moved members already
	 * share.
	 */
	private boolean hasTeam;
	private ArrayList<String> memberIds;
	private ListView listView;
	MoveMemberAdapter adapter;
	TextView createTeamView;
	private AdapterView.OnItemClickListener itemClickListener = new MoveMemberTeamItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hw_member_move);
		readState(savedInstanceState);
		initViews();
		initTitleBar();
	}

	/**
	 * A saved bundle wins over the intent extras, so a recreated activity resumes with what
	 * onSaveInstanceState stored rather than the original launch data.
	 */
	private void readState(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState;
		if (bundle == null) {
			bundle = getIntent().getExtras();
		}
		homeworkId = bundle.getString("homework_id");
		teams = (ArrayList<HomeWorkTeamBean>) bundle.getSerializable("teach.homework.team.list");
		// Missing lists become empty ones, so the header loop and the adapter never see null.
		if (teams == null) {
			teams = new ArrayList<HomeWorkTeamBean>();
		}
		memberIds = bundle.getStringArrayList("com.galsavio.mosoteach.ids");
		if (memberIds == null) {
			memberIds = new ArrayList<String>();
		}
		hasTeam = bundle.getBoolean("same");
		if (hasTeam) {
			teamId = bundle.getString("team_id");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes exactly the keys readState reads; team_id is written only when hasTeam is set,
		// matching the conditional read.
		outState.putString("homework_id", homeworkId);
		outState.putSerializable("teach.homework.team.list", teams);
		outState.putStringArrayList("com.galsavio.mosoteach.ids", memberIds);
		outState.putBoolean("same", hasTeam);
		if (hasTeam) {
			outState.putString("team_id", teamId);
		}
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.move_list_view);
		// Header and footer are added before setAdapter, an order that older ListView versions
		// require.
		listView.addHeaderView(createHeaderView());
		listView.addFooterView(createFooterView());
		listView.setOnItemClickListener(itemClickListener);
		adapter = new MoveMemberAdapter(this, teams);
		if (hasTeam) {
			// A probe bean carrying only teamId is looked up with indexOf, so the match depends on
			// HomeWorkTeamBean.equals; if nothing matches, -1 is passed as the selected position.
			HomeWorkTeamBean bean = new HomeWorkTeamBean();
			bean.teamId = teamId;
			adapter.setSelectedPosition(teams.indexOf(bean));
		}
		listView.setAdapter(adapter);
	}

	private View createHeaderView() {
		FrameLayout frameLayout = new FrameLayout(this);
		TextView promptText = new TextView(this);
		promptText.setTextSize(14);
		promptText.setTextColor(getResources().getColor(R.color.text_color_646464));
		promptText.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dip_36));
		promptText.setGravity(Gravity.CENTER_VERTICAL);
		promptText.setLineSpacing(0, 1.2f);
		int padding = getResources().getDimensionPixelSize(R.dimen.dip_10);
		promptText.setPadding(0, padding / 2, 0, padding / 2);
		// Collect the names of the members being moved from the teams that contain them
		StringBuilder names = new StringBuilder();
		// One probe GroupBean is reused, with memberId swapped for each id; the first team whose
		// members contain it supplies the name, and the break stops searching other teams. Ids
		// found in no team add nothing.
		GroupBean p = new GroupBean();
		for (String id : memberIds) {
			p.memberId = id;
			for (HomeWorkTeamBean t : teams) {
				if (!t.members.isEmpty()) {
					int index = t.members.indexOf(p);
					if (index != -1) {
						names.append(" ").append(t.members.get(index).fullName).append(",");
						break;
					}
				}
			}
		}
		// The trailing comma is replaced by a space, e.g. " Li, Wang," becomes " Li, Wang "; with
		// no names the string stays empty.
		if (names.length() > 0) {
			names.deleteCharAt(names.length() - 1);
			names.append(" ");
		}
		promptText.setText(getString(R.string.move_members_to_text, names.toString()));
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textParams.leftMargin = padding;
		textParams.rightMargin = padding;
		frameLayout.addView(promptText, textParams);
		Space space = new Space(this);
		space.setBackgroundResource(R.color.gray_line_color_e1e1e1);
		// A 0.5dp strip pinned to the bottom acts as the divider under the header.
		LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dpToPx(this, 0.5f));
		spaceParams.gravity = Gravity.BOTTOM;
		frameLayout.addView(space, spaceParams);
		return frameLayout;
	}

	private View createFooterView() {
		FrameLayout frameLayout = new FrameLayout(this);
		createTeamView = new TextView(this);
		createTeamView.setTextSize(14);
		createTeamView.setTextColor(getResources().getColor(R.color.theme_color));
		createTeamView.setGravity(Gravity.CENTER_VERTICAL);
		createTeamView.setText(R.string.create_team_text);
		createTeamView.setBackgroundResource(R.drawable.press_f5_color_e6_bg);
		createTeamView.setPadding(getResources().getDimensionPixelSize(R.dimen.dip_35), 0, 0, 0);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dip_44));
		frameLayout.addView(createTeamView, textParams);
		Space space = new Space(this);
		space.setBackgroundResource(R.color.gray_line_color_e1e1e1);
		LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.dpToPx(this, 0.5f));
		spaceParams.gravity = Gravity.BOTTOM;
		frameLayout.addView(space, spaceParams);
		return frameLayout;

	}

	private void initTitleBar() {
		backView = (TextView) findViewById(R.id.title_back_id);
		actionView = (TextView) findViewById(R.id.title_action_id);
		backView.setText(R.string.move_text);
		actionView.setText(R.string.complete_text);
		backView.setOnClickListener(this);
		actionView.setOnClickListener(this);
		// Without a shared team, Complete starts disabled and only becomes usable once
		// enableAction is called.
		if (!hasTeam) {
			disableAction();
		}
	}

	final void enableAction() {
		setViewEnabled(actionView, true);
		actionView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
	}

	private void disableAction() {
		setViewEnabled(actionView, false);
		actionView.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
	}

	/**
	 * When true, the last entry in teams counts as the locally added team; read by submitMove and
	 * MoveMembersTask.
	 */
	boolean newTeamCreated = false;

	/** The new team that already exists on the server, so it is not created a second time. */
	private volatile HomeWorkTeamBean createdTeam;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_id: {
			finish();
		}
			break;
		case R.id.title_action_id: {
			submitMove();
		}
			break;
		default:
			break;
		}
	}

	private void submitMove() {
		// Nothing happens while no team is selected (position -1).
		int selectedPosition = adapter.getSelectedPosition();
		if (selectedPosition != -1) {
			// TextUtils.equals treats two nulls as equal. When hasTeam is false, teamId is null,
			// so only a team with a null id takes this shortcut; otherwise the move goes to the
			// server.
			if (TextUtils.equals(teams.get(selectedPosition).teamId, teamId) && !newTeamCreated) {
				setResult(RESULT_OK, new Intent("same"));
				finish();
			} else {
				new MoveMembersTask().execute(new Void[0]);
			}
		}
	}

	private class MoveMembersTask extends BaseAsyncTask {
		/**
		 * Computed on the UI thread in onPreExecute, before doInBackground reads it; true only
		 * when a new team exists and it is the selected, last row.
		 */
		private boolean isNewTeam = false;
		/**
		 * Shadows the activity's teamId; holds the target team id that is reported back on
		 * success.
		 */
		private String teamId;

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
			isNewTeam = newTeamCreated && adapter.getSelectedPosition() == teams.size() - 1;
		}

		protected ResponseParser moveInBackground(Void... params) {
			ApiClient api = ApiClient.getInstance();
			HomeWorkTeamBean t = teams.get(adapter.getSelectedPosition());
			// The identity check against createdTeam prevents a second creation on retry. For
			// example, if creation succeeds but the move fails, the next Complete finds t ==
			// createdTeam, skips creation and moves straight into the team's server id.
			if (isNewTeam && t != createdTeam) {
				// The team is created first, unless an earlier attempt already created it, and its
				// server id replaces t.teamId. If creation fails, that response is returned and the
				// move is not attempted.
				TeamParser p = api.createTeamWithTitle(homeworkId, t.title);
				if (p.isSuccess()) {
					t.teamId = String.valueOf(p.teamId);
					createdTeam = t;
				} else {
					return p;
				}
			}
			// Ids are joined with commas and the last comma dropped, e.g. ["7", "9"] becomes
			// "7,9"; an empty list sends "".
			StringBuilder ids = new StringBuilder();
			for (String id : memberIds) {
				ids.append(id).append(",");
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(ids.length() - 1);
			}
			teamId = t.teamId;
			return api.moveTeamMember(homeworkId, ids.toString(), teamId);
		}

		protected void showMoveResult(ResponseParser result) {
			dismissDialogs();
			if (result.isSuccess()) {
				ToastUtil.showResource(R.string.move_succeed);
				// The result carries the target team_id, plus the new team's title (read from the
				// last entry) when a team was created in this attempt.
				Intent intent = new Intent();
				intent.putExtra("team_id", teamId);
				if (isNewTeam) {
					intent.putExtra("title", teams.get(teams.size() - 1).title);
				}
				setResult(RESULT_OK, intent);
				finish();
			} else if (result.getResultCode() == 1101) {
				showFormattedToast(R.string.interaction_appraise, result.getResultCode());
			} else if (result.getResultCode() == 1102) {
				showFormattedToast(R.string.interact_end, result.getResultCode());
			} else if (result.getResultCode() == 1103) {
				showFormattedToast(R.string.interact_delete, result.getResultCode());
			} else {
				handleResultCode(result.getResultCode());
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// execute receives a Void[] array, so the cast back to Void[] holds at run time.
			return moveInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showMoveResult((ResponseParser) result);
		}
	}
}
