/*
 * Lists members' reading progress, one row per ChapterInfo, with an avatar, chapter title,
 * relative time and percentage. The Roboto-Thin typeface is loaded from assets once in the
 * constructor and applied to the progress view only when a row is inflated. getView reuses the
 * holder from the row tag, and bindItem fills it for the position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.galsavio.bean.ChapterInfo;
import com.galsavio.mosoteach.R;
import com.galsavio.view.CircleImageView;

import java.util.ArrayList;

/**
 * @description: 学生阅读进度适配器
 */
public class ReadProgressAdapter extends BaseListAdapter<ChapterInfo> {
    private Typeface     typeface;

    public ReadProgressAdapter(Context context, ArrayList<ChapterInfo> items) {
        super(context, items);
        // Typeface.createFromAsset throws if the font file is missing from assets, so construction
        // fails in that case.
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
    }

    class ReadProgressHolder {
        CircleImageView avatarView; // 头像
        TextView        chapterTitleView; // 节章标
        TextView        timeView; // 时间
        TextView        progressView; // 阅读进度
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadProgressHolder holder = null;
        if (convertView != null) {
            holder = (ReadProgressHolder) convertView.getTag();
        } else {
            holder = new ReadProgressHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.member_readprogress_item);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.member_img_readprogress_avatar);
            holder.chapterTitleView = (TextView) convertView.findViewById(R.id.member_tv_readprogress_chaptertitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.member_tv_time);
            holder.progressView = (TextView) convertView.findViewById(R.id.member_tv_progress);
            // Set only at inflation; recycled rows keep the typeface, since their holder views are
            // reused.
            holder.progressView.setTypeface(typeface);

            convertView.setTag(holder);
        }
        bindItem(position, holder);
        return convertView;
    }

    /**
     * Null items are skipped, leaving the row's views as they were. Progress is shown as the raw
     * number followed by a percent sign, so 45 becomes "45%". The time text comes from
     * DateFormatUtils.formatRelativeTimestamp.
     */
    private void bindItem(int position, ReadProgressHolder holder) {
        ChapterInfo item = getItem(position);
        if (item != null) {
            loadImage(holder.avatarView, item.avatarUrl, R.drawable.img_details_nothing);
            holder.chapterTitleView.setText(item.chapterTitle);
            String timeText = DateFormatUtils.formatRelativeTimestamp(item.time);
            holder.timeView.setText(timeText);
            holder.progressView.setText(item.progress + "%");
        }
    }

}
