/*
 * Shows a timeline of posts in two row layouts chosen by type1. "BLG" posts use the text layout,
 * with a cover from the first attachment and an image count; all other posts use the share layout,
 * with a cover from the post's own thumbnail. Both paths bind content, a date label, month and
 * year, and a footer that appears only on the last row when setShowFooter(true) is in effect. Both
 * then call applyItemLayout, which sets the spacer height and can hide the date parts.
 * getItemViewType uses the same "BLG" test, so each layout is only ever recycled into its own kind
 * of row.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageCompressLoader;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ZoneAdapter extends BaseListAdapter<PostBean> {
    /**
     * Shared loader from the context. Used only for the placeholder path of text rows.
     */
    private ImageCompressLoader imageLoader;
    /**
     * Pixel size from the 50dp dimension, passed to loadImage for cover thumbnails.
     */
    private int thumbSize;

    /**
     * Read on each bind; changing it has no effect until rows are rebound.
     */
    private boolean showFooter;
    /**
     * Attached to the footer of every row view when that view is created.
     */
    private View.OnClickListener footerClickListener;

    /**
     * A 5dp-high spacer for rows whose date is hidden. This single LayoutParams instance is set on
     * the line view of every such row.
     */
    LinearLayout.LayoutParams spacerSmallParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 BaseUtils.dpToPx(context, 5.0F));

    /**
     * A 20dp-high spacer for rows that show their date. It is also one instance shared by every
     * such row.
     */
    LinearLayout.LayoutParams spacerLargeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                 BaseUtils.dpToPx(context, 20.0F));

    /**
     * The same holder type serves both layouts, since both contain views with the same ids.
     */
    private class ZoneViewHolder {
        TextView dateView;
        TextView contentView;
        TextView imageCountView;
        ImageView coverView;
        TextView lineView;
        RelativeLayout detailLayout;

        TextView monthView;
        TextView yearView;
        TextView footerView;
    }

    /**
     * The clickListener becomes the footer handler for every row.
     */
    public ZoneAdapter(Context context,
                       ArrayList<PostBean> items,
                       View.OnClickListener clickListener) {
        super(context, items);
        this.footerClickListener = clickListener;

        thumbSize = context.getResources().getDimensionPixelSize(R.dimen.dip_50);
        imageLoader = ImageCompressLoader.getInstance(context);
    }

    /**
     * Only stores the flag and triggers no refresh.
     */
    public void setShowFooter(boolean show) {
        this.showFooter = show;
    }

    private float maxDimension = 900;

    @Override public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must match the test in getView. A null type1 goes to type 1, the share layout, just as
     * getView sends it to getShareView.
     */
    @Override public int getItemViewType(int position) {
        return "BLG".equals(getItem(position).type1) ? 0 : 1;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        PostBean postBean = getItem(position);
        if ("BLG".equals(postBean.type1)) {
            return getTextView(position, convertView, parent);
        } else {
            return getShareView(position, convertView, parent);
        }
    }

    /**
     * Binds a "BLG" post: cover and image count from attachments when present, then text, date
     * parts, footer and spacer.
     */
    private View getTextView(final int position, View convertView, ViewGroup parent) {
        ZoneViewHolder holder = null;
        final PostBean postBean = getItem(position);
        if (convertView == null) {
            holder = new ZoneViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_zone_text);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.contentView = (TextView) convertView.findViewById(R.id.zone_content);
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_id);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.text_detail_layout);

            holder.monthView = (TextView) convertView.findViewById(R.id.date_month);
            holder.yearView = (TextView) convertView.findViewById(R.id.date_year);

            holder.footerView = (TextView) convertView.findViewById(R.id.member_detail_footer_tv);
            holder.footerView.setOnClickListener(footerClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ZoneViewHolder) convertView.getTag();
        }

        // The float cast keeps the division from truncating. For example, 1200 over 100 gives 12,
        // which goes to the placeholder loader, while 300 over 200 gives 1.5, which goes to
        // loadImage with a "thumb_" cache key and thumbSize. A totalBytes of 0 gives infinity or
        // NaN, and NaN fails both tests and lands in the last branch.
        if (postBean.attachments.size() > 0) {
            UploadTask uploadTask = postBean.attachments.get(0);
            float ratio = (float) uploadTask.uploadedBytes / uploadTask.totalBytes;
            // extreme aspect ratios only get the placeholder treatment
            if (ratio > 6f) {
                imageLoader.displayWithPlaceholder(holder.coverView, uploadTask.thumbnailUrl,
                                                    R.drawable.image_placeholder);
            } else if (ratio < 1f / 6f) {
                imageLoader.displayWithPlaceholder(holder.coverView, uploadTask.thumbnailUrl,
                                                    R.drawable.image_placeholder);
            } else {
                loadImage(holder.coverView, uploadTask.thumbnailUrl, null, "thumb_" + uploadTask.thumbnailUrl,
                          R.drawable.img_details_nothing, thumbSize);
            }
            // The count is the attachment total, for example 3 for three attachments. The white
            // background marks rows with a cover; the empty branch uses eeeeee and hides the cover
            // and count.
            holder.imageCountView.setText(context.getString(R.string.image_count, postBean.attachments.size()));
            holder.imageCountView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.detailLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.detailLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_color_eeeeee));
            holder.imageCountView.setVisibility(View.GONE);
        }

        if (postBean.content != null && !TextUtils.isEmpty(postBean.content)) {
        }

        holder.contentView.setText(postBean.content);
        // formatDateOrToday supplies the main label, which is compared with the today and
        // yesterday strings just below.
        holder.dateView.setText(DateFormatUtils.formatDateOrToday(postBean.createTime));

        // The month is shown only when the label is neither the today string nor the yesterday
        // string. The label is formatted again for each comparison.
        if (!DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.today))
            && !DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.yesterday))) {
            holder.monthView.setVisibility(View.VISIBLE);
            holder.monthView.setText(DateFormatUtils.formatMonthOnly(postBean.createTime));
        } else {
            holder.monthView.setVisibility(View.GONE);
        }

        holder.yearView.setText(DateFormatUtils.formatYearIfDifferent(postBean.createTime));

        // The footer is visible only when showFooter is set and this is the last position; for
        // example, with 10 posts only position 9 shows it. GONE is set in every other case because
        // rows are recycled.
        if (showFooter) {
            if (getCount() - 1 == position) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        // Runs after the month visibility above and can override it: when showDate is false the
        // date, month and year are all hidden.
        applyItemLayout(postBean, holder);
        return convertView;
    }

    /**
     * Binds any non-"BLG" post. The cover always comes from the post's thumbnailUrl, the image
     * count is always hidden and the background is always eeeeee.
     */
    private View getShareView(final int position, View convertView, ViewGroup parent) {
        ZoneViewHolder holder = null;
        PostBean postBean = getItem(position);
        if (convertView == null) {
            holder = new ZoneViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_zone_share);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.coverView = (ImageView) convertView.findViewById(R.id.cover);
            holder.contentView = (TextView) convertView.findViewById(R.id.zone_content);
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.lineView = (TextView) convertView.findViewById(R.id.line_id);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.text_detail_layout);

            holder.monthView = (TextView) convertView.findViewById(R.id.date_month);
            holder.yearView = (TextView) convertView.findViewById(R.id.date_year);

            holder.footerView = (TextView) convertView.findViewById(R.id.member_detail_footer_tv);
            holder.footerView.setOnClickListener(footerClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ZoneViewHolder) convertView.getTag();
        }

        // Same cache-key scheme as text rows, so a thumbnail URL shared by both kinds of row maps
        // to one "thumb_" key.
        loadImage(holder.coverView, postBean.thumbnailUrl, null, "thumb_" + postBean.thumbnailUrl, R.drawable.img_details_nothing,
                  thumbSize);
        holder.coverView.setVisibility(View.VISIBLE);

        holder.imageCountView.setVisibility(View.GONE);

        holder.contentView.setText(postBean.content);
        holder.dateView.setText(DateFormatUtils.formatDateOrToday(postBean.createTime));

        if (!DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.today))
            && !DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.yesterday))) {
            holder.monthView.setVisibility(View.VISIBLE);
            holder.monthView.setText(DateFormatUtils.formatMonthOnly(postBean.createTime));
        } else {
            holder.monthView.setVisibility(View.GONE);
        }
        // Year text is set on every bind; applyItemLayout then decides whether it is visible.
        holder.yearView.setText(DateFormatUtils.formatYearIfDifferent(postBean.createTime));

        holder.detailLayout.setBackgroundColor(BaseUtils.getAppColor(R.color.bg_color_eeeeee));

        // Same last-row footer rule as text rows, reset on every bind because rows are recycled.
        if (showFooter) {
            if (getCount() - 1 == position) {
                holder.footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        applyItemLayout(postBean, holder);
        return convertView;
    }

    /**
     * Switches between the small spacer with all date parts hidden and the large spacer with date
     * and year shown. It assigns one of the shared params objects instead of creating new ones.
     */
    private void applyItemLayout(PostBean postBean, ZoneViewHolder holder) {
        if (!postBean.showDate) {
            holder.lineView.setLayoutParams(spacerSmallParams);
            holder.dateView.setVisibility(View.GONE);
            holder.monthView.setVisibility(View.GONE);
            holder.yearView.setVisibility(View.GONE);
        } else {
            holder.lineView.setLayoutParams(spacerLargeParams);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.yearView.setVisibility(View.VISIBLE);

            // Repeats the today and yesterday test so that a recycled row whose month was hidden
            // because showDate was false gets it back. The month text itself was already set by
            // the caller.
            if (!DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.today))
                && !DateFormatUtils.formatDateOrToday(postBean.createTime).equals(MTApp.getInstance().getString(R.string.yesterday))) {
                holder.monthView.setVisibility(View.VISIBLE);
            } else {
                holder.monthView.setVisibility(View.GONE);
            }

        }
    }

}
