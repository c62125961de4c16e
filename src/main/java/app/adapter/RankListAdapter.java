/*
 * Shows a quiz ranking list. Each row holds a rank, name, student number, score and duration taken
 * from a ResourceInfo, and the top three ranks are coloured differently. The context must be a
 * QuizRankListActivity, whose formatRank formats the score column. getView reuses a holder from
 * the row tag, fills the texts, and then recolours every field, since a recycled row would
 * otherwise keep an earlier rank's colour.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.galsavio.bean.ResourceInfo;
import com.galsavio.mosoteach.QuizRankListActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class RankListAdapter extends BaseListAdapter<ResourceInfo> {

    private QuizRankListActivity activity;

    public RankListAdapter(Context context, ArrayList<ResourceInfo> items) {
        super(context, items);
        // The cast throws unless the context is a QuizRankListActivity.
        this.activity = (QuizRankListActivity) context;
    }

    private class RankHolder {
        TextView rankView;
        TextView fullNameView;
        TextView studentNoView;
        TextView scoreView;
        TextView durationView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder = null;
        ResourceInfo item = getItem(position);
        if (convertView != null) {
            holder = (RankHolder) convertView.getTag();
        } else {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.rank_list_item_layout);
            holder = new RankHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.rank_item_no_tv);
            holder.fullNameView = (TextView) convertView.findViewById(R.id.rank_item_fullname_tv_id);
            holder.studentNoView = (TextView) convertView.findViewById(R.id.rank_item_student_no_tv_id);
            holder.scoreView = (TextView) convertView.findViewById(R.id.rank_item_score_tv_id);
            holder.durationView = (TextView) convertView.findViewById(R.id.rank_item_duration_tv_id);
            convertView.setTag(holder);
        }

        // Row data comes from ResourceInfo fields: duration is the rank, url the full name,
        // description the student number, and width the score. height goes to
        // DateFormatUtils.formatMinutesQuoted for the duration column.
        holder.rankView.setText(formatRank(item.duration));
        holder.fullNameView.setText(item.url);
        holder.studentNoView.setText(item.description);
        holder.scoreView.setText(activity.formatRank(item.width));
        holder.durationView.setText(DateFormatUtils.formatMinutesQuoted(item.height));

        // Colour is chosen from the same duration value used for the rank text.
        applyRankColor(holder, item.duration);

        return convertView;
    }

    /**
     * Ranks 1, 2 and 3 each paint all five texts in their own colour; any other rank, including
     * zero or negative, uses the default text colour. Every branch sets all five views, so a
     * recycled row never keeps an earlier colour.
     */
    private void applyRankColor(RankHolder holder, int rank) {
        switch (rank) {
            case 1:
                holder.rankView.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                holder.fullNameView.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                holder.studentNoView.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                holder.scoreView.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                holder.durationView.setTextColor(BaseUtils.getAppColor(R.color.text_color_d9534f));
                break;
            case 2:
                holder.rankView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                holder.fullNameView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                holder.studentNoView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                holder.scoreView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                holder.durationView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
                break;
            case 3:
                holder.rankView.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                holder.fullNameView.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                holder.studentNoView.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                holder.scoreView.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                holder.durationView.setTextColor(BaseUtils.getAppColor(R.color.text_color_428bca));
                break;

            default:
                holder.rankView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                holder.fullNameView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                holder.studentNoView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                holder.scoreView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                holder.durationView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                break;
        }
    }


    /**
     * Ranks of zero or below show as "-"; for example, 0 gives "-" and 5 gives "5".
     */
    private String formatRank(int rank) {
        return rank <= 0 ? "-" : String.valueOf(rank);
    }
}
