package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.util.BaseUtils;
import com.galsavio.bean.UploadTask;

/**
 * Opens HWPreviewActivity like HomeworkPreviewItemClickListener, but reads the paths the screen
 * edits (savedPaths in "preview" mode, else attachmentPaths), takes the position from the view tag
 * and sends action "sdetails".
 */
class PreviewImageClickListener implements View.OnClickListener {
    final IAStormActivity2 activity;

    private UploadTask item;

    PreviewImageClickListener(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer index of the path in the list the screen edits.
        int position = (Integer) v.getTag();
        activity.addedPaths.clear();
        ArrayList<String> paths = "preview".equals(activity.action) ? activity.savedPaths : activity.attachmentPaths;
        String path = paths.get(position);
        // The name is the text between the last slash and the last dot. Only paths whose
        // upper-cased suffix, such as ".PNG", is in imageSuffixes go into the preview list.
        int begin = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        String imgFileName = path.substring(begin, end);
        for (String candidate : paths) {
            int suffixBegin = candidate.lastIndexOf(".");
            int suffixEnd = candidate.length();
            String suffix = candidate.substring(suffixBegin, suffixEnd);
            if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase())) {
                activity.addedPaths.add(candidate);
            }
        }
        Intent intent = new Intent(activity, HWPreviewActivity.class);
        intent.putExtra("imgFileName", imgFileName);
        intent.putExtra("action", "sdetails");
        intent.putStringArrayListExtra("teach.homework.data.list", activity.addedPaths);
        activity.startActivity(intent);
    }
}
