/*
 * Keeps the topic chip strip in step with the vote editor's pager. On each page change it moves
 * the highlight to the chip at the same index. It then scrolls the strip so that chip stays in
 * view.
 */
package com.galsavio.mosoteach;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util.BaseUtils;

final class VoteEditPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final IAVoteEditActivity activity;

    VoteEditPageChangeListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onPageSelected(int position) {
        TextView view = (TextView) activity.topicNumberLayout.getChildAt(position);
        // Reselecting the chip already highlighted changes nothing, but scrolling below still
        // runs.
        if (view != activity.currentTopicNumber) {
            view.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
            view.setTextColor(Color.WHITE);
            activity.currentTopicNumber.setBackgroundResource(R.drawable.interaction_topic_number_bg);
            activity.currentTopicNumber.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            activity.currentTopicNumber = view;
        }
        // Early pages pin the strip left and the last maxOptions positions pin it right. Pages in
        // between scroll by dimen42 per page past 4, so position 6 scrolls 2 * dimen42 pixels.
        if (position < activity.maxOptions) {
            activity.topicScroll.fullScroll(View.FOCUS_LEFT);
        } else if (position >= activity.topicNumberLayout.getChildCount() - activity.maxOptions) {
            activity.topicScroll.fullScroll(View.FOCUS_RIGHT);
        } else {
            int toRight = activity.dimen42 * (position - 4);
            activity.topicScroll.scrollTo(toRight, 0);
        }
    }

}
