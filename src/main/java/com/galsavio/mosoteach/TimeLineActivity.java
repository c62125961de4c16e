/*
 * Shows a timeline of posts from the circles the user follows, with a dropdown under the title to
 * narrow it to one circle. The followed circles arrive in the intent; onCreate sets up the title
 * bar, dropdown and timeline list, then starts the first load. Loading, pull-to-refresh, circle
 * selection, sorting and arrow-animation handling are done by helper classes that receive this
 * activity and work on its package-visible fields such as timelineItems, selectedCircle and
 * searchKey. After items are loaded, markDateBoundaries sorts them and flags which items show a
 * date header.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.TimelineItem;
import com.galsavio.view.MyListView;

import app.adapter.CircleAdapter;
import app.adapter.TimelineItemAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TimeLineActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Parses only the day part of createTime, and parse reads just the leading text, so two items
     * on the same calendar day compare equal whatever their time of day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private TextView backView;

    /** 上方标题 **/
    TextView followTitleView;

    TextView followHeadView;

    /** 标题下拉列表 */
    MyListView titleList;

    LinearLayout titleListLayout;

    private RelativeLayout titleLayout;

    private ImageView arrowView;

    // 当前选中的圈子
    public CircleBean selectedCircle;

    CircleAdapter circleAdapter;

    ListView timelineListView;

    // 时间轴适配器
    TimelineItemAdapter timelineAdapter;

    // 时间轴数据
    ArrayList<TimelineItem> timelineItems = new ArrayList<TimelineItem>();

    // 我关注的圈子
    ArrayList<CircleBean> followCircles;

    private View followHeader;

    String searchKey;

    // 是否在加载数据
    boolean isLoading;

    // 接口调用
    ApiClient api;

    private SwipeRefreshLayout refreshLayout;

    private TextView hintView;

    private Animation rotate180Anim;

    private Animation rotate360Anim;

    /**
     * Remembers the last arrow rotated open so collapseArrow rotates that same view back.
     */
    ImageView expandedArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        followCircles = (ArrayList<CircleBean>) getIntent()
                .getSerializableExtra("followCircles");
        api = ApiClient.getInstance();
        initTitleBar();
        // The first load passes a null key, while the "all circles" header and the footer reload
        // pass an empty string.
        loadTimeline((String) null);
    }

    private void initTitleBar() {
        backView = (TextView) findViewById(R.id.circle_title_back_id);
        backView.setOnClickListener(this);
        findViewById(R.id.circle_title_action_id).setVisibility(View.INVISIBLE);
        followTitleView = (TextView) findViewById(R.id.circle_follow_id);
        followTitleView.setText(getString(R.string.timeline_whole, followCircles.size()));
        arrowView = (ImageView) findViewById(R.id.circle_title_arrow_id);
        titleListLayout = (LinearLayout) findViewById(R.id.title_list_layout_id);
        titleListLayout.setOnClickListener(this);
        titleList = (MyListView) findViewById(R.id.title_list_id);
        titleList.setOnItemClickListener(itemClickListener);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout_id);
        titleLayout.setOnClickListener(this);
        // Clears every selection flag so no circle appears selected on entry.
        for (CircleBean cb : followCircles) {
            cb.selected = false;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        followHeader = inflater.inflate(R.layout.follow_circle_header_layout, null);
        followHeadView = (TextView) followHeader.findViewById(R.id.follow_circle_head_id);
        followHeadView.setOnClickListener(this);
        followHeadView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        followHeadView.setText(getString(R.string.timeline_whole, followCircles.size()));
        // The header is added before setAdapter, as older ListView versions require.
        titleList.addHeaderView(followHeader);
        // The dropdown gets an adapter only when circles exist; with zero or one circle the title
        // click listener is removed and the arrow hidden, so the dropdown cannot be opened.
        if (followCircles.size() > 0) {
            circleAdapter = new CircleAdapter(this, followCircles);
            circleAdapter.setShowPrivate(true);
            titleList.setAdapter(circleAdapter);
            // 当只有一个圈子时，不显示指示三角
            if (followCircles.size() == 1) {
                // With exactly one circle, the title shows that circle's name instead of the
                // followed count.
                followTitleView.setText(getString(R.string.circle_name_txt, followCircles.get(0).name));
                titleLayout.setOnClickListener(null);
                arrowView.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setOnClickListener(null);
            arrowView.setVisibility(View.GONE);
        }
        timelineListView = (ListView) findViewById(R.id.timeline_list_view);
        timelineAdapter = new TimelineItemAdapter(this, timelineItems, this);
        timelineListView.setAdapter(timelineAdapter);
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
    }

    /**
     * Field initializers run before onCreate, so this listener and itemClickListener already exist
     * when initTitleBar and initRefreshLayout attach them.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new TimeLineRefreshListener(this);

    final void stopRefresh() {
        // Does nothing if the refresh layout has not been looked up yet or is not refreshing.
        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new TimeLineCircleClickListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击标题显示下拉列表
        case R.id.title_layout_id:
            // The title toggles the dropdown, and the arrow rotation follows whichever way it
            // went.
            if (titleListLayout.getVisibility() == View.VISIBLE) {
                titleListLayout.setVisibility(View.GONE);
                collapseArrow();
            } else {
                titleListLayout.setVisibility(View.VISIBLE);
                expandArrow(arrowView);
            }
            break;
        // Tapping the dropdown's surrounding layout only ever closes it.
        case R.id.title_list_layout_id:
            if (titleListLayout.getVisibility() == View.VISIBLE) {
                titleListLayout.setVisibility(View.GONE);
                collapseArrow();
            }
            break;
        case R.id.circle_title_back_id:
            finish();
            break;
        // Returns to the all-circles view: it clears selections and items, nulls the key and
        // selected circle, closes the dropdown and reloads with an empty key.
        case R.id.follow_circle_head_id:
            // 查看我关注的所有圈子的时间轴
            followHeadView.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
            for (CircleBean cb : followCircles) {
                cb.selected = false;
            }
            circleAdapter.notifyDataSetChanged();
            timelineItems.clear();
            searchKey = null;
            selectedCircle = null;
            titleListLayout.setVisibility(View.GONE);
            followTitleView.setText(getString(R.string.timeline_whole, followCircles.size()));
            collapseArrow();
            loadTimeline("");
            break;
        // The view's tag carries its TimelineItem; detail is loaded only for items whose addFlag
        // is set.
        case R.id.timeline_detail:
            TimelineItem item = (TimelineItem) v.getTag();
            if (null != item && item.addFlag) {
                loadTimelineDetail(item.id);
            }
            break;
        // The footer reloads the selected circle, or all circles when none is selected.
        case R.id.member_detail_footer_tv:
            if (null == selectedCircle) {
                loadTimeline("");
            } else {
                loadTimeline(selectedCircle.id);
            }
            break;
        default:
            break;
        }
    }

    private Comparator<TimelineItem> timeComparator = new TimeLineComparator(this);

    public void expandArrow(ImageView arrowView) {
        // Loaded once and reused; fillAfter keeps the arrow in its rotated position after the
        // animation ends.
        if (rotate180Anim == null) {
            rotate180Anim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_180_amin);
            rotate180Anim.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate180Anim.setInterpolator(interpolator);
        }
        arrowView.startAnimation(rotate180Anim);
        expandedArrow = arrowView;
    }

    public void collapseArrow() {
        if (rotate360Anim == null) {
            rotate360Anim = AnimationUtils.loadAnimation(this,
                    R.anim.ia_theme_360_amin);
            rotate360Anim.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate360Anim.setInterpolator(interpolator);
        }

        if (expandedArrow != null) {
            expandedArrow.startAnimation(rotate360Anim);
        }

        // Each call installs a new TimeLineAnimationListener on the shared animation, replacing
        // the previous one.
        rotate360Anim.setAnimationListener(new TimeLineAnimationListener(this));
    }

    void loadTimeline(String searchKey) {
        new TimeLineLoadTask(this, searchKey).execute();
    }

    /** 排序并标记每个日期的第一条 **/
    final void markDateBoundaries() {
        // Only the first item is flagged before the loop, and the loop flags the following item on
        // each pass, so the i == 1 check is what covers the second item. For days A, A, B, B, C
        // the flagged items are 0, 2 and 4, and a single item gets only the first flag.
        if (null != timelineItems && timelineItems.size() != 0) {
            Collections.sort(timelineItems, timeComparator);
            TimelineItem firstItem = timelineItems.get(0);
            firstItem.showDate = true;
            // Flags are only set to true here, never cleared.
            for (int i = 1; i < timelineItems.size(); i++) {
                TimelineItem currentItem = timelineItems.get(i);
                TimelineItem nextItem = i + 1 < timelineItems.size() ? timelineItems.get(i + 1) : null;
                try {
                    Long firstDate = dateFormat.parse(firstItem.createTime).getTime();
                    Long currentDate = dateFormat.parse(currentItem.createTime).getTime();
                    if (i == 1 && !firstDate.equals(currentDate)) {
                        currentItem.showDate = true;
                    }
                    if (nextItem != null) {
                        Long nextDate = dateFormat.parse(nextItem.createTime).getTime();
                        if (!currentDate.equals(nextDate)) {
                            nextItem.showDate = true;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadTimelineDetail(String id) {
        showLoadingDialog();
        new PostLoadTask(this, id).execute();
    }

}
