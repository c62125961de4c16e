package app.adapter;

import app.api.ApiClient;
import com.galsavio.base.BaseAsyncTask;

/**
 * A BaseAsyncTask object that updates UI elements.
 */
class LoadDataTask extends BaseAsyncTask
{

    private final IaaqMessageAdapter adapter;

    LoadDataTask(IaaqMessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(Object[] objects)
    {
        // The student id is read from checkPendingGift() when the task runs.
        final String studentId = adapter.activity.checkPendingGift().studentId;
        return ApiClient.getInstance().updateStudentScore(studentId);
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // The API result is not inspected; the drawable is reloaded whatever the call returned.
        adapter.activity.loadDrawable(adapter.activity.checkPendingGift().drawableUrl);
    }
}
