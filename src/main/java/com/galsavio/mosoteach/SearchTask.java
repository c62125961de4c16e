/*
 * Runs a circle search in the background using the search input's text and the activity's
 * searchType. On success it lists matching circles first and matching posts after them, or shows a
 * no-result text when both are empty. The search options are hidden whatever the outcome. Failures
 * go to the activity's result-code handler.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.adapter.CircleDynamicAdapter;
import app.response.CircleFeedParser;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;

class SearchTask extends BaseAsyncTask
{
	DiscoverCircleDynamicActivity activity;
	SearchTask(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		// The text is read when the background work runs, so it reflects the input at that moment.
		String searchValue=activity.searchInput.getText().toString();
		LogUtil.verbose("DiscoverCircleDynamicActivity", "this is searchValue ="+searchValue);

		// The third argument is passed as null.
		return activity.dataManager.searchCircle(searchValue,activity.searchType,null);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialogs();
		activity.hideSearchOptions();
		CircleFeedParser mCircleFeedParser=(CircleFeedParser) result;
		if(mCircleFeedParser.isSuccess())
		{
			// Both result lists are cleared and refilled in place before being combined.
			activity.postSearchResults.clear();
			activity.postSearchResults.addAll(mCircleFeedParser.getCirclePosts());
			activity.circleSearchResults.clear();
			activity.circleSearchResults.addAll(mCircleFeedParser.getCircles());
			LogUtil.verbose("DiscoverCircleDynamicActivity", "this is status = "+activity.searchType+"this is search post size ="+activity.postSearchResults.size()+",this is circle size ="+activity.circleSearchResults.size());
			activity.searchDisplayList.clear();
			// Circles come first: 2 circles and 3 posts give 5 rows, with the circles at positions
			// 0 and 1.
			activity.searchDisplayList.addAll(activity.circleSearchResults);
			activity.searchDisplayList.addAll(activity.postSearchResults);
			if(activity.searchDisplayList.size()>0)
			{
				activity.searchListView.setVisibility(View.VISIBLE);
				activity.noResultText.setVisibility(View.GONE);
				// The adapter is created on the first non-empty result and reused after that.
				if(activity.searchAdapter==null)
				{
					activity.searchAdapter=new CircleDynamicAdapter(activity,activity.searchDisplayList);
					activity.searchListView.setAdapter(activity.searchAdapter);
				}else
				{
					activity.searchAdapter.setItemsAndRefresh(activity.searchDisplayList);
				}
			}else
			{
				// An empty result hides the list and shows the no-result text, leaving the
				// adapter's previous items untouched.
				activity.searchListView.setVisibility(View.GONE);
				activity.noResultText.setVisibility(View.VISIBLE);
			}
			
			
		}else
		{
			activity.handleResultCode(mCircleFeedParser.getResultCode());
		}

	}

}
