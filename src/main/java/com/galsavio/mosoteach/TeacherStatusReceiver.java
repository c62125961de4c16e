/*
 * Updates one attachment's upload indicator on the homework detail screen when a teacher status
 * broadcast arrives. It finds the attachment view whose atta_parent_view tag equals the
 * broadcast's imgFileName. On success it marks matching tasks in
 * HWEditActivity.homework.modifyPaths as uploaded ("Y") and hides the indicator; on failure it
 * shows the upload-failed text.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galsavio.bean.UploadTask;

import java.util.ArrayList;

class TeacherStatusReceiver extends BroadcastReceiver {
	
	final HomeWorkDetailActivity activity;
	
	TeacherStatusReceiver(HomeWorkDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing "type" extra counts as failure.
        boolean type = intent.getBooleanExtra("type",false);
        String imgFileName = intent.getStringExtra("imgFileName");
        // Other actions are ignored.
        if ("com.galsavio.mosoteach.teacher.update.status".equals(action)){
            for (View loop : activity.attachmentViews){
                String md5 = (String) loop.getTag(R.id.atta_parent_view);
                if (TextUtils.equals(md5,imgFileName)){
                    FrameLayout parent = (FrameLayout) loop;
                    // The indicator is taken as the second child of the attachment's FrameLayout.
                    TextView imgProgressBar = (TextView)parent.getChildAt(1);
                    if (type){
                        ArrayList<UploadTask> uploadTasks = HWEditActivity.homework.modifyPaths;
                        if (uploadTasks != null && uploadTasks.size() > 0){
                            // Every task with the same md5 is marked, so duplicates are all
                            // updated.
                            for (UploadTask task:uploadTasks){
                                if (TextUtils.equals(imgFileName,task.md5)){
                                    task.uploadSuccess = "Y";
                                }
                            }
                        }
                        imgProgressBar.setVisibility(View.GONE);
                    } else{
                        imgProgressBar.setVisibility(View.VISIBLE);
                        imgProgressBar.setText(R.string.upload_failed);
                    }
                    // Only the first matching view is updated.
                    break;
                }
            }

        }
    }
}
