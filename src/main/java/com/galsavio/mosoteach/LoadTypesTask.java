/*
 * Background task that loads the resource type list for the picker. On the first successful load
 * it builds the type adapter and preselects the entry whose key equals typeName.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.adapter.TypeSelectAdapter;
import app.response.CategoryListParser;

import com.galsavio.base.BaseAsyncTask;

/**
 *	加载类型列表异步任务
 * <p>
 * 用于从服务器获取资源类型列表。
 * </p>
 */
class LoadTypesTask extends BaseAsyncTask
{
    final CCSetGroupAndTypeActivity activity;
    final String typeName;

    LoadTypesTask(CCSetGroupAndTypeActivity activity, String typeName)
    {
        this.activity = activity;
        this.typeName = typeName;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return activity.dataManager.listDictItems();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.dismissDialogs();
        CategoryListParser resp = (CategoryListParser) result;
        if (resp.isSuccess())
        {
            // Only the first load writes activity.types and the selection. A reload hands the new
            // categories to the adapter but leaves activity.types and selectedIndex untouched.
            if (activity.typeAdapter == null)
            {
                activity.types = resp.getCategories();
                activity.typeAdapter = new TypeSelectAdapter(activity, activity.self, activity.types);
                if (typeName != null)
                {
                    // The loop does not stop at a match, so if several keys equal typeName the
                    // last one wins. A null typeName, or no match, leaves the selection unset.
                    for (int i = 0; i < activity.types.size(); ++i)
                    {
                        if (TextUtils.equals(activity.types.get(i).key, typeName))
                        {
                            activity.selectedIndex = i;
                            activity.typeAdapter.setSelectedPosition(i);
                            activity.listView.setSelection(i);
                        }
                    }
                }
                // The selection is set on the adapter before it is attached, so the first draw
                // already shows it.
                activity.listView.setAdapter(activity.typeAdapter);
            }
            else
            {
                activity.typeAdapter.setItemsAndRefresh(resp.getCategories());
            }
        }
        else
        {
            activity.handleResultCode(resp.getResultCode());
        }
    }
}
