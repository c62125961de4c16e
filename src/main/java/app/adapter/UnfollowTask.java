/*
 * Background task that unfollows a circle for a CircleListAdapter. doInBackground calls the
 * adapter's manager with the circle id. onPostExecute closes the dialogs and, on success, removes
 * the circle from the adapter's list and lowers followedCount. It then clears the followed flag on
 * the matching recommended circle and refreshes both adapters. On failure it passes the result
 * code to the activity.
 */
package app.adapter;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

class UnfollowTask extends BaseAsyncTask
{
    final CircleListAdapter owner;
    final CircleBean circle;

    UnfollowTask(CircleListAdapter adapter, CircleBean circle)
    {
        owner = adapter;
        this.circle = circle;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return owner.manager.unfollowCircle(circle.id);
    }

    @Override
    protected void onPostExecute(Object result1)
    {
        owner.activity.dismissDialogs();
        ResponseParser result = (ResponseParser) result1;
        if (result.isSuccess())
        {
            CircleBean nextC = null;
            // If the removed circle heads a list with more entries, the next one takes over
            // isFirst before removal shifts it to index 0. For example, removing index 0 of three
            // makes the old index 1 the new head.
            if (owner.circles.indexOf(circle) == 0 && owner.circles.size() > 1)
            {
                nextC = owner.circles.get(1);
                nextC.isFirst = true;
            }
            owner.circles.remove(circle);

            owner.followedCount -= 1;
            if (owner.activity.getRecommendedCircles().size() > 0)
            {
                for (CircleBean bean : owner.activity.getRecommendedCircles())
                {
                    if (bean.id.equals(circle.id))
                    {
                        bean.followed = false;
                        owner.activity.recommendAdapter.notifyDataSetChanged();
                    }

                }
            }
            owner.notifyDataSetChanged();
            owner.activity.hasChanged = true;

            // Once the list is empty, the no-follow tip is shown.
            if (owner.circles.size() == 0)
            {
                owner.activity.setNoFollowTipVisible(true);
            }
        }
        else
        {
            owner.activity.handleResultCode(result.getResultCode());
        }
    }
}
