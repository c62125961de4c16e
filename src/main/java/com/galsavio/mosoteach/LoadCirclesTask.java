/*
 * Fetches the user's followed circles for a keyword and rebuilds the title dropdown from them. It
 * also mirrors them into the local circle store and re-resolves the current circle against that
 * store. If the user follows nothing, it clears the store, disables the dropdown and switches the
 * screen to recommend mode, reloading through loadData. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.adapter.CircleAdapter;
import app.response.CircleListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

class LoadCirclesTask extends BaseAsyncTask
{
	DiscoverCircleDynamicActivity activity;
	String keyword;
	LoadCirclesTask(DiscoverCircleDynamicActivity activity,String keyword)
	{
		this.activity = activity;
		this.keyword = keyword;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		return activity.dataManager.listFollowedCircles(keyword);
	}

	@Override
	protected void onPostExecute(Object data)
	{
		CircleListResponse response = (CircleListResponse) data;
		if (response.isSuccess()==true)
		{
			// The list is cleared and refilled in place, so the adapter holding this same list
			// object sees the new contents.
			activity.followedCircles.clear();
			activity.followedCircles.addAll(response.getCircles());
			if (activity.followedCircles.size() > 0)
			{
				activity. titleArrow.setVisibility(View.VISIBLE);
				activity. titleLayout.setEnabled(true);
				AppSettings.setCircleEntered(true);
				activity.addShareButton.setVisibility(View.VISIBLE);
				// Each followed circle is copied into a fresh CircleBean for the store, with
				// privateCircle turned into privateFlag "Y" or "N".
				for (int i = 0; i < activity.followedCircles.size(); i++)
				{
					CircleBean tempItem = new CircleBean();
					tempItem.name = activity.followedCircles.get(i).name;
					tempItem.id = activity.followedCircles.get(i).id;
					tempItem.description = activity.followedCircles.get(i).description;
					tempItem.avatar = activity.followedCircles.get(i).avatar;
					if(activity.followedCircles.get(i).privateCircle == true)
					{
						tempItem.privateFlag = "Y";
					}else
					{
						tempItem.privateFlag = "N";
					}
					activity.circleManager.insert(tempItem);
				}

				// Both calls run once, after all inserts and before findById, so the lookup below
				// works on the refreshed store.
				activity.circleManager.deleteNotUpdated();
				activity.circleManager.markAllUpdated();
				// A current circle that can no longer be found is dropped (set to null); a found
				// one is replaced by the stored copy and recorded as last selected.
				if (activity.currentCircle != null)
				{
					CircleBean foundItem = activity.circleManager
							.findById(activity.currentCircle.id);
					if (foundItem != null)
					{
						activity.circleManager.updateLastSelected(foundItem.id);
						activity.currentCircle = foundItem;
					} else
					{
						activity.currentCircle = null;
					}
				}
				if (activity.currentCircle != null
						&& activity.followedCircles.size() > 0)
				{
					// Only the first entry with the current id is marked; other entries keep
					// whatever selected value they came with.
					for (CircleBean circleBean : activity.followedCircles)
					{
						if (activity.currentCircle.id.equals(circleBean.id))
						{
							circleBean.selected = true;
							break;
						}
					}
					activity.followText.setText(String.format(
							BaseUtils.getAppString(R.string.circle_name_txt),
							activity.currentCircle.name));
				}
				// With no current circle, the header text falls back to show_text_color.
				if (activity.currentCircle == null)
				{
					activity.followHeadText.setTextColor(BaseUtils
							.getAppColor(R.color.show_text_color));
				}
				// The dropdown height is sized from the circle count before the adapter is bound.
				activity.updateListHeight(activity.followedCircles.size());
				if (activity.circleAdapter == null)
				{
					activity.circleAdapter = new CircleAdapter(activity,
							activity.followedCircles);
					activity.titleList.setAdapter(activity.circleAdapter);
				} else
				{
					activity.circleAdapter.setItemsAndRefresh(activity.followedCircles);
				}
			} else
			{
				LogUtil.verbose("DiscoverCircleDynamicActivity", "this is recommendAsync");
				// Empty result: the local store is cleared so no stale circles remain, and the
				// screen moves to recommend mode.
				activity.circleManager.deleteAll();
				activity.followText.setText(BaseUtils
						.getAppString(R.string.clazz_circle_txt));
				activity.titleArrow.setVisibility(View.GONE);
				activity.titleLayout.setEnabled(false);

				activity.addShareButton.setVisibility(View.GONE);
				activity.viewMode = "RECOMMEND";
				activity.loadData();
			}
		} else
		{
			// 获取失败
			activity.handleResultCode(response.getResultCode());
		}

	}

}
