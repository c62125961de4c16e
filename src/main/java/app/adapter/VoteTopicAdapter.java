/*
 * Pages through vote topics, one InteractionBean per page, showing the choice type, the subject
 * and a list of lettered options. The adapter keeps at most one page removed by destroyItem and
 * reuses it in the next instantiateItem, so the pager does not have to inflate a new page on every
 * move. Each bind rebuilds the option rows from the item, and every option text carries its topic
 * and option indexes as tags for the shared click listener.
 */
package app.adapter;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.OptionItem;
import com.galsavio.mosoteach.IAVoteActivity;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

/**
 * <ul>
 *      <li>功能]   vote topic adapter</li>
 * </ul>
 */

public class VoteTopicAdapter extends BasePagerAdapter<InteractionBean> {

    /**
     * 回收后复用的页面
     */
    private ViewGroup recycledView;

    private View.OnClickListener clickListener;

    private IAVoteActivity activity;

    public VoteTopicAdapter(IAVoteActivity activity,
                            ArrayList<InteractionBean> list, View.OnClickListener clickListener) {
        super(activity, list);
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View contentView = null;
        TopicHolder holder = null;
        // A cached page is taken and the field is cleared, so the same view is never handed out
        // twice. If destroyItem runs twice before a reuse, only the later page is kept.
        if (recycledView != null) {
            contentView = recycledView;
            holder = (TopicHolder) contentView.getTag();
            recycledView = null;
        } else {
            holder = new TopicHolder();
            contentView = BaseUtils.inflateViewWithParent(context, container,
                    R.layout.ia_vote_answer_topic_item_layout);

            holder.subjectView = (TextView) contentView.findViewById(R.id.iati_topicSubject_id);
            holder.optionsLayout = (LinearLayout) contentView.findViewById(R.id.iati_optionList_id);
            holder.scrollView = (ScrollView) contentView.findViewById(R.id.vote_scroll_id);
            // Lets a long subject scroll inside its own view.
            holder.subjectView.setMovementMethod(new ScrollingMovementMethod());
            contentView.setTag(holder);
        }



        bindTopic(holder, position);
        container.addView(contentView);

        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The removed page is remembered for reuse instead of being discarded.
        recycledView = (ViewGroup) view;
        container.removeView(recycledView);

    }

    private void bindTopic(TopicHolder holder, int position) {

        InteractionBean item = getItem(position);

        holder.subjectView.setText(getTypeLabel(item.choiceType) + " : " + item.subject);
        // Records which topic this subject view belongs to.
        holder.subjectView.setTag(R.id.topic_position_id, position);

        // Options are rebuilt from scratch because a reused page still holds the rows of its
        // previous topic. When the item has no options, the list stays empty.
        holder.optionsLayout.removeAllViews();
        if (item.options == null || item.options.isEmpty()) {
            return;
        } else {
            int count = item.options.size();
            for (int i = 0; i < count; i++) {
                holder.optionsLayout.addView(createOptionView(holder.optionsLayout, position, i));
            }
        }
    }

    /**
     * Returns the single-choice label for "SINGLE" and the multiple-choice label for "MULTI". Any
     * other type, null included, gives an empty label, so the subject reads " : subject".
     */
    private String getTypeLabel(String type) {

        return TextUtils.equals(type, "SINGLE") ? context.getResources().getString(R.string.single_choice_text) : TextUtils.equals(type, "MULTI") ? context.getResources().getString(
                R.string.mutil_choice_text) : "";
    }

    /**
     * 创建每个选择项
     */
    private RelativeLayout createOptionView(LinearLayout parentView,
                                            int topicIndex, int optionIndex) {

        // A new option row is inflated every time, so unselected options need no state reset.
        RelativeLayout parent = (RelativeLayout) BaseUtils.inflateViewWithParent(context, parentView,
                R.layout.ia_vote_answer_topic_option_layout);

        TextView numberView = (TextView) parent.findViewById(R.id.iatio_number_id);
        TextView contentView = (TextView) parent.findViewById(R.id.iatio_optionContent_id);

        InteractionBean item = getItem(topicIndex);
        // The option's label comes from itemNo, which %C prints as the upper-case letter at code
        // point itemNo + 65: itemNo 0 gives "A ." and 2 gives "C .".
        OptionItem optionItem = item.options.get(optionIndex);
        // 设置选项标号
        numberView.setText(String.format("%C .", optionItem.itemNo +  65));

        // 设置选项内容
        contentView.setOnClickListener(clickListener);
        contentView.setText(optionItem.content);
        // The option tag is the position in item.options, which is also the value checked against
        // selectedIndexes.
        contentView.setTag(R.id.topic_position_id, topicIndex);
        contentView.setTag(R.id.option_position_id, optionIndex);

        // 选中状态
        if (item.selectedIndexes.contains(optionIndex)) {
            // Only selected options get the checked icon, and the others keep their freshly
            // inflated look.
            BaseUtils.setCheckedIcon(contentView);
        }

        return parent;
    }

    private class TopicHolder {
        TextView subjectView;
        LinearLayout optionsLayout;
        ScrollView scrollView;
    }

}
