/*
 * Shows a list of brainstorm items as pages the user swipes between, one inflated detail layout
 * per item. initViews reads the items, start position, topic id, flags and all tags from the
 * intent, hands views and items to StormItemAdapter and opens the pager at the start position.
 * Paging, gestures and errors are handled by listener classes given this activity, which reach it
 * through the public getters, setChange and finishWithError. Finishing returns RESULT_OK with the
 * changed flag, plus the error flag on the back key and in finishWithError.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;
import com.galsavio.view.MIViewPager;

import app.adapter.StormItemAdapter;

import java.util.ArrayList;

/**
 * 头脑风暴作品详情 左右滑动切换
 */

public class IAStormItemDetailsActivity extends MBaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = "IAStormItemDetailsActivity";
    private MIViewPager viewPager;
    ArrayList<View> itemViews = new ArrayList<View>();
    private StormItemAdapter adapter;
    ArrayList<ExamPaper> items;
    private String topicId;
    /**
     * Page index used by onConfigurationChanged; starts from the intent extra "position", default
     * 0.
     */
    int position;
    private boolean miPost;
    /**
     * Set true when onConfigurationChanged brings the title and details back.
     */
    boolean detailsShown;
    public LinearLayout titleLayout;
    public TextView titleView;
    public int orientation;

    /**
     * Reported to the caller as "isChange"; only setChange alters it here.
     */
    private boolean changed = false;
    private boolean error = false;

    public ArrayList<InteractionTag> allTags = new ArrayList<InteractionTag>();
    private GestureDetector gestureDetector = new GestureDetector(getApplication(),
            new ItemDetailsGestureListener(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ias_item_viewpager_layout);

        initViews();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read again from resources rather than from newConfig.
        orientation = getResources().getConfiguration().orientation;
        // Back in portrait with a hidden title, the title slides in and the current page's date
        // and bottom rows are shown again; the adapter is refreshed on every change.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getTitleLayout().getVisibility() == View.GONE) {
                getTitleLayout().setVisibility(View.VISIBLE);
                getTitleLayout()
                        .startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.top_in));
                itemViews.get(position).findViewById(R.id.black_date_layout)
                        .setVisibility(View.VISIBLE);
                itemViews.get(position).findViewById(R.id.item_bottom_layout)
                        .setVisibility(View.VISIBLE);
                detailsShown = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void initViews() {

        orientation = getResources().getConfiguration().orientation;
        // Precondition: "result" holds the item list and position is a valid index into it, since
        // both are used right away.
        items = (ArrayList<ExamPaper>) getIntent().getSerializableExtra("result");
        topicId = getIntent().getStringExtra("topicId");
        position = getIntent().getIntExtra("position", 0);
        miPost = getIntent().getBooleanExtra("miPost", false);
        allTags = (ArrayList<InteractionTag>) getIntent().getSerializableExtra("allTag");

        titleLayout = (LinearLayout) findViewById(R.id.storm_title_layout_id);

        titleView = (TextView) findViewById(R.id.storm_title_tv_id);
        titleView.setOnClickListener(this);
        titleView.setText(items.get(position).startTime);
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        // One detail view per item keeps itemViews and items index-aligned; inflating with a null
        // parent leaves attaching to the adapter.
        for (int i = 0; i < items.size(); i++) {
            findViewById(R.layout.ias_item_detail_layout);
            View itemView = inflater.inflate(R.layout.ias_item_detail_layout, null);
            itemViews.add(itemView);
        }

        viewPager = (MIViewPager) findViewById(R.id.ia_storm_viewpager);
        adapter = new StormItemAdapter(this, itemViews, items, topicId, miPost);
        viewPager.setAdapter(adapter);
        // Opens at the start position before the page listener is attached.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ItemDetailsPageListener(this));

    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public void setChange(boolean change) {
        changed = change;
    }

    public MIViewPager getViewPager() {
        return viewPager;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports both flags.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isChange", changed);
            intent.putExtra("isError", error);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A title tap reports only "isChange", while the back key and finishWithError also send
        // "isError".
        case R.id.storm_title_tv_id:
            Intent intent = new Intent();
            intent.putExtra("isChange", changed);
            setResult(Activity.RESULT_OK, intent);
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * error is set first so the result carries "isError" as true.
     */
    public void finishWithError() {
        error = true;
        Intent intent = new Intent();
        intent.putExtra("isChange", changed);
        intent.putExtra("isError", error);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Each touch goes to the gesture detector, and the event counts as consumed only when the
		// detector says so.
		return gestureDetector.onTouchEvent(event);
	}
}
