package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

/**
 * Unmarks a message as collected ("N"). On success it removes the row at the captured position,
 * adds the uuid to the activity's favorites and reloads them.
 */
class FavoriteTask2 extends BaseAsyncTask {
    final IaaqHistoryAdapter adapter;
    final String uuid;
    final int position;

    FavoriteTask2(IaaqHistoryAdapter adapter, String uuid, int position) {
        this.adapter = adapter;
        this.uuid = uuid;
        this.position = position;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return ApiClient.getInstance().setMessageCollect(uuid, "N");
    }

    @Override
    protected void onPostExecute(Object object) {
        if (object != null) {
            ResponseParser result = (ResponseParser) object;
            if (result.isSuccess()) {
                // The position is fixed when the task is created. The list must not shift before
                // the result arrives, or the wrong row is removed.
                adapter.items.remove(position);
                adapter.activity.cancelGiftTask().add(uuid);
                adapter.activity.showEmptyViewIfEmpty();
                adapter.notifyDataSetChanged();
            } else {
                adapter.activity.handleResultCode(result.getResultCode());
            }
        }
    }
}
