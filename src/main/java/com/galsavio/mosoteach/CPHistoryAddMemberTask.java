/*
 * Adds a member through ApiClient.addMembers on a background thread, with a loading indicator
 * shown in onPreExecute and dismissed in onPostExecute. On success it builds a BookInfoBean from
 * the three constructor strings plus the first entry of the activity's chosenList. It then appends
 * the bean to members, refreshes the adapter and sets hasChange. Failures are split by result code
 * into toasts, a finishing path for 2007, or the activity's generic handleErrorCode.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.response.NotInCcListResponse;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.bean.GroupBean;

class CPHistoryAddMemberTask extends BaseAsyncTask {
	final CPHistoryMemberActivity activity;
	final String name;
	final String number;
	final String id;

	CPHistoryAddMemberTask(CPHistoryMemberActivity activity, String name,
			String number, String id) {
		this.activity = activity;
		this.name = name;
		this.number = number;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return ApiClient.getInstance().addMembers(name, number, id);
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissLoading();
		NotInCcListResponse response = (NotInCcListResponse) result;
		if (response.isSuccess()) {
			BookInfoBean bookBean = new BookInfoBean();
			// Avatar, name and student number come from the first chosen member, so chosenList must not be empty.
			GroupBean groupBean = activity.chosenList.get(0);
			bookBean.summary = name;
			bookBean.author = number;
			// coverUrl receives the third constructor argument. CPHistoryMemberClickListener later
			// parses coverUrl with Integer.parseInt, so it must hold decimal digits.
			bookBean.coverUrl = id;
			bookBean.edition = groupBean.avatarUrl;
			bookBean.isbn = groupBean.fullName;
			bookBean.language = groupBean.studentNo;
			bookBean.setDateTime(response.createTime);
			activity.members.add(bookBean);
			activity.adapter.notifyDataSetChanged();
			activity.hasChange = true;
		} else {
			if (1004 == response
					.getResultCode()) {
				activity.showCodeToast(R.string.choose_normal_score_text,
						response.getResultCode());
			} else if (1103 == response
					.getResultCode()) {
				activity.showCodeToast(
						R.string.student_not_in_clazz_text,
						response.getResultCode());
			} else if (2007 == response
					.getResultCode()) {
				activity.showCodeToast(R.string.activity_delete,
						response.getResultCode());
				// hasChange is set before finishWithResult runs, so the flag is already true when
				// the activity finishes.
				activity.hasChange = true;
				activity.finishWithResult();
			} else {
				activity.handleErrorCode(response.getResultCode());
			}
		}
	}
}
