/*
 * Discover tab in MainActivity. It shows the circle entry and a new-content prompt, mirrors the
 * read flag from AppSettings onto the prompt and the activity's badge, and polls for new data.
 * onAttach sets up the API client and user DAO. onCreateView binds the views, syncs the prompt,
 * queues one delayed check message on DiscoverHandler and starts DiscoverLoadTask. onResume syncs
 * again and runs DiscoverStatusTask. onStop removes the pending check, and showing the tab queues
 * it again.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.dao.UserDao;
import app.util.LogUtil;
import com.galsavio.base.AppSettings;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.CreateCCPerfectInfoActivity;
import com.galsavio.mosoteach.DiscoverCircleDynamicActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.MainActivity;
import com.galsavio.mosoteach.R;

public class DiscoverFragment extends Fragment implements View.OnClickListener
{
	private static final String TAG = "DiscoverFragment";

    /**
     * Message code for the delayed new-data check; scheduleNewDataCheck keeps at most one queued.
     */
    static final int MSG_CHECK_NEW = 1;

    /**
     * 20 × 1000 = 20000 ms, so a check fires 20 seconds after it is queued.
     */
    private static final int CHECK_DELAY_MS = 20 * 1000;

	private LinearLayout circleLayout;  // 圈子


    MainActivity mainActivity;
    ApiClient clazzManager;
    public TextView newPromptView;
    ImageView newDataDot;

    UserDao discoverCache;
    /**
     * Taps on the circle entry do nothing while this is null.
     */
    UserInfo discoverInfo;

    private Handler handler = new DiscoverHandler(this);

    //
    // === public methods ===
    //
    public static DiscoverFragment newInstance()
    {
        // The arguments bundle is empty; it is set only so getArguments is non-null.
        Bundle args = new Bundle();
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //
    // === override methods ===
    //
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        clazzManager = ApiClient.getInstance();
        discoverCache = new UserDao(mainActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_discover_main_layout, container, false);
        circleLayout = (LinearLayout) v.findViewById(R.id.found_circle_id);

        newPromptView = (TextView) v.findViewById(R.id.discover_new_prompt_tv);
        newDataDot = (ImageView) v.findViewById(R.id.discover_have_new_data_id);

        circleLayout.setOnClickListener(this);

        // The prompt and the badge follow the same read flag here, in onHiddenChanged(false) and
        // in onResume.
        if (AppSettings.isDiscoverPromptRead())
        {
            newPromptView.setVisibility(View.GONE);
            mainActivity.setDiscoverBadgeVisible(false);
        }
        else
        {
            newPromptView.setVisibility(View.VISIBLE);
            mainActivity.setDiscoverBadgeVisible(true);
        }

        // The check is queued before the profile load starts.
        scheduleNewDataCheck();
        fetchDiscoverInfo();

        return v;
    }

    private void fetchDiscoverInfo()
    {
        new DiscoverLoadTask(this).execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.found_circle_id:
            if (discoverInfo != null)
            {
                // If any of the five profile fields is null or empty, the user is sent to complete
                // their information, with is_from_circle set, instead of the feed.
                if (TextUtils.isEmpty(discoverInfo.schoolId)
                        || TextUtils.isEmpty(discoverInfo.departmentName)
                        || TextUtils.isEmpty(discoverInfo.fullName)
                        || TextUtils.isEmpty(discoverInfo.userType)
                        || TextUtils.isEmpty(discoverInfo.studentNo))
                {
                    Intent intent = new Intent(mainActivity, CreateCCPerfectInfoActivity.class);
                    intent.putExtra("is_from_circle", true);
                    startActivity(intent);
                }
                else
                {
                    MTApp.getInstance().setSettingsMode(0);
                    startActivity(new Intent(mainActivity, DiscoverCircleDynamicActivity.class));
                }
                // Whichever screen opens, the dot and the activity's new-data flag are cleared.
                newDataDot.setVisibility(View.GONE);
                mainActivity.setNewDataVisible(false);
            }
            break;
        default:
            break;
        }
    }

    // === inner methods ===
    final void fetchNewInfo()
    {
        new DiscoverStatusTask(this).execute();
    }

    @Override
    public void onHiddenChanged(boolean visible)
    {
        super.onHiddenChanged(visible);

        if (!visible)
        {
            if (AppSettings.isDiscoverPromptRead())
            {
                newPromptView.setVisibility(View.GONE);
                mainActivity.setDiscoverBadgeVisible(false);
            }
            else
            {
                newPromptView.setVisibility(View.VISIBLE);
                mainActivity.setDiscoverBadgeVisible(true);
            }
            // Queues the check again, since onStop removed it.
            scheduleNewDataCheck();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogUtil.verbose(TAG, "this is onresume");
        if (AppSettings.isDiscoverPromptRead())
        {
            newPromptView.setVisibility(View.GONE);
            mainActivity.setDiscoverBadgeVisible(false);
        }
        else
        {
            newPromptView.setVisibility(View.VISIBLE);
            mainActivity.setDiscoverBadgeVisible(true);
        }

        // Runs a status fetch on every resume, separate from the delayed check.
        fetchNewInfo();
    }

    /**
     * Example: onCreateView queues a check, and onHiddenChanged(false) within 20 seconds finds it
     * pending and returns, so only one check is waiting.
     */
    final void scheduleNewDataCheck()
    {
        // 处理程序在没有停止之前，只触发一次监测
        if (handler.hasMessages(MSG_CHECK_NEW))
                return;

        // 未登录或者存在未读直接返回
        if (MTApp.getInstance().getUserInfo() == null
                || (newDataDot != null && newDataDot.getVisibility() == View.VISIBLE))
                return;

        handler.sendEmptyMessageDelayed(MSG_CHECK_NEW, CHECK_DELAY_MS);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogUtil.verbose(TAG, "this is onStop");

        // Drops any pending check so it cannot fire while stopped. onCreateView and
        // onHiddenChanged(false) queue a new one.
        handler.removeMessages(MSG_CHECK_NEW);
    }

}
