/*
 * Calls followCircle for one circle in the background. On success it marks the circle as followed,
 * raises its member count, marks any matching recommended circle as followed and reloads posts. On
 * failure the result code is passed to the activity. Dialogs are dismissed first in both cases.
 */
package app.adapter;

import com.galsavio.bean.CircleBean;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;

class ThumbUpTask extends BaseAsyncTask {
    final CircleDynamicAdapter owner;
    final CircleBean circle;

    ThumbUpTask(CircleDynamicAdapter owner, CircleBean circle) {
        this.owner = owner;
        this.circle = circle;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The circle's id is the only value sent. The other fields are updated on this side only
        // after a successful response.
        return owner.dataService.followCircle(circle.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // The circle object is changed in place, so every view that holds it sees followed set
            // and the count raised by one.
            circle.followed = true;
            circle.memberCount++;
            // The general post list is reloaded right away, before the recommended list is
            // updated.
            owner.activity.loadPosts(null);
            if (owner.activity.recommendCircles != null
                    && owner.activity.recommendCircles.size() > 0) {
                for (int i = 0; i < owner.activity.recommendCircles.size(); i++) {
                    CircleBean bean = owner.activity.recommendCircles.get(i);
                    // A recommended circle counts as the same one only when both id and ownerName
                    // match.
                    if (bean.id.equals(circle.id) && bean.ownerName.equals(circle.ownerName)) {
                        bean.followed = true;
                    }
                }
            }
            // In RECOMMEND or SHOW mode only the circle's posts are reloaded. In other modes this
            // adapter is also redrawn first.
            if ("RECOMMEND".equals(owner.activity.viewMode)
                    || "SHOW".equals(owner.activity.viewMode)) {
                owner.activity.loadCirclePosts(circle.id);
            }
            else {
                owner.notifyDataSetChanged();
                owner.activity.loadCirclePosts(circle.id);
            }
        }
        else {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }
}
