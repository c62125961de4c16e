/*
 * Background task that saves the circle's name, description, trimmed keyword and allowRecommend
 * flag through apiService. On success it copies recommended, tags and description from the
 * returned circle. It then redraws the recommend image and the keyword text. Result code 1102
 * shows a toast before handleResultCode runs, and handleResultCode runs for every failure.
 */
package com.galsavio.mosoteach;

import app.response.CircleDetailParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class PrivateCircleDetailSaveTask extends BaseAsyncTask {

    final PrivateCircleDetailActivity activity;

    PrivateCircleDetailSaveTask(PrivateCircleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {

        // Only the keyword is trimmed before sending; the name and description go as stored on the
        // circle.
        return activity.apiService.saveCircle(activity.circle.id, activity.circle.name,
                activity.circle.description, activity.keyword.trim(), activity.allowRecommend);
    }

    @Override
    protected void onPostExecute(Object result) {

        // This task has no onPreExecute, so dismissDialogs only closes dialogs opened elsewhere.
        activity.dismissDialogs();
        final CircleDetailParser detailParser = (CircleDetailParser) result;
        if (detailParser.isSuccess()) {
            // The circle's name is not taken from the response, so the local name stays as sent.
            activity.circle.recommended = detailParser.getCircle().recommended;
            activity.circle.tags = detailParser.getCircle().tags;
            activity.circle.description = detailParser.getCircle().description;
            if (activity.circle.recommended) {
                activity.allowRecommendView.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.setting_selected));
            } else {
                activity.allowRecommendView.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.setting_unselected));
            }
            // The keyword text is rebuilt from the returned tags, but activity.keyword itself is
            // not reassigned here.
            activity.keywordView.setText(activity.joinKeywords(activity.circle.tags));
        } else {
            // Code 1102 adds the private_circle_deleted_txt toast, and handleResultCode still runs
            // after it.
            if (detailParser.getResultCode() == 1102) {
                ToastUtil.showResource(R.string.private_circle_deleted_txt);
            }
            activity.handleResultCode(detailParser.getResultCode());
        }
    }

}
