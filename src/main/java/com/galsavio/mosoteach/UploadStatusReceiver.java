/*
 * Broadcast receiver that updates upload badges on the homework screen's attachment views. For the
 * student status action, it reads a type and an md5 from the intent. Every attachment view whose
 * atta_parent_view tag equals that md5 gets a badge background: 1 for uploading, 2 for succeeded,
 * 3 for failed.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class UploadStatusReceiver extends BroadcastReceiver {

	final HomeWorkActivity activity;

	UploadStatusReceiver(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing type reads as 0, which matches no branch, so the badge stays unchanged.
		int status = intent.getIntExtra("type", 0);
		String md5 = intent.getStringExtra("md5");
		if ("com.galsavio.mosoteach.student.update.status".equals(action)) {
			for (View tempView : activity.attachmentViews) {
				String atta_md5 = (String) tempView.getTag(R.id.atta_parent_view);
				// TextUtils.equals also matches two nulls, for example a missing md5 extra against
				// an untagged view.
				if (TextUtils.equals(atta_md5, md5)) {
					// The view is cast to FrameLayout, and its child at index 1 is used as the
					// badge text view.
					TextView tv = (TextView) ((FrameLayout) tempView).getChildAt(1);
					if (1 == status) {
						tv.setVisibility(View.VISIBLE);
						tv.setBackgroundResource(R.drawable.icon_upload_attachment_uploading);
					} else if (2 == status) {
						tv.setVisibility(View.VISIBLE);
						tv.setBackgroundResource(R.drawable.icon_upload_attachment_succeed);
					} else if (3 == status) {
						tv.setVisibility(View.VISIBLE);
						tv.setBackgroundResource(R.drawable.icon_upload_attachment_fail);
					}
				}
			}
		}
	}

}
