/*
 * Lists Submission items for ForLeadKUEditActivity. Each row shows a title, a name, a thumbnail, a
 * check icon and an optional reference icon, plus a section bar shown only for some items. getView
 * reuses the holder kept in the view tag, then binds the section bar and the item fields. Whether
 * a row shows as checked is decided by asking the activity for its selected ids on every bind, so
 * selection state lives in the activity, not in this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.Submission;
import com.galsavio.mosoteach.ForLeadKUEditActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class ResourceForLeadAdapter extends BaseListAdapter<Submission> {
	private final String TAG = "ResourceForLeadKUListAdapter";
	private int thumbWidth;
	private ForLeadKUEditActivity activity;

	public ResourceForLeadAdapter(Context context, ArrayList<Submission> values) {
		super(context, values);
		thumbWidth = BaseUtils.getDimenPixelSize(this.context, R.dimen.dip_70);
		// The context must be a ForLeadKUEditActivity, or this cast throws ClassCastException.
		activity = (ForLeadKUEditActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ResourceForLeadHolder holder = null;
		if (view == null) {
			view = BaseUtils.inflateViewWithParent(context, parent, R.layout.interaction_to_lead_list_item);
			holder = new ResourceForLeadHolder();

			holder.imageView = (ImageView) view.findViewById(R.id.interaction_img);
			holder.checkButton = (ImageView) view.findViewById(R.id.check_item_btn);
			holder.titleView = (TextView) view.findViewById(R.id.interaction_title_tv);
			holder.nameView = (TextView) view.findViewById(R.id.interaction_name_tv);
			holder.lineSpace = (Space) view.findViewById(R.id.interaction_ku_item_line);

			holder.sectionLayout = (RelativeLayout) view.findViewById(R.id.section_layout);
			holder.sectionStatusView = (TextView) view.findViewById(R.id.section_submit_status_tv);
			holder.referenceIcon = (ImageView) view.findViewById(R.id.reference_icon);

			view.setTag(holder);
		} else {
			holder = (ResourceForLeadHolder) view.getTag();
		}

		bindSectionStatus(position, holder);
		bindItem(position, holder);

		return view;
	}

	/**
	 *  绑定分区状态
	 */
	private void bindSectionStatus(int position, ResourceForLeadHolder holder) {
		Submission bean = this.getItem(position);
		// Rows with allowLate set show the section bar with classId as its text; all other rows
		// hide it, which also clears the bar on recycled rows.
		if (bean.allowLate) {
			holder.sectionLayout.setVisibility(View.VISIBLE);
			holder.sectionStatusView.setText(bean.classId);
		} else {
			holder.sectionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 *绑定当前项的各项内容
	 */
	private void bindItem(int position, ResourceForLeadHolder holder) {
		Submission bean = this.getItem(position);

		holder.titleView.setText(bean.startTime);
		holder.nameView.setText(bean.status);

		// endTime is passed to loadImage as the image source, together with the
		// img_details_nothing drawable.
		loadImage(holder.imageView, bean.endTime, R.drawable.img_details_nothing);

		// Compares the activity's selected ids against the bean's title field, so those ids must
		// be in the same form as title.
		if (activity.getSelectedResourceIds().contains(bean.title)) {
			BaseUtils.setCheckedIcon(context, holder.checkButton);
		} else {
			BaseUtils.setUncheckedIcon(context, holder.checkButton);
		}

		if (bean.allowResubmit) {
			holder.referenceIcon.setVisibility(View.VISIBLE);
		} else {
			holder.referenceIcon.setVisibility(View.GONE);
		}
	}

	class ResourceForLeadHolder {
		TextView titleView;
		TextView nameView;
		ImageView imageView;
		ImageView checkButton;
		Space lineSpace;
		ImageView referenceIcon;
		
		RelativeLayout sectionLayout;
		TextView sectionStatusView;
	}
}
