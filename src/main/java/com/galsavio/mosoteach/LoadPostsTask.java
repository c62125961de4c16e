/*
 * Loads one batch of posts and merges it into the feed's displayList. It stores the paging marker
 * and hasMore flag, and updates the unread banner. The list is rebuilt after recommended circles
 * when a circle change set hasChanged, and the guide row is kept first for users who have never
 * entered a circle. A bean reward starts the count tip. Code 3003 resets the screen to all
 * circles; other failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.adapter.CircleDynamicAdapter;
import app.response.PostListResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

class LoadPostsTask extends BaseAsyncTask
{
	DiscoverCircleDynamicActivity activity;
	String keyword;
	LoadPostsTask(DiscoverCircleDynamicActivity activity,String keyword)
	{
		this.activity = activity;
		this.keyword = keyword;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		// Sends the constructor keyword together with activity.keyword, which holds the marker
		// saved from the previous response.
		return activity.dataManager.listPosts(keyword, activity.keyword);
	}
	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialogs();

		PostListResponse response = (PostListResponse) result;
		if (response.isSuccess() == true)
		{
			// A null or empty keyword resets the header title to the class circle label.
			if (TextUtils.isEmpty(keyword)==true)
			{
				activity.followText.setText(R.string.clazz_circle_txt);
			}
			// The marker saved here is what the next request sends.
			activity.isFirstLoad = response.hasMore();
			activity.keyword = response.getMarker();
			// 未读数目
			if (response.getUnreadCount() > 0)
			{
				activity.unreadLayout.setVisibility(View.VISIBLE);
				// Counts from 1 to 99 show as numbers; 100 or more show "99+".
				if (response.getUnreadCount() < 100)
				{
					activity.unreadText.setText(String.format(BaseUtils.getAppString(R.string.circle_unread_num_txt), response.getUnreadCount()));
				}else
				{
					activity.unreadText.setText(String.format(BaseUtils.getAppString(R.string.circle_unread_num_txt), "99+"));
				}
				
			} else
			{
				activity.unreadLayout.setVisibility(View.GONE);
			}
			// 改变圈子或者展示全部
			if (activity.hasChanged == true)
			{
				activity.hasChanged = false;
				activity.displayList.clear();
				if (activity.recommendCircles != null
						&& activity.recommendCircles.size() > 0)
				{
					activity.displayList.addAll(activity.recommendCircles);
				}
			}
			// postList holds only this response's posts, while displayList keeps accumulating.
			activity.postList.clear();
			if (response.getPosts() != null)
			{
				activity.postList.addAll(response.getPosts());
			}

			// When recommendations exist and no circle has been entered, the guide row is inserted
			// at index 0 if it is not already there, then the posts are appended.
			if (activity.recommendCircles != null
					&& activity.recommendCircles.size() > 0)
			{
				if(AppSettings.isCircleEntered())
				{
					
					activity.displayList.addAll(activity.postList);
				}else
				{
					if(activity.displayList!=null&&activity.displayList.size()>0)
					{
						if(activity.displayList.get(0).equals("CIRCLE_USER_GUIDE"))
						{
							activity.displayList.addAll(activity.postList);
						}
						else
						{
							activity.displayList.add(0, "CIRCLE_USER_GUIDE");
							activity.displayList.addAll(activity.postList);
						}
						
						
					}else
					{
						activity.displayList.add(0, "CIRCLE_USER_GUIDE");
						activity.displayList.addAll(activity.postList);
					}
				}
			}
			else
			{
				// Without recommendations the posts go in first and the guide is prepended
				// afterward, so users who have not entered a circle never get an empty list.
				activity.displayList.addAll(activity.postList);
				
				if(!AppSettings.isCircleEntered())
				{
					if(activity.displayList!=null&&activity.displayList.size()>0)
					{
						if(!activity.displayList.get(0).equals("CIRCLE_USER_GUIDE"))
						{
							activity.displayList.add(0, "CIRCLE_USER_GUIDE");
						}
						
					}else
					{
						activity.displayList.add(0, "CIRCLE_USER_GUIDE");
					}
					
				}
			}

			if (activity.displayList.size() > 0)
			{
				activity.refreshLayout.setVisibility(View.VISIBLE);
				activity.circleListView.setVisibility(View.VISIBLE);
				activity.noPostLayout.setVisibility(View.GONE);
				activity.noPostSearchText.setVisibility(View.GONE);

				if (activity.postAdapter == null)
				{
					activity.postAdapter = new CircleDynamicAdapter(activity,activity.displayList);
					activity.circleListView.setAdapter(activity.postAdapter);
				} else
				{
					activity.postAdapter.setItemsAndRefresh(activity.displayList);
				}
			}

			// This overrides the visibility set above. The empty state shows only when nothing is
			// displayed and the user follows at least one circle; otherwise the list stays visible
			// even when empty.
			if (activity.displayList.size()<=0&&activity.followedCircles.size() != 0)
			{
				activity.refreshLayout.setVisibility(View.GONE);
				activity.circleListView.setVisibility(View.GONE);
				activity.noPostLayout.setVisibility(View.VISIBLE);
				activity.noPostSearchText.setVisibility(View.VISIBLE);

			} else
			{
				activity.refreshLayout.setVisibility(View.VISIBLE);
				activity.circleListView.setVisibility(View.VISIBLE);
				activity.noPostLayout.setVisibility(View.GONE);
				activity.noPostSearchText.setVisibility(View.GONE);

			}

			// The divider shows only when this batch brought no posts.
			if (activity.postList.size() > 0)
			{
				activity.dividerLine.setVisibility(View.GONE);
			} else
			{
				activity.dividerLine.setVisibility(View.VISIBLE);
			}
			// needsReload is cleared once rows are shown and the unread banner is hidden.
			if (activity.displayList.size() > 0
					&& activity.unreadLayout.getVisibility() != View.VISIBLE
					&& activity.needsReload)
			{
				activity.needsReload = false;
			}

			if (response.increaseBeanCount > 0)
			{
				// savedCount becomes the target that BlueCountHandler counts pageIndex up to.
				activity.savedCount = response.increaseBeanCount;
				activity.showBlueBeanTip();
			}
			if (activity.refreshFlag)
			{
				// refreshFlag triggers one recommend load per set.
				activity.loadRecommend();
				activity.refreshFlag = false;
			}
		} else if (response.getResultCode() == 3003)
		{
			// 获取失败
			if (activity.isRefreshPending)
			{
				// Code 3003: if a refresh was pending, a deleted-circle toast is shown and posts
				// are reloaded with a null keyword.
				ToastUtil.showResource(R.string.circle_deleted_txt);
				activity.loadPosts(null);
			}

			activity.followHeadText.setTextColor(BaseUtils
					.getAppColor(R.color.show_text_color));
			// Every selection is cleared, and the feed is reset to the recommended circles.
			for (CircleBean circleBean : activity.followedCircles)
			{
				circleBean.selected = false;
			}
			activity.circleAdapter.notifyDataSetChanged();

			activity.needsReload = true;
			activity.postList.clear();
			activity.displayList.clear();
			if (activity.recommendCircles != null
					&& activity.recommendCircles.size() > 0)
			{
				activity.displayList.addAll(activity.recommendCircles);
			}

			// Clearing the marker and the current circle, then storing "ALL", returns the screen
			// to all circles before loadCirclePosts(null) runs.
			activity.keyword = null;
			activity.currentCircle = null;
			activity.circleManager.updateLastSelected("ALL");
			activity.titleListLayout.setVisibility(View.GONE);
			activity.followText.setText(R.string.clazz_circle_txt);
			activity.loadCirclePosts(null);
			activity.rotateArrowBack();
		} else
		{
			// 获取失败
			activity.handleResultCode(response.getResultCode());
		}
	}

}
