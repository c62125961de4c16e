/*
 * Shows a pop-up menu over ClazzCourseActivity with six kinds of class interaction to start.
 * Tapping one opens the matching editor activity for a result, and a tap anywhere on the backdrop
 * just closes the menu. The class course comes from the "clazzCourse" argument read in
 * onViewCreated, and every launch reads its ids from it. onResume plays the opening animation on
 * both button rows.
 */
package com.galsavio.mosoteach.fragement;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.LogUtil;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.ForLeadKUEditActivity;
import com.galsavio.mosoteach.HWEditActivity;
import com.galsavio.mosoteach.IAAQEditActivity;
import com.galsavio.mosoteach.IAStormEditActivity;
import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.IAVoteEditActivity;
import com.galsavio.mosoteach.R;

public class InteractAddFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    private ClazzCourseActivity activity;
    private ClazzCourseBean clazzCourse;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    
    @Override
    public void onAttach(Activity activity) {
        LogUtil.info("InteractAddFragment", "onAttach()  -- ");
        super.onAttach(activity);
        this.activity = (ClazzCourseActivity) activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info("InteractAddFragment", "onCreateView()  -- ");
        View v = inflater.inflate(R.layout.cc_item_interact_add, container, false);
        // A clickable root consumes touches that miss the buttons, so they do not reach views
        // behind the overlay; onTouch still sees them first.
        v.setClickable(true);
        v.setOnTouchListener(this);
        firstLayout = (LinearLayout) v.findViewById(R.id.first_ll);
        secondLayout = (LinearLayout) v.findViewById(R.id.second_ll);
        v.findViewById(R.id.interaction_add_test).setOnClickListener(this);
        v.findViewById(R.id.interaction_add_votting).setOnClickListener(this);
        v.findViewById(R.id.interaction_add_brainstorm).setOnClickListener(this);
        v.findViewById(R.id.interaction_add_faq).setOnClickListener(this);
        v.findViewById(R.id.interaction_add_ku).setOnClickListener(this);
        v.findViewById(R.id.interaction_add_homework).setOnClickListener(this);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil.info("InteractAddFragment", "onViewCreated()  -- ");
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The arguments must carry a Serializable under "clazzCourse" before the view is created,
        // since onClick dereferences clazzCourse for every option.
        clazzCourse = (ClazzCourseBean) args.getSerializable("clazzCourse");
    }
    
    // 触摸背部关闭菜单
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInteractAdd();
        activity.resetInteractAddButton();
        // Returning false lets the root's own touch handling run, so the clickable view still
        // consumes the event after the menu is closed.
        return false;
    }
    
    @Override
    public void onClick(View v) {
        // Each option has its own request code (vote 3, brainstorm 4, discussion 5, test 6,
        // knowledge unit 7, homework 8), and results reach the host's onActivityResult because the
        // host, not this fragment, starts them.
        switch (v.getId()) {
        case R.id.interaction_add_test:
        { // 发起测试

            // The test editor gets only the class course id and the create action, without course
            // id or name.
            Intent intent = new Intent(activity, IATestActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            bundle.putString("action", "create");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 6);
        }
            break;
        case R.id.interaction_add_votting:
        { // 发起投票
            startEditActivity(IAVoteEditActivity.class, 3);
        }
            break;
        case R.id.interaction_add_brainstorm:
        { // 发起头脑风暴
            startEditActivity(IAStormEditActivity.class, 4);
        }
            break;
        case R.id.interaction_add_faq:
        { // 发起主题讨论
            startEditActivity(IAAQEditActivity.class, 5);
        }
            break;
        case R.id.interaction_add_ku:
        { // 发起知识竞赛 KnowledgeUnit
            // The knowledge-unit editor takes plain extras rather than a bundle, plus a fromwhere
            // flag of 1.
            Intent intent = new Intent(activity, ForLeadKUEditActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
            intent.putExtra("com.galsavio.mosoteach.courseId", clazzCourse.courseId);
            intent.putExtra("com.galsavio.mosoteach.courseName", clazzCourse.courseName);
            intent.putExtra("com.galsavio.mosoteach.fromwhere", 1);
            activity.startActivityForResult(intent, 7);
        }
            break;
        case R.id.interaction_add_homework:
        { // 发布作业

            startEditActivity(HWEditActivity.class, 8);
        }
            break;
        }
        // After any launch the menu is closed and the host's add button is reset, the same as a
        // backdrop tap.
        activity.hideInteractAdd();
        activity.resetInteractAddButton();
    }
    
    /**
     * Shared launcher for vote, brainstorm, discussion and homework: class course id, course id,
     * course name and action "create", with the caller's request code.
     */
    private void startEditActivity(Class c, int requestCode) {
        Intent intent = new Intent(activity, c);
        Bundle bundle = new Bundle();
        bundle.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
        bundle.putString("com.galsavio.mosoteach.courseId", clazzCourse.courseId);
        bundle.putString("com.galsavio.mosoteach.courseName", clazzCourse.courseName);
        bundle.putString("action", "create");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        
        // firstLayout is null until onCreateView has run, so there is nothing to animate before
        // then.
        if (firstLayout != null) {
            // A separate set is loaded for each row because setTarget points a whole AnimatorSet
            // at one view; each resume replays the opening animation.
            AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    R.animator.open_interaction_add_fragment_animator);
            animator.setTarget(firstLayout);
            animator.start();
            
            animator = (AnimatorSet) AnimatorInflater.loadAnimator(activity,
                    R.animator.open_interaction_add_fragment_animator);
            animator.setTarget(secondLayout);
            animator.start();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
