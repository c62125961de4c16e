/*
 * Student-side screen shown when class performance ends. It sets the title back button to close
 * the screen and shows the members in a grid through StudentHandUpAdapter. When type equals
 * VIE_ANSWER, it swaps the hint text and reveals a second hint. layoutGrid sizes the columns and
 * the avatar width from the member count and the screen width.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;

import app.adapter.StudentHandUpAdapter;
import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * 学生端课堂表现结束界面
 */
public class CPStudentEndActivity extends MBaseActivity implements OnClickListener {

    private TextView titleBackView;

    /**
     * Compared with VIE_ANSWER_TYPE in bindViews to pick the hint text.
     */
    private String type;

    private ArrayList<GroupBean> members = new ArrayList<GroupBean>();

    private TextView hintView;

    private TextView vieAnswerHintView;

    private GridView gridView;

    private StudentHandUpAdapter adapter;

    private static final String HAND_UP_TYPE = "HAND_UP";

    private static final String VIE_ANSWER_TYPE = "VIE_ANSWER";

    /**
     * screenWidth, columnCount and maxItemWidth start at 0, which layoutGrid treats as "not
     * computed yet".
     */
    private int screenWidth;

    private int columnCount;

    private int maxItemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_student_end);
        loadArguments(savedInstanceState);
        bindTitle();
        bindViews();
    }

    private void loadArguments(Bundle savedInstanceState) {
        Bundle saveData = savedInstanceState;
        if (saveData == null) {
            saveData = getIntent().getExtras();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void bindTitle() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.classes_performance);
        titleBackView.setOnClickListener(this);
    }

    private void bindViews() {
        hintView = (TextView) findViewById(R.id.student_end_hint_tv_id);
        vieAnswerHintView = (TextView) findViewById(R.id.student_end_vie_answer_hint_tv_id);
        gridView = (GridView) findViewById(R.id.student_end_grid_view_id);
        if (VIE_ANSWER_TYPE.equals(type)) {
            hintView.setText(R.string.sorry_to_vie_answer_text);
            setViewVisibility(vieAnswerHintView, View.VISIBLE);
        }
        // The adapter receives the same members list that the grid's layout is computed from.
        adapter = new StudentHandUpAdapter(this, members);
        gridView.setAdapter(adapter);
        // The grid is sized from the member count as soon as the adapter is attached.
        if (members != null)
            layoutGrid(members.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        default:
            break;
        }
    }

    private void layoutGrid(int count) {
        // Once the grid already has three columns, any count above two would give the same layout,
        // so nothing is recomputed.
        if (count > 2 && columnCount > 2) {
            return;
        }
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (maxItemWidth == 0) {
            maxItemWidth = BaseUtils.getDimenPixelSize(this, R.dimen.dip_140);
        }
        // Example for three or more members: a 1080px screen at density 3 gives 360px columns,
        // 20dip = 60px, an item width of (1080 - 120) / 3 = 320, which is below the 140dip = 420px
        // cap.
        int columnWidth = screenWidth / 3;
        int itemWidth = maxItemWidth;
        // With fewer than three members there is one column per member: a count of 0 or 1 takes
        // the full width, and 2 takes half each; the avatar keeps its maximum width.
        if (count < 3) {
            columnCount = count;
            if (count < 2) {
                columnWidth = screenWidth;
            } else {
                columnWidth = screenWidth / 2;
            }
        } else {
            columnCount = 3;
            int padding = BaseUtils.getDimenPixelSize(this, R.dimen.dip_20);
            itemWidth = (screenWidth - padding * 2) / columnCount;
            if (itemWidth > maxItemWidth) {
                itemWidth = maxItemWidth;
            }
        }
        // Avatar width is set before the columns change, so rows drawn afterwards use the new
        // size.
        adapter.setAvatarSize(itemWidth);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
    }

}
