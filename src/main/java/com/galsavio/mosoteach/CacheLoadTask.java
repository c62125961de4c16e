/*
 * Rebuilds the cache manager's item list in the background and then binds it to the list view.
 * doInBackground fills the activity's shared cacheItems from storedItems with file sizes, creating
 * the list and ClazzCourseCache on first use, and measures the circle and gift caches.
 * onPostExecute then shows or hides the footer and either creates the adapter or hands it the
 * refreshed list.
 */
package com.galsavio.mosoteach;

import app.adapter.CacheManagerAdapter;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CacheManagerBean;
import app.dao.ClazzCourseCache;
import java.util.ArrayList;
import app.util.FileUtil;

class CacheLoadTask extends BaseAsyncTask {

    final SettingCacheManagerActivity owner;

    CacheLoadTask(SettingCacheManagerActivity activity) {
        super();
        owner = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // 每次开始时都要清空，否则会出现多次添加相同项的情况
        if (owner.cacheItems == null) {
            owner.cacheItems = new ArrayList<CacheManagerBean>();
        } else {
            owner.cacheItems.clear();
        }
        if (owner.cacheStore == null) {
            owner.cacheStore = new ClazzCourseCache(owner.getApplicationContext());
        }

        // The result of fillFileSizes is appended to the list emptied just above, so each run
        // holds one copy of each entry.
        owner.cacheItems.addAll(FileUtil.fillFileSizes(owner.storedItems));
        if (!owner.cacheItems.isEmpty()) {
            owner.cacheItems.get(0).selectable = true;// 第一项总是可以选中的
        }
        owner.measureCircleCache();
        owner.measureGiftCache();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.dismissDialogs();
        // A null or empty list hides the footer, and the list drops the rows it showed.
        if (owner.cacheItems == null || owner.cacheItems.size() == 0) {
            owner.hideFooter();
            if (owner.cacheAdapter != null) {
                owner.cacheAdapter.notifyDataSetChanged();
            }
        } else {
            owner.showFooter();
            if (owner.cacheAdapter == null) {
                // The adapter is created only on the first non-empty load and kept on the activity
                // for later runs.
                owner.cacheAdapter = new CacheManagerAdapter(owner, owner.cacheItems);
                owner.cacheListView.setAdapter(owner.cacheAdapter);
            } else {
                owner.cacheAdapter.setItemsAndRefresh(owner.cacheItems);
            }
        }
    }
}
