/*
 * RecyclerView adapter that shows UploadTask attachments as thumbnails, with a play marker for
 * .MP4 files. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder.
 * Each AttachmentHolder gives its root view the id R.id.root_view and registers the adapter as its
 * click listener. bindHolder stores the position in the root view's tag, and onClick reads it back
 * and passes it to the ItemClickListener set through setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.LogUtil;

import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class HwAttachmentAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = "HWAttachmentAdapter";
    private Context context;

    private ArrayList<UploadTask> items;
    private int layoutMode;

    /**
     * Shared instance from ImageLoader.getInstance(), fetched once in the constructor.
     */
    private ImageLoader imageLoader;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AttachmentHolder hwHolder = (AttachmentHolder) holder;

        bindHolder(hwHolder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public HwAttachmentAdapter(Context context, ArrayList<UploadTask> list) {
        super();

        this.context = context;
        this.items = list;
        imageLoader = ImageLoader.getInstance();

        LogUtil.verbose(TAG,"this is HWAttachmentAdapter");
    }

    public AttachmentHolder createHolder(ViewGroup parent, int viewType) {
        LogUtil.verbose(TAG,"this is onCreateViewHolder");

        View convertView = LayoutInflater.from(context).inflate(R.layout.hw_res_show_item_layout, parent, false);
        return new AttachmentHolder(convertView);
    }

    public void bindHolder(AttachmentHolder holder, int position) {
        final UploadTask task = getItem(position);
        LogUtil.verbose(TAG,"this is hwAdapter ="+position);
        if (task != null) {
            // The thumbnail URL is passed twice to displayWithResource, with img_details_nothing
            // as the drawable resource.
            imageLoader.displayWithResource(holder.thumbView, task.thumbnailUrl, task.thumbnailUrl, R.drawable.img_details_nothing);

            // The extension check ignores case, so ".mp4" also shows the play marker; any other
            // extension hides it.
            if (".MP4".equalsIgnoreCase(task.extName)) {
                holder.videoPlayView.setVisibility(View.VISIBLE);
            } else {
                holder.videoPlayView.setVisibility(View.GONE);
            }

            // The root's tag is refreshed on each bind so a click reports the current position of
            // a reused holder.
            holder.thumbView.setTag(task.thumbnailUrl);
            holder.rootView.setTag(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    public UploadTask getItem(int position) {
        // Returns null for a null list or any out-of-range index, such as position 3 in a list of
        // 3; bindHolder then leaves the holder unchanged.
        if (items == null || position < 0 || position > (items.size() - 1)) {
            return null;
        }

        return items.get(position);
    }

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only views with id R.id.root_view are handled here; the holder sets that id on its root
        // so its clicks match.
        switch (view.getId()) {
            case R.id.root_view:
                if (listener != null) {
                    listener.onItemClick((Integer) view.getTag());
                }
                break;
            default:
                break;
        }
    }

    public class AttachmentHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public ImageView saveView;
        public ImageView videoPlayView;
        public RelativeLayout rootView;


        public AttachmentHolder(View view) {
            super(view);

            thumbView = (ImageView) view.findViewById(R.id.hw_res_image_id);
            saveView = (ImageView) view.findViewById(R.id.hw_save_res_id);
            videoPlayView = (ImageView) view.findViewById(R.id.hw_video_play);
            // The inflated root itself must be a RelativeLayout, or this cast throws
            // ClassCastException.
            rootView = (RelativeLayout) view;
            rootView.setId(R.id.root_view);
            rootView.setOnClickListener(HwAttachmentAdapter.this);
        }
    }

}
