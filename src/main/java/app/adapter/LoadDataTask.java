package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;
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
        // The join is recorded against the interaction shown.
        final String studentId = adapter.activity.getInteraction().interactionId;
        return ApiClient.getInstance().updateStudentScore(studentId);
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // Only an accepted update counts the score as obtained, so no later row loads again; after
        // a failed one the next sent row asks again.
        if (((ResponseParser) o).isSuccess())
            adapter.activity.setObtainScore(adapter.activity.getInteraction().score);
    }
}
