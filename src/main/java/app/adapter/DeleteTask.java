/*
 * Deletes one post in the background through the owner adapter's dataService. On completion it
 * dismisses the activity's dialogs, then removes the post from the activity on success or passes
 * the result code to handleResultCode on failure.
 */
package app.adapter;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

class DeleteTask extends BaseAsyncTask {

    final CircleDynamicAdapter owner;
    final PostBean post;

    DeleteTask(CircleDynamicAdapter circleDynamicAdapter, PostBean item) {
        super();
        this.owner = circleDynamicAdapter;
        this.post = item;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.dataService.deletePost(post.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed before the result is checked, so the loading dialog closes on both
        // success and failure.
        owner.activity.dismissDialogs();
        ResponseParser response = (ResponseParser)result;
        if (response.isSuccess()) {
            owner.activity.removePost(post);
        } else {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }

}
