/*
 * When the vote pager changes page, highlights the matching number in the topic number strip and
 * restyles every other number. In answer mode, topics with no selected option get the answer
 * background with white text and the rest get the normal style. Outside answer mode all other
 * numbers get the normal style. The strip then scrolls to its left edge near the start, to its
 * right edge near the end, or to an offset based on the index in between.
 */
package com.galsavio.mosoteach;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.InteractionBean;

class VotePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final IAVoteActivity activity;

    VotePageChangeListener(IAVoteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {

        // The child index matches the page index, so the strip must hold one TextView per topic in
        // pager order.
        TextView selected = (TextView) this.activity.topicNumberLayout.getChildAt(index);
        selected.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
        selected.setTextColor(Color.WHITE);
        int number = 0;

        // number walks the children in step with the topics, and the selected index is skipped so
        // its highlight stays. Both branches advance number.
        for (InteractionBean topic : this.activity.interaction.topics) {
            TextView tvNumber = (TextView) this.activity.topicNumberLayout.getChildAt(number);
            if (index != number) {
                if ("answer".equals(this.activity.action)) {
                    if (topic.selectedIndexes.size() < 1) {
                        // 没有答案
                        tvNumber.setBackgroundResource(R.drawable.interaction_topic_number_answer_bg);
                        tvNumber.setTextColor(Color.WHITE);
                    } else {
                        tvNumber.setBackgroundResource(R.drawable.interaction_topic_number_bg);
                        tvNumber.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                    }
                } else {
                    tvNumber.setBackgroundResource(R.drawable.interaction_topic_number_bg);
                    tvNumber.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                }
                number++;
            } else {
                number++;
            }

        }

        // With defaultOptionCount 5 and 20 children, index 3 scrolls to the left edge and index 16
        // to the right edge, since 16 ≥ 15. Index 9 scrolls to topicHeight × 5.
        if (index < this.activity.defaultOptionCount) {
            this.activity.topicNumberScroll.fullScroll(this.activity.topicNumberScroll.FOCUS_LEFT);
        } else if (index >= this.activity.topicNumberLayout.getChildCount() - this.activity.defaultOptionCount) {
            this.activity.topicNumberScroll.fullScroll(this.activity.topicNumberScroll.FOCUS_RIGHT);
        } else {
            int x = this.activity.topicHeight * (index - 4);
            this.activity.topicNumberScroll.scrollTo(x, 0);
        }
    }
}
