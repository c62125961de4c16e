/*
 * Runs when the add-topic button's slide animation ends and completes the add on the vote editor.
 * It adds the topic, marks the edit as changed, refreshes the pager and resets the button margin.
 * It then scrolls the chip strip right, inserts a new number chip before the strip's last child,
 * and jumps to the new page. Adding is disabled once maxTopics is reached.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAnimatorListener;

final class VoteEditAnimationEndListener extends BaseAnimatorListener {

    final IAVoteEditActivity activity;

    VoteEditAnimationEndListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.addTopic();
        activity.markChanged();
        activity.refreshTopicAdapter();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.addButton.getLayoutParams();
        // The margin was animated by VoteEditMarginUpdateListener; it is put back to 0 for the
        // next add.
        params.leftMargin = 0;
        activity.addButton.setLayoutParams(params);
        activity.topicScroll.fullScroll(View.FOCUS_RIGHT);
        TextView button = activity.createTopicNumberView();
        // When only the last child is present, the new chip is the first topic, so it starts
        // highlighted and becomes currentTopicNumber.
        if (activity.topicNumberLayout.getChildCount() - 1 == 0) {
            button.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
            button.setTextColor(Color.WHITE);
            activity.currentTopicNumber = button;
        }
        activity.topicNumberLayout.addView(button, activity.topicNumberLayout.getChildCount() - 1);
        // Pages are 0-based, so with topicCount 3 the pager moves to page 2.
        activity.viewPager.setCurrentItem(activity.interaction.topicCount - 1, true);
        if (activity.interaction.topics.size() >= activity.maxTopics) {
            activity.disableAddButton();
        }
    }

}
