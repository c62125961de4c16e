package com.galsavio.view;

import java.util.TimerTask;

/**
 * The delayed clear of a LocusPassWordView: runs on the view's Timer thread, so it only resets the
 * points and posts a redraw.
 */
class LocusPassWordRefreshTask extends TimerTask
{
    final LocusPassWordView view;

    LocusPassWordRefreshTask(LocusPassWordView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.reset();
        view.postInvalidate();
    }
}
