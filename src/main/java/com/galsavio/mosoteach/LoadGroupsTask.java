/*
 * Background task that loads the group list for the group and type picker, showing a loading
 * dialog meanwhile. It then stores the groups on the activity and marks the entry matching groupId
 * as selected.
 */
package com.galsavio.mosoteach;

import app.adapter.GroupSelectAdapter;
import app.response.GroupListParser;

import com.galsavio.base.BaseAsyncTask;

/**
 *	加载分组列表异步任务
 * <p>
 * 用于从服务器获取课程分组列表。
 * </p>
 */
class LoadGroupsTask extends BaseAsyncTask
{
    final CCSetGroupAndTypeActivity activity;
    final String groupId;

    LoadGroupsTask(CCSetGroupAndTypeActivity activity, String groupId)
    {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // A null clazzCourseId requests the library group list; otherwise the task requests the
        // file groups of that course.
        if (activity.clazzCourseId == null)
            return activity.dataManager.listCcLibGroups();
        return activity.dataManager.listCourseFileGroups(activity.clazzCourseId);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.dismissDialogs();
        GroupListParser resp = (GroupListParser) result;
        if (resp.isSuccess())
        {
            activity.groups = resp.getGroups();
            // The adapter is created and attached only once; later loads reuse it and swap in the
            // new list.
            if (activity.groupAdapter == null)
            {
                // On first load selectGroup runs before setAdapter; on reload it runs after
                // setItemsAndRefresh, so the selection uses the new list.
                activity.groupAdapter = new GroupSelectAdapter(activity, activity.self, activity.groups);
                activity.selectGroup(groupId);
                activity.listView.setAdapter(activity.groupAdapter);
            }
            else
            {
                activity.groupAdapter.setItemsAndRefresh(activity.groups);
                activity.selectGroup(groupId);
            }
        }
        else
        {
            // On failure the existing list and adapter are left as they were.
            activity.handleResultCode(resp.getResultCode());
        }
    }
}
