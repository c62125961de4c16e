/*
 * Single-record handler for the detail list, active only when the class is editable or the current
 * user is the operator. It stores the tapped record, opens the choose panel and toggles the
 * record's selected flag. It then replaces selectedIds with a new list holding only that userId,
 * so a later save acts on that one record.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.CheckInItem;

import java.util.ArrayList;

class CheckInDetailItemClickListener implements AdapterView.OnItemClickListener {

	final CheckInDetailActivity activity;

	CheckInDetailItemClickListener(CheckInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.classInfo.editable
				|| TextUtils.equals(activity.currentUserId, activity.operateId)) {
			activity.selectedRecord = (CheckInItem) parent.getItemAtPosition(position);
			if ((0 == activity.absenceCount && "N".equals(activity.selectedRecord.checkinFlag))
					|| (0 == activity.checkedCount && "Y".equals(activity.selectedRecord.checkinFlag))) {
				return;
			}
			activity.showChoosePanel();
			if (activity.selectedRecord.selected) {
				activity.selectedRecord.selected = false;
			} else {
				activity.selectedRecord.selected = true;
			}
			activity.selectedIds = new ArrayList<String>();
			activity.selectedIds.add(activity.selectedRecord.userId);
		}
	}

}
