/*
 * Lists a member's course resources in runs grouped by resourceId, whose values document,
 * bookVideo and clazzCourseVideo pick the labels and styles. Each bind looks at the previous and
 * next items. The first row of a run shows a header with the run's total label, bookVideo rows add
 * a chapter line when mimeType changes, and dividers appear only between rows of the same run.
 * Rows whose downloaded flag is set show a centered hint message instead of progress. Because hint
 * rows and normal rows swap the progress title's layout params, every bind applies one style or
 * the other to undo what a recycled row carried.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import com.galsavio.bean.CourseResource;
import com.galsavio.mosoteach.R;
import com.galsavio.view.MTTextView;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class VideoListAdapter extends BaseListAdapter<CourseResource> {
    /**
     * Layout params of the progress title from the most recently inflated row. applyTextStyle puts
     * them back after a hint row has replaced them.
     */
    private RelativeLayout.LayoutParams titleParams;

    /**
     * Built once on first use by applyHintStyle and then shared by every hint row.
     */
    private RelativeLayout.LayoutParams hintParams;

    /**
     * Loaded once in the constructor, so binds reuse the typeface instead of reading the asset
     * again.
     */
    private Typeface robotoThinTypeface;

    public VideoListAdapter(Context context, ArrayList<CourseResource> dataList) {
        super(context, dataList);

        // 视频字体
        robotoThinTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.member_video_item);
            // 文档type，教材视频，课堂视频。
            holder.chapterTitleView = (TextView) convertView.
                    findViewById(R.id.member_detail_chapter_title_tv);
            holder.progressTitleView = (TextView) convertView.
                    findViewById(R.id.member_tv_readprogress_chaptertitle);
            holder.progressView = (TextView) convertView.
                    findViewById(R.id.member_tv_progress);

            titleParams = (RelativeLayout.LayoutParams) holder.progressTitleView.getLayoutParams();

            holder.videoNameView = (MTTextView) convertView.
                    findViewById(R.id.member_radiogroup_video_tv);

            holder.divider = (Space) convertView.findViewById(R.id.vrItem_divider_id);
            holder.actionLine = (Space) convertView.findViewById(R.id.member_detail_video_action_line);
            // Both start visible on a new row; bindVideo then sets each of them for the row's
            // item.
            holder.divider.setVisibility(View.VISIBLE);
            holder.actionLine.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        }

        bindVideo(holder, position);
        return convertView;
    }

    private void bindVideo(ViewHolder holder, int position) {
        CourseResource data = getItem(position);
        if (data != null) {

            // preData is compared only when not null, as for the first row. A row whose previous
            // item has the same resourceId hides the header and action line, so only the first row
            // of each run shows them.
            CourseResource preData = getItem(position - 1);
            if (preData != null && preData.resourceId.equals(data.resourceId)) {
                holder.videoNameView.setVisibility(View.GONE);
                holder.actionLine.setVisibility(View.GONE);
            } else {
                holder.videoNameView.setText(getTotalLabel(data.resourceId));
                holder.videoNameView.setVisibility(View.VISIBLE);
                holder.actionLine.setVisibility(View.VISIBLE);
            }

            // Document rows never show the header, even as the first row of their run. Other rows
            // set its right text from data.height, formatted with the SECONDS unit.
            if ("document".equals(data.resourceId)) {
                holder.videoNameView.setVisibility(View.GONE);
            } else {
                holder.videoNameView.setRightText(DateFormatUtils.formatMinutesOrHours(data.height, false, "SECONDS"));
            }

            // In this branch the row shows only a hint message chosen by resourceId, with no
            // chapter line, no progress text and no divider.
            if (data.downloaded) {
                applyHintStyle(holder.progressTitleView);

                if ("document".equals(data.resourceId)) {
                    holder.actionLine.setVisibility(View.GONE);
                    holder.progressTitleView
                            .setText(R.string.no_res_has_seen);
                } else if ("bookVideo".equals(data.resourceId)) {
                    holder.progressTitleView
                            .setText(R.string.no_video_book);
                } else {
                    holder.progressTitleView
                            .setText(R.string.no_video_res);
                }

                if (holder.chapterTitleView.getVisibility() == View.VISIBLE)
                {
                    holder.chapterTitleView.setVisibility(View.GONE);
                }
                holder.progressView.setText("");
                holder.divider.setVisibility(View.GONE);
            } else {
                // A bookVideo row shows data.thumbnailUrl as its chapter line when it is the first
                // row or when its mimeType differs from the previous row's.
                if ("bookVideo".equals(data.resourceId)
                        && (preData == null || !TextUtils.equals(data.mimeType, preData.mimeType))) {
                    holder.chapterTitleView.setText(data.thumbnailUrl);
                    holder.chapterTitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.chapterTitleView.setVisibility(View.GONE);
                }

                // Document rows show data.url in small hint-coloured text in the default typeface.
                // Other rows show data.width followed by a percent sign in the large thin
                // typeface. Each property is set in both branches because a recycled view may keep
                // the other branch's style.
                if ("document".equals(data.resourceId)) {
                    holder.progressView.setText(data.url);
                    holder.progressView.setTextSize(16);
                    holder.progressView.setTypeface(null);
                    holder.progressView.setTextColor(context.getResources().getColor(
                            R.color.app_hint_text_color));
                    holder.actionLine.setVisibility(View.GONE);
                } else {
                    holder.progressView.setTextSize(24);
                    holder.progressView.setTextColor(context.getResources().getColor(
                            R.color.bg_color_ffab40));
                    holder.progressView.setTypeface(robotoThinTypeface);
                    holder.progressView.setText(data.width + " %");
                }

                applyTextStyle(holder.progressTitleView);
                holder.progressTitleView.setText(data.name);

                // Take four non-hint rows: bookVideo X, bookVideo X, bookVideo Y, document. Row 0
                // gets a divider inset by the dip_10 dimension, since the next row shares its type
                // and mimeType. Row 1 gets a divider with zero left margin, since the mimeType
                // changes. Row 2 gets no divider, since the type changes, and row 3 gets none if
                // getItem gives null past the end.
                CourseResource nextData = getItem(position + 1);
                if (nextData != null) {
                    if (data.resourceId.equals(nextData.resourceId)) {
                        if ("bookVideo".equals(data.resourceId)) {
                            RelativeLayout.LayoutParams params =
                                    (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
                            if (data.mimeType != null && !data.mimeType.equals(nextData.mimeType)) {
                                params.leftMargin = 0;
                            } else {
                                params.leftMargin = BaseUtils
                                        .getDimenPixelSize(
                                                context,
                                                R.dimen.dip_10);
                            }
                        }
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }

                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Swaps the view's params for a shared set centered in the parent, sized from the first view
     * passed in, and applies the 14sp hint text look.
     */
    private void applyHintStyle(TextView textView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                textView.getLayoutParams();
        if (hintParams == null) {
            hintParams = new RelativeLayout.LayoutParams(lp.width, lp.height);
            hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(
                R.color.app_hint_text_color));
        textView.setLayoutParams(hintParams);
    }

    private void applyTextStyle(TextView textView) {
        if (titleParams != null) {
            textView.setLayoutParams(titleParams);
        }
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(
                R.color.app_text_color));
    }

    /**
     * Maps resourceId to the string resource for the run header; any other id returns 0.
     */
    private int getTotalLabel(String resourceId) {
        if ("document".equals(resourceId)) {
            return R.string.member_detail_doc_total;
        } else if ("bookVideo".equals(resourceId)) {
            return R.string.member_detail_video_book_total;
        } else if ("clazzCourseVideo".equals(resourceId)) {
            return R.string.member_detail_video_class_total;
        } else {
            return 0;
        }
    }

    class ViewHolder {
        TextView chapterTitleView;
        MTTextView videoNameView;
        TextView progressTitleView;
        TextView progressView;
        Space divider;
        Space actionLine;
    }
}
