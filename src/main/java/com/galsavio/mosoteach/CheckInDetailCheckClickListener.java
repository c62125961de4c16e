/*
 * Multi-select handler for the check-in detail list. Each tap toggles the record's userId in
 * selectedIds, its selected flag and its check icon. The title action is then enabled only while
 * at least one id is selected.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.util.BaseUtils;

import com.galsavio.bean.CheckInItem;

class CheckInDetailCheckClickListener implements AdapterView.OnItemClickListener {

	final CheckInDetailActivity activity;

	CheckInDetailCheckClickListener(CheckInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckInItem record = (CheckInItem) parent.getItemAtPosition(position);
		// A record can't be selected when its group's count is 0: flag "N" needs absenceCount
		// above 0, and flag "Y" needs checkedCount above 0.
		if ((0 == activity.absenceCount && "N".equals(record.checkinFlag))
				|| (0 == activity.checkedCount && "Y".equals(record.checkinFlag))) {
			return;
		}
		ImageView checked = (ImageView) view.findViewById(R.id.check_in_detail_checked);
		if (activity.selectedIds.contains(record.userId)) {
			activity.selectedIds.remove(record.userId);
			record.selected = false;
			checked.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.resource_multi_unchecked));
		} else {
			record.selected = true;
			activity.selectedIds.add(record.userId);
			checked.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.resource_checked));
		}
		if (activity.selectedIds.size() > 0) {
			activity.titleAction.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
			activity.titleAction.setClickable(true);
		} else {
			// With nothing selected, the title action is dimmed and made unclickable.
			activity.titleAction.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
			activity.titleAction.setClickable(false);
		}

	}

}
