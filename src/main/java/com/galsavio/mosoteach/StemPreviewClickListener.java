/*
 * Opens the image preview for a tapped stem picture. The position in the view tag selects a path
 * from modifyList in edit mode, or from attachmentPaths otherwise. That path's file name without
 * extension is the starting image. Every path in the same list that has an image suffix is copied
 * into the activity's pendingPaths and passed as the preview list.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import app.util.BaseUtils;
import com.galsavio.bean.UploadTask;

import java.util.List;

class StemPreviewClickListener implements android.view.View.OnClickListener {

    private UploadTask attachment;
    final IAStormStemActivity activity;

    StemPreviewClickListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // pendingPaths is cleared first, so each preview gets only the current pictures.
        this.activity.pendingPaths.clear();
        String imgFileName;
        List<String> lists;
        if ("modify".equals(this.activity.action)) {
            lists = this.activity.modifyList;
            String modifyPath = this.activity.modifyList.get(position);
            // The name runs from after the last '/' to the last '.', or to the end when no dot
            // follows the slash. For example, "/a/b/pic.jpg" gives "pic" and "/a.d/pic" gives
            // "pic".
            imgFileName = modifyPath.substring(modifyPath.lastIndexOf("/") + 1, modifyPath.lastIndexOf(".") > modifyPath.lastIndexOf("/") ? modifyPath.lastIndexOf(".") : modifyPath.length());
        } else {
            lists = this.activity.attachmentPaths;
            String imgPath = this.activity.attachmentPaths.get(position);
            imgFileName = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf(".") > imgPath.lastIndexOf("/") ? imgPath.lastIndexOf(".") : imgPath.length());
        }

        for (String path : lists) {
            // The suffix keeps its dot and is upper-cased before lookup, so "x.jpg" is checked as
            // ".JPG". A path without a dot gives an empty suffix.
            String suffix = path.substring(path.lastIndexOf(".") < 0 ? path.length() : path.lastIndexOf("."), path.length());
            if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase())) {
                this.activity.pendingPaths.add(path);
            }
        }
        Intent intent = new Intent(this.activity, HWPreviewActivity.class);
        intent.putExtra("imgFileName", imgFileName);
        intent.putExtra("action", "iadetails");
        intent.putStringArrayListExtra("teach.homework.data.list", this.activity.pendingPaths);
        this.activity.startActivity(intent);
    }
}
