package com.galsavio.mosoteach;

import android.view.View;

import app.response.UnreadStatusResponse;
import com.galsavio.base.BaseAsyncTask;

/**
 * Polls whether unread posts exist and shows newDataIcon when they do.
 */
class CheckStatusTask extends BaseAsyncTask
{
	DiscoverCircleDynamicActivity activity;
	CheckStatusTask(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		return activity.dataManager.hasUnreadPost();
	}

	@Override
	protected void onPostExecute(Object data)
	{
		UnreadStatusResponse response = (UnreadStatusResponse) data;
		if (response.isSuccess())
		{
			if (response.getHasUnreadPost())
			{
				activity.newDataIcon.setVisibility(View.VISIBLE);

				// 显示下拉刷新入口，停止查询
				activity.cancelNewDataCheck();

			} else
			{
				activity.newDataIcon.setVisibility(View.GONE);
			}
			// The next check is scheduled whether or not unread posts were found.
			activity.scheduleNewDataCheck();

		} else
		{
			// 获取失败
			activity.handleResultCode(response.getResultCode());
		}

	}
}
