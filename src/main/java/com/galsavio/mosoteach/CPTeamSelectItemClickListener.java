/*
 * Maps list clicks to team indexes: position 0 is ignored and every other row selects the team one
 * below its position, so row 3 selects index 2.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

class CPTeamSelectItemClickListener implements AdapterView.OnItemClickListener {

	final CPTeamSelectActivity activity;

	CPTeamSelectItemClickListener(CPTeamSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (0 != position) {
			activity.selectTeam(position - 1);
		}
	}
}
