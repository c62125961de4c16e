/*
 * Background task that follows a circle for a CircleListAdapter. doInBackground calls the
 * adapter's manager with the circle id. onPostExecute runs on the UI thread and first closes the
 * activity's dialogs. On success it records the follow in the activity's followed list and, in
 * mode 2, in the recommended list, and refreshes their adapters. On failure it hands the result
 * code to the activity.
 */
package app.adapter;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

class FollowTask extends BaseAsyncTask
{
    final CircleListAdapter owner;
    final CircleBean circle;

    FollowTask(CircleListAdapter adapter, CircleBean circle)
    {
        owner = adapter;
        this.circle = circle;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return owner.manager.followCircle(circle.id);
    }

    @Override
    protected void onPostExecute(Object result1)
    {
        owner.activity.dismissDialogs();
        // The cast assumes doInBackground produced a ResponseParser; a null result throws at
        // isSuccess.
        ResponseParser result = (ResponseParser) result1;

        if (result.isSuccess())
        {
            circle.followed = true;
            circle.memberCount += 1;
            // isFirst is cleared only when followed circles already exist, so the first follow
            // keeps whatever isFirst the circle had.
            if (owner.activity.getFollowedCircles().size() > 0)
            {
                circle.isFirst = false;
            }
            owner.activity.getFollowedCircles().add(circle);

            owner.activity.updateCircleLists(owner.activity.getFollowedCircles());
            // With no followAdapter yet, doSearch(null) is called in place of a notify.
            if (owner.activity.followAdapter != null)
            {
                owner.activity.followAdapter.notifyDataSetChanged();
            }
            else
            {
                owner.activity.doSearch(null);
            }
            owner.notifyDataSetChanged();

            // In mode 2 the matching recommended entry is also marked followed so that both lists
            // agree.
            if (2 == owner.mode)
            {
                if (owner.activity.getRecommendedCircles().size() > 0)
                {
                    for (CircleBean bean : owner.activity.getRecommendedCircles())
                    {
                        if (bean.id.equals(circle.id))
                        {
                            bean.followed = true;
                            owner.activity.recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
                owner.activity.recommendAdapter.notifyDataSetChanged();
            }

            owner.activity.hasChanged = true;
        }
        else
        {
            owner.activity.handleResultCode(result.getResultCode());
        }
    }
}
