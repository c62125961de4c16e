/*
 * Handles taps on the old gallery screen, which all read and change the activity's shared
 * localPaths selection. Back leaves through finishWithResult(false). Confirm leaves through
 * finishWithResult(true) and first selects the shown image if nothing is chosen. Tapping the image
 * toggles the title and bottom bars. The default-image box and the selection checkbox add or
 * remove paths, capped at args.total. A total of 1 makes each new choice replace the old one.
 */
package com.galsavio.mosoteach;

import android.graphics.Color;
import android.view.View;
import app.util.LogUtil;
import app.util.ToastUtil;

class GalleryOldClickListener implements View.OnClickListener {

    final GalleryOldActivity activity;

    GalleryOldClickListener(GalleryOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.title_back_id:
                activity.finishWithResult(false);
                activity.finish();
                break;
            case R.id.title_action_id:
                // Without a selection list or an adapter, the confirm tap is ignored.
                if (activity.localPaths == null || activity.adapter == null) {
                    break;
                }
                // Confirming with nothing chosen selects the image currently shown, so the
                // returned list is not empty.
                if (activity.localPaths.isEmpty()) {
                    activity.localPaths.add(activity.adapter.getUrl(activity.galleryView.getCurrentItem()));
                }
                activity.finishWithResult(true);
                activity.finish();
                break;
            case R.id.galleryItem_imgView_id:
                // The image tap switches between hiding both bars on a black background and
                // showing them on a white one.
                if (activity.titleLayout.getVisibility() == View.VISIBLE) {
                    activity.galleryLayout.setBackgroundColor(Color.BLACK);
                    activity.titleLayout.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.GONE);
                } else {
                    activity.galleryLayout.setBackgroundColor(Color.WHITE);
                    activity.titleLayout.setVisibility(View.VISIBLE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select_default_img:
                // The box is not allowed to stay checked before a list and an adapter exist.
                if (activity.localPaths == null || activity.adapter == null) {
                    activity.defaultImgBox.setChecked(false);
                    break;
                }
                LogUtil.verbose("GalleryActivity", "this is isDefalut onclick= " + activity.defaultImgBox.isChecked());
                if (activity.defaultImgBox.isChecked()) {
                    // At the limit with action on, the default image cannot add another path. The
                    // default box is cleared and the text refreshed instead.
                    if (activity.action && activity.localPaths.size() == activity.args.total) {
                        activity.defaultImgBox.setChecked(false);
                        activity.updateDefaultImageText();
                        break;
                    }
                    // Checking the default box also selects the shown image when it is not chosen
                    // yet, and ticks the selection checkbox to match.
                    String path = activity.adapter.getUrl(activity.galleryView.getCurrentItem());
                    if (path != null && !activity.localPaths.contains(path)) {
                        // With a total of 1, selection is single choice: a chosen [a] becomes [b]
                        // rather than [a, b].
                        if (activity.args.total == 1 && activity.localPaths.size() > 0) {
                            activity.localPaths.clear();
                        }
                        activity.localPaths.add(path);
                        // The counter is shown only in action mode, for example 2 of 9 after a
                        // second pick.
                        if (activity.action) {
                            activity.countTv.setText(activity.getString(R.string.select_gang_max,
                                    activity.localPaths.size(), activity.args.total));
                        }
                        activity.checkBox.setChecked(true);
                    }
                }
                // The label is refreshed on every path through this case, including when the box
                // was unchecked.
                activity.updateDefaultImageText();
                break;

            case R.id.gallery_checkBox_id:
                if (activity.localPaths == null || activity.adapter == null) {
                    activity.checkBox.setChecked(false);
                    break;
                }
                // The checkbox has already toggled itself before onClick runs, so isChecked is the
                // new state. A tick at the limit is reverted, with a toast that matches the limit.
                if (activity.action && activity.localPaths.size() == activity.args.total
                        && activity.checkBox.isChecked()) {
                    activity.checkBox.setChecked(false);
                    if (activity.args.total == 1) {
                        ToastUtil.showResource(R.string.one_attachment_text);
                    } else {
                        activity.showMostAttachmentToast();
                    }
                    break;
                }
                // A path already in the list is removed whatever the box state, and any other path
                // is considered for adding.
                String path = activity.adapter.getUrl(activity.galleryView.getCurrentItem());
                if (activity.localPaths.contains(path)) {
                    activity.localPaths.remove(path);
                    activity.checkBox.setChecked(false);
                    if (activity.action) {
                        activity.countTv.setText(activity.getString(R.string.select_gang_max,
                                activity.localPaths.size(), activity.args.total));
                    }
                    // With a total of 1, removing the only choice also clears the default box.
                    if (activity.args.total == 1) {
                        activity.defaultImgBox.setChecked(false);
                    }
                } else {
                    // For a total of 1, the earlier choice is dropped first, so the size check
                    // below passes (0 < 1).
                    if (activity.args.total == 1 && activity.localPaths.size() > 0) {
                        activity.localPaths.clear();
                    }
                    // A path is added only when the box is now checked and room remains under
                    // args.total. For example, 3 of 5 chosen allows a fourth.
                    if (activity.checkBox.isChecked() && activity.args.total > activity.localPaths.size()) {
                        activity.localPaths.add(path);
                        if (activity.action) {
                            activity.countTv.setText(activity.getString(R.string.select_gang_max,
                                    activity.localPaths.size(), activity.args.total));
                        }
                    }
                }
                activity.updateDefaultImageText();
                break;
        }
    }
}
