/*
 * Binds course notices, one CourseSetting per row, into a list that shows a relative date and the
 * notice name. When the host activity marks the user as course owner and the class as editable,
 * rows use a sliding layout. Opening its panel highlights the row and reveals a delete label;
 * tapping delete starts a ResourceLoadTask, and tapping the content closes the open panel.
 * Long-pressing a row opens a one-item action dialog for that position. Row positions travel
 * through view tags under position_id, and the last opened panel is kept in slidingLayout so
 * onClick can close it.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;

import com.galsavio.bean.CourseSetting;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.fragement.NoticeFragment;
import com.galsavio.view.SlidingDeleteLayout;

import java.util.ArrayList;

public class NoticeFragmentAdapter extends BaseListAdapter<CourseSetting> implements View.OnClickListener {
	/**
	 * canEdit and isTeacher are read once in the constructor, so every row uses the same layout
	 * and a recycled view always carries the matching holder.
	 */
	private boolean canEdit;
	private boolean isTeacher;

	NoticeFragment fragment;
	ClazzCourseActivity activity;
	SlidingDeleteLayout slidingLayout;
	LinearLayout selectedLayout;

	/**
	 * Keeps the highlight and slidingLayout in step with the panel: opening highlights the content
	 * and records this panel, and closing restores the plain background.
	 */
	private SlidingDeleteLayout.PanelListener panelListener = new SlidingDeleteLayout.PanelListener() {
		@Override
		public void onPanelClosed(View view) {
			final LinearLayout noticeLayout = (LinearLayout) view.findViewById(R.id.cc_inform_ll_content);
			clearHighlight(noticeLayout);
		}

		@Override
		public void onPanelOpened(View view) {
			final LinearLayout noticeLayout = (LinearLayout) view.findViewById(R.id.cc_inform_ll_content);
			highlightItem(noticeLayout);
			slidingLayout = (SlidingDeleteLayout) view;
		}

		@Override
		public void onPanelSlide(View view, float slideOffset) {
		}
	};

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// The tag is set on the content layout during binding; if it is missing, position 0 is
			// used.
			Integer positionValue = (Integer) view.getTag(R.id.position_id);
			int position = 0;
			if (positionValue != null) {
				position = positionValue.intValue();
			}
			showActionDialog(position);
			return true;
		}
	};

	public NoticeFragmentAdapter(ClazzCourseActivity he, NoticeFragment fragment, ArrayList<CourseSetting> values) {
		// The base adapter gets the application context for inflation, while the activity itself
		// is kept for building the dialog and reading strings.
		super(he.getApplicationContext(), values);

		this.activity = he;
		this.fragment = fragment;
		this.isTeacher = he.isCourseOwner;
		canEdit = he.getClassInfo().canEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeHolder holder = null;
		View returnView = null;
		if (convertView == null) {
			holder = new NoticeHolder();

			View layout = null;
			if (canEdit && isTeacher) {
				layout = BaseUtils.inflateViewWithParent(context, parent, R.layout.cc_inform_creater_item);
				holder.slidingLayout = (SlidingDeleteLayout) layout;
				holder.slidingLayout.setPanelListener(panelListener);
				holder.deleteView = (TextView) layout.findViewById(R.id.cc_inform_tv_delete);
				holder.deleteView.setOnClickListener(this);
				holder.contentLayout = (LinearLayout) layout.findViewById(R.id.cc_inform_ll_content);
				holder.contentLayout.setOnClickListener(this);
			} else {
				layout = BaseUtils.inflateViewWithParent(context, parent,
							R.layout.cc_inform_item);
				holder.contentLayout = (LinearLayout) layout.findViewById(R.id.cc_inform_ll_content);
			}

			holder.dateView = (TextView) layout.findViewById(R.id.cc_inform_date);
			holder.contentView = (TextView) layout.findViewById(R.id.cc_inform_content);

			layout.setTag(R.id.holder_id, holder);
			returnView = layout;

			// 长按事件
			holder.contentLayout.setOnLongClickListener(longClickListener);
		} else {
			holder = (NoticeHolder) convertView.getTag(R.id.holder_id);
			returnView = convertView;
		}

		// Only the editable layout has a sliding panel and a delete label, so both are null for
		// the plain layout. A recycled row may still be open from its previous item, so it is
		// snapped shut before reuse.
		if (holder.slidingLayout != null) {
			if (holder.slidingLayout.isOpen()) {
				holder.slidingLayout.closeWithoutAnimation();
			}

			// The delete label carries the row position in its own tag, and deleteNotice hands
			// this view to ResourceLoadTask.
			holder.deleteView.setTag(position);
		}

		returnView.setTag(R.id.position_id, position);

		CourseSetting item = getItem(position);
		if (item != null) {
			holder.dateView.setText(DateFormatUtils.formatRelativeDateTime(item.getValue()));
			holder.contentView.setText(item.name);
			holder.contentLayout.setTag(R.id.position_id, position);
		}

		return returnView;
	}

	private class NoticeHolder {
		SlidingDeleteLayout slidingLayout;
		LinearLayout contentLayout;
		TextView dateView;
		TextView contentView;
		TextView deleteView;
	}

	public SlidingDeleteLayout getSlidingLayout() {
		return slidingLayout;
	}

	public void setSlidingLayout(SlidingDeleteLayout slidingLayout) {
		this.slidingLayout = slidingLayout;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cc_inform_tv_delete:
			deleteNotice(view);
			break;
		case R.id.cc_inform_ll_content:
			// Closes only the panel recorded by onPanelOpened; tapping content while no panel is
			// open does nothing.
			if (slidingLayout != null && slidingLayout.isOpen()) {
				slidingLayout.close();
			}
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("unchecked")
	private void deleteNotice(View view) {
		new ResourceLoadTask(this, view).execute();
	}

	void highlightItem(LinearLayout layout) {
		layout.setBackgroundResource(R.drawable.f5_e1);
		selectedLayout = layout;
	}

	final void clearHighlight(LinearLayout layout) {
		if (layout != null) {
			layout.setBackgroundResource(R.drawable.fa_e1);
		}
		selectedLayout = null;
	}

	/**
	 * Offers a single action. ChoiceClickListener receives this adapter and the chosen position,
	 * and CancelDialogListener receives the adapter for when the dialog is cancelled.
	 */
	void showActionDialog(int position) {
		final String[] actions = { activity.getString(R.string.create_conform) };

		new AlertDialog.Builder(activity).setTitle(R.string.action_text)
				.setItems(actions, new ChoiceClickListener(this, position))
				.setOnCancelListener(new CancelDialogListener(this)).show();
	}
}
