/*
 * Marks a post as favorited on the server in the background. On success it updates the counter
 * view, the PostBean's flag and count, shows a toast and animates the view. On failure it passes
 * the result code to the activity's handleResultCode.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.response.PostStatsResponse;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;
import com.galsavio.mosoteach.R;

class FavoriteTask extends BaseAsyncTask {

    final CircleDynamicAdapter owner;
    final PostBean post;
    final TextView favoriteText;

    FavoriteTask(CircleDynamicAdapter circleDynamicAdapter, PostBean item, TextView favoriteTxt) {
        super();
        this.owner = circleDynamicAdapter;
        this.post = item;
        this.favoriteText = favoriteTxt;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.dataService.favoritePost(post.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are closed first, so this happens whether or not the request succeeded.
        owner.activity.dismissDialogs();
        PostStatsResponse response = (PostStatsResponse)result;
        if (response.isSuccess()) {
            // The new count is computed from the old value both for the view and for the bean, so
            // the two stay equal. For example, a count of 4 is shown as 5 and stored as 5.
            owner.setCountDrawable(favoriteText, 1, true, post.favoriteCount + 1);
            post.favorited = true;
            post.favoriteCount = post.favoriteCount + 1;
            ToastUtil.showResource(R.string.favoed_txt);
            owner.animateLike((View) favoriteText);
        } else {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }
}
