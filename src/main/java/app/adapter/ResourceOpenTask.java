/*
 * Fetches a resource's view URL off the main thread for CCResAdapter.requestOpen, sending the
 * resId, the "view" action and the class role. On success with a non-empty URL it stores the URL
 * in resource.content and opens the operation menu. On failure it turns the arrow back down and
 * passes the result code to the activity.
 */
package app.adapter;

import android.text.TextUtils;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

import app.response.PageUrlParser;

class ResourceOpenTask extends BaseAsyncTask {
    final CCResAdapter adapter;
    final CourseResourceBean resource;

    ResourceOpenTask(CCResAdapter adapter, CourseResourceBean resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return adapter.resourceService.requestFileUrl(resource.resId, "view", adapter.clazzInfo.role);
    }

    @Override
    protected void onPostExecute(Object paramResult) {
        // The cast relies on requestFileUrl returning a PageUrlParser.
        PageUrlParser result = (PageUrlParser) paramResult;
        if (result.isSuccess()) {
            String content = result.getUrl();
            if (!TextUtils.isEmpty(content)) {
                resource.content = content; // 网址
                adapter.activity.showOperationMenu(resource);
            }
        } else {
            adapter.rotateArrowDown();
            adapter.activity.handleResultCode(result.getResultCode());
        }
    }
}
