/*
 * Lists image folders, each with a cover thumbnail, a name, a file count and a check mark on the
 * selected folder. getView builds or reuses a ViewHolder, and bindFolder fills it from the
 * FolderBean at that position. selectedIndex only decides which row shows the check mark, and
 * changing it does not refresh the list by itself.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.FolderBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ImageFolderAdapter extends BaseListAdapter<FolderBean> {

    private int selectedIndex = 0;
    private int thumbnailSize;

    public ImageFolderAdapter(Context context, ArrayList<FolderBean> items) {
        super(context, items);
        // The thumbnail height is read once from a dimension resource and used for every cover.
        thumbnailSize = context.getResources().getDimensionPixelSize(R.dimen.dip_70);
    }

    public void setSelectedIndex(int selectedIndex) {
        // No notifyDataSetChanged is sent here; visible rows keep their old check mark until the
        // list rebinds.
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the XML layout params while still
            // returning the row view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.image_folder_item_layout,
                    parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.folder_cover_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.folder_name_view);
            holder.countView = (TextView) convertView.findViewById(R.id.folder_count_view);
            holder.checkView = (ImageView) convertView.findViewById(R.id.folder_check_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindFolder(position, holder);
        return convertView;
    }

    private void bindFolder(int position, ViewHolder holder) {
        FolderBean folder = getItem(position);
        holder.nameView.setText(folder.id);
        // Row 0 shows no count; every other row formats getFileCount into the count string.
        if (position == 0) {
            setViewVisibility(holder.countView, View.GONE);
        } else {
            setViewVisibility(holder.countView, View.VISIBLE);
            holder.countView.setText(getString(R.string.image_folder_count, folder.getFileCount()));
        }
        if (position == selectedIndex) {
            holder.checkView.setImageResource(R.drawable.btn_check_on);
        } else {
            // The image is cleared, not just left alone, because a recycled row may still show the
            // check mark of a former selected row.
            holder.checkView.setImageBitmap(null);
        }
        // The cache key is the path plus "_folder", which keeps these covers apart from the
        // "_thumbnails" keys that ImageChooseOldAdapter builds from a path.
        loadImage(holder.cover, folder.path, String.format("%s_folder", folder.path), 0,
                thumbnailSize);
    }

    private class ViewHolder {

        ImageView cover;
        TextView  nameView;
        TextView  countView;
        ImageView checkView;
    }

}
