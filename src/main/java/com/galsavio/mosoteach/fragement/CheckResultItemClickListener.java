/*
 * Opens a tapped attachment. A file whose extension is not in the image list goes to the
 * other-attachment activity. An image first rebuilds the fragment's list of local image paths and
 * its path-to-task map from every image attachment, and then the preview opens on the tapped one.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.HWOtherAttachmentActivity;

import app.util.BaseUtils;
import app.util.FileUtil;

/**
 * description 附件
 * @see com.galsavio.mosoteach.fragement.CheckResultFragment
 */
class CheckResultItemClickListener implements AdapterView.OnItemClickListener {
    
    final CheckResultFragment fragment;
    
    CheckResultItemClickListener(CheckResultFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UploadTask bean = fragment.attachments.get(position);
        if (!BaseUtils.imageSuffixes.contains(bean.extName)) {
            // 其他附件预览
            Intent intent = new Intent(fragment.activity, HWOtherAttachmentActivity.class);
            intent.putExtra("homework_id", fragment.homeworkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", fragment.clazzCourseId);
            intent.putExtra("teach.homework.attachment.tag", "");
            intent.putExtra("teach.homework.attachment.bean", bean);
            fragment.startActivity(intent);
        } else {
        	// 查看教学附件列表，图片预览
        	fragment.attachmentNames.clear();
        	fragment.attachmentMap.clear();
        	for(UploadTask task: fragment.attachments){
		    	if (BaseUtils.imageSuffixes.contains(task.extName)) {
		    		 // The path joins the course directory, homework id, "/", md5 and extension
		    		 // with nothing else between them; e.g. directory "d/", homework "h7", md5
		    		 // "ab12" and extension ".png" give "d/h7/ab12.png", so the directory must end
		    		 // with a separator.
		    		 String filePath = String.format("%s%s/%s%s",
		                     FileUtil.getCcDir(fragment.clazzCourseId),
		                     fragment.homeworkId,
		                     task.md5,
		                     task.extName); 
			    	fragment.attachmentNames.add(filePath);
			    	// The map lets the preview resolve a path back to its task.
			    	fragment.attachmentMap.put(filePath, task);
		    	}
	    	}
	        // 图片预览
	        fragment.openPreview(bean);
        }
    }
    
}
