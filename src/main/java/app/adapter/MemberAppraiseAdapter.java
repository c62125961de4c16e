/*
 * Shows each team's appraisal: its title, a formatted score, and up to five labeled star ratings
 * taken from the team's appraiseItemBean list. getView inflates a row once and caches all its
 * child views in an AppraiseViewHolder stored as the view's tag. bindItem then fills in the text
 * and either hides every star row, when the list is null or empty, or hands the list to bindStars.
 * Because rows are recycled, every bind sets the visibility of all five star rows, so nothing from
 * a previous team stays on screen.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * Rows come from the team list passed to the constructor; getItem(position) supplies the
 * HomeWorkTeamBean that each row shows.
 */
public class MemberAppraiseAdapter extends BaseListAdapter<HomeWorkTeamBean> {
    public MemberAppraiseAdapter(Context context, ArrayList<HomeWorkTeamBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppraiseViewHolder holder = null;
        if (convertView == null) {
            // A fresh row is inflated only when the list has none to recycle; its child views are
            // looked up once here and kept in the holder.
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.member_appraise_detail_layout);
            holder = new AppraiseViewHolder();

            holder.teamNameText = (TextView) convertView.findViewById(R.id.team_name_text_id);
            holder.teamScoreText = (TextView) convertView.findViewById(R.id.team_score_text_id);

            holder.oneText = (TextView) convertView.findViewById(R.id.one_tv_id);
            holder.twoText = (TextView) convertView.findViewById(R.id.two_tv_id);
            holder.threeText = (TextView) convertView.findViewById(R.id.three_tv_id);
            holder.fourText = (TextView) convertView.findViewById(R.id.four_tv_id);
            holder.fiveText = (TextView) convertView.findViewById(R.id.five_tv_id);

            holder.oneRating = (RatingBar) convertView.findViewById(R.id.one_ratingBar_id);
            holder.twoRating = (RatingBar) convertView.findViewById(R.id.two_ratingBar_id);
            holder.threeRating = (RatingBar) convertView.findViewById(R.id.three_ratingBar_id);
            holder.fourRating = (RatingBar) convertView.findViewById(R.id.four_ratingBar_id);
            holder.fiveRating = (RatingBar) convertView.findViewById(R.id.five_ratingBar_id);

            holder.oneLayout = (RelativeLayout) convertView.findViewById(R.id.starone_layout_id);
            holder.twoLayout = (RelativeLayout) convertView.findViewById(R.id.startwo_layout_id);
            holder.threeLayout = (RelativeLayout) convertView.findViewById(R.id.starthree_layout_id);
            holder.fourLayout = (RelativeLayout) convertView.findViewById(R.id.starfour_layout_id);
            holder.fiveLayout = (RelativeLayout) convertView.findViewById(R.id.starfive_layout_id);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was put in its default tag when it was first
            // created.
            holder = (AppraiseViewHolder) convertView.getTag();
        }
        bindItem(position, holder, getItem(position));
        return convertView;
    }

    private void bindItem(int position, AppraiseViewHolder holder, HomeWorkTeamBean item) {
        holder.teamNameText.setText(item.title);
        // The score is passed as a format argument to the string resource, so the resource decides
        // how it is shown.
        holder.teamScoreText.setText(context.getString(R.string.team_member_appraise_score_text,
                item.score));
        // Null and empty lists both fall to the else branch, which hides all five star rows; with
        // one or more entries, bindStars sets the rows.
        if (null != item.appraiseItemBean && item.appraiseItemBean.size() > 0) {
            bindStars(position, holder, item.appraiseItemBean);
        } else {
            holder.oneLayout.setVisibility(View.GONE);
            holder.twoLayout.setVisibility(View.GONE);
            holder.threeLayout.setVisibility(View.GONE);
            holder.fourLayout.setVisibility(View.GONE);
            holder.fiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the first min(size, 5) entries fills one row with its message as the label and
     * totalCount as the rating, so 3 entries fill rows one to three. Rows beyond the list size are
     * hidden.
     */
    private void bindStars(int position, AppraiseViewHolder holder, ArrayList<ApiStatus> starBeans) {
        // Every row is hidden first, so a recycled row that showed five ratings for an earlier
        // team shows only as many as the current list needs.
        holder.oneLayout.setVisibility(View.GONE);
        holder.twoLayout.setVisibility(View.GONE);
        holder.threeLayout.setVisibility(View.GONE);
        holder.fourLayout.setVisibility(View.GONE);
        holder.fiveLayout.setVisibility(View.GONE);
        // The cases are cumulative: case n shows rows one to n, and each row copies the message
        // and totalCount of the entry at the same index.
        switch (starBeans.size()) {
        // A single entry shows only row one; rows two to five stay hidden from the reset above.
        case 1:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            // totalCount is handed straight to the RatingBar as the star value.
            holder.oneRating.setRating(starBeans.get(0).totalCount);
            break;
        // Two entries fill rows one and two.
        case 2:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            holder.oneRating.setRating(starBeans.get(0).totalCount);

            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.twoText.setText(starBeans.get(1).message);
            holder.twoRating.setRating(starBeans.get(1).totalCount);
            break;
        // Three entries fill rows one to three; rows four and five stay hidden.
        case 3:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            holder.oneRating.setRating(starBeans.get(0).totalCount);

            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.twoText.setText(starBeans.get(1).message);
            holder.twoRating.setRating(starBeans.get(1).totalCount);

            holder.threeLayout.setVisibility(View.VISIBLE);
            holder.threeText.setText(starBeans.get(2).message);
            holder.threeRating.setRating(starBeans.get(2).totalCount);
            break;
        // Four entries leave only row five hidden.
        case 4:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            holder.oneRating.setRating(starBeans.get(0).totalCount);

            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.twoText.setText(starBeans.get(1).message);
            holder.twoRating.setRating(starBeans.get(1).totalCount);

            holder.threeLayout.setVisibility(View.VISIBLE);
            holder.threeText.setText(starBeans.get(2).message);
            holder.threeRating.setRating(starBeans.get(2).totalCount);

            holder.fourLayout.setVisibility(View.VISIBLE);
            holder.fourText.setText(starBeans.get(3).message);
            holder.fourRating.setRating(starBeans.get(3).totalCount);
            break;
        // Exactly five entries fill every row.
        case 5:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            holder.oneRating.setRating(starBeans.get(0).totalCount);

            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.twoText.setText(starBeans.get(1).message);
            holder.twoRating.setRating(starBeans.get(1).totalCount);

            holder.threeLayout.setVisibility(View.VISIBLE);
            holder.threeText.setText(starBeans.get(2).message);
            holder.threeRating.setRating(starBeans.get(2).totalCount);

            holder.fourLayout.setVisibility(View.VISIBLE);
            holder.fourText.setText(starBeans.get(3).message);
            holder.fourRating.setRating(starBeans.get(3).totalCount);

            holder.fiveLayout.setVisibility(View.VISIBLE);
            holder.fiveText.setText(starBeans.get(4).message);
            holder.fiveRating.setRating(starBeans.get(4).totalCount);
            break;
        // Only sizes above five reach this branch, since bindItem never passes an empty list. With
        // 7 entries, rows one to five show entries 0 to 4, and entries 5 and 6 are not displayed.
        default:
            holder.oneLayout.setVisibility(View.VISIBLE);
            holder.oneText.setText(starBeans.get(0).message);
            holder.oneRating.setRating(starBeans.get(0).totalCount);

            holder.twoLayout.setVisibility(View.VISIBLE);
            holder.twoText.setText(starBeans.get(1).message);
            holder.twoRating.setRating(starBeans.get(1).totalCount);

            holder.threeLayout.setVisibility(View.VISIBLE);
            holder.threeText.setText(starBeans.get(2).message);
            holder.threeRating.setRating(starBeans.get(2).totalCount);

            holder.fourLayout.setVisibility(View.VISIBLE);
            holder.fourText.setText(starBeans.get(3).message);
            holder.fourRating.setRating(starBeans.get(3).totalCount);

            holder.fiveLayout.setVisibility(View.VISIBLE);
            holder.fiveText.setText(starBeans.get(4).message);
            holder.fiveRating.setRating(starBeans.get(4).totalCount);
            break;
        }
    }

    /**
     * Each of the five rows is a layout holding one label and one RatingBar; bindStars toggles the
     * layout and fills its two children.
     */
    private class AppraiseViewHolder {
        TextView teamNameText;
        TextView teamScoreText;

        TextView oneText;
        TextView twoText;
        TextView threeText;
        TextView fourText;
        TextView fiveText;

        RatingBar oneRating;
        RatingBar twoRating;
        RatingBar threeRating;
        RatingBar fourRating;
        RatingBar fiveRating;

        RelativeLayout oneLayout;
        RelativeLayout twoLayout;
        RelativeLayout threeLayout;
        RelativeLayout fourLayout;
        RelativeLayout fiveLayout;
    }
}
