/*
 * Binds each UploadTask to a list row that shows its thumbnail, plus a play badge when the file
 * extension is MP4. Row views are reused through a ViewHolder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class AttachmentAdapter extends BaseListAdapter<UploadTask> {

    public AttachmentAdapter(Context context, ArrayList<UploadTask> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadTask bean = getItem(position);
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.post_attachment_item_layout);

            holder.imageView = (ImageView) convertView.findViewById(R.id.post_att_img_id);
            holder.saveView = (ImageView) convertView.findViewById(R.id.post_att_save_id);
            holder.playView = (ImageView) convertView.findViewById(R.id.post_video_play_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindAttachment(holder, bean);

        return convertView;
    }

    private void bindAttachment(ViewHolder holder, UploadTask attachment) {
        loadImage(holder.imageView, attachment.thumbnailUrl, R.drawable.img_details_nothing);

        // extName is compared with its leading dot and ignoring case, so ".mp4" shows the badge
        // but "mp4" does not. Every other value hides the badge, which also clears one left on a
        // recycled row.
        if (".MP4".equalsIgnoreCase(attachment.extName)) {
            holder.playView.setVisibility(View.VISIBLE);
        } else {
            holder.playView.setVisibility(View.GONE);
        }

        holder.imageView.setTag(attachment.thumbnailUrl);
    }

    private class ViewHolder {
        ImageView imageView;

        ImageView saveView;

        ImageView playView;
    }
}
