/*
 * Shows interactions as rows with a title and a type icon. getView inflates or recycles a row and
 * keeps its views in a holder in the row's tag. bindInteraction then fills that holder from the
 * item at the row's position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.Interaction;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class InteractionListAdapter extends BaseListAdapter<Interaction> {

    public InteractionListAdapter(Context context, ArrayList<Interaction> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        // A recycled row already has its holder in the tag, so the lookups below run only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.member_interaction_item);
            hodler = new ViewHolder();
            hodler.iconView = (ImageView) convertView.findViewById(R.id.member_interaction_img);
            hodler.titleView = (TextView) convertView.findViewById(R.id.member_interaction_title_tv);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        bindInteraction(position, hodler);
        return convertView;
    }

    /**
     * Writes the item's title, then picks the icon from the type string. Because each comparison
     * starts from the constant, a null type falls through to the last branch.
     */
    private void bindInteraction(int posotion, ViewHolder hodler) {
        Interaction data = getItem(posotion);
        hodler.titleView.setText(data.title);

        // Only STORM, VOTE and QUIZ set an icon. Any other type shows no icon.
        if ("STORM".equals(data.type)) {
            hodler.iconView.setImageResource(R.drawable.interaction_ic_list_brainstorm);
        } else if ("VOTE".equals(data.type)) {
            hodler.iconView.setImageResource(R.drawable.interaction_ic_list_votting);
        } else if ("QUIZ".equals(data.type)) {
            hodler.iconView.setImageResource(R.drawable.interaction_ic_list_test);
        } else {
            // Clearing the drawable matters on a recycled row, which would otherwise still show
            // the icon of the interaction it last held.
            hodler.iconView.setImageDrawable(null);
        }
    }

    class ViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
