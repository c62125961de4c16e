/*
 * Lists ChoiceItem interactions for a ForLeadKUEditActivity, and the Context passed in must be
 * that activity because the constructor casts it. getView reuses a ViewHolder, then runs
 * bindStatus for the optional section banner and bindContent for the title, image, user name,
 * check icon and reference marker. Both read the activity's isShareCircle state. The check icon
 * reflects getSelectedInteractions only at bind time, so the list must rebind to show a selection
 * change.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.BitmapUtils;

import com.galsavio.bean.ChoiceItem;
import com.galsavio.mosoteach.ForLeadKUEditActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

/**
 * Rows of ChoiceItem. A row shows a check mark when its item is in the activity's getSelectedInteractions()
 * collection.
 */
public class InteractionLeadAdapter extends BaseListAdapter<ChoiceItem> {

    private String                     tag       = "InteractionForLeadKUListAdapter";
    /**
     * This field initializer runs after super(context, items) has stored context, so the base
     * class context is already set here.
     */
    private int                        thumbSize = BaseUtils.getDimenPixelSize(context,
                                                         R.dimen.dip_70);
    private ForLeadKUEditActivity           activity;

    public InteractionLeadAdapter(Context context, ArrayList<ChoiceItem> items) {
        super(context, items);
        // A Context of any other type makes this cast throw ClassCastException.
        activity = (ForLeadKUEditActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.interaction_to_lead_list_item);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.interaction_img);
            holder.checkButton = (ImageView) convertView.findViewById(R.id.check_item_btn);
            holder.titleView = (TextView) convertView.findViewById(R.id.interaction_title_tv);
            holder.line = (Space) convertView.findViewById(R.id.interaction_ku_item_line);
            holder.nameView = (TextView) convertView.findViewById(R.id.interaction_name_tv);
            holder.sectionLayout = (RelativeLayout) convertView.findViewById(R.id.section_layout);
            holder.submitStatusView = (TextView) convertView
                    .findViewById(R.id.section_submit_status_tv);
            holder.referenceIcon = (ImageView) convertView.findViewById(R.id.reference_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindStatus(position, holder);
        bindContent(position, holder);
        return convertView;
    }

    /** bind 已上交、未上交 状态 */
    private void bindStatus(int position, ViewHolder holder) {
        ChoiceItem bean = getItem(position);
        // The banner is shown only on sectionHead rows and hidden on the others, so a recycled row
        // never keeps a previous row's banner.
        if (bean.sectionHead) {
            holder.sectionLayout.setVisibility(View.VISIBLE);
            // isShareCircle() decides the text: submitStatusText when it is false,
            // submitStatusAlt when it is true.
            if (!activity.isShareCircle()) {
                holder.submitStatusView.setText(bean.submitStatusText);
            } else {
                holder.submitStatusView.setText(bean.submitStatusAlt);
            }
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
        }
    }

    /** 设置标题和图片 */
    private void bindContent(int position, ViewHolder holder) {
        ChoiceItem bean = getItem(position);
        holder.titleView.setText(bean.title);
        if (activity.isShareCircle()) {
            // userName is written only when isShareCircle() is true.
            holder.nameView.setText(bean.userName);
        }
        BitmapUtils.loadImage(holder.imageView, bean.imageUrl, R.drawable.image_placeholder);
        // The check uses contains, so it depends on how ChoiceItem defines equality; both icons
        // are set explicitly because views are recycled.
        if (activity.getSelectedInteractions().contains(bean)) {
            BaseUtils.setCheckedIcon(context, holder.checkButton);
        } else {
            BaseUtils.setUncheckedIcon(context, holder.checkButton);
        }
        // The reference marker is set in both directions for the same reason.
        if (bean.isReference) {
            holder.referenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.referenceIcon.setVisibility(View.GONE);
        }
    }

    private void setTypeIcon(String type, ImageView view) {
        // The constant-first equals handles a null type. Unknown or null types leave the view's
        // current image unchanged.
        if ("STORM".equals(type)) {
            view.setImageResource(R.drawable.interaction_ic_list_brainstorm);
        } else if ("VOTE".equals(type)) {
            view.setImageResource(R.drawable.interaction_ic_list_votting);
        } else if ("QUIZ".equals(type)) {
            view.setImageResource(R.drawable.interaction_ic_list_test);
        } else if ("HOMEWORK".equals(type)) {
            view.setImageResource(R.drawable.interaction_homework);
        } else if ("QA".equals(type)) {
            view.setImageResource(R.drawable.interaction_ic_list_faq);
        }
    }

    /** 缓存的类 */
    class ViewHolder {

        ImageView  imageView;
        ImageView  checkButton;
        TextView   titleView;
        TextView   nameView;
        TextView   submitStatusView;
        RelativeLayout  sectionLayout;
        Space      line;
        ImageView  referenceIcon;
    }

}
