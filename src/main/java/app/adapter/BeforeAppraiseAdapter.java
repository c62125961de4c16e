/*
 * Binds each homework team to a name and number row. A team of type MEMBER shows its first
 * member's full name and student number. Any other team shows its title, with the number view
 * hidden. Rows are recycled through a holder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 互评开始前及结束后显示分组所使用的适配器
 * 
 */
public class BeforeAppraiseAdapter extends BaseListAdapter<HomeWorkTeamBean> {

    public BeforeAppraiseAdapter(Context context, ArrayList<HomeWorkTeamBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeforeAppraiseHolder viewHolder;
        if (null == convertView) {
            viewHolder = new BeforeAppraiseHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_hw_before_appraise_and_end);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.before_name_view);
            viewHolder.noView = (TextView) convertView.findViewById(R.id.before_no_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BeforeAppraiseHolder) convertView.getTag();
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, BeforeAppraiseHolder viewHolder) {
        // A MEMBER team with no members clears both texts, so a recycled row does not keep showing
        // the previous team's name or number.
        HomeWorkTeamBean homeWorkTeamBean = getItem(position);
        // 只显示一个
        if ("MEMBER".equals(homeWorkTeamBean.teamType)) {
            if (!homeWorkTeamBean.members.isEmpty()) {
                GroupBean groupBean = homeWorkTeamBean.members.get(0);
                viewHolder.nameView.setText(groupBean.fullName);
                viewHolder.noView.setText(groupBean.studentNo);
                setViewVisibility(viewHolder.noView, View.VISIBLE);
            } else {
                viewHolder.nameView.setText(null);
                viewHolder.noView.setText(null);
            }
        } else {
            // Hiding the number view here is why the MEMBER branch sets it back to VISIBLE: a
            // recycled row may arrive with it gone.
            setViewVisibility(viewHolder.noView, View.GONE);
            viewHolder.nameView.setText(homeWorkTeamBean.title);
        }
    }

    private class BeforeAppraiseHolder {
        TextView nameView;
        TextView noView;
    }

}
