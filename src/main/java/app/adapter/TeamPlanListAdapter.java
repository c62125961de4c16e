/*
 * Lists TopicBean team plans in one of two row layouts, chosen by whether the hosting
 * TeamPlanActivity reports a teacher: a manager row with copy, edit and delete buttons, or a
 * read-only student row. Both flags are read from the activity once, in the constructor, so a
 * later change of teacher or course-open state is not picked up by this adapter. getView
 * dispatches to the matching builder, which reuses a row's holder from its tag, and the matching
 * bind method fills in the title and the team summary. The three manager buttons share one click
 * listener and carry the row position as a tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavio.bean.TopicBean;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.TeamPlanActivity;

import java.util.ArrayList;

public class TeamPlanListAdapter extends BaseListAdapter<TopicBean> {

    private View.OnClickListener listener;
    private boolean canEdit;
    private boolean managerMode;

    public TeamPlanListAdapter(TeamPlanActivity context,
                            ArrayList<TopicBean> list, View.OnClickListener listener) {
        super(context, list);
        this.listener = listener;
        // The manager buttons are enabled only if the course was open when the adapter was built,
        // because the value is captured here and never read again.
        this.canEdit = context.isCourseOpen();
        this.managerMode = context.isTeacher();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup group) {
        // The mode is fixed for the adapter's life, so recycled rows always come from the same
        // layout and the holder cast matches.
        if (managerMode) {
            return getManagerView(position, contentView, group);
        } else {
            return getStudentView(position, contentView, group);
        }
    }

    /**
     * manager
     */
    private View getManagerView(int position, View contentView, ViewGroup group) {
        TeamPlanHolder holder = null;
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.team_manager_item_layout, group, false);
            holder = new TeamPlanHolder();
            holder.titleView = (TextView) contentView.findViewById(R.id.item_title_view);
            holder.countView = (TextView) contentView.findViewById(R.id.item_count_view);
            holder.copyButton = contentView.findViewById(R.id.copy_btn);
            holder.editButton = contentView.findViewById(R.id.edit_btn);
            holder.deleteButton = contentView.findViewById(R.id.delete_btn);
            contentView.setTag(holder);
        } else {
            holder = (TeamPlanHolder) contentView.getTag();
        }
        // Tags and listeners are set on every bind because a recycled row may now stand for
        // another position.
        holder.copyButton.setTag(position);
        holder.editButton.setTag(position);
        holder.deleteButton.setTag(position);
        holder.copyButton.setOnClickListener(listener);
        holder.editButton.setOnClickListener(listener);
        holder.deleteButton.setOnClickListener(listener);
        bindManagerItem(position, holder);
        return contentView;
    }

    private void bindManagerItem(int position, TeamPlanHolder holder) {
        TopicBean item = getItem(position);
        // A null item leaves the row's previous texts and button states in place.
        if (item != null) {
            holder.titleView.setText(item.title);
            // A plan with at least one team shows a summary formatted from index and count. A
            // count of zero or less shows the not-set message instead.
            if (item.count > 0) {
                holder.countView.setText(getString(R.string.set_fixed_team_plan_summary_text,
                        item.index, item.count));
            } else {
                holder.countView.setText(R.string.not_set_plan_team);
            }
            // Enabled state is written in both branches so a recycled row does not keep a stale
            // state.
            if (canEdit) {
                setEnabled(holder.copyButton, true);
                setEnabled(holder.editButton, true);
                setEnabled(holder.deleteButton, true);
            } else {
                setEnabled(holder.copyButton, false);
                setEnabled(holder.editButton, false);
                setEnabled(holder.deleteButton, false);
            }
        }
    }

    /**
     * student
     */
    private View getStudentView(int position, View contentView, ViewGroup group) {
        TeamPlanHolder holder;
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.team_manager_student_item_layout, group, false);
            // Student rows have no buttons, so the holder's button fields stay null in this mode.
            holder = new TeamPlanHolder();
            holder.titleView = (TextView) contentView.findViewById(R.id.item_stu_title_view);
            holder.countView = (TextView) contentView.findViewById(R.id.item_stu_count_view);
            contentView.setTag(holder);
        } else {
            holder = (TeamPlanHolder) contentView.getTag();
        }
        bindStudentItem(position, holder);
        return contentView;
    }

    /**
     * Uses the same title and summary rules as the manager row but has no buttons to update.
     */
    private void bindStudentItem(int position, TeamPlanHolder holder) {
        TopicBean item = getItem(position);
        if (item != null) {
            holder.titleView.setText(item.title);
            if (item.count > 0) {
                holder.countView.setText(getString(R.string.set_fixed_team_plan_summary_text,
                        item.index, item.count));
            } else {
                holder.countView.setText(R.string.not_set_plan_team);
            }
        }
    }


    /**
     * Shared by both layouts, although student rows fill only the two text fields.
     */
    private class TeamPlanHolder {
        public TextView titleView;
        public TextView countView;
        public View copyButton;
        public View editButton;
        public View deleteButton;
    }

}
