/*
 * Renders GroupBean members as choosable rows showing ranking, avatar, name, student number, an
 * optional role marker and a check image taken from item.selected. getView inflates
 * gift_choose_member_item_layout through BaseUtils for new rows and caches its views in a
 * MemberHolder tag. Every field is bound again on each call. setNameSize and setRankColor style
 * the ranking text by its number of characters and by its value.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftMemberAdapter extends BaseListAdapter<GroupBean> {

    private ArrayList<GroupBean> memberList;

    public GiftMemberAdapter(Context context, ArrayList<GroupBean> list) {
        super(context, list);
        memberList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupBean item = getItem(position);

        MemberHolder mHolder;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout
                    .gift_choose_member_item_layout);
            mHolder = new MemberHolder();

            mHolder.chooseTitleLayout = (FrameLayout) convertView.findViewById(R.id.gift_choose_title_layout);
            mHolder.roleTitleView = (TextView) convertView.findViewById(R.id.gift_member_title_role_tv_id);
            mHolder.changeTypeView = (TextView) convertView.findViewById(R.id.gift_member_change_type_tv_id);
            mHolder.rankingView = (TextView) convertView.findViewById(R.id.gift_member_ranking_tv_id);

            mHolder.avatarView = (ImageView) convertView.findViewById(R.id.gift_member_avatar_iv_id);
            mHolder.nameView = (TextView) convertView.findViewById(R.id.gift_member_name_tv_id);
            mHolder.roleView = (TextView) convertView.findViewById(R.id.gift_member_role_tv_id);
            mHolder.numView = (TextView) convertView.findViewById(R.id.gift_member_num_tv_id);
            mHolder.chooseButton = (ImageView) convertView.findViewById(R.id.gift_member_choose_btn_id);

            convertView.setTag(mHolder);
        } else {
            mHolder = (MemberHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing whatever it displayed last.
        if (item != null) {

            // Role 1 hides the ranking, but the size and color below are still applied to the
            // hidden view.
            if (1 == item.role) {
                mHolder.rankingView.setVisibility(View.GONE);
            } else {
                mHolder.rankingView.setVisibility(View.VISIBLE);
                mHolder.rankingView.setText(String.valueOf(item.ranking));
            }

            // String.valueOf of an int is never empty, so a size is always set. For example,
            // ranking 1024 gives "1024", four characters, and 12sp, while 87 gives 14sp.
            setNameSize(mHolder.rankingView, String.valueOf(item.ranking));
            setRankColor(mHolder.rankingView, item.ranking);

            // The title layout is hidden on every row.
            mHolder.chooseTitleLayout.setVisibility(View.GONE);

            loadImage(mHolder.avatarView, item.avatarUrl, R.drawable.img_details_nothing);
            mHolder.nameView.setText(item.fullName);

            // Only role 3 shows roleView; every other role hides it, which also resets recycled
            // rows.
            if (3 == item.role) {
                mHolder.roleView.setVisibility(View.VISIBLE);
            } else {
                mHolder.roleView.setVisibility(View.GONE);
            }

            mHolder.numView.setText(item.studentNo);
            if (item.selected) {
                mHolder.chooseButton.setImageResource(R.drawable.btn_check_on);
            } else {
                mHolder.chooseButton.setImageResource(R.drawable.btn_check_off);
            }
        }

        return convertView;
    }

    /**
     * Ranks 1, 2 and 3 each get their own color; every other value, including 0 and negatives,
     * falls to app_text_color.
     */
    private void setRankColor(TextView rankView, int rank) {
        switch (rank) {
            case 1:
                rankView.setTextColor(BaseUtils.getAppColor(R.color.color_da5550));
                break;
            case 2:
                rankView.setTextColor(BaseUtils.getAppColor(R.color.color_ffa51a));
                break;
            case 3:
                rankView.setTextColor(BaseUtils.getAppColor(R.color.color_4189ca));
                break;
            default:
                rankView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        }
    }

    /**
     * setTextSize with a plain number uses scaled pixels. Only a four-character string shrinks the
     * text, so "100" and "10000" both get 14.
     */
    private void setNameSize(TextView rankView, String rank) {
        if (!TextUtils.isEmpty(rank)) {
            if (rank.length() == 4) {
                rankView.setTextSize(12);
            } else {
                rankView.setTextSize(14);
            }
        }
    }

    private class MemberHolder {
        private FrameLayout chooseTitleLayout;
        private TextView roleTitleView;
        private TextView changeTypeView;
        private TextView rankingView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView roleView;
        private TextView numView;
        private ImageView chooseButton;
    }

}
