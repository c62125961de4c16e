/*
 * Shows AnswerOption entries as ranking rows with rank, avatar, name, gift count and value.
 * getView inflates gift_ranking_item_layout for new rows, caches its views in a RankingHolder tag,
 * and fills them from the option at that position. The rank arrives as a String, so setRankColor
 * parses it before choosing a color.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.AnswerOption;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class GiftRankingAdapter extends BaseListAdapter<AnswerOption> {

    public GiftRankingAdapter(Context context, ArrayList<AnswerOption> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingHolder mHolder;

        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout
                    .gift_ranking_item_layout);
            mHolder = new RankingHolder();

            mHolder.rankView = (TextView) convertView.findViewById(R.id.gift_ranking_tv_id);
            mHolder.avatarView = (ImageView) convertView.findViewById(R.id.gift_avatar_iv_id);
            mHolder.nameView = (TextView) convertView.findViewById(R.id.gift_ranking_name_tv_id);
            mHolder.countView = (TextView) convertView.findViewById(R.id.gift_ranking_get_count_tv_id);
            mHolder.valueView = (TextView) convertView.findViewById(R.id.gift_ranking_value_tv_id);

            convertView.setTag(mHolder);
        } else {
            mHolder = (RankingHolder) convertView.getTag();
        }

        final AnswerOption option = getItem(position);
        // When option is null, the recycled row keeps its previous content.
        if (option != null) {

            // ranking is a String, so setText shows it as it is rather than looking it up as a
            // resource id.
            mHolder.rankView.setText(option.ranking);
            setNameSize(mHolder.rankView, option.ranking);
            setRankColor(mHolder.rankView, option.ranking);

            loadImage(mHolder.avatarView, option.avatarUrl, R.drawable.img_details_nothing);

            mHolder.nameView.setText(option.fullName);

            // giftCount and beanCount are passed as format arguments to their string resources.
            mHolder.countView.setText(getString(R.string.get_gift_count_text, option.giftCount));
            mHolder.valueView.setText(getString(R.string.gift_value_text, option.beanCount));

        }

        return convertView;
    }

    /**
     * An empty or null rank leaves the current color, which a recycled row may carry from an
     * earlier item. Integer.valueOf throws NumberFormatException for text that is not a decimal
     * integer, such as "1st"; "2" maps to color_ffa51a.
     */
    private void setRankColor(TextView rankView, String rank) {
        if (!TextUtils.isEmpty(rank)) {
            switch (Integer.valueOf(rank)) {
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
    }

    /**
     * Four characters give 12, any other non-empty text gives 14, and empty or null text keeps the
     * current size.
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

    private class RankingHolder {
        private TextView rankView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView countView;
        private TextView valueView;
    }
}
