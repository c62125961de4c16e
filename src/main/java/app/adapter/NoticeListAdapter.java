/*
 * Lists class notices (CourseSetting beans) for CCNoticeActivity and handles taps on them. getView
 * inflates clazz_notice_item_layout and caches its views in a NoticeViewHolder. It tags the root
 * layout with both the holder and the bean, then sets the text, layout rules and read status, with
 * separate handling for students and other roles. Layout that needs measured sizes is posted as
 * NameWidthAdjuster and ContentLineChecker runnables, which store their outcome in the bean's
 * rank, locked and active fields so later binds skip the measuring. onClick opens details or
 * toggles expansion, and onLongClick hands the notice to the activity's action dialog.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.CourseSetting;
import com.galsavio.mosoteach.CCNoticeActivity;
import com.galsavio.mosoteach.CCNoticeDetailActivity;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.LogUtil;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseListAdapter<CourseSetting> implements
        View.OnClickListener, View.OnLongClickListener
{
    private static final String TAG = "ClazzNoticeListAdapter";
    private CCNoticeActivity activity;
    private ClassInfo classInfo;

    /**
     * The activity's ClassInfo is fetched once and reused for the role and teacher checks of every
     * row.
     */
    public NoticeListAdapter(CCNoticeActivity context,
            ArrayList<CourseSetting> noticeList, boolean isClassAserviceFlag)
    {
        super(context, noticeList);
        this.activity = context;
        this.classInfo = context.getClassInfo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CourseSetting noticeBean = getItem(position);
        NoticeViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.clazz_notice_item_layout);
            viewHolder = new NoticeViewHolder();
            viewHolder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.clazz_notice_item_root_layout_id);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.clazz_notice_content_tv_id);
            viewHolder.authorName = (TextView) convertView
                    .findViewById(R.id.clazz_notice_author_name_tv_id);
            viewHolder.publishTime = (TextView) convertView
                    .findViewById(R.id.clazz_notice_time_tv_id);
            viewHolder.lookStatus = (TextView) convertView
                    .findViewById(R.id.clazz_notice_is_look_tv_id);
            viewHolder.lookStatusStu = (TextView) convertView
                    .findViewById(R.id.clazz_notice_is_look_stu_tv_id);
            viewHolder.arrowImage = (ImageView) convertView
                    .findViewById(R.id.clazz_notice_stu_arrow_img_id);
            viewHolder.lookLayout = (LinearLayout) convertView
                    .findViewById(R.id.clazz_notice_stu_look_layout_id);
            // The click listener is attached once per inflated view, but it reads the bean from
            // the tag, so a recycled row routes the tap to its current notice.
            viewHolder.rootLayout.setOnClickListener(this);
            // The long press is attached only for non-students and only when isCcOpen is true at
            // inflate time; a recycled row keeps the listeners it was built with.
            if (classInfo.role != ClassInfo.ROLE_STUDENT && activity.isCcOpen())
            {
                viewHolder.rootLayout.setOnLongClickListener(this);
            }
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }

        viewHolder.contentText.setText(noticeBean.name);
        // The author line shows the bean's endTime. The time line puts getValue(), formatted as a
        // relative date, into the who_publish_notice_and_when_text template.
        viewHolder.authorName.setText(noticeBean.endTime);
        viewHolder.publishTime.setText(String.format(
                getString(R.string.who_publish_notice_and_when_text),
                DateFormatUtils.formatRelativeDateTime(noticeBean.getValue())));

        // rank caches the outcome of an earlier NameWidthAdjuster run. A value of -1 means not yet
        // measured, 0 means the name fits and the time follows it, and anything else pins the time
        // right with the name to its left. Cached rows apply the rules at once; uncached ones wait
        // for a posted measurement.
        if (noticeBean.rank != -1)
        {
            RelativeLayout.LayoutParams timeLP = (RelativeLayout.LayoutParams) viewHolder.publishTime
                    .getLayoutParams();
            RelativeLayout.LayoutParams nameLP = (RelativeLayout.LayoutParams) viewHolder.authorName
                    .getLayoutParams();

            if (noticeBean.rank == 0)
            {
                noticeBean.rank = 0;

                // Passing 0 as the anchor clears a rule in RelativeLayout. Each branch clears the
                // rules the other branch sets, because recycled rows carry the previous item's
                // params.
                nameLP.addRule(RelativeLayout.LEFT_OF, 0);
                timeLP.addRule(RelativeLayout.RIGHT_OF, viewHolder.authorName.getId());
                timeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            else
            {
                // ALIGN_PARENT_RIGHT is a boolean rule, so any non-zero anchor, here the view's
                // own id, turns it on.
                timeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, viewHolder.publishTime.getId());
                nameLP.addRule(RelativeLayout.LEFT_OF, viewHolder.publishTime.getId());
                timeLP.addRule(RelativeLayout.RIGHT_OF, 0);
                // Normalises any non-zero rank to 1.
                noticeBean.rank = 1;
            }
            viewHolder.authorName.setLayoutParams(nameLP);
            viewHolder.publishTime.setLayoutParams(timeLP);
        }
        else
        {
            // post defers the measuring until after the pending layout pass, so the widths it
            // reads are not zero.
            viewHolder.authorName.post(new NameWidthAdjuster(viewHolder, noticeBean));
        }
        // The root carries two tags: the plain tag holds the holder and the keyed tag holds the
        // bean. onClick and onLongClick both read them back.
        viewHolder.rootLayout.setTag(viewHolder);
        viewHolder.rootLayout.setTag(R.id.clazz_notice_item_root_layout_id, noticeBean);

        /* 不是学生则在id:clazz_notice_is_look_tv_id处显示已读情况 */
        if (ClassInfo.ROLE_STUDENT != classInfo.role)
        {
            viewHolder.contentText.setMaxLines(2);// 老师强制取前2行
            setViewVisibility(viewHolder.lookStatus, View.VISIBLE);
            setViewVisibility(viewHolder.lookStatusStu, View.GONE);
            setViewVisibility(viewHolder.arrowImage, View.GONE);
            setReadStatus(noticeBean, viewHolder.lookStatus, viewHolder.contentText);
        }
        else
        {
            // active marks a bean whose line count is not yet checked. ContentLineChecker clears
            // it, so the check runs once per bean.
            if (noticeBean.active)
            {
                viewHolder.contentText.post(new ContentLineChecker(viewHolder, noticeBean));
            }
            setViewVisibility(viewHolder.lookStatus, View.GONE);
            setViewVisibility(viewHolder.lookStatusStu, View.VISIBLE);
            // locked means the text ran past two lines. hidden then chooses the view: true shows
            // up to 100 lines and false shows 2, and onClick flips it.
            if (noticeBean.locked)
            {
                if (noticeBean.hidden)
                {
                    viewHolder.contentText.setMaxLines(100);
                }
                else
                {
                    viewHolder.contentText.setMaxLines(2);
                }
                setViewVisibility(viewHolder.arrowImage, View.VISIBLE);
            }
            else
            {
                setViewVisibility(viewHolder.arrowImage, View.GONE);
            }
            setReadStatus(noticeBean, viewHolder.lookStatusStu, viewHolder.contentText);
        }

        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.clazz_notice_item_root_layout_id:
            {
                NoticeViewHolder holder = (NoticeViewHolder) v.getTag();
                CourseSetting currentNoticeBean = (CourseSetting) v
                        .getTag(R.id.clazz_notice_item_root_layout_id);

                // 不是学生进入详情
                if (ClassInfo.ROLE_STUDENT != classInfo.role)
                {
                    // An allowed notice opens CCNoticeDetailActivity with the notice, the class id
                    // and the open flag, and its result returns under REQUEST_CODE_DETAIL. Any
                    // other notice goes to the activity's openNoticeDetail.
                    if (currentNoticeBean.allowed)
                    {
                        Intent intent = new Intent(this.context,
                                CCNoticeDetailActivity.class);
                        intent.putExtra("currentNoticeBean", currentNoticeBean);
                        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getClazzCourseId());
                        intent.putExtra("cc_is_open", activity.isCcOpen());
                        activity.startActivityForResult(intent, CCNoticeActivity.REQUEST_CODE_DETAIL);
                    }
                    else
                    {
                        activity.openNoticeDetail(currentNoticeBean);
                    }
                    // This break leaves the whole switch, so the hidden toggle below applies only
                    // to students.
                    break;
                }
                else if (currentNoticeBean.hidden && currentNoticeBean.allowed)
                {
                    holder.lookStatusStu.setText(R.string.clazz_notice_read_text);
                    holder.contentText.setMaxLines(2);// 文字最大不能大于2
                    holder.arrowImage.setImageResource(R.drawable.message_icon_arrow_down);
                }
                else
                {
                    holder.lookStatusStu.setText(R.string.clazz_notice_read_text);
                    holder.contentText.setMaxLines(100);
                    holder.arrowImage.setImageResource(R.drawable.message_icon_arrow_up);
                    holder.contentText.setTextColor(BaseUtils
                            .getAppColor(R.color.app_hint_text_color));
                    holder.lookStatusStu.setTextColor(BaseUtils
                            .getAppColor(R.color.app_hint_text_color));
                    if (!currentNoticeBean.allowed)
                    {
                        activity.openNoticeDetail(currentNoticeBean);
                    }
                }
                // The flag flips after the branch so the next tap takes the other branch. For
                // example, hidden false and allowed true expands and sets hidden true, and the
                // next tap then collapses.
                currentNoticeBean.hidden = !currentNoticeBean.hidden;
            }
                break;

            default:
                break;
        }
    }

    /**
     * The pressed notice is stored on the activity before the dialog is shown. Returning true
     * consumes the press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v)
    {
        CourseSetting noticeToDelete = (CourseSetting) v
                .getTag(R.id.clazz_notice_item_root_layout_id);
        activity.setCurrentNotice(noticeToDelete);
        activity.showNoticeActionDialog();
        return true;
    }

    /**
     * allowed chooses read styling (hint colour) and its absence unread styling (normal text
     * colour). Teachers see the read-count string filled with sortOrder either way; others see the
     * read or unread label.
     */
    private void setReadStatus(CourseSetting noticeBean, TextView lookStatus,
            TextView contentTv)
    {
        if (noticeBean.allowed)
        {
            if (classInfo.teacher)
            {
                lookStatus.setText(getString(R.string.clazz_notice_read_count_text,
                        noticeBean.sortOrder));
            }
            else
            {
                lookStatus.setText(R.string.clazz_notice_read_text);
            }
            lookStatus.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            contentTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        }
        else
        {
            if (classInfo.teacher)
            {
                lookStatus.setText(getString(R.string.clazz_notice_read_count_text,
                        noticeBean.sortOrder));
            }
            else
            {
                lookStatus.setText(R.string.clazz_notice_unread_text);
            }
            lookStatus.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            contentTv.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
    }

    private class NoticeViewHolder
    {
        private RelativeLayout rootLayout;
        private TextView contentText;
        private TextView authorName;
        private TextView publishTime;
        private TextView lookStatus;
        private TextView lookStatusStu;
        private ImageView arrowImage;
        private LinearLayout lookLayout;
    }

    /**
     * Decides, once per notice, whether the author name and the time fit side by side.
     */
    private class NameWidthAdjuster implements Runnable
    {
        private NoticeViewHolder holder;
        private CourseSetting noticeBean;

        public NameWidthAdjuster(NoticeViewHolder viewHolder, CourseSetting bean)
        {
            holder = viewHolder;
            noticeBean = bean;
        }

        @Override
        public void run()
        {
            LogUtil.verbose(TAG, "this is nameWidthRunnable run");
            // The room for the name is the row width minus the time width. A 720px row with a
            // 200px time leaves 520px, so a 400px name gets rank 0 and a 600px name gets rank 1.
            int maxWidth = holder.rootLayout.getWidth() - holder.publishTime.getWidth();
            int nameWidth = holder.authorName.getWidth();
            RelativeLayout.LayoutParams timeLP = (RelativeLayout.LayoutParams) holder.publishTime
                    .getLayoutParams();
            RelativeLayout.LayoutParams nameLP = (RelativeLayout.LayoutParams) holder.authorName
                    .getLayoutParams();
            if (nameWidth < maxWidth)
            {
                noticeBean.rank = 0;

                nameLP.addRule(RelativeLayout.LEFT_OF, 0);
                timeLP.addRule(RelativeLayout.RIGHT_OF, holder.authorName.getId());
                timeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            else
            {
                timeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, holder.publishTime.getId());
                nameLP.addRule(RelativeLayout.LEFT_OF, holder.publishTime.getId());
                timeLP.addRule(RelativeLayout.RIGHT_OF, 0);
                noticeBean.rank = 1;
            }
            holder.authorName.setLayoutParams(nameLP);
            holder.publishTime.setLayoutParams(timeLP);
        }
    }

    /**
     * Runs after the content text is laid out and checks whether it needs more than two lines.
     */
    private class ContentLineChecker implements Runnable
    {
        private NoticeViewHolder holder;
        private CourseSetting noticeBean;

        public ContentLineChecker(NoticeViewHolder viewHolder, CourseSetting bean)
        {
            holder = viewHolder;
            noticeBean = bean;
        }

        @Override
        public void run()
        {
            // Over two lines, the text collapses to two, the bean is marked locked and a down
            // arrow shows; otherwise the arrow is hidden. active is cleared either way so getView
            // does not schedule the check again.
            if (holder.contentText.getLineCount() > 2)
            {
                holder.contentText.setMaxLines(2);
                noticeBean.locked = true;
                setViewVisibility(holder.arrowImage, View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.message_icon_arrow_down);
            }
            else
            {
                noticeBean.locked = false;
                setViewVisibility(holder.arrowImage, View.GONE);
            }
            noticeBean.active = false;
        }
    }
}
