/*
 * Shows each UploadTask in a list as an image row. getView inflates a row once, keeps its three
 * image views in a holder stored as the row's tag, and hands the holder to bindView on every bind,
 * including when a row is reused.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.BaseUtils;

import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 提交作业文件适配器
 */
public class AttachmentListAdapter extends BaseListAdapter<UploadTask> {
    private String TAG = "AttachmentListAdapter ";

    public AttachmentListAdapter(Context context, ArrayList<UploadTask> list) {
        super(context, list);
    }

    /**
     * When convertView is given, the row is reused and its holder comes back from getTag, so
     * findViewById runs only once per inflated row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachmentViewHolder holder = null;
        UploadTask task = getItem(position);
        if (convertView == null) {
            holder = new AttachmentViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.hw_res_show_item_layout);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.hw_res_image_id);
            holder.saveIcon = (ImageView) convertView.findViewById(R.id.hw_save_res_id);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.hw_video_play);
            convertView.setTag(holder);
        } else {
            holder = (AttachmentViewHolder) convertView.getTag();
        }
        bindView(holder, task);
        return convertView;
    }

    /**
     * Loads the task's thumbnailUrl into the thumbnail, using img_details_nothing as the
     * placeholder, and shows the play overlay only for video extensions.
     */
    private void bindView(AttachmentViewHolder holder, UploadTask task) {
        loadImage(holder.thumbnail, task.thumbnailUrl, R.drawable.img_details_nothing);
        /*
         * 视频的话进行处理
         */
        if (".MP4".equalsIgnoreCase(task.extName)) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE has to be set here, not just left as the default, because a recycled row may
            // still show the play icon from an earlier ".MP4" item. The check is case-insensitive
            // and needs the dot: ".mp4" matches but "mp4" does not.
            holder.playIcon.setVisibility(View.GONE);
        }
        /*
         * 界面复用
         */
        holder.thumbnail.setTag(task.thumbnailUrl);
    }

    /**
     * Caches the row's image views. saveIcon is looked up when the row is inflated but is not
     * touched by bindView.
     */
    private class AttachmentViewHolder {
        ImageView saveIcon;
        ImageView thumbnail;
        ImageView playIcon;
    }
}
