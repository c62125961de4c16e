/*
 * Shows a pop-up grading window over the member list, either for one member at a time, paged
 * through a ViewPager (MODE_SINGLE), or for the whole list at once (MODE_ALL). closeWindow commits
 * the package-visible scoreOverrides map in single mode, keyed by position, or originalScore in
 * all mode; this class only reads them. It then pops the back stack, and onDestroyView calls
 * saveScores, which writes the all-mode result into every member and asks the activity to refresh
 * its list. newInstance must be used so that onCreate finds the mode and position arguments.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.CPGradeActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.GradeView;

import app.adapter.MemberBannerPagerAdapter;
import app.adapter.MemberThumbAdapter;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CPGradeWindowFragment extends Fragment implements View.OnClickListener {
    /**
     * Mode: single, all member
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_ALL = 2;

    private static final String TAG = "CPGradeWindowFragment";
    private PageChangeListener pageChangeListener;
    /**
     * Set by onClick just before closeWindow and reset there afterwards.
     */
    private boolean cancelled = false;
    /**
     * Current page index in single mode; 0 in all mode.
     */
    int position;
    int mode;
    /**
     * The score saveScores writes to every member in all mode; a value below -10 means nothing is
     * written.
     */
    private int resultScore;
    /**
     * Copied into resultScore when all mode closes without cancelling; if nothing changes it, its
     * starting 0 is written to every member.
     */
    int originalScore = 0;

    private TextView fullNameView;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView reductionButton;
    private ImageView increaseButton;
    private TextView cancelButton;
    private GradeView gradeView;
    private CPGradeActivity activity;
    private TextView titleView;
    private TextView positionView;
    /**
     * Replaced at the end of setupViews by the activity's list.
     */
    private ArrayList<GroupBean> members = new ArrayList<GroupBean>();
    private ViewPager viewPager;
    private GridView gridView;
    private View rootView;
    /**
     * Pending score per list position in single mode; applied to the members only on a close that
     * is not cancelled.
     */
    HashMap<Integer, Integer> scoreOverrides = new HashMap<Integer, Integer>();
    private FrameLayout pagerLayout;
    /**
     * Built at field initialisation with this fragment and attached to gradeView in setupViews.
     */
    private GradeView.ValueChangeListener valueChangeListener = new CPGradeWindowGradeListener(this);


    /**
     * In MODE_ALL the position argument is stored but onCreate ignores it and starts at 0.
     */
    public static CPGradeWindowFragment newInstance(int mode, int position) {
        CPGradeWindowFragment fragment = new CPGradeWindowFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CPGradeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments is non-null only when the fragment was made through newInstance.
        mode = args.getInt("mode");
        if (MODE_SINGLE == mode) {
            position = args.getInt("position");
        } else {
            position = 0;
        }

        // If the view is destroyed without closeWindow running (the back key), this -20 is below
        // -10, so saveScores leaves every member as it was.
        resultScore = -20;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cp_grade_window_fragment, container, false);
        setupViews();
        return rootView;
    }

    /**
     * All mode shows the thumbnail grid and one shared score; single mode shows the pager at the
     * stored position with that member's score.
     */
    private void setupViews() {
        titleView = (TextView) rootView.findViewById(R.id.cpGrade_title_id);
        fullNameView = (TextView) rootView.findViewById(R.id.cpGrade_fullName_id);
        positionView = (TextView) rootView.findViewById(R.id.cpGrade_position_id);


        gridView = (GridView) rootView.findViewById(R.id.cpGrade_gridView_id);
        viewPager = (ViewPager) rootView.findViewById(R.id.cpGrade_viewPager_id);
        pagerLayout = (FrameLayout) rootView.findViewById(R.id.cpGrade_pagerLayout_id);

        gradeView = (GradeView) rootView.findViewById(R.id.cpGrade_gradeView_id);

        cancelButton = (TextView) rootView.findViewById(R.id.cpGrade_cancel_btn_id);

        previousButton = (ImageView) rootView.findViewById(R.id.cpGrade_previousBtn_id);
        nextButton = (ImageView) rootView.findViewById(R.id.cpGrade_nextBtn_id);

        increaseButton = (ImageView) rootView.findViewById(R.id.cpGrade_increaseBtn_id);
        reductionButton = (ImageView) rootView.findViewById(R.id.cpGrade_reductionBtn_id);

        gradeView.setValueChangeListener(valueChangeListener);

        if (MODE_SINGLE != mode) {
            setViewVisibility(gridView, View.VISIBLE);
            // 显示列表
            gridView.setAdapter(new MemberThumbAdapter(activity.getApplicationContext(), activity.getList()));
            // 人数
            titleView.setText(getString(R.string.student_count, activity.getList().size()));
            // 分数判断
            int score = activity.getList().get(0).score;
            // Stays true only when every member shares the first member's score: 3, 3, 3 shows 3,
            // while 3, 5, 3 shows -20. The get(0) above needs a non-empty list.
            boolean grade = true;
            for (GroupBean g : activity.getList()) {
                if (score != g.score) {
                    grade = false;
                    break;
                }
            }

            LogUtil.verbose(TAG, "this is score =" + score + ", this is grade =" + grade);
            if (grade) {
                gradeView.setScoreValue(score);

            } else {
                // scores differ: show the unscored state
                gradeView.setScoreValue(-20);
            }

        } else {
            setViewVisibility(pagerLayout, View.VISIBLE);

            if (pageChangeListener == null) {
                pageChangeListener = new PageChangeListener();
            }
            // 设置viewPager
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setAdapter(new MemberBannerPagerAdapter(activity.getApplicationContext(), activity.getList()));

            // position must be a valid index into the list, or get throws here.
            GroupBean gb = activity.getList().get(position);
            viewPager.setCurrentItem(position, false);
            gradeView.setScoreValue(gb.score);

            // A single member shows only its name, with no position counter.
            if (activity.getList().size() == 1 && position == 0) {
                fullNameView.setText(activity.getList().get(0).fullName);
                titleView.setText(null);

            } else {
                fullNameView.setText(activity.getList().get(position).fullName);
                positionView.setText(String.valueOf(position + 1));
                titleView.setText(String.format(" / %s", activity.getList().size()));
            }


            // With fewer than two members neither arrow is shown; on the first page only the
            // previous arrow is hidden.
            if (activity.getList().size() < 2) {
                setViewVisibility(nextButton, View.GONE);
                setViewVisibility(previousButton, View.GONE);

            } else if (position == 0) {
                setViewVisibility(previousButton, View.GONE);
            }
        }

        rootView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        reductionButton.setOnClickListener(this);

        members.clear();

        members = activity.getList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the surrounding layout confirms the choices, and the cancel button discards
            // them; both go through closeWindow.
            case R.id.cpGrade_layout_id: // 周围
                cancelled = false;
                closeWindow();
                break;
            case R.id.cpGrade_cancel_btn_id: // 取消按钮
                cancelled = true;
                closeWindow();
                break;
            case R.id.cpGrade_previousBtn_id:
                // The field changes before paging; onPageSelected then sets it again to the same
                // index. The arrows hidden at either end keep it in range.
                viewPager.setCurrentItem(--position);
                break;
            case R.id.cpGrade_nextBtn_id:
                viewPager.setCurrentItem(++position);
                break;
            case R.id.cpGrade_reductionBtn_id:
                gradeView.reduceScore();
                break;
            case R.id.cpGrade_increaseBtn_id:
                gradeView.increaseScore();
                break;

            default:
                break;
        }
    }

    /**
     * When cancelled, all mode resets resultScore to -20 so saveScores writes nothing, and single
     * mode just skips the overrides. Otherwise single mode copies each stored override into its
     * member and all mode takes originalScore. The pop then leads to onDestroyView and saveScores.
     */
    public void closeWindow() {
        if (cancelled) {
            if (activity.getList().size() > 0 && MODE_SINGLE != mode) {
                resultScore = -20;
            }

        } else {
            if (MODE_SINGLE == mode) {
                for (int i = 0; i < activity.getList().size(); i++) {
                    // For example, overrides of {1: 4} on three members change only the member at
                    // index 1.
                    if (scoreOverrides.get(i) != null) {
                        activity.getList().get(i).score = scoreOverrides.get(i);
                    }
                }

            } else {
                resultScore = originalScore;
            }
        }

        cancelled = false;
        activity.getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Runs on every view teardown, including a back-key pop that never went through
        // closeWindow; resultScore is still -20 then, so all mode writes nothing.
        super.onDestroyView();
        saveScores();
        // remove listeners
        cancelButton.setOnClickListener(null);
        previousButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        increaseButton.setOnClickListener(null);
        reductionButton.setOnClickListener(null);
        rootView.setOnClickListener(null);

        gradeView.setValueChangeListener(null);

        // Detaching the adapters and listeners ends their use of the member list once the view is
        // gone.
        gridView.setAdapter(null);
        viewPager.setAdapter(null);
        viewPager.setOnPageChangeListener(null);
    }

    /**
     * Writes only in all mode and only when resultScore is -10 or more; 5 gives every member 5,
     * and -20 leaves them unchanged. refreshList runs in both modes, since closeWindow has already
     * written the single-mode changes.
     */
    private void saveScores() {
        if (MODE_ALL == mode && resultScore >= -10) {
            for (GroupBean gb : activity.getList()) {
                gb.score = resultScore;
            }
        }

        activity.refreshList();
    }

    /**
     * 设置visibility
     */
    private void setViewVisibility(View view, int visibility) {
        activity.setViewVisibility(view, visibility);
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            CPGradeWindowFragment.this.position = position;
            GroupBean gb = activity.getList().get(CPGradeWindowFragment.this.position);

            if (scoreOverrides.get(CPGradeWindowFragment.this.position) != null) {
                gradeView.setScoreValue(scoreOverrides.get(CPGradeWindowFragment.this.position));
            } else {
                gradeView.setScoreValue(gb.score);
            }

            fullNameView.setText(gb.fullName);
            positionView.setText(String.valueOf(CPGradeWindowFragment.this.position + 1));

            // The last-page check comes first, so with one page the next arrow is hidden even
            // though that page is also the first.
            if (position + 1 == activity.getList().size()) {
                setViewVisibility(previousButton, View.VISIBLE);
                setViewVisibility(nextButton, View.GONE);

            } else if (position == 0) {
                setViewVisibility(previousButton, View.GONE);
                setViewVisibility(nextButton, View.VISIBLE);

            } else {
                setViewVisibility(previousButton, View.VISIBLE);
                setViewVisibility(nextButton, View.VISIBLE);
            }
        }
    }
}
