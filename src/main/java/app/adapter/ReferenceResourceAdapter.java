/*
 * Shows selectable items as rows with a name and a check mark. The mark is visible only when the
 * item's selected flag is set, and each row's views are reused through a holder stored as the view
 * tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.SelectableItemBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class ReferenceResourceAdapter extends BaseListAdapter {
	public ReferenceResourceAdapter(Context context, ArrayList<SelectableItemBean> values) {
		super(context, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ReferenceHolder holder;

		if (view == null) {
			view = BaseUtils.inflateViewWithParent(context, parent, R.layout.ref_to_resource_item_layout);

			holder = new ReferenceHolder();
			holder.nameView = (TextView) view.findViewById(R.id.ref_to_resource_name_id);
			holder.checkView = (ImageView) view.findViewById(R.id.checked);

			view.setTag(holder);
		} else {
			holder = (ReferenceHolder) view.getTag();
		}

		// The adapter is declared without a type argument, so each item is cast here; the list
		// must hold only SelectableItemBean objects.
		SelectableItemBean bean = (SelectableItemBean) this.getItem(position);

		holder.nameView.setText(bean.name);
		if (bean.selected) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		return view;
	}

	private class ReferenceHolder {
		TextView nameView;
		ImageView checkView;
	}
}
