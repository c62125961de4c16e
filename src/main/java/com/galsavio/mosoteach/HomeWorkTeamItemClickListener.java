package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HomeWorkTeamItemClickListener implements AdapterView.OnItemClickListener {
	final HomeWorkActivity activity;

	HomeWorkTeamItemClickListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a null or empty team list, nothing opens. Otherwise position indexes homework.participants
		// directly, so list rows must follow that order.
		if (null == activity.homework.participants || activity.homework.participants.size() == 0) {
			return;
		}
		Intent intent = new Intent(activity, HWMemberDetailActivity.class);
		intent.putExtra("homework", activity.homework);
		intent.putExtra("teach.homework.team", activity.homework.participants.get(position));
		activity.startActivity(intent);
	}
}
