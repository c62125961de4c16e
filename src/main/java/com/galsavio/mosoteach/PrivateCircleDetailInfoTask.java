/*
 * Background task that fetches the circle's base info and copies only its tags and recommended
 * flag into the activity's circle. It then refreshes the keyword text and the recommend checkbox
 * image from those values. A failure with result code 1101 shows a toast, and any other failure
 * goes to handleResultCode. No loading dialog is shown or dismissed here.
 */
package com.galsavio.mosoteach;

import app.response.CircleDetailResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

class PrivateCircleDetailInfoTask extends BaseAsyncTask {

    final PrivateCircleDetailActivity activity;

    PrivateCircleDetailInfoTask(PrivateCircleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {

        return activity.apiService.getCircleBaseInfo(activity.circle.id);
    }

    @Override
    protected void onPostExecute(Object result) {

        final CircleDetailResponse resp = (CircleDetailResponse) result;
        if (resp.isSuccess()) {
            final CircleBean bean = resp.getCircle();
            // Other fields of the fetched CircleBean are not copied, so the local name and
            // description stay as they were.
            activity.circle.tags = bean.tags;
            activity.circle.recommended = bean.recommended;
            // activity.keyword is rebuilt from the tags here; the save task sends this same field,
            // trimmed, back to the server.
            activity.keyword = activity.joinKeywords(activity.circle.tags);
            activity.keywordView.setText(activity.keyword);
            // allowRecommend follows the fetched recommended flag, so a later save sends the
            // server's value unless the user changes it.
            if (activity.circle.recommended) {
                activity.allowRecommend = true;
                activity.allowRecommendView.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.setting_selected));
            } else {
                activity.allowRecommend = false;
                activity.allowRecommendView.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.setting_unselected));
            }
        } else {
            // Result code 1101 only shows the circle_deleted_txt toast and skips handleResultCode.
            if (resp.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.circle_deleted_txt);
            } else {
                activity.handleResultCode(resp.getResultCode());
            }
        }
    }

}
