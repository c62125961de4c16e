/*
 * Opens the full-screen preview for a tapped attachment image. Its tag indexes uploadedPaths, and
 * that file's name without folder or extension is passed as the image to show. pendingPaths is
 * rebuilt from the uploaded paths whose extension, upper-cased with its dot, is in the known image
 * suffixes.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.util.BaseUtils;

/**
 * 查看图片
 * 
 * 
 */
class CircleShareNotesImageClickListener implements View.OnClickListener {
    final CircleShareNotesActivity activity;

    CircleShareNotesImageClickListener(CircleShareNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        activity.pendingPaths.clear();
        ArrayList<String> paths = activity.uploadedPaths;
        String localPath = paths.get(index);
        // Example: "/a/b/3F2C.jpg" gives "3F2C"; the path needs a dot after its last slash for
        // this substring.
        localPath = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.lastIndexOf("."));
        for (String imagePath : paths) {
            String suffix = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
            if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase())) {
                activity.pendingPaths.add(imagePath);
            }
        }
        Intent intent = new Intent(activity, HWPreviewActivity.class);
        intent.putExtra("imgFileName", localPath);
        intent.putExtra("action", "iadetails");
        intent.putStringArrayListExtra("teach.homework.data.list",
        		activity.pendingPaths);
        activity.startActivity(intent);
    }

}
