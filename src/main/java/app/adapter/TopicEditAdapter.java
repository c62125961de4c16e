/*
 * Builds the editable pages of a vote: each InteractionBean topic gets a page with its subject,
 * single and multiple choice buttons, an option list capped at ten, and add and delete buttons.
 * Every click goes through one ClickDispatcher back to the package-private handlers here, and
 * positions travel in view tags so the handlers can find the topic and option. Editing subject or
 * option text starts EditActivity for a result, and the hosting IAVoteEditActivity later calls
 * setTopicSubject, setOptionText or appendOption, which update the view remembered when the editor
 * was opened. Pages are recycled one at a time through recycledView.
 */
package app.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;

import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.OptionItem;
import com.galsavio.mosoteach.EditActivity;
import com.galsavio.mosoteach.IAVoteEditActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 投票编辑页面的题目适配器.
 * 
 * 
 */
public class TopicEditAdapter extends BasePagerAdapter<InteractionBean> {

    private final String TAG = "TopicEditAdapter";

    /**
     * Holds at most one page removed by destroyItem; instantiateItem takes it and clears the slot.
     */
    private ViewGroup recycledView;

    //仅用于把题目、选项的类型传递给监听器
    private String optionType = "option";
    private String topicType = "topic";

    private View.OnTouchListener touchListener = new TopicTouchListener(this);

    /**
     * One dispatcher serves every clickable view on every page, so the handlers read positions
     * from view tags instead of capturing them.
     */
    private View.OnClickListener clickListener = new ClickDispatcher(this);

    private IAVoteEditActivity activity;

    /**
     * The activity is both the context for inflation and the receiver of topic and option
     * positions, dialogs and change notifications.
     */
    public TopicEditAdapter(IAVoteEditActivity context, ArrayList<InteractionBean> data) {
        super(context, data);
        activity = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.info(getClass().getSimpleName(), String.format("instantiateItem(%s)", position));

        View view = null;
        TopicHolder holder = null;
        // A recycled page already has its listeners attached, so only bindTopic runs again.
        if (null != recycledView) {
            view = recycledView;
            holder = (TopicHolder) view.getTag();
            recycledView = null;
        } else {
            holder = new TopicHolder();

            view = BaseUtils.inflateViewWithParent(context, container,
                    R.layout.ia_vote_edit_topic_item_layout);

            holder.topicSubject = (TextView) view.findViewById(R.id.ieti_topicSubject_id);
            holder.topicSubject.setMovementMethod(new ScrollingMovementMethod());
            holder.optionList = (LinearLayout) view.findViewById(R.id.ieti_optionList_id);
            holder.addOptionBtn = (TextView) view.findViewById(R.id.ieti_addOptionBtn_id);
            holder.single = (TextView) view.findViewById(R.id.ieti_single_id);
            holder.multi = (TextView) view.findViewById(R.id.ieti_mutil_id);
            holder.delTopicBtn = (TextView) view.findViewById(R.id.ieti_delTopicBtn_id);

            holder.delTopicBtn.setOnClickListener(clickListener);
            holder.topicSubject.setOnClickListener(clickListener);
            holder.topicSubject.setOnTouchListener(touchListener);
            holder.single.setOnClickListener(clickListener);
            holder.multi.setOnClickListener(clickListener);
            holder.addOptionBtn.setOnClickListener(clickListener);

            view.setTag(holder);
        }

        bindTopic(holder, position);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        recycledView = (ViewGroup) object;
        container.removeView(recycledView);
    }

    private class TopicHolder {
        TextView topicSubject;
        LinearLayout optionList;
        TextView addOptionBtn;
        TextView delTopicBtn;
        TextView single;
        TextView multi;
    }

    private void bindTopic(TopicHolder holder, int position) {
        InteractionBean topic = getItem(position);
        // The subject view stores its type and topic position under keyed tags, while
        // addOptionBtn, single and multi store the bare position as their plain tag, which
        // toggleSelectType, onAddOptionClick and appendOption cast to Integer.
        holder.topicSubject.setTag(R.id.type_id, topicType);
        holder.topicSubject.setTag(R.id.topic_position_id, position);
        holder.topicSubject.setText(topic.subject);

        holder.addOptionBtn.setTag(position);
        holder.single.setTag(position);
        holder.multi.setTag(position);

        // Old option rows are removed first because a recycled page still shows the previous
        // topic's options.
        holder.optionList.removeAllViews();

        //判断是否已达到十个选项
        if (topic.options.size() >= 10) {
            // With ten options the add button is disabled and shows the exceed text; with fewer it
            // is re-enabled.
            disableAddButton(holder.addOptionBtn);
        } else {
            enableAddButton(holder.addOptionBtn);
        }
        // The delete button uses the R.id.position_id key, which onDeleteTopicConfirmed reads
        // back.
        holder.delTopicBtn.setTag(R.id.position_id, position);

        if (null != topic.options && !topic.options.isEmpty()) {
            int size = topic.options.size();

            for (int i = 0; i < size; i++) {
                RelativeLayout option = createOptionView(holder.optionList, position, i);
                holder.optionList.addView(option);
            }
        }

        //判断是多选还是单选
        if (TextUtils.equals(topic.choiceType, "SINGLE")) {
            // Neither button is touched when choiceType is any other value, so a recycled page
            // keeps the icons it last showed.
            BaseUtils.setCheckedIcon(holder.single);
            BaseUtils.setUncheckedIcon(holder.multi);
        } else if (TextUtils.equals(topic.choiceType, "MULTI")) {
            BaseUtils.setUncheckedIcon(holder.single);
            BaseUtils.setCheckedIcon(holder.multi);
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

        // Each option row stores its topic and option position on both the content text and the
        // delete button; deleteOption rewrites the option position after a removal so it keeps
        // matching the row index.
        RelativeLayout ll = (RelativeLayout) BaseUtils.inflateViewWithParent(context,
                optionParent, R.layout.ia_vote_edit_topic_option_layout);

        TextView content = (TextView) ll.findViewById(R.id.ietio_optionContent_id);
        content.setOnClickListener(clickListener);
        TextView number = (TextView) ll.findViewById(R.id.ietio_number_id);

        InteractionBean topic = getItem(topicPosition);
        OptionItem option = topic.options.get(optionPosition);

        content.setTag(R.id.type_id, optionType);
        content.setTag(R.id.topic_position_id, topicPosition);
        content.setTag(R.id.option_position_id, optionPosition);

        // itemNo sets the letter here, e.g. 2 gives "C ."; after a deletion, deleteOption relabels
        // rows by index instead.
        number.setText(String.format("%C .", option.itemNo + 'A'));
        content.setText(option.content);

        View ivRotationDeleteBtn = ll.findViewById(R.id.ietio_rotationBtn_id);
        //初始化删除按钮监听，删除指定题目 中指定的选项(topic,option)
        View ivDeleteOptionBtn = ll.findViewById(R.id.ietio_delOptionBtn_id);
        ivDeleteOptionBtn.setTag(R.id.topic_position_id, topicPosition);
        ivDeleteOptionBtn.setTag(R.id.option_position_id, optionPosition);
        ivDeleteOptionBtn.setOnClickListener(clickListener);
        // The rotation button only reveals the delete button; the option is removed when
        // ivDeleteOptionBtn itself is clicked.
        ivRotationDeleteBtn.setOnClickListener(clickListener);
        LogUtil.info(getClass().getSimpleName(), String.format("rotationDeleteBtn(init)"));

        return ll;
    }

    /**
     * 确认删除当前题目
     */
    void confirmDeleteTopic(View v) {
        // The clicked delete button is handed to the listener so its position tag is still there
        // when the user confirms.
        TopicDeleteConfirmListener listener = new TopicDeleteConfirmListener(this, v);
        activity.showConfirmCancelDialog(activity.getConfirmIds(),
                activity.getString(R.string.delete_topic_confirm), listener);
    }

    /**
     * 切换题目的选择类型.
     * 
     * @param v {@link View}
     * @param type
     */
    void toggleSelectType(View v, String type) {
        // v is the tapped button, tagged with its topic position in bindTopic.
        int position = (Integer) v.getTag();
        InteractionBean topic = getItem(position);
        // Choosing the type that is already selected does nothing, and markChanged is not
        // called.
        if (TextUtils.equals(topic.choiceType, type)) {
            return;
        }

        // Because the type differs from the current one, v is the other button. Its sibling is
        // found through their shared LinearLayout parent. If selectType is neither value, nothing
        // changes, but markChanged still runs.
        if (TextUtils.equals("MULTI", topic.choiceType)) {
            BaseUtils.setCheckedIcon((TextView) v);
            BaseUtils.setUncheckedIcon((TextView) (((LinearLayout) v.getParent())
                    .findViewById(R.id.ieti_mutil_id)));
            topic.choiceType = "SINGLE";
        } else if (TextUtils.equals("SINGLE", topic.choiceType)) {
            BaseUtils.setCheckedIcon((TextView) v);
            BaseUtils.setUncheckedIcon((TextView) (((LinearLayout) v.getParent())
                    .findViewById(R.id.ieti_single_id)));
            topic.choiceType = "MULTI";
        }

        activity.markChanged();
    }

    /**
     * Remembers the subject view being edited until setTopicSubject writes the result back.
     */
    private TextView topicSubjectView;

    /**
     * Saves the tapped subject view, tells the activity which topic is being edited, and starts
     * EditActivity with the trimmed current subject and request code 3; the result returns later
     * through setTopicSubject.
     */
    void openTopicEditor(View v) {
        topicSubjectView = (TextView) v;

        int topicPosition = (Integer) v.getTag(R.id.topic_position_id);
        activity.setTopicPosition(topicPosition);

        // 最多500个字符
        DisplayItemBean item = new DisplayItemBean();
        item.count = R.string.brainstorm_topicsubject_hint;
        item.position = 500;
        item.index = R.string.set_title_text;
        item.checked = true;
        item.showKeyboard = true;
        item.editable = false;

        item.title = topicSubjectView.getText().toString().trim();
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("editObj", item);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * 设置话题主题
     * 
     * @param str
     */
    public void setTopicSubject(String str) {
        // Applies once per opened editor: the field is cleared after use, so a further call
        // without a new openTopicEditor does nothing.
        LogUtil.info("TopicEditAdapter", "topicSubjectView ===null    " + (topicSubjectView == null));
        if (topicSubjectView != null) {
            topicSubjectView.setText(str);
            topicSubjectView = null;
        }
    }

    /**
     * Remembers the tapped add button until appendOption receives the new option.
     */
    private View pendingAddView;

    //点击添加选项按钮
    final void onAddOptionClick(View v) {
        pendingAddView = v;
        // 启动编辑选项,并传递当前正在操作的题目位置
        startEditActivity(null, 5);

        // The editor's result arrives only after this method returns, so the topic position is
        // already set when the activity handles it.
        int position = (Integer) pendingAddView.getTag();
        activity.setTopicPosition(position);
    }

    /**
     * 添加指定position的话题选项
     * 
     * @param str
     */
    public void appendOption(String str) {
        // Expects the new option to already be the last entry of the topic's options, since only
        // the row for index size() - 1 is built, e.g. with four options stored, the row for index
        // 3 is added.
        if (null != pendingAddView) {

            int topicPosition = (Integer) pendingAddView.getTag();
            // The option list is found through the add button's parent, so the button and the list
            // must share one LinearLayout.
            LinearLayout optionParent = (LinearLayout) (((LinearLayout) pendingAddView.getParent())
                    .findViewById(R.id.ieti_optionList_id));

            InteractionBean item = getItem(topicPosition);
            RelativeLayout rl = createOptionView(optionParent, topicPosition, item.options.size() - 1);
            optionParent.addView(rl);

            // Reaching ten options here disables the button, matching the cap applied in
            // bindTopic.
            if (item.options.size() >= 10) {
                disableAddButton((TextView) pendingAddView);
            }
            pendingAddView = null;
        }
    }

    /**
     * Remembers the option text view being edited until setOptionText writes the result back.
     */
    public TextView editingOptionView;
    
    //点击选项
    final void onOptionClick(View v) {
        // Starts EditActivity with the option's trimmed text and request code 4, then tells the
        // activity which topic and option are being edited.
        editingOptionView = (TextView) v;

        startEditActivity(editingOptionView.getText().toString().trim(), 4);

        // 该题目的位置
        int topicPosition = (Integer) v.getTag(R.id.topic_position_id);
        // 该选项的位置
        int optionPosition = (Integer) v.getTag(R.id.option_position_id);
        activity.setTopicPosition(topicPosition);
        activity.setOptionPosition(optionPosition);
    }

    /**
     * Like setTopicSubject, this applies once per opened editor and then clears the reference.
     */
    public void setOptionText(String str) {
        if (null != editingOptionView) {
            editingOptionView.setText(str);
            editingOptionView = null;
        }
    }

    /**
     * Option editors get 100 in the field where the subject editor gets its 500 limit, and a null
     * str, as passed by onAddOptionClick, opens an empty editor.
     */
    private void startEditActivity(String str, int requestCode) {
        Intent intent = new Intent(activity, EditActivity.class);
        DisplayItemBean item = new DisplayItemBean();
        item.count = R.string.input_option;
        item.position = 100;
        item.index = R.string.set_option_text;
        item.showKeyboard = true;
        item.title = str;
        item.checked = true;
        item.editable = false;
        intent.putExtra("editObj", item);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 旋转显示删除图标
     */
    final void rotateDeleteButton(View c) {
        LogUtil.debug(getClass().getSimpleName(), String.format("rotationDeleteBtn()"));
        // The delete button is looked up through the row's RelativeLayout, which it shares with
        // the rotation button.
        ImageView ivDeleteOptionBtn = (ImageView) ((RelativeLayout) c.getParent())
                .findViewById(R.id.ietio_delOptionBtn_id);
        //显示删除按钮并旋转
        ivDeleteOptionBtn.setVisibility(View.VISIBLE);
        // Both animations start together from 0, turning the rotation button to -45 degrees and
        // the delete button to 45 degrees; the activity then receives both views through
        // setPendingViews.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(c, "rotation", 0f, -45f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(ivDeleteOptionBtn, "rotation", 0f, 45f);
        oa1.start();
        oa2.start();
        activity.setPendingViews(c, ivDeleteOptionBtn);
    }

    /**
     * 用户确认删除话题.
     * 
     * @param v 触发对话框的 {@link View}
     */
    final void onDeleteTopicConfirmed(View v) {
        // The activity removes the topic from its data, and notifyDataSetChanged then asks the
        // pager to refresh its pages.
        int topicPosition = (Integer) v.getTag(R.id.position_id);
        activity.removeTopic(topicPosition);
        notifyDataSetChanged();
    }

    /**
     * 清空选项内容
     */
    private void clearOptionText(View c) {
        // Clears both the row's visible text and the stored OptionItem content, using the
        // positions tagged on the content view.
        TextView textView = (TextView) ((RelativeLayout) c.getParent())
                .findViewById(R.id.ietio_optionContent_id);
        textView.setText(null);

        //选项在题目中的位置
        int topicPosition = (Integer) textView.getTag(R.id.topic_position_id);
        int optionPosition = (Integer) textView.getTag(R.id.option_position_id);
        InteractionBean topic = getItem(topicPosition);
        OptionItem option = topic.options.get(optionPosition);
        option.content = null;
    }

    /**
     * 删除指定的选项
     */
    final void deleteOption(View v) {
        //选项在题目中的位置
        int topicPosition = (Integer) v.getTag(R.id.topic_position_id);
        int optionPosition = (Integer) v.getTag(R.id.option_position_id);

        InteractionBean topic = getItem(topicPosition);

        // The row is the button's parent and the option list is the row's parent; the row view and
        // the data entry are removed together so they stay in step.
        RelativeLayout option = (RelativeLayout) v.getParent();
        LinearLayout optionParent = (LinearLayout) option.getParent();
        optionParent.removeView(option);
        topic.options.remove(optionPosition);
        // A removal that leaves fewer than ten options re-enables the add button, found through
        // the option list's parent layout.
        if (topic.options.size() < 10) {
            TextView addOptionBtn = (TextView) ((LinearLayout) optionParent.getParent())
                    .findViewById(R.id.ieti_addOptionBtn_id);
            enableAddButton(addOptionBtn);
        }

        //重置选项位置 
        int count = optionParent.getChildCount();

        // Renumbers the remaining rows to match the shifted list, e.g. deleting B from A, B, C
        // leaves the old C row tagged 1 and labeled "B .".
        for (int i = 0; i < count; i++) {
            View optionView = optionParent.getChildAt(i);

            View delOptionBtn = optionView.findViewById(R.id.ietio_delOptionBtn_id);
            delOptionBtn.setTag(R.id.option_position_id, i);

            View optionContent = optionView.findViewById(R.id.ietio_optionContent_id);
            optionContent.setTag(R.id.option_position_id, i);

            TextView indexNumber = (TextView) optionView.findViewById(R.id.ietio_number_id);
            indexNumber.setText(String.format("%C .", i + 'A'));
        }
        activity.markChanged();
    }

    /**
     * Both helpers check isEnabled first, so repeated calls change nothing; disabling also removes
     * the button's compound drawables and shows the option_exceed text.
     */
    private void disableAddButton(TextView btn) {
        if (btn.isEnabled()) {
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn.setTextColor(0xffc8c8c8);
            btn.setText(R.string.option_exceed);
            btn.setEnabled(false);
        }
    }

    private void enableAddButton(TextView btn) {
        if (!btn.isEnabled()) {
            btn.setTextColor(0xff00bbdd);
            btn.setText(R.string.add_option_text);
            btn.setEnabled(true);
        }
    }

}
