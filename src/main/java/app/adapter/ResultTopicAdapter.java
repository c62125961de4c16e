/*
 * Pages through vote topics in a pager adapter, one page per InteractionBean, showing the question
 * with its type label, a colored answer count, each option's letter, percentage, vote count and
 * bar, and the user's own choice. destroyItem parks the removed page in recycledView and the next
 * instantiateItem reuses it with its ResultHolder, so at most one page waits for reuse. The
 * context must be an IAVoteActivity, which supplies the hideChoice setting, the miPost flag and
 * the touch listener set on each page. Clicks on the order toggle and its layout go to the
 * listener passed in.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.OptionItem;
import com.galsavio.mosoteach.IAVoteActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 显示投票结果的题目适配器
 */
public class ResultTopicAdapter extends BasePagerAdapter<InteractionBean> {

    private View.OnClickListener clickListener;
    private Typeface typeface;

    private IAVoteActivity activity;
    private boolean hideMine;//是否隐藏个人选择

    /**
     * clickListener is attached to both the order toggle and the layout around it, so either one
     * can trigger it.
     */
    public ResultTopicAdapter(Context context, ArrayList<InteractionBean> data,
            View.OnClickListener clickListener) {
        super(context, data);
        this.clickListener = clickListener;
        // The thin font is loaded from assets once here and shared by the percentage and
        // vote-count text of every option row.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        // Throws ClassCastException unless context is an IAVoteActivity; hideChoice is read only
        // here, so later changes to the class info do not reach this adapter.
        activity = (IAVoteActivity) context;
        hideMine = activity.getClassInfo().hideChoice;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the last destroyed page is kept; if two pages are destroyed before the next
        // instantiation, the earlier one is dropped.
        recycledView = (ViewGroup) object;
        container.removeView(recycledView);
    }

    private ViewGroup recycledView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = null;
        ResultHolder holder = null;
        // A reused page keeps its listeners and holder, so only bindTopic needs to run on it.
        if (null != recycledView) {
            v = recycledView;
            holder = (ResultHolder) recycledView.getTag();
            recycledView = null;
        } else {
            holder = new ResultHolder();

            v = BaseUtils.inflateViewWithParent(context, container,
                    R.layout.ia_vote_result_topic_item_layout);
            holder.topicSubject = (TextView) v.findViewById(R.id.irti_topicSubject_id);
            holder.countView = (TextView) v.findViewById(R.id.irti_countView_id);
            holder.orderBtn = (ToggleButton) v.findViewById(R.id.irti_orderBtn_id);
            holder.orderLayout = (RelativeLayout) v.findViewById(R.id.irti_orderBtn_rl);
            holder.orderBtn.setOnClickListener(clickListener);
            holder.orderLayout.setOnClickListener(clickListener);

            holder.optionList = (LinearLayout) v.findViewById(R.id.irti_optionList_id);
            holder.mineChoose = (TextView) v.findViewById(R.id.mine_choose_option);
            v.setTag(holder);
        }

        bindTopic(holder, position);
        v.setOnTouchListener(activity);
        container.addView(v);
        return v;
    }

    /**
     * Maps "SINGLE" and "MULTI" to their labels; any other type, including null, gives an empty
     * string, so the subject then reads " : " followed by the text.
     */
    private String getTypeLabel(String type) {
        String val = "";
        if (TextUtils.equals(type, "SINGLE")) {
            val = context.getResources().getString(R.string.single_choice_text);
        } else if (TextUtils.equals(type, "MULTI")) {
            val = context.getResources().getString(R.string.mutil_choice_text);
        }
        return val;
    }

    private class ResultHolder {
        TextView topicSubject;
        TextView countView;
        ToggleButton orderBtn;
        RelativeLayout orderLayout;
        LinearLayout optionList;
        TextView mineChoose;// 个人选择
    }

    private void bindTopic(ResultHolder holder, int position) {
        InteractionBean topic = getItem(position);

        String t = this.getTypeLabel(topic.choiceType);
        holder.topicSubject.setText(t + " : " + topic.subject);
        holder.topicSubject.setMovementMethod(new ScrollingMovementMethod());

        String countStr = context.getString(R.string.result_count_text, topic.answerIndex);
        SpannableStringBuilder ssb = new SpannableStringBuilder(countStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(
                R.color.bg_color_ffab40));
        // The span colors as many characters as answerIndex has digits plus one, e.g. answerIndex
        // 12 colors the first three characters of countStr.
        ssb.setSpan(fcs, 0, ("" + topic.answerIndex).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.countView.setText(ssb);

        // The toggle is checked only when topic.type is 2; its tag carries the position so
        // clickListener can tell which topic was tapped.
        holder.orderBtn.setChecked(topic.type == 2);
        holder.orderBtn.setTag(position);

        // Option rows are rebuilt on each bind because a reused page still holds the previous
        // topic's rows.
        holder.optionList.removeAllViews();

        if (null != topic.options && !topic.options.isEmpty()) {
            int size = topic.options.size();

            for (int i = 0; i < size; i++) {
                RelativeLayout option = createOptionView(holder.optionList, position, i);
                holder.optionList.addView(option);
            }
        }

        // A null list means no choice was recorded; otherwise each index becomes a letter counted
        // from 'A', e.g. [0, 2] becomes "AC".
        if (null == topic.selectedIndexes) {
            holder.mineChoose.setText(BaseUtils.getAppString(R.string.user_not_choose_option));
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<Integer> items = topic.selectedIndexes.iterator();
            while (items.hasNext()) {
                sb.append(String.format("%C", items.next() + 'A'));
            }
            String myOptions = sb.toString();
            holder.mineChoose.setText(context.getString(R.string.mine_choose_option, myOptions));
        }

        // The choice line is hidden whenever activity.miPost is set or the class hides choices,
        // whatever text was set above.
        if (activity.miPost || hideMine) {
            holder.mineChoose.setVisibility(View.GONE);
        } else {
            holder.mineChoose.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 创建指定位置的选项视图
     * 
     * @param topicPosition 题目位置
     * @param optionPosition 选项位置
     * @return {@link RelativeLayout} 包含选项的视图
     */
    private RelativeLayout createOptionView(LinearLayout optionParent, int topicPosition,
            int optionPosition) {
        // Each option gets a freshly inflated row; itemNo picks the letter, e.g. itemNo 1 shows "B
        // .", and percent sets both the text and the bar.
        RelativeLayout ll = (RelativeLayout) BaseUtils.inflateViewWithParent(context, optionParent,
                R.layout.ia_vote_result_topic_option_layout);
        TextView number = (TextView) ll.findViewById(R.id.irtio_number_id);
        TextView percent = (TextView) ll.findViewById(R.id.irtio_percent_id);
        TextView person = (TextView) ll.findViewById(R.id.irtio_persion_id);
        percent.setTypeface(typeface);
        person.setTypeface(typeface);
        ProgressBar pb = (ProgressBar) ll.findViewById(R.id.irtio_percentage_id);

        TextView content = (TextView) ll.findViewById(R.id.irtio_optionContent_id);

        InteractionBean topic = getItem(topicPosition);
        OptionItem option = topic.options.get(optionPosition);

        number.setText(String.format("%C .", option.itemNo + 'A'));
        LogUtil.verbose("TopicViewResultsAdapter", "option.pct " + option.percent);
        percent.setText(String.format("%s%s", option.percent, "%"));
        person.setText(String.format("%s", option.voteCount));
        pb.setProgress(option.percent);
        content.setText(option.content);

        return ll;
    }

}
