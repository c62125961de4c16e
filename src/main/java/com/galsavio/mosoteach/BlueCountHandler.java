/*
 * Animates the bean count on the circle feed screen. Message 2 keeps rescheduling itself and
 * raises the activity's pageIndex toward savedCount, showing each value. When the count is
 * reached, it schedules message 3, which hides the tip. Messages 0 and 1 simply forward to
 * removing the share menu and loading recommendations.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import app.util.LogUtil;

class BlueCountHandler extends Handler
{
	DiscoverCircleDynamicActivity activity;
	BlueCountHandler(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void handleMessage(android.os.Message msg)
	{
		Message m;

		switch (msg.what)
		{
			case 0:
				activity.removeShareMenu();
				break;
			case 1:
				activity.loadRecommend();
				break;
			case 2:
				// 逐步递增显示获得的豆数
				if (activity.pageIndex < activity.savedCount - 2)
				{
					LogUtil.verbose(activity.getLocalClassName(), "inum -2 " + activity.pageIndex);
					// Totals under 52 climb by one every 10 ms. Larger totals step by
					// (savedCount-2)/50, so the fast phase takes about 50 ticks.
					if (activity.savedCount < 52)
					{
						m = this.obtainMessage(2);
						activity.handler.sendMessageDelayed(m, 10);
						activity.pageIndex++;
						activity.showBlueBeanCount(activity.pageIndex + " 豆");
					} else
					{
						m = this.obtainMessage(2);
						activity.handler.sendMessageDelayed(m, 10);
						activity.pageIndex += ((activity.savedCount-2) / 50);
						// For example, savedCount 120 gives a step of 2, capped at 118, so the
						// fast phase never overshoots and the last two values always run slowly.
						activity.pageIndex = Math.min(activity.pageIndex, activity.savedCount-2);
						activity.showBlueBeanCount(activity.pageIndex + " 豆");
					}
					
				} else if (activity.pageIndex < activity.savedCount)
				{
					// The final two increments tick every 250 ms.
					LogUtil.verbose(activity.getLocalClassName(), "i " + activity.pageIndex);
					activity.pageIndex++;
					activity.showBlueBeanCount(activity.pageIndex + " 豆");
					m = this.obtainMessage(2);
					activity.handler.sendMessageDelayed(m, 250);

				} else
				{
					// Once pageIndex reaches or passes savedCount, the tip closes after one
					// second.
					m = this.obtainMessage(3);
					activity.handler.sendMessageDelayed(m, 1000);
					LogUtil.verbose(activity.getLocalClassName(), "CLOSE_BLUE_COUNT " + activity.pageIndex);
				}
				break;
			case 3:
				activity.hideBlueBeanTip();
				activity.handler.removeMessages(3);
				break;
		}
	}
}
