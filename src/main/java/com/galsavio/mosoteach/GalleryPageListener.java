/*
 * On each page change, ticks the gallery checkbox only when that page's FileItemBean is among
 * args.files. The match goes through contains, and so through the bean's equals. While the default
 * box is checked, the default-image label is refreshed.
 */
package com.galsavio.mosoteach;

import android.support.v4.view.ViewPager;
import com.galsavio.bean.FileItemBean;

class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {

    final GalleryActivity activity;

    GalleryPageListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        FileItemBean item = activity.adapter.getImage(position);
        if (item != null && activity.args.files.contains(item)) {
            activity.checkBox.setChecked(true);
        } else {
            activity.checkBox.setChecked(false);
        }
        if (activity.defaultImgBox.isChecked()) {
            activity.updateDefaultImageLabel();
        }
    }
}
