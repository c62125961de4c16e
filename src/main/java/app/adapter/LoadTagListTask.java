/*
 * Fetches every interaction tag for a uuid and stores the result in the adapter's allTags. Result
 * code 1101 shows an error toast and closes the activity. Other failures go to the activity's
 * shared result-code handling.
 */
package app.adapter;

import app.api.ApiClient;
import app.response.TagListResponse;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.R;

class LoadTagListTask extends BaseAsyncTask {
    final StormItemAdapter outer;
    final String uuid;

    LoadTagListTask(StormItemAdapter outer, String uuid) {
        this.outer = outer;
        this.uuid = uuid;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().listInteractionTags(uuid);
    }

    @Override
    protected void onPostExecute(Object object) {
        TagListResponse result = (TagListResponse) object;
        if (result.isSuccess()) {
            // The whole list is replaced by the server's list, not merged with it.
            outer.allTags = result.getTags();
        } else if (result.getResultCode() == 1101) {
            // 当前是头脑风暴模式
            ToastUtil.showResource(R.string.storm_is_running_error);
            outer.activity.finishWithError();
        } else {
            outer.activity.handleResultCode(result.getResultCode());
        }
    }
}
