package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.response.PostStatsResponse;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

/**
 * Likes a post on the server in the background. On success it updates the like counter view
 * through setCountDrawable with type 2, sets the PostBean's liked flag and count, and animates the
 * view. Failures go to the activity's handleResultCode.
 */
class LikeTask extends BaseAsyncTask {

    final CircleDynamicAdapter owner;
    final PostBean post;
    final TextView likeText;

    LikeTask(CircleDynamicAdapter circleDynamicAdapter, PostBean item, TextView likeTxt) {
        super();
        this.owner = circleDynamicAdapter;
        this.post = item;
        this.likeText = likeTxt;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.dataService.likePost(post.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.activity.dismissDialogs();
        PostStatsResponse response = (PostStatsResponse)result;
        if (response.isSuccess()) {
            // The displayed count and the stored count both come from likeCount + 1 taken before
            // the increment; for example, 7 becomes 8 in both places.
            owner.setCountDrawable(likeText, 2, true, post.likeCount + 1);
            post.liked = true;
            post.likeCount = post.likeCount + 1;
            owner.animateLike((View) likeText);
        } else {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }
}
