/*
 * Loads recommended circles in the background and shows them as the feed. It clears any posts and,
 * for users who have never entered a circle, puts the "CIRCLE_USER_GUIDE" marker row first. It
 * then binds the list and switches between the list and the empty-state views. Failures go to the
 * activity's result-code handler.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.adapter.CircleDynamicAdapter;
import app.response.CircleSelectResponse;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;

class LoadDynamicTask extends BaseAsyncTask
{
	DiscoverCircleDynamicActivity activity;
	LoadDynamicTask(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		// Both the circle id and the keyword are sent as null.
		String circleId = null;
		String keyword = null;

		return activity.dataManager.recommendCircle(circleId, keyword);
	}
	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialogs();
		CircleSelectResponse response = (CircleSelectResponse) result;
		if (response.isSuccess())
		{
			activity.recommendCircles.clear();

			activity.recommendCircles.addAll(response.getCircles());
			
			// Clearing postList and displayList means the feed now holds only the guide row and
			// recommendations.
			activity.postList.clear();
			
			activity.displayList.clear();
			// 未进入过圈子时列表顶部显示引导项
			if(AppSettings.isCircleEntered())
			{
				activity.displayList.addAll(activity.recommendCircles);
				
			}else
			{
				// The guide row is the plain string "CIRCLE_USER_GUIDE" at index 0; LoadPostsTask
				// checks that index for the same string.
				activity.displayList.add("CIRCLE_USER_GUIDE");
				activity.displayList.addAll(activity.recommendCircles);
			}
			
			
			if (activity.postAdapter == null)
			{
				activity.postAdapter = new CircleDynamicAdapter(activity,activity.displayList);
				activity.circleListView.setAdapter(activity.postAdapter);
			} else
			{
				activity.postAdapter.setItemsAndRefresh(activity.displayList);
			}
			// The divider shows only when there are no recommendations.
			if (activity.recommendCircles.size() > 0)
			{
				activity.dividerLine.setVisibility(View.GONE);
			} else
			{
				activity.dividerLine.setVisibility(View.VISIBLE);
			}
			
			// Because the guide row counts, a user who has not entered a circle always sees the
			// list. For example, zero recommendations still give a display size of 1, so the empty
			// state shows only for users who have entered a circle.
			if (activity.displayList.size() > 0)
			{
				activity.refreshLayout.setVisibility(View.VISIBLE);
				activity.circleListView.setVisibility(View.VISIBLE);
				activity.noPostLayout.setVisibility(View.GONE);
				activity.noPostSearchText.setVisibility(View.GONE);
			} 
			else
			{
				activity.refreshLayout.setVisibility(View.GONE);
				activity.circleListView.setVisibility(View.GONE);
				activity.noPostLayout.setVisibility(View.VISIBLE);
				activity.noPostSearchText.setVisibility(View.VISIBLE);
			}
		}else
		{
			activity.handleResultCode(response.getResultCode());
		}

	}

}
