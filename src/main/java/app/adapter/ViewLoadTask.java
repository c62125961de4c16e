/*
 * Background task that asks the adapter's data manager for a resource's "view" URL using the
 * course user's role. Back on the UI thread, it stores the URL in the resource and opens the
 * fragment's operation menu. On failure it calls startRotateBack on the adapter and passes the
 * result code to the activity's error handler.
 */
package app.adapter;

import android.text.TextUtils;

import app.response.PageUrlParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

/** 获取资源查看地址的后台任务 */
class ViewLoadTask extends BaseAsyncTask {
    /** 资源对象 */
    final CourseResourceBean resource;
    final ResourceListAdapter outer;

    ViewLoadTask(ResourceListAdapter outer, CourseResourceBean resource) {
        this.outer = outer;
        this.resource = resource;
    }

    @Override
    protected Object doInBackground(Object... params) {
        int role = outer.courseUser.role;
        // The network request runs off the UI thread; its PageUrlParser is what onPostExecute
        // receives.
        return outer.dataManager.requestFileUrl(resource.resId, "view", role);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread. The result is the PageUrlParser returned by requestFileUrl.
        PageUrlParser parser = (PageUrlParser) result;
        if (parser.isSuccess()) {
            String url = parser.getUrl();
            // A success with an empty URL leaves the resource unchanged and opens no menu.
            if (!TextUtils.isEmpty(url)) {
                // The URL is stored in content before showOperationMenu, which receives the
                // updated resource.
                resource.content = url;
                outer.fragment.showOperationMenu(resource);
            }
        } else {
            outer.startRotateBack();
            outer.activity.handleErrorCode(parser.getResultCode());
        }
    }

}
