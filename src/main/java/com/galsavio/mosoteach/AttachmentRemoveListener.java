/*
 * Removes one attachment from the homework editor when its close image is clicked, and keeps the
 * activity's parallel lists, temp files and add controls in step. The clicked view's tag holds the
 * attachment's index. That index removes the same slot from attachmentViews, attachmentImages and
 * attachmentCloseImages, from the upload list while uploading, and from remotePaths or
 * localAttachmentPaths depending on actionMode. The remaining views are then retagged 0..count-1,
 * so later clicks still index correctly.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import java.io.File;

class AttachmentRemoveListener implements View.OnClickListener {
	final HomeWorkActivity activity;

	AttachmentRemoveListener(HomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The count drops first, so every check below sees the number of attachments left.
		activity.attachmentCount--;
		int position = (Integer) v.getTag();
		// The removed entry is the attachment's container view, and it leaves the layout together
		// with its close view.
		View parentView = activity.attachmentViews.remove(position);
		activity.addImageLayout.removeView(parentView);
		activity.addImageLayout.removeView(v);
		activity.attachmentImages.remove(position);
		activity.attachmentCloseImages.remove(position);
		// 上传作业中
		if (activity.isUploading) {
			activity.submitResult.attachments.remove(position);
		}

		if (activity.actionMode == 2) {
			activity.remotePaths.remove(position);
		} else {
			// The removed local path is the file deleted below, unless the view carries a
			// recording key.
			String localPath = activity.localAttachmentPaths.remove(position);
			// 语音附件：取消转码任务并删除转码产生的wav和mp3文件
			if (v.getTag(R.id.record_framelayout_id) != null && !v.getTag(R.id.record_framelayout_id).equals("")) {
				String key = (String) v.getTag(R.id.record_framelayout_id);
				// Each matching conversion task that is not yet cancelled is cancelled, and its
				// outputs are deleted from the temp dir; for example, key rec1 removes rec1.wav
				// and rec1.mp3.
				for (HomeWorkActivity.Mp3ConvertTask task : HomeWorkActivity.convertTasks) {
					if (task.recordName.equalsIgnoreCase(key) && !task.isCancelled()) {
						task.cancel(true);
						File wavFile = new File(String.format("%s/%s.wav", activity.getTempDir(), key));
						if (wavFile.exists()) {
							wavFile.delete();
						}

						File tempFile = new File(String.format("%s/%s.mp3", activity.getTempDir(), key));
						if (tempFile.exists()) {
							tempFile.delete();
						}
						// A second key under record_frame_linear_id names one more mp3 to delete;
						// a null key skips it.
						String key2 = (String) v.getTag(R.id.record_frame_linear_id);
						if(key2!=null){
							tempFile = new File(String.format("%s/%s.mp3", activity.getTempDir(), key2));
							if (tempFile.exists()) {
								tempFile.delete();
							}									
						}
					}
				}
				
			} else {
				File file = new File(localPath);
				if (file.exists()) {
					file.delete();
				}
			}
			// The temp directory itself is deleted once no files are left in it.
			File tempDir = new File(activity.getTempDir());
			if (tempDir.exists() && tempDir.isDirectory() && tempDir.listFiles().length <= 0)
			{
				tempDir.delete();
			}
		}

		// The hint shows 9 minus the count, so a drop from 9 to 8 is when the add tile is
		// recreated, if none exists.
		if (activity.attachmentCount == 8 && activity.addAttachmentImage == null) {
			activity.addAttachmentImage = activity.createAddImageView();
			activity.addImageLayout.addView(activity.addAttachmentImage);
			activity.addAttachmentImage.setOnClickListener(new AddAttachmentClickListener(this));
		}
		// With nothing left, the action stays enabled only for non-empty content text; the large
		// add button returns and the small add tile is taken out.
		if (activity.attachmentCount < 1) {
			if (TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
				activity.titleActionText.setEnabled(false);
			}
			activity.addAttachmentButton.setVisibility(View.VISIBLE);
			if (activity.addAttachmentImage != null) {
				if (activity.addImageLayout.indexOfChild(activity.addAttachmentImage) != -1) {
					activity.addImageLayout.removeView(activity.addAttachmentImage);
					activity.addAttachmentImage = null;
				}
			}
		}
		if (activity.attachmentCount == 0) {
			if (TextUtils.isEmpty(activity.contentEdit.getText().toString())) {
				activity.titleActionText.setEnabled(false);
			}
			activity.addAttachmentNumberText.setText(R.string.max_count_attachment_text);
		} else {
			// For example, 3 attachments left shows that 6 more can be added.
			activity.addAttachmentNumberText.setText(activity.getString(R.string.add_attachment_number, 9 - activity.attachmentCount));
		}
		// Removing index 1 of 3 shifts the old index 2 down to 1, so every tag must be rewritten.
		for (int i = 0; i < activity.attachmentCount; i++) {
			activity.attachmentImages.get(i).setTag(i);
			activity.attachmentCloseImages.get(i).setTag(i);
		}
		activity.hasChanged = true;
	}
}
