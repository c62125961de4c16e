/*
 * Opens HWPreviewActivity for a tapped entry of savedImagePaths. It passes the tapped file's base
 * name, the action "sadetails", and the subset of paths whose extension is listed in
 * imageSuffixes.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.util.BaseUtils;

class HomeworkPreviewItemClickListener implements AdapterView.OnItemClickListener {
    final IAStormActivity2 activity;

    HomeworkPreviewItemClickListener(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // addedPaths is reused between taps, so it is cleared to avoid collecting duplicates.
        activity.addedPaths.clear();
        ArrayList<String> moudles = activity.savedImagePaths;
        String path = moudles.get(position);
        // The base name lies between the last slash and the last dot, so each path must contain a
        // dot. For example, a/b/pic.jpg gives pic.
        int begin = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        String imgFileName = path.substring(begin, end);
        for (String path2 : moudles) {
            // The suffix keeps its dot, for example .jpg, and is upper-cased before the lookup.
            int begin2 = path2.lastIndexOf(".");
            int end2 = path2.length();
            String suffixe = path2.substring(begin2, end2);
            if (BaseUtils.imageSuffixes.contains(suffixe.toUpperCase())) {
                activity.addedPaths.add(path2);
            }
        }
        Intent intent = new Intent(activity, HWPreviewActivity.class);
        intent.putExtra("imgFileName", imgFileName);
        intent.putExtra("action", "sadetails");
        intent.putStringArrayListExtra("teach.homework.data.list", activity.addedPaths);
        activity.startActivity(intent);
    }
}
