/*
 * List item handler that reads the BookInfoBean stored as the tag of the row's name view. It
 * copies that bean's fields into the activity's chosen-member state, then opens the score picker.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.BookInfoBean;

/**
 *
 * listview 点击选人
 * 
 */
class CPHistoryMemberClickListener implements AdapterView.OnItemClickListener {
	final CPHistoryMemberActivity activity;

	CPHistoryMemberClickListener(CPHistoryMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.hasChosen = false;
		View nameView = view.findViewById(R.id.cp_member_fullName_id);
		activity.chosenMember = (BookInfoBean) nameView.getTag();
		activity.chosenStudentId = activity.chosenMember.author;
		// coverUrl must hold an integer string such as "5"; any other text makes parseInt throw
		// NumberFormatException.
		activity.score = Integer.parseInt(activity.chosenMember.coverUrl);
		activity.chosenName = activity.chosenMember.isbn;
		activity.showChoosePoint();
	}
}
