/*
 * Sends a member's new score to ApiClient.updateMemberScore, keyed by the bean's summary and
 * author, but only when value differs from the stored coverUrl. On success the bean's coverUrl is
 * updated in place and the adapter refreshed. Failures may show a toast, drop the member from the
 * list or finish the screen.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BookInfoBean;

class CPHistoryUpdateMemberTask extends BaseAsyncTask {

	final CPHistoryMemberActivity activity;
	final String value;
	final BookInfoBean member;

	CPHistoryUpdateMemberTask(CPHistoryMemberActivity activity,
			BookInfoBean member, String value) {
		this.activity = activity;
		this.member = member;
		this.value = value;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// An unchanged score skips the network call, and null then reaches onPostExecute, which
		// only dismisses the loading indicator. Example: coverUrl "8" and value "8" send nothing.
		if (!member.coverUrl.equals(value)) {
			return ApiClient.getInstance().updateMemberScore(member.summary,
					member.author, value);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.dismissLoading();
		if (null != result) {
			ResponseParser response = (ResponseParser) result;
			if (response.isSuccess()) {
				activity.hasChange = true;
				member.coverUrl = value;
				activity.adapter.notifyDataSetChanged();
				activity.score = 0;
			} else {
				if (1004 == response
						.getResultCode()) {
					activity.showCodeToast(
							R.string.choose_normal_score_text,
							response.getResultCode());
				} else if (1103 == response
						.getResultCode()) {
					activity.showCodeToast(
							R.string.member_not_in_records_text,
							response.getResultCode());
					activity.hasChange = true;
					// Code 1103 removes this bean from members and resets the adapter's items with
					// the shortened list.
					activity.members.remove(member);
					activity.adapter.setItemsAndRefresh(activity.members);
				} else if (2007 == response
						.getResultCode()) {
					activity.showCodeToast(R.string.activity_delete,
							response.getResultCode());
					activity.hasChange = true;
					activity.finishWithResult();
				} else {
					activity.handleErrorCode(response.getResultCode());
				}
			}

		}

	}
}
