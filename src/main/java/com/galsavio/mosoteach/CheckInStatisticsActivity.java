/*
 * Shows a course's check-in statistics: a header with average and count texts and a horizontally
 * scrolling trend chart is inflated and added to the list, and the data is fetched by
 * CheckInStatisticsLoadTask on the shared executor. The package-visible fields and methods
 * (showTrend, setRateText, measureScroll, the views and the y values) are left for the load task
 * and the scroll listener built with this activity. measureScroll records the window y of the
 * fixed top title and of the title inside the header, and the top title starts invisible.
 */
package com.galsavio.mosoteach;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.MediaInfoBean;
import com.galsavio.view.TrendView;

import app.adapter.CheckInStatisticsAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CheckInStatisticsActivity extends MBaseActivity {

    private TextView titleBackView;

    private HorizontalScrollView scrollView;

    private TrendView trendView;

    TextView avgView;

    TextView countView;

    ListView listView;

    CheckInStatisticsAdapter adapter;

    String clazzCourseId;

    ApiClient dataLoader;

    private Typeface font;

    private int columnWidth;

    int lastWidth, lastHeight;

    private String tag = "CheckInStaticsActivity";

    private View headerView;

    RelativeLayout titleUpLayout;

    private RelativeLayout titleDownLayout;

    /**
     * Window y positions written by measureScroll: scrollY for the header title and fixedY for the
     * fixed title.
     */
    float scrollY, scrollSnapY, fixedY;

    ArrayList<MediaInfoBean> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_statistics_layout);

        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        font = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        dataLoader = ApiClient.getInstance(this);

        initViews();
        loadStatistics();
        listView.setOnScrollListener(new CheckInStatisticsScrollListener(this));

    }

    /**
     * 计算uptitle和down title的y坐标以此判定滑动隐藏uptitle
     */
    public void measureScroll() {
        // getLocationInWindow fills a two-element array as x then y, so index 1 is the vertical
        // position used here.
        int[] sumy = new int[2];
        int[] sumyFixed = new int[2];
        titleDownLayout.getLocationInWindow(sumy);
        titleUpLayout.getLocationInWindow(sumyFixed);
        fixedY = sumyFixed[1];
        scrollY = sumy[1];
        LogUtil.info("CheckInStatisticsActivity", "sumy   = " + scrollY + "   sumyFixed  +" + fixedY);
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        headerView = BaseUtils.inflateView(this, R.layout.check_in_stastics_head_view_layout);
        scrollView = (HorizontalScrollView) headerView.findViewById(R.id.hsv_id);

        avgView = (TextView) headerView.findViewById(R.id.check_in_statistics_avg_tv);
        countView = (TextView) headerView.findViewById(R.id.check_in_statistics_count_tv);
        countView.setTypeface(font);
        avgView.setTypeface(font);
        trendView = (TrendView) headerView.findViewById(R.id.trend_layout);

        /* this is scroll title up */
        titleUpLayout = (RelativeLayout) findViewById(R.id.check_in_title_up);
        // The fixed title starts hidden, and the in-header copy is what shows at first.
        titleUpLayout.setVisibility(View.INVISIBLE);

        titleDownLayout = (RelativeLayout) headerView.findViewById(R.id.check_in_title_down);
        listView = (ListView) findViewById(R.id.lv_statics_check_in);
        // The header must be added before an adapter is set, because it is part of the list's
        // scrolling content.
        listView.addHeaderView(headerView);
        columnWidth = BaseUtils.getDimenPixelSize(this, R.dimen.dip_40);
        titleBackView.setText(R.string.title_statistics_text);
        titleBackView.setOnClickListener(new CheckInStatisticsBackListener(this));
    }

    /**
     * Reverses the caller's list in place, so the caller sees the new order. The chart is at least
     * seven columns wide: with a 40 dip column, 3 records give 280 dip and 10 records give 400
     * dip.
     */
    final void showTrend(ArrayList<MediaInfoBean> records) {
        Collections.reverse(records);
        trendView.setItem(records);
        trendView.setHsv(scrollView);
        ViewGroup.LayoutParams layoutParams = trendView.getLayoutParams();
        if (records.size() < 7) {
            layoutParams.width = columnWidth * 7;
        } else {
            layoutParams.width = columnWidth * records.size();
        }
        trendView.setLayoutParams(layoutParams);
    }

    private void loadStatistics() {
        new CheckInStatisticsLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Color bands are below 60, 60 to 79, 80 to 99, and 100 or more. For example, 75 takes the
     * second color and shows "75%".
     */
    void setRateText(TextView view, int rate) {
        if (rate < 60) {
            view.setTextColor(getResources().getColor(R.color.text_60_ff4403));
        } else if (rate >= 60 && rate < 80) {
            view.setTextColor(getResources().getColor(R.color.text_80_ffaa03));
        } else if (rate >= 80 && rate < 100) {
            view.setTextColor(getResources().getColor(R.color.text_90_ffcc00));
        } else {
            view.setTextColor(getResources().getColor(R.color.text_100_85d30a));
        }
        view.setText(rate + "%");
    }
}
