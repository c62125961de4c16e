/*
 * Opens a tapped homework attachment. Non-image files go to HWOtherAttachmentActivity with the
 * homework id, the course id and the attachment itself. Image files open in the activity's
 * preview.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.UploadTask;

import app.util.BaseUtils;
import app.util.FileUtil;

class HomeWorkAttachmentItemClickListener implements AdapterView.OnItemClickListener {
	final HomeWorkActivity activity;

	HomeWorkAttachmentItemClickListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		UploadTask bean = (UploadTask) parent.getAdapter().getItem(position);
		// The extension is upper-cased before the lookup, so imageSuffixes is matched in upper
		// case.
		if (!BaseUtils.imageSuffixes.contains(bean.extName.toUpperCase())) {
			Intent intent = new Intent(activity, HWOtherAttachmentActivity.class);

			intent.putExtra("homework_id", activity.homework.homeWorkId);
			intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
			intent.putExtra("teach.homework.attachment.tag", "");
			intent.putExtra("teach.homework.attachment.bean", bean);
			activity.startActivity(intent);
		} else {
			// Rebuilds the pending list from every image attachment of the homework, not only the
			// tapped one. Each path is the course dir plus the homework id, then /md5.JPG, and it
			// maps back to its UploadTask in attachmentByKey.
			activity.pendingPaths.clear();
			String srcPicDir = String.format("%s%s", FileUtil.getCcDir(activity.clazzCourseId), activity.homework.homeWorkId);
			for (UploadTask uploadTask : activity.homework.attachments) {
				if (BaseUtils.imageSuffixes.contains(uploadTask.extName.toUpperCase())) {
					String picPath = String.format("%s/%s.JPG", srcPicDir, uploadTask.md5);
					activity.pendingPaths.add(picPath);
					activity.attachmentByKey.put(picPath, uploadTask);
				}
			}
			// The tapped attachment's md5 is passed along with the full path-to-task map.
			activity.openPreview(bean.md5, activity.attachmentByKey);
		}
	}

}
