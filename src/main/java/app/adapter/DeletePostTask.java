/*
 * Unfavorites one post through the owner adapter's ApiClient in doInBackground. onPostExecute then
 * closes the activity's dialogs and either drops the post from the list or passes the result code
 * to the activity.
 */
package app.adapter;

import app.response.PostStatsResponse;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

class DeletePostTask extends BaseAsyncTask
{
    final UserFavorAdapter owner;
    final PostBean post;

    DeletePostTask(UserFavorAdapter owner, PostBean post)
    {
        this.owner = owner;
        this.post = post;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return owner.dataService.unfavoritePost(post.id);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // cancel dialog
        owner.activity.dismissDialogs();

        PostStatsResponse response = (PostStatsResponse) result;
        if (response.isSuccess())
        {
            // The row is removed only on success, so a refused request leaves it in place.
            owner.items.remove(post);
            owner.notifyDataSetChanged();
        } else
        {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }
}
