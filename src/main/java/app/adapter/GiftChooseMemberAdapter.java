/*
 * Shows a selectable member list with an optional extra bean (held as teacher) pinned at the top
 * and the other members below under one header row. The constructor sorts the members, flags the
 * first to show the header, then inserts the extra bean at index 0; onClick on the header's sort
 * label toggles between two orderings and rebuilds that same layout. getView draws each row from
 * its bean: header visibility from showHeader, ranking and student number hidden for role 1, a
 * role label for role 3, and a check image from selected. The list passed in is sorted and changed
 * in place.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.MergeSorter;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GiftChooseMemberAdapter extends BaseListAdapter<GroupBean> implements OnClickListener {
    private static final String TAG = "GiftChooseMemberAdapter";
    private ArrayList<GroupBean> members;
    private GroupBean teacher;
    /**
     * Shown in the non-role-1 header text; a change through setStudentCount appears only on the
     * next redraw, since the setter does not notify.
     */
    private int studentCount;
    /**
     * Records which ordering ran last so the next tap on the sort label picks the other one.
     */
    private int sortMode;
    private static final int MODE_EXP = 1;
    private static final int MODE_STU_NO = 2;

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public GiftChooseMemberAdapter(Context context,
            ArrayList<GroupBean> members, int studentCount,GroupBean bean) {
        super(context, members);
        this.members = members ;
        this.studentCount = studentCount;
        this.teacher = bean;
        // The first ordering applied is sortByNumber, so sortMode starts at MODE_STU_NO and the
        // first tap switches to sortByName.
        sortMode = MODE_STU_NO;
        sortByNumber();
        if (members != null && members.size() > 0) {
            // The header flag goes on the first sorted member before the extra bean is inserted,
            // so that bean keeps whatever showHeader it came with.
            members.get(0).showHeader = true;
        }
        if (bean != null) {
            // Inserted after sorting so it is never sorted among the others.
            members.add(0, bean);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.gift_choose_member_item_layout);
            holder = new ViewHolder();
            holder.titleLayout = (FrameLayout) convertView.findViewById(R.id.gift_choose_title_layout);
            holder.memberLayout = (FrameLayout) convertView.findViewById(
                    R.id.gift_choose_member_layout_id);
            holder.roleTitle = (TextView) convertView.findViewById(
                    R.id.gift_member_title_role_tv_id);
            holder.changeType = (TextView) convertView.findViewById(
                    R.id.gift_member_change_type_tv_id);
            holder.ranking = (TextView) convertView.findViewById(
                    R.id.gift_member_ranking_tv_id);
            holder.avatar = (ImageView) convertView.findViewById(
                    R.id.gift_member_avatar_iv_id);
            holder.nameText = (TextView) convertView.findViewById(
                    R.id.gift_member_name_tv_id);
            holder.roleText = (TextView) convertView.findViewById(
                    R.id.gift_member_role_tv_id);
            holder.numText = (TextView) convertView.findViewById(R.id.gift_member_num_tv_id);
            holder.chooseBtn = (ImageView) convertView.findViewById(
                    R.id.gift_member_choose_btn_id);
            holder.changeType.setOnClickListener(this);
            holder.changeType.setTag(holder.changeType);
            holder.titleLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            if (bean.showHeader) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                // A role 1 header shows the teacher title and hides the sort label; any other
                // header shows the member count and the sort label.
                if (1 == bean.role) {//老师显示
                    holder.roleTitle.setText(R.string.qa_teacher_text);
                    holder.changeType.setVisibility(View.GONE);
                } else {//学生展示
                    holder.roleTitle.setText(
                            getString(R.string.student_count_text, new Object[]{studentCount}));
                    holder.changeType.setVisibility(View.VISIBLE);
                }
            } else {//不显示标题
                holder.titleLayout.setVisibility(View.GONE);
            }

            if (1 == bean.role) {
                holder.ranking.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
            } else {//老师没有学号和等级
                holder.ranking.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.VISIBLE);
                holder.ranking.setText(String.valueOf(bean.ranking));
                holder.numText.setText(bean.studentNo);
                // Example: ranking 1000 gives "1000", four characters, so 12; ranking 25 gives 14.
                setNumberTextSize(holder.ranking, String.valueOf(bean.ranking));
                // setRoleColor receives the ranking, so rankings 1, 2 and 3 get their own colors
                // and every other value the default text color.
                setRoleColor(holder.ranking, bean.ranking);
            }
            loadImage(holder.avatar, bean.avatarUrl, R.drawable.img_details_nothing);
            holder.nameText.setText(bean.fullName);
            if (3 == bean.role) {
                holder.roleText.setVisibility(View.VISIBLE);
            } else {
                holder.roleText.setVisibility(View.GONE);
            }

            if (bean.selected) {//选中
                holder.chooseBtn.setImageResource(R.drawable.btn_check_on);
            } else {
                holder.chooseBtn.setImageResource(R.drawable.btn_check_off);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gift_member_change_type_tv_id:
                // The sort label's tag is the label itself, set at inflation, so the handler can
                // relabel it from the tag.
                TextView tv = (TextView) view.getTag();
                // The extra bean is taken out before sorting and put back at index 0 afterwards,
                // keeping it first whichever ordering runs.
                if (teacher != null) {
                    members.remove(teacher);
                }
                // Example: right after construction sortMode is MODE_STU_NO, so the first tap runs
                // sortByName, sets the exp-value label and MODE_EXP; the next tap goes back to
                // sortByNumber.
                if (MODE_EXP == sortMode) {
                    sortByNumber();
                    tv.setText(R.string.member_sort_by_stu_no);
                    sortMode = MODE_STU_NO;
                } else {
                    sortByName();
                    tv.setText(R.string.member_sort_by_exp_value);
                    sortMode = MODE_EXP;
                }

                // Every showHeader is cleared first so exactly one member, the new first, carries
                // the header after reordering.
                if (members.size() > 0) {
                    for (GroupBean item : members) {
                        item.showHeader = false;
                    }
                    members.get(0).showHeader = true;
                }
                if (teacher != null) {
                    members.add(0, teacher);
                }
                notifyDataSetChanged();
                break;
            // Other ids, including the title layout that also has this listener, fall through and
            // do nothing.
            default:
                break;
        }
    }

    private class ViewHolder {
        private FrameLayout titleLayout, memberLayout;
        private TextView roleTitle, changeType, ranking, nameText, roleText, numText;
        private ImageView avatar, chooseBtn;
    }

    /**
     * sort
     */
    private void sortByNumber() {
        // sortList orders by NumberComparator and the result is then reversed in place; a null or
        // empty list is left alone.
        if (members != null && members.size() > 0) {
            MergeSorter.sortList(members, new NumberComparator());
            Collections.reverse(members);
        }
    }

    private void sortByName() {
        if (members != null && members.size() > 0) {
            // Collections.sort is stable and ascending under NameComparator, so members that
            // compare equal keep their prior relative order.
            Collections.sort(members, new NameComparator());
        }
    }

    private class NumberComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            GroupBean bean1 = (GroupBean) object1;
            GroupBean bean2 = (GroupBean) object2;
            return compareNumber(bean1, bean2);
        }

        /**
         * Positive when bean1 has the larger expValue, e.g. 80 against 50 gives 30. On equal
         * expValue with both student numbers present, the smaller number wins: "001" against "002"
         * gives a positive result. Null or identical beans compare as 0.
         */
        public int compareNumber(GroupBean bean1, GroupBean bean2) {
            if (bean1 == null || bean2 == null || bean1 == bean2) {
                return 0;
            } else {
                int flag;
                if (bean1.expValue == bean2.expValue && !TextUtils.isEmpty(bean1.studentNo)
                        && !TextUtils.isEmpty(bean2.studentNo)) {
                    flag = bean2.studentNo.compareTo(bean1.studentNo);
                } else {
                    flag = bean1.expValue - bean2.expValue;
                }
                return flag;
            }
        }
    }

    private class NameComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            GroupBean bean1 = (GroupBean) object1;
            GroupBean bean2 = (GroupBean) object2;
            return compareName(bean1, bean2);
        }

        /**
         * Compares studentNo as plain strings, so "10" sorts before "9"; an empty number sorts
         * before a non-empty one, and equal numbers or a null bean compare as 0.
         */
        public int compareName(GroupBean bean1, GroupBean bean2) {
            int flag = 0;
            if (bean1 != null && bean2 != null) {
                if (bean1 == bean2) {
                    return 0;
                }
                if (bean1.studentNo.equals(bean2.studentNo)) {
                    return 0;
                }
                if (!TextUtils.isEmpty(bean1.studentNo) && !TextUtils.isEmpty(bean2.studentNo)) {
                    flag = bean1.studentNo.compareTo(bean2.studentNo);
                } else if (TextUtils.isEmpty(bean1.studentNo) && !TextUtils.isEmpty(bean2.studentNo)) {
                    flag = -1;
                } else if (!TextUtils.isEmpty(bean1.studentNo) && TextUtils.isEmpty(bean2.studentNo)) {
                    flag = 1;
                }
            }
            return flag;
        }
    }

    /**
     * Maps 1, 2 and 3 to three fixed colors; any other value uses the app text color.
     */
    private void setRoleColor(TextView textView, int userRole) {
        switch (userRole) {
            case 1:
                textView.setTextColor(BaseUtils.getAppColor(R.color.color_da5550));
                break;
            case 2:
                textView.setTextColor(BaseUtils.getAppColor(R.color.color_ffa51a));
                break;
            case 3:
                textView.setTextColor(BaseUtils.getAppColor(R.color.color_4189ca));
                break;
            default:
                textView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                break;
        }
    }
    /**
     * Empty text leaves the size unchanged; setTextSize with a plain number uses scaled pixels.
     */
    private void setNumberTextSize(TextView view,String number){
        if (!TextUtils.isEmpty(number)) {
            if (number.length() == 4) {
                view.setTextSize(12);
            } else {
                view.setTextSize(14);
            }
        }
    }
}
