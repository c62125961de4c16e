/*
 * Keeps the old gallery's selection checkbox in step with the page shown: the box is ticked only
 * when that page's path is in localPaths. While the default box is checked, its text is refreshed
 * for the new page.
 */
package com.galsavio.mosoteach;

import android.support.v4.view.ViewPager;

class GalleryOldPageListener extends ViewPager.SimpleOnPageChangeListener {

    final GalleryOldActivity activity;

    GalleryOldPageListener(GalleryOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        String str = activity.adapter.getUrl(position);
        if (str != null && activity.localPaths.contains(str)) {
            activity.checkBox.setChecked(true);
        } else {
            activity.checkBox.setChecked(false);
        }
        if (activity.defaultImgBox.isChecked()) {
            activity.updateDefaultImageText();
        }
    }
}
