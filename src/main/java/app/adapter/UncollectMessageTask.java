package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

/**
 * Unmarks a message as collected ("N"). On success it removes the row captured at creation,
 * adds the uuid to the activity's favorites and reloads them.
 */
class UncollectMessageTask extends BaseAsyncTask {
    final IaaqHistoryAdapter adapter;
    final String uuid;
    final int position;
    final Object item;

    UncollectMessageTask(IaaqHistoryAdapter adapter, String uuid, int position) {
        this.adapter = adapter;
        this.uuid = uuid;
        this.position = position;
        this.item = adapter.items.get(position);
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
                // The row is captured when the task is created and removed by reference, so the
                // list may shift before the result arrives without the wrong row being removed.
                adapter.items.remove(item);
                adapter.activity.getSelectedTexts().add(uuid);
                adapter.activity.showEmptyViewIfEmpty();
                adapter.notifyDataSetChanged();
            } else {
                adapter.activity.handleResultCode(result.getResultCode());
            }
        }
    }
}
