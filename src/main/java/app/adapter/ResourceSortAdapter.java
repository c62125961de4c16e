/*
 * Shows a reorderable list that mixes group headers with their resources, drawing both kinds from
 * one layout and toggling which half is visible. Groups display a code and an order with expand
 * and move icons, and children display a file name, a type and a move handle. removeAt and
 * moveItem change the backing list and redraw at once. Every bound row also stores its position as
 * a tag under resource_sort_parent_id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * One flat list holds group rows (NamedItemBean) and child rows (every other item, cast to
 * CourseResourceBean). Both kinds inflate the same layout and toggle its group and child parts, so a
 * recycled view of either kind can serve the other.
 */
public class ResourceSortAdapter extends BaseListAdapter<Object> {
	private LayoutInflater inflater;

	private Context hostContext;
	/**
	 * Starts as true in the constructor. setEditable only affects how group move icons are
	 * enabled, and only on the next bind.
	 */
	private boolean edittable;

	public void setEditable(boolean value) {
		this.edittable = value;
	}

	public ResourceSortAdapter(Context context, ArrayList<Object> list) {
		super(context, list);
		hostContext = context;
		inflater = LayoutInflater.from(context);
		edittable = true;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = this.getItem(position);

		// Anything that is not a NamedItemBean is bound as a CourseResourceBean; any other type throws
		// ClassCastException in bindChild.
		return obj instanceof NamedItemBean ? groupView(position, convertView, parent) : childView(position, convertView,
					parent);
	}

	private View groupView(int position, View convertView, ViewGroup parent) {
		ResourceSortHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.resource_sort_group_layout, parent, false);
			holder = new ResourceSortHolder();

			findGroupViews(convertView, holder);

			convertView.setTag(holder);
		} else {
			holder = (ResourceSortHolder) convertView.getTag();
		}

		holder.groupLayout.setVisibility(View.VISIBLE);
		holder.childLayout.setVisibility(View.GONE);

		// Stores the position under a separate key, so the holder kept as the plain tag is left
		// untouched.
		convertView.setTag(R.id.resource_sort_parent_id, position);

		bindGroup(position, holder);

		return convertView;
	}

	private void bindGroup(int position, ResourceSortHolder holder) {
		NamedItemBean bean = (NamedItemBean) this.getItem(position);
		// Builds the label as the code followed by the order in full-width parentheses; for
		// example, code "Week1" and order 3 give "Week1 （3）".
		String countTxt = String.format("%s （%s）", bean.getCode(), bean.order);
		holder.groupName.setText(countTxt);
		if (edittable) {
			holder.moveIcon.setVisibility(View.VISIBLE);
			holder.moveIcon.setEnabled(true);
		} else if ("-1".equals(bean.name)) {
			holder.moveIcon.setVisibility(View.GONE);
		} else {
			holder.moveIcon.setEnabled(false);
		}
		
		// A group whose name is "-1" never shows a move icon. Every other group shows it, enabled
		// only while editable.
		if("-1".equals(bean.name)){
			holder.moveIcon.setVisibility(View.GONE);
		}else{
			holder.moveIcon.setVisibility(View.VISIBLE);
			if(edittable){
				holder.moveIcon.setEnabled(true);
			}else{
				holder.moveIcon.setEnabled(false);
			}
		}
		
		

		if (bean.selected) {
			holder.expandIcon.setImageResource(R.drawable.res_group_down_arrow);
		} else {
			holder.expandIcon.setImageResource(R.drawable.res_group_right_arrow);
		}
	}

	private View childView(int position, View convertView, ViewGroup parent) {
		ResourceSortHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.resource_sort_group_layout, parent, false);
			holder = new ResourceSortHolder();

			findGroupViews(convertView, holder);

			convertView.setTag(holder);
		} else {
			holder = (ResourceSortHolder) convertView.getTag();
		}

		holder.groupLayout.setVisibility(View.GONE);
		holder.childLayout.setVisibility(View.VISIBLE);

		convertView.setTag(R.id.resource_sort_parent_id, position);

		bindChild(position, holder);

		return convertView;
	}

	private void bindChild(int position, ResourceSortHolder holder) {
		CourseResourceBean bean = (CourseResourceBean) this.getItem(position);
		// File name and extension are joined with nothing between them, so any separator must
		// already be part of one of the two strings.
		holder.childName.setText(bean.getFileName() + bean.getExtName());
		holder.childType.setText(bean.typeName);

		// A child's move handle is enabled only when its own selected flag is set, whatever the
		// adapter's editable flag is.
		if (bean.selected) {
			holder.childMove.setEnabled(true);
		} else {
			holder.childMove.setEnabled(false);
		}
	}

	private void findGroupViews(View view, ResourceSortHolder holder) {
		holder.groupLayout = (FrameLayout) view.findViewById(R.id.resource_group_layout_id);
		holder.expandIcon = (ImageView) view.findViewById(R.id.expand_iv_id);
		holder.groupName = (TextView) view.findViewById(R.id.resource_group_name_tv_id);
		holder.moveIcon = (ImageView) view.findViewById(R.id.resource_move_iv_id);

		// childLayout
		holder.childLayout = (RelativeLayout) view.findViewById(R.id.resource_child_layout_id);
		holder.childName = (TextView) view.findViewById(R.id.resource_sort_child_name_id);
		holder.childType = (TextView) view.findViewById(R.id.resource_sort_child_type_id);
		holder.childMove = (ImageView) view.findViewById(R.id.resource_sort_child_move_id);
	}

	/**
	 * 移除Item
	 */
	public void removeAt(int position) {
		// Removes by index; an index outside 0 to size-1 throws IndexOutOfBoundsException.
		this.items.remove(position);
		this.notifyDataSetChanged();
	}

	/**
	 * 移动item
	 */
	public void moveItem(int to, Object item) {
		// Removes the first item equal to item, then inserts it at to, counted in the shortened
		// list. For [A, B, C], moveItem(0, C) gives [C, A, B] and moveItem(2, A) gives [B, C, A].
		// If item is absent, nothing is removed and the list gains an entry. A to larger than the
		// list after removal throws.
		this.items.remove(item);
		this.items.add(to, item);
		this.notifyDataSetChanged();
	}

	private class ResourceSortHolder {
		private FrameLayout groupLayout;
		private ImageView expandIcon;
		private TextView groupName;
		private ImageView moveIcon;

		private RelativeLayout childLayout;
		private TextView childName;
		private TextView childType;
		private ImageView childMove;
	}
}
