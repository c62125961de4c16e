/*
 * Loads the course list in the background, showing a loading dialog meanwhile. On success it drops
 * the entry with id "-1" and binds the suggestions to the name list. It then preselects the row
 * whose name matches the activity's courseName. On failure the result code goes to the activity's
 * handler.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.adapter.CreateCCSetCourseNameAdapter;
import app.response.CourseListParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SelectableItemBean;

class CourseListTask extends BaseAsyncTask
{
	CreateCCSetCourseNameActivity activity;
	CourseListTask(CreateCCSetCourseNameActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected void onPreExecute()
	{
		activity.showLoadingDialog();
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		return activity.courseManager.listCourses();
	}
	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialogs();
		
		CourseListParser response=(CourseListParser) result;
		if(response.isSuccess()==true)
		{
			activity.suggestions=response.getCourses();
			
			// 去掉 id 为 -1 的课程
			for (SelectableItemBean item : activity.suggestions)
			{
				// Only the first "-1" entry is removed. The break right after the removal is
				// required, since continuing the for-each over a modified list would throw
				// ConcurrentModificationException.
				if (item.id.equals("-1"))
				{
					activity.suggestions.remove(item);
					break;
				}
			}
			
			// The adapter is created on the first load; later loads reuse it and just refresh its
			// items.
			if(activity.suggestionAdapter==null)
			{
				activity.suggestionAdapter=new CreateCCSetCourseNameAdapter(activity,activity.suggestions);
				activity.nameListView.setAdapter(activity.suggestionAdapter);
			}else
			{
				activity.suggestionAdapter.setItemsAndRefresh( activity.suggestions);
			}
			
			for(int i=0;i<activity.suggestions.size();i++)
			{
				// TextUtils.equals treats two nulls as equal. If no name matches, selectedPosition
				// and the adapter selection keep their earlier values.
				if(TextUtils.equals(activity.suggestions.get(i).name, activity.courseName))
				{
					activity.selectedPosition=i;
					activity.suggestionAdapter.setSelectedPosition(i);
					
				   	break;
				}
			}
			
			
		}else
		{
			activity.handleResultCode(response.getResultCode());
		}
		
	}

}
