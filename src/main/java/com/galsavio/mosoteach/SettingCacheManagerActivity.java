/*
 * Cache management screen: it lists cache groups with their sizes and deletes either the chosen
 * groups or everything, each time after a confirm dialog. onCreate builds the list and footer,
 * loads stored course entries from ClazzCourseCache, and starts a CacheLoadTask. loadCacheSizes
 * measures the post-attachment directory under the app dir and the gift directory on a background
 * thread, then shows the results in a CacheManagerAdapter with the footer. After each deletion,
 * the adapter count is reduced, a new CacheLoadTask is started and the clear-chosen button is
 * disabled again.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CacheManagerAdapter;
import app.dao.ClazzCourseCache;
import app.util.FileUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CacheManagerBean;

import java.io.File;
import java.util.ArrayList;

public class SettingCacheManagerActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = SettingCacheManagerActivity.class.getSimpleName();

    ListView cacheListView;
    CacheManagerAdapter cacheAdapter;

    private TextView titleBackView;
    private TextView titleActionView;

    /**
     * Rebuilt from scratch on the background thread in each loadCacheSizes; clearChosen and
     * clearAll iterate over it, so it must be loaded before either runs.
     */
    ArrayList<CacheManagerBean> cacheItems;
    ClazzCourseCache cacheStore;
    ArrayList<CacheManagerBean> storedItems;

    private View cacheFooterView;

    /**
     * Set by the measure methods so that clearChosen deletes exactly the directories that were
     * measured.
     */
    private String circleCachePath;
    private String giftCachePath;

    private DialogInterface.OnClickListener clearChosenListener;
    private DialogInterface.OnClickListener clearAllListener;
    private static final String POST_ATTACHMENT_DIR = "POST_ATTACHMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_cache_manager_layout);
        initViews();
        new CacheLoadTask(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart("cache_man");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("cache_man");
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        cacheListView = (ListView) findViewById(R.id.setting_cache_lv);
        // The footer is added before any adapter is set; on older Android versions, adding a
        // footer after setAdapter throws.
        cacheListView.addFooterView(createFooterView());
        titleActionView.setText(getResources().getString(R.string.setting_cache_clear_chosen));
        titleBackView.setText(R.string.setting_control_cache);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        // The clear-chosen action starts out unclickable and greyed out; enableClearButton is the
        // only shown method that restores it.
        disableClearButton();
        cacheStore = new ClazzCourseCache(getApplicationContext());
        storedItems = cacheStore.getClazzCourses();
    }

    private View createFooterView() {
        View footer = getLayoutInflater().inflate(R.layout.cache_list_footer, null);
        cacheFooterView = footer.findViewById(R.id.cache_footer_view);
        footer.findViewById(R.id.setting_cache_clear_all_id).setOnClickListener(this);
        return footer;
    }

    /**
     * The footer is shown and hidden by switching its height between MATCH_PARENT and 0, not by
     * visibility; the checks skip setLayoutParams, and the relayout it triggers, when the height
     * already matches.
     */
    final void showFooter() {
        ViewGroup.LayoutParams params = cacheFooterView.getLayoutParams();
        if (params.height == 0) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cacheFooterView.setLayoutParams(params);
        }
    }

    final void hideFooter() {
        ViewGroup.LayoutParams params = cacheFooterView.getLayoutParams();
        if (params.height != 0) {
            params.height = 0;
            cacheFooterView.setLayoutParams(params);
        }
    }

    /**
     * The loading dialog is shown first, and onPostExecute dismisses it after the background
     * thread has filled cacheItems.
     */
    private void loadCacheSizes() {
        showLoadingDialog();
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                cacheItems = new ArrayList<CacheManagerBean>();
                measureCircleCache();
                measureGiftCache();
                return cacheItems;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object result) {
                dismissDialogs();
                // With entries, the footer appears, the button is reset, and a new adapter
                // replaces the old one. With no entries, only the footer is hidden and the current
                // adapter stays.
                if (cacheItems != null && cacheItems.size() > 0) {
                    showFooter();
                    disableClearButton();
                    cacheAdapter = new CacheManagerAdapter(SettingCacheManagerActivity.this,
                            (ArrayList<CacheManagerBean>) result);
                    cacheListView.setAdapter(cacheAdapter);
                } else {
                    hideFooter();
                }
            }
        }.execute();
    }

    /**
     * Sums the lengths of the directory's direct children only; listFiles does not recurse and
     * returns null when the directory is missing. An entry is added only when the total is above
     * 0, so an empty or absent directory produces no row.
     */
    final void measureCircleCache() {
        int size = 0;
        StringBuilder circleDirBuilder = new StringBuilder().append(FileUtil.getAppDir());
        circleDirBuilder.append("/").append(POST_ATTACHMENT_DIR);
        circleCachePath = circleDirBuilder.toString();
        File cacheDir = new File(circleCachePath);
        File[] files = cacheDir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                size += file.length();
            }
        }
        if (size > 0) {
            CacheManagerBean bean = new CacheManagerBean();
            bean.setTotalSize(size);
            bean.title = getString(R.string.circle_cache_txt);
            bean.type = "circle";
            bean.selectable = true;
            cacheItems.add(bean);
        }
    }

    /**
     * Works like measureCircleCache but on the gift directory, and skips everything when FileUtil
     * reports no gift directory.
     */
    final void measureGiftCache() {
        int size = 0;
        giftCachePath = FileUtil.getGiftDir();
        if (giftCachePath != null) {
            File cacheDir = new File(giftCachePath);
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    size += file.length();
                }
            }
            if (size > 0) {
                CacheManagerBean bean = new CacheManagerBean();
                bean.title = getString(R.string.gift_cache);
                bean.type = "gift";
                bean.setTotalSize(size);
                bean.selectable = true;
                cacheItems.add(bean);
            }

        }
    }

    public void enableClearButton() {
        titleActionView.setClickable(true);
        titleActionView.setTextColor(getResources().getColor(R.color.setting_exist_textcolor_ff2e2e));
    }

    public void disableClearButton() {
        titleActionView.setClickable(false);
        titleActionView.setTextColor(getResources().getColor(R.color.text_color_a3dfee));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                confirmClearChosen();
                break;
            case R.id.setting_cache_clear_all_id:
                confirmClearAll();
                break;
            default:
                break;
        }
    }

    private void confirmClearAll() {
        if (clearAllListener == null) {
            clearAllListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearAll();
                }
            };
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.setting_cache_clear_all_prompt), clearAllListener);
    }

    private void confirmClearChosen() {
        if (clearChosenListener == null) {
            clearChosenListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearChosen();
                }
            };
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.setting_cache_clear_chosen_prompt), clearChosenListener);
    }

    /**
     * For each chosen entry: circle and gift entries delete their measured directories. Any other
     * type is treated as a course cache, so its sync flag is cleared before its course directory
     * is deleted. The adapter then drops as many rows as were deleted.
     */
    final void clearChosen() {
        int clearedCount = 0;
        for (CacheManagerBean bean : cacheItems) {
            if (bean.choice) {
                clearedCount++;
                if ("circle".equals(bean.type)) {
                    FileUtil.deleteFile(circleCachePath);
                } else if ("gift".equals(bean.type)) {
                    FileUtil.deleteFile(giftCachePath);
                } else {
                    cacheStore.clearSyncFlag(bean);
                    FileUtil.deleteFile(FileUtil.getCcDir(bean.clazzCourseId));
                }
            }
        }
        cacheAdapter.removeCount(clearedCount);
        new CacheLoadTask(this).execute();
        disableClearButton();
    }

    /**
     * Clears the sync flags for every listed entry, then deletes the whole app directory (which
     * holds the post-attachment directory) and the gift directory, then empties the adapter by the
     * list size.
     */
    final void clearAll() {
        cacheStore.clearSyncFlags(cacheItems);
        FileUtil.deleteFile(FileUtil.getAppDir());
        FileUtil.deleteFile(FileUtil.getGiftDir());
        cacheAdapter.removeCount(cacheItems.size());
        new CacheLoadTask(this).execute();
        disableClearButton();
    }
}
