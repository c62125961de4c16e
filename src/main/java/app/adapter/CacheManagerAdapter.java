/*
 * Shows cache entries (courses, circles and gifts) in a list where tapping a row toggles its check
 * mark. A running count of checked rows decides whether the owning activity's clear button is
 * enabled. getView stores the row's check ImageView and its current position as tags on the
 * container, and the adapter itself is the click listener that reads them back. bindItem redraws
 * the check mark from the bean's choice flag and picks a cover by type, while bindSection shows a
 * section header only on rows marked selectable. removeCount lets the caller lower the count after
 * rows are deleted.
 */
package app.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.CacheManagerBean;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.SettingCacheManagerActivity;

import java.util.ArrayList;

import app.util.BaseUtils;
import app.util.BitmapUtils;

/**
 * 缓存管理列表
 *
 */
public class CacheManagerAdapter extends BaseListAdapter<CacheManagerBean> implements
        OnClickListener {

    /**
     * selectedCount tracks checked rows. The first check enables the clear button, and unchecking
     * the last one calls disableClearButton.
     */
    private SettingCacheManagerActivity activity;
    private int selectedCount;

    /**
     * Takes the concrete activity type because clicks call its enableClearButton and
     * disableClearButton.
     */
    public CacheManagerAdapter(SettingCacheManagerActivity c, ArrayList<CacheManagerBean> datas) {
        super(c, datas);
        this.activity = c;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.setting_cache_manager_item);
            viewHolder.coverView = (ImageView) convertView
                    .findViewById(R.id.setting_cache_cover_img);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.setting_cache_class_name_tv);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.setting_cache_size_tv);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.setting_cache_check_img);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.setting_cache_rl);
            viewHolder.sectionView = (TextView) convertView.findViewById(R.id.setting_cache_section_view);

            // The check view is tagged once, when the row is created, because it belongs to the
            // same recycled row for the row's whole life.
            viewHolder.container.setTag(R.id.choose_position_btn, viewHolder.checkView);
            viewHolder.container.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position is re-tagged on every bind because a recycled container now stands for a
        // different item. onClick reads this tag.
        viewHolder.container.setTag(R.id.position_id, position);
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, ViewHolder viewHolder) {
        CacheManagerBean item = getItem(position);

        bindSection(item, viewHolder);

        // The check mark follows item.choice on every bind.
        viewHolder.checkView.setVisibility(item.choice ? View.VISIBLE : View.INVISIBLE);
        viewHolder.nameView.setText(item.title);
        viewHolder.sizeView.setText(item.getUiTotalSize());
        //圈子环和正常课程 使用不用的cover样式
        if ("circle".equals(item.type)) {
            viewHolder.coverView.setImageResource(R.drawable.icon_cache_circle);
        } else if ("gift".equals(item.type)) {
            viewHolder.coverView.setImageResource(R.drawable.cache);
        } else {
            BitmapUtils.loadImage(viewHolder.coverView, item.coverCustom,
                    R.drawable.img_details_nothing);
        }
    }

    private void bindSection(CacheManagerBean item, ViewHolder viewHolder) {
        // Header text is picked by the same type strings as the cover. Rows that are not
        // selectable hide the header with GONE, so it takes no space.
        if (item.selectable) {
            setViewVisibility(viewHolder.sectionView, View.VISIBLE);
            if ("circle".equals(item.type)) {
                viewHolder.sectionView.setText(R.string.clazz_circle_txt);
            } else if ("gift".equals(item.type)) {
                viewHolder.sectionView.setText(R.string.gift_text);
            } else {
                viewHolder.sectionView.setText(R.string.setting_cache_res_class);
            }
        } else {
            setViewVisibility(viewHolder.sectionView, View.GONE);
        }
    }

    /**
     * Subtracts deleted rows from the checked count and clamps it at zero; for example, a count of
     * 2 minus 3 gives 0. It does not touch the clear button.
     */
    public void removeCount(int deleteCount) {
        selectedCount -= deleteCount;
        if (selectedCount < 0) {
            selectedCount = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle is decided by the check mark's current visibility. After that the bean's
        // choice flag is flipped, so the next rebind draws the same state.
        int position = (Integer) v.getTag(R.id.position_id);
        ImageView check = (ImageView) v.getTag(R.id.choose_position_btn);
        if (check.getVisibility() == View.INVISIBLE) {// 如果有一个被选中，则显示删除按钮
            check.setVisibility(View.VISIBLE);
            selectedCount++;
            activity.enableClearButton();
        } else {
            check.setVisibility(View.INVISIBLE);
            selectedCount--;
            // Clamping to zero here also covers a count that removeCount has already lowered.
            if (selectedCount <= 0) {// 全部取消选中
                selectedCount = 0;
                activity.disableClearButton();
            }
        }
        getItem(position).choice = !getItem(position).choice;
    }

    private class ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView sizeView;
        ImageView checkView;
        RelativeLayout container;
        TextView sectionView;
    }
}
