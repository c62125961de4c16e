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
        return owner.manager.ar(circle.id);
    }

    @Override
    protected void onPostExecute(Object result1)
    {
        owner.activity.dismissDialogs();
        ResponseParser result = (ResponseParser) result1;
        if (result.isSuccess())
        {
            CircleBean nextC = null;
            if (owner.circles.indexOf(circle) == 0 && owner.circles.size() > 1)
            {
                nextC = (CircleBean) owner.circles.get(1);
                nextC.isFirst = true;
            }
            owner.circles.remove(circle);

            owner.followedCount -= 1;
            if (owner.activity.getOtherCircles().size() > 0)
            {
                for (CircleBean bean : owner.activity.getOtherCircles())
                {
                    if (bean.id.equals(circle.id))
                    {
                        bean.followed = false;
                        owner.activity.otherAdapter.notifyDataSetChanged();
                    }

                }
            }
            owner.notifyDataSetChanged();
            owner.activity.refreshNeeded = true;

            if (owner.circles.size() == 0)
            {
                owner.activity.setEmptyVisible(true);
            }
        }
        else
        {
            owner.activity.handleResultCode(result.getResultCode());
        }
    }
}
