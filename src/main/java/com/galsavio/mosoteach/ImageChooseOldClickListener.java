/*
 * Handles clicks on the older image picker: back, confirm, the default-image option and each
 * image's checkbox. A checkbox click adds or removes the image path in the shared selectedPaths
 * list. It then keeps the count label, the confirm button and the default-image box in step with
 * that list. By the time onClick runs the CheckBox has already toggled itself, so each rejected
 * pick is undone with setChecked(false).
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.CheckBox;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

final class ImageChooseOldClickListener implements View.OnClickListener {

    final ImageChooseOldActivity activity;

    ImageChooseOldClickListener(ImageChooseOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.finish();
                break;
            case R.id.title_action_id:
                activity.finishWithSelection();
                break;
            case R.id.select_default_img:
                activity.updateDefaultImageText();
                break;
            case R.id.image_choose_item_check_id:
                CheckBox checkBox = (CheckBox) v;
                String path = (String) checkBox.getTag();
                // A path that is already selected means this click deselects it.
                if (activity.selectedPaths.contains(path)) {
                    activity.selectedPaths.remove(path);
                    activity.selectedBox = null;
                    // The counter label is shown only in multi-select mode; it is filled with the
                    // current count and maxSelectCount.
                    if (activity.selectMore) {
                        activity.chooseNumberView
                                .setText(activity.getString(R.string.select_gang_max, activity.selectedPaths.size(),
                                        activity.maxSelectCount));
                    }
                    // With nothing left selected, confirm is disabled and the default-image box is
                    // unchecked, disabled and greyed.
                    if (activity.selectedPaths.size() == 0) {
                        activity.actionView.setEnabled(false);
                        activity.defaultImageBox.setChecked(false);
                        activity.defaultImageBox.setEnabled(false);
                        activity.defaultImageBox.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
                    }
                    activity.updateDefaultImageText();
                } else {
                    // Enabling confirm before the limit checks is harmless, because the rejected
                    // cases below only happen when a selection already exists.
                    activity.actionView.setEnabled(true);
                    if (activity.maxSelectCount == 1) {
                        // Single-select mode works like radio buttons: the previous path is
                        // dropped and its box, remembered in selectedBox, is unchecked.
                        if (!activity.selectMore) {
                            if (!activity.selectedPaths.isEmpty()) {
                                activity.selectedPaths.clear();
                            }
                            activity.selectedPaths.add(path);

                            if (activity.selectedBox != null) {
                                activity.selectedBox.setChecked(false);
                            }
                            checkBox.setChecked(true);
                            activity.selectedBox = checkBox;

                            if (activity.selectMore) {
                                activity.chooseNumberView
                                        .setText(activity.getString(R.string.select_gang_max, 1, 1));
                            }
                        } else {
                            // Multi-select with a limit of one rejects a second pick with a toast
                            // instead of replacing the first.
                            if (!activity.selectedPaths.isEmpty()) {
                                ToastUtil.showResource(R.string.one_attachment_text);
                                checkBox.setChecked(false);
                                return;
                            } else {
                                activity.selectedPaths.add(path);
                                if (activity.selectMore) {
                                    activity.chooseNumberView
                                            .setText(activity.getString(R.string.select_gang_max, 1, 1));
                                }
                            }
                        }
                    } else {
                        // The limit is reached when the count equals the maximum; with
                        // maxSelectCount 9 and 9 paths chosen, the tenth box is unchecked and the
                        // limit message is shown.
                        if (activity.maxSelectCount == activity.selectedPaths.size()) {
                            checkBox.setChecked(false);
                            activity.showAttachmentLimit();
                            return;
                        }
                        activity.selectedPaths.add(path);
                        if (activity.selectMore) {
                            activity.chooseNumberView
                                    .setText(
                                            activity.getString(R.string.select_gang_max, activity.selectedPaths.size(),
                                                    activity.maxSelectCount));
                        }
                    }

                    LogUtil.verbose("ImageChooseActivity", "click size " + activity.selectedPaths.size());
                    // After any accepted add the list holds at least one path, so the
                    // default-image box is re-enabled and drawn in white.
                    if (null != activity.selectedPaths && activity.selectedPaths.size() > 0) {
                        LogUtil.verbose("ImageChooseActivity", "click true");
                        activity.defaultImageBox.setEnabled(true);
                        activity.defaultImageBox.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                    }
                    activity.updateDefaultImageText();
                }
                break;
            default:
                break;
        }
    }

}
