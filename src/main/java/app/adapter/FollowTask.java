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
        return owner.manager.ak(circle.id);
    }

    @Override
    protected void onPostExecute(Object result1)
    {
        owner.activity.dismissDialogs();
        ResponseParser result = (ResponseParser) result1;

        if (result.isSuccess())
        {
            circle.followed = true;
            circle.memberCount += 1;
            if (owner.activity.getCircles().size() > 0)
            {
                circle.isFirst = false;
            }
            owner.activity.getCircles().add(circle);

            owner.activity.setCircles(owner.activity.getCircles());
            if (owner.activity.adapter != null)
            {
                owner.activity.adapter.notifyDataSetChanged();
            }
            else
            {
                owner.activity.showEmptyText((String) null);
            }
            owner.notifyDataSetChanged();

            if (2 == owner.mode)
            {
                if (owner.activity.getOtherCircles().size() > 0)
                {
                    for (CircleBean bean : owner.activity.getOtherCircles())
                    {
                        if (bean.id.equals(circle.id))
                        {
                            bean.followed = true;
                            owner.activity.otherAdapter.notifyDataSetChanged();
                        }
                    }
                }
                owner.activity.otherAdapter.notifyDataSetChanged();
            }

            owner.activity.refreshNeeded = true;
        }
        else
        {
            owner.activity.handleResultCode(result.getResultCode());
        }
    }
}
