/*
 * Handles taps from attention list rows: a tap on either the check icon or the whole follow layout
 * toggles the circle's followed flag and swaps the check icon to match. The ViewHolder and
 * CircleBean come from the tags AttentionCircleAdapter sets on those views, so getView must have
 * bound the view before it can be tapped. When the adapter's context is CreateCCSuccessActivity,
 * that screen is told to refresh its attention text after each toggle.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.CreateCCSuccessActivity;
import com.galsavio.mosoteach.R;

class AttentionClickListener implements View.OnClickListener {
    final AttentionCircleAdapter adapter;

    AttentionClickListener(AttentionCircleAdapter attentioncircleadapter) {
        this.adapter = attentioncircleadapter;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The icon is changed directly, with no data-set notification; the bean change alone
            // keeps later binds consistent.
            case R.id.attention_check:{
                AttentionCircleAdapter.ViewHolder vh = (AttentionCircleAdapter.ViewHolder)v.getTag();
                CircleBean circle = (CircleBean)v.getTag(R.id.attention_check);
                if (circle.followed) {
                    vh.checkIcon.setImageResource(R.drawable.setting_unselected);
                    circle.followed = false;
                }
                else {
                    vh.checkIcon.setImageResource(R.drawable.setting_selected);
                    circle.followed = true;
                }
                // Any other hosting context gets only the icon and flag change, with no callback.
                if (adapter.context instanceof CreateCCSuccessActivity) {
                    CreateCCSuccessActivity createCCSuccessActivity = (CreateCCSuccessActivity)adapter.context;
                    createCCSuccessActivity.updateAttentionText();
                }
            }
                break;

            // Same toggle as the check icon, but the bean is read under the layout's own id key.
            case R.id.follow_layout: {
                AttentionCircleAdapter.ViewHolder vh = (AttentionCircleAdapter.ViewHolder)v.getTag();
                CircleBean circle = (CircleBean)v.getTag(R.id.follow_layout);
                if (circle.followed) {
                    vh.checkIcon.setImageResource(R.drawable.setting_unselected);
                    circle.followed = false;
                }
                else {
                    vh.checkIcon.setImageResource(R.drawable.setting_selected);
                    circle.followed = true;
                }
                if (adapter.context instanceof CreateCCSuccessActivity) {
                    CreateCCSuccessActivity createCCSuccessActivity = (CreateCCSuccessActivity)adapter.context;
                    createCCSuccessActivity.updateAttentionText();
                }
            }
                break;
        }
    }
}
