/*
 * Sets scores for the members held in CPShakeActivity.allMembers. It works either one member at a
 * time in a ViewPager (MODE_PAGER) or with one score for everyone in a grid (any other mode). The
 * mode and starting position come from the newInstance arguments, and GradeView shows the value
 * being chosen while the plus and minus buttons step it. Confirming in pager mode writes each
 * scoreMap entry onto its member at once. In grid mode it stores selectedScore in resultScore,
 * which onDestroyView applies to every member before calling restartHome on the activity.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.os.Bundle;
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
import com.galsavio.mosoteach.CPShakeActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.GradeView;

import app.adapter.MemberBannerPagerAdapter;
import app.adapter.MemberThumbAdapter;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CPGradeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CPGradeFragment";
    /**
     * Any mode other than MODE_PAGER builds the grid view, but only MODE_ALL lets applyScoreToAll
     * write a score.
     */
    public static final int MODE_PAGER = 1;
    public static final int MODE_ALL = 2;
    private View rootView;
    private GridView gridView;
    private ViewPager viewPager;
    private TextView fullNameText;
    private TextView titleText;
    private TextView positionText;
    private FrameLayout pagerLayout;
    private GradeView gradeView;
    private TextView cancelButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView increaseButton;
    private ImageView reductionButton;
    /**
     * Set by the click handler just before finishWithScore, which resets it afterwards.
     */
    private boolean cancelled = false;
    private CPShakeActivity shakeActivity;
    private PageChangeListener pageChangeListener;
    int mode ;
    /**
     * Index into allMembers of the member shown in pager mode; 0 in other modes.
     */
    int position;
    /**
     * selectedScore and scoreMap are package-private and only read in this class. finishWithScore
     * takes the confirmed values from them.
     */
    int selectedScore = 0;
    /**
     * Score applied to all members in MODE_ALL when the view is torn down. It stays -20, below the
     * -10 threshold, until a score is confirmed, so cancelling or the back key applies nothing.
     */
    private int resultScore;
    /**
     * Starts as the fragment's own empty list and is then replaced by allMembers in onCreateView.
     */
    private ArrayList<GroupBean> students = new ArrayList<GroupBean>();
    /**
     * Keyed by member index. An index with no entry keeps the member's stored score on confirm,
     * and that score is shown when paging to it.
     */
    HashMap<Integer, Integer> scoreMap = new HashMap<Integer, Integer>();
    
    public static CPGradeFragment newInstance(int mode, int position) {
        CPGradeFragment gradeFragment = new CPGradeFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putInt("position", position);
        gradeFragment.setArguments(args);
        return gradeFragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        shakeActivity = (CPShakeActivity) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is non-null only when the fragment was created through newInstance.
        mode = bundle.getInt("mode");
        if (MODE_PAGER == mode) {
            position = bundle.getInt("position");
        } else {
            position = 0;
        }
        resultScore = -20;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cp_grade_layout,container, false);
        
        titleText = (TextView) rootView.findViewById(R.id.cpGrade_title_id);
        fullNameText = (TextView) rootView.findViewById(R.id.cpGrade_fullName_id);
        positionText = (TextView) rootView.findViewById(R.id.cpGrade_position_id);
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
        if (MODE_PAGER != mode) {
            setVisibilityIfChanged(gridView, View.VISIBLE);
            gridView.setAdapter(new MemberThumbAdapter(shakeActivity
                    .getApplicationContext(), shakeActivity.allMembers));
            titleText.setText(getString(R.string.student_count, shakeActivity.allMembers.size()));
            boolean result = true;
            // Needs at least one member, since get(0) is read. Example: scores 3, 3, 3 show 3,
            // while scores 3, 4 stop the loop at the 4 and leave result false.
            int score = shakeActivity.allMembers.get(0).score;
            for (GroupBean bean : shakeActivity.allMembers) {
                if (score != bean.score) {
                    result = false;
                    break;
                }
            }
            LogUtil.verbose(TAG, "this is score =" + score + ", this is grade =" + result);
            if (result) {
                gradeView.setScoreValue(score);
            } else {
                // students have different scores, so no common score is shown
                gradeView.setScoreValue(-20);
            }
        } else {
            setVisibilityIfChanged(pagerLayout, View.VISIBLE);
            if (pageChangeListener == null) {
                pageChangeListener = new PageChangeListener();
            }
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setAdapter(new MemberBannerPagerAdapter(shakeActivity
                    .getApplicationContext(), shakeActivity.allMembers));
            // position must be a valid index into allMembers.
            GroupBean bean = shakeActivity.allMembers.get(position);
            viewPager.setCurrentItem(position, false);
            gradeView.setScoreValue(bean.score);
           // Example with 5 members at position 2: positionText shows 3 and the title " / 5". A
           // single member shows only its name.
           if (shakeActivity.allMembers.size() == 1 && position == 0) {
                fullNameText.setText(shakeActivity.allMembers.get(0).fullName);
                titleText.setText(null);
            } else {
                fullNameText.setText(shakeActivity.allMembers.get(position).fullName);
                positionText.setText(String.valueOf(position + 1));
                titleText.setText(String.format(" / %s", shakeActivity.allMembers.size()));
            }
            // Only the start state is set here; later changes to both buttons happen in
            // PageChangeListener.
            if (shakeActivity.allMembers.size() < 2) {
                setVisibilityIfChanged(nextButton, View.GONE);
                setVisibilityIfChanged(previousButton, View.GONE);
            } else if (position == 0){
                setVisibilityIfChanged(previousButton, View.GONE);
            } 
        }
        rootView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        reductionButton.setOnClickListener(this);
        // When students is already allMembers, as on a rebuilt view, clear() is skipped so the
        // activity's list is not emptied.
        if (students != shakeActivity.allMembers) {
            students.clear();
        }
        students = shakeActivity.allMembers;
        LogUtil.verbose(getClass().getSimpleName(), "this is cpgradeFragment onCreate");
        return rootView;
    }
    
    /**
     * Set on gradeView in onCreateView and removed again in onDestroyView.
     */
    private GradeView.ValueChangeListener valueChangeListener = new CPGradeFragmentGradeListener(this);
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, so a confirmed MODE_ALL score is applied however the
        // fragment is left. restartHome is called in every mode.
        applyScoreToAll();
        cancelButton.setOnClickListener(null);
        previousButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        increaseButton.setOnClickListener(null);
        reductionButton.setOnClickListener(null);
        rootView.setOnClickListener(null);
        gradeView.setValueChangeListener(null);
        gridView.setAdapter(null);
        viewPager.setAdapter(null);
        viewPager.setOnPageChangeListener(null);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root view is registered for clicks, so a tap outside the controls confirms.
            case R.id.cpGrade_layout_id:
                cancelled = false;
                finishWithScore();
                break;
            case R.id.cpGrade_cancel_btn_id:
                cancelled = true;
                finishWithScore();
                break;
            case R.id.cpGrade_previousBtn_id:
                // onPageSelected then also stores the page that was actually selected in position.
                viewPager.setCurrentItem(--position);
                break;
            case R.id.cpGrade_nextBtn_id:
                viewPager.setCurrentItem(++position);
                break;
            case R.id.cpGrade_reductionBtn_id:
                gradeView.reduce();
                break;
            case R.id.cpGrade_increaseBtn_id:
                gradeView.increase();
                break;
            default:
                break;
        }
    }
    
    public void finishWithScore() {
        if (cancelled) {
            // Cancelling in pager mode changes nothing, so scoreMap entries are never copied onto
            // members. In grid mode resultScore goes back to -20.
            if (shakeActivity.allMembers.size() > 0 && MODE_PAGER != mode) {
                resultScore = -20;
            }
        } else {
            if (MODE_PAGER == mode) {
                // Example with 3 members and scoreMap {0=5, 2=-3}: members 0 and 2 get those
                // scores and member 1 keeps its own.
                for (int i = 0; i < shakeActivity.allMembers.size();i++) {
                    if (scoreMap.get(i) == null) {
                        continue;
                    }
                    shakeActivity.allMembers.get(i).score = scoreMap.get(i);
                } 
            } else {
                // Applied later by applyScoreToAll when the view is torn down.
                resultScore = selectedScore;
            }
        }
        cancelled = false;
        // Ends this screen. The grid-mode score is written only once the view is torn down, not
        // here.
        shakeActivity.getSupportFragmentManager().popBackStack();
    }
    
    // In MODE_ALL a confirmed score is written to every member
    private void applyScoreToAll() {
        
        // Any value from -10 up is applied. The initial and cancel value -20 is not.
        if (MODE_ALL == mode && resultScore >= -10) {
            for (GroupBean bean : shakeActivity.allMembers) {
                bean.score = resultScore;
            }
        }
        shakeActivity.restartHome();
    }
    
    private void setVisibilityIfChanged(View view, int visibility) {
        // view must be non-null.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
    
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Keeps the field in step with swipes as well as button presses.
            CPGradeFragment.this.position = position;
            GroupBean bean = shakeActivity.allMembers.get(CPGradeFragment.this.position);
            // A pending scoreMap value wins over the stored score, so a score chosen earlier but
            // not yet confirmed shows again when paging back.
            if (scoreMap.get(CPGradeFragment.this.position) != null) {
                gradeView.setScoreValue(scoreMap.get(CPGradeFragment.this.position));
            } else {
                gradeView.setScoreValue(bean.score);
            }
            fullNameText.setText(bean.fullName);
            positionText.setText(String.valueOf(CPGradeFragment.this.position + 1));
            // Example with 4 members: page 3 hides next, page 0 hides previous, and pages 1 and 2
            // show both.
            if (position +1 == shakeActivity.allMembers.size()) {
                setVisibilityIfChanged(previousButton, View.VISIBLE);
                setVisibilityIfChanged(nextButton, View.GONE);
            } else if (position == 0){
                setVisibilityIfChanged(previousButton, View.GONE);
                setVisibilityIfChanged(nextButton, View.VISIBLE);
            } else {
                setVisibilityIfChanged(previousButton, View.VISIBLE);
                setVisibilityIfChanged(nextButton, View.VISIBLE);
            }
        }
        
    }
    
}
