/*
 * Handles a tap on a followed circle in the title list. It switches the screen to show that circle
 * and collapses the list. It also stores the circle as last selected, flags a rebuild of the feed,
 * starts loading that circle's posts and leaves only the tapped circle marked selected.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import app.util.BaseUtils;
import com.galsavio.bean.CircleBean;

class CircleItemClickListener implements AdapterView.OnItemClickListener
{
	DiscoverCircleDynamicActivity activity;
	CircleItemClickListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		CircleBean tempItem;
		int headerCount = activity.circleListView.getHeaderViewsCount();

		// List positions include header views, so the header count is subtracted to index
		// followedCircles.
		tempItem = activity.followedCircles.get(position-headerCount);

		activity.viewMode = "SHOW";
		activity.followText.setText(String.format(
				BaseUtils.getAppString(R.string.circle_name_txt), tempItem.name));
		activity.titleListLayout.setVisibility(View.GONE);
		activity.needsReload = true;
		activity.rotateArrowBack();
		activity.followHeadText.setTextColor(BaseUtils
				.getAppColor(R.color.bg_white_ffffff));
		activity.isRefreshPending = true;
		activity.circleManager.updateLastSelected(tempItem.id);
		// hasChanged makes LoadPostsTask clear displayList before appending posts, and clearing
		// keyword drops the marker that LoadPostsTask saved from the previous response.
		activity.hasChanged = true;
		activity.keyword = null;
		activity.loadCirclePosts(tempItem.id);
		activity.currentCircle = tempItem;
		if (tempItem.selected == true)
		{
			tempItem.selected = false;
		} else
		{
			tempItem.selected = true;
		}

		// Selection is decided by id, so the circle with the tapped id is marked and all others
		// are cleared.
		for (CircleBean circleBean : activity.followedCircles)
		{
			if (circleBean.id.equals(tempItem.id))
			{
				circleBean.selected = true;
			} else
			{
				circleBean.selected = false;
			}
		}
		activity.circleAdapter.notifyDataSetChanged();
	}
}
