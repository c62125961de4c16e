/*
 * Routes every click on the brainstorm result screen through one listener that switches on the
 * view id and acts on IAStormResultActivity3's fields and methods. It handles opening result
 * details, liking, leaving, filtering by a tag tab, closing the detail panel, adding, confirming,
 * deleting and choosing tags, opening the cloud label screen, toggling the stem and previewing the
 * stem image. A click within 200 ms of the last accepted one is dropped. The time of the last
 * accepted click is kept in the activity's lastRefreshTime.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FileUtil;
import app.util.ToastUtil;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;

class ResultItemClickListener implements android.view.View.OnClickListener {

    final IAStormResultActivity3 activity;

    ResultItemClickListener(IAStormResultActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only accepted clicks update the timestamp. With taps 150 ms apart at 0, 150, 300 and
        // 450, the taps at 0 and 300 run and the others are dropped.
        long now = System.currentTimeMillis();
        if (now - this.activity.lastRefreshTime < 200L) {
            return;
        }
        this.activity.lastRefreshTime = now;
        switch (view.getId()) {
            case R.id.ia_storm_result_item_ll:
                this.activity.openItemDetail(view);
                break;
            case R.id.ia_storm_like_btn:
            case R.id.ia_storm_result_like_img:
                this.activity.onLikeClicked((ImageView) view);
                break;
            case R.id.title_back_id:
                // Any pending automatic refresh is cancelled before the screen closes.
                this.activity.cancelAutoRefresh();
                this.activity.finish();
                break;
            case R.id.result_list_by_tag_id:
                // The tab stores its index under a separate tag key, and that index is used to
                // look up allTags. The tab order must therefore match the order of allTags.
                this.activity.tagIndex = (Integer) view.getTag(R.id.find_result_list_by_tag_id);
                ((TextView) view).setTextColor(Color.WHITE);
                InteractionTag tag = this.activity.allTags.get(this.activity.tagIndex);
                this.activity.selectedTag = tag.id;
                // Screens opened from a post load the tag's detail, while the others filter the
                // results by the tag id.
                if (this.activity.fromMiPost) {
                    this.activity.loadTagDetail(this.activity.selectedTag);
                } else {
                    this.activity.filterByTag(this.activity.selectedTag);
                }
                this.activity.highlightTag(this.activity.tagIndex);
                break;
            case R.id.ia_storm_result_detail_close:
                // 如果有正在添加的标签，直接放弃
                if (this.activity.pendingAddTagView != null) {
                    // 取消添加标签，应该直接放弃这个正在添加的标签
                    this.activity.pendingAddTagView = null;
                    // The add button is re-enabled because the unfinished tag input was dropped.
                    this.activity.addTagButton.setEnabled(true);
                }
                this.activity.hideDetailIfShown();
                this.activity.syncPendingTags();
                this.activity.detailOpen = false;
                // Clearing pendingTagText lets the same tag text be saved again later. The editor
                // action listener skips text equal to pendingTagText.
                this.activity.pendingTagText = "";
                // 收起软键盘
                if (this.activity.inputMethodManager == null) {
                    // The input method manager is fetched once and cached on the activity, where
                    // the tag editor listener also uses it.
                    this.activity.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                this.activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Another automatic refresh is scheduled only when the activity has flagged new
                // data.
                if (this.activity.hasNewData) {
                    this.activity.scheduleAutoRefresh();
                }

                break;
            case R.id.isrd_img_add_new_tag:
                // The new input row is placed after the existing related tags, at index
                // relatedTags.size(). It carries the result id stored on the clicked view.
                this.activity.addTagInput(null, this.activity.relatedTags.size(), (String) view.getTag(R.id.result_id));
                break;
            case R.id.confirm_add_new_tag:
                this.activity.onAddTagConfirm(view);
                break;
            case R.id.isrd_add_delete_tv:
                // Deleting a tag or picking one is ignored while a new tag input is pending, so
                // only one tag change is in progress at a time.
                if (this.activity.pendingAddTagView == null) {
                    this.activity.onDeleteTagClicked(view);
                }
                break;
            case R.id.choose_tag_to_add_tv:
                if (this.activity.pendingAddTagView == null) {
                    this.activity.onUnrelatedTagClicked(view);
                }
                break;
            case R.id.cloud_label_btn_id:
                // Without further results only a prompt is shown. Otherwise the cloud label screen
                // starts for a result with request code 2.
                if (this.activity.hasMoreResults) {
                    Intent intent = new Intent(this.activity, IACloudLabelActivity.class);
                    intent.putExtra("interactionId", this.activity.activityData.interactionId);
                    this.activity.startActivityForResult(intent, 2);
                } else {
                    ToastUtil.showResource(R.string.cloud_label_prompt_txt);
                }
                break;

            case R.id.iasr_topicBtn_id:
                // The stem button and its arrow both toggle with the same call, passing the
                // current collapsed state.
                this.activity.setStemVisible(this.activity.stemCollapsed);
                break;
            case R.id.iasr_topicBtn_arrow:
                this.activity.setStemVisible(this.activity.stemCollapsed);
                break;
            case R.id.stem_img:
                // Only the first attachment of the current topic is previewed, so the topic must
                // have at least one attachment.
                UploadTask img = this.activity.currentTopic.attachments.get(0);
                String root = FileUtil.getCcDir(this.activity.currentTopic.topicId);
                String folder = String.format("%s/%s", root, "IAS_TEMP");
                // With root R, md5 "abc" and extName ".JPG", the path is "R/IAS_TEMP/abc.jpg" and
                // pendingResultId becomes "abc".
                String newFileName = String.format("%s/%s%s", folder, img.md5, img.extName.toLowerCase());
                this.activity.pendingResultId = newFileName.substring(newFileName.lastIndexOf("/") + 1, newFileName.lastIndexOf("."));
                this.activity.tagNames = new ArrayList<>();
                this.activity.tagNames.add(newFileName);

                // detailCache is static and is replaced by a fresh map holding only this image,
                // keyed by the same path sent in the list extra.
                IAStormResultActivity3.detailCache = new HashMap<>();
                IAStormResultActivity3.detailCache.put(newFileName, img);
                Intent intent = new Intent(this.activity, HWPreviewActivity.class);
                intent.putExtra("imgFileName", this.activity.pendingResultId);
                intent.putExtra("action", "stemDetail");
                intent.putStringArrayListExtra("teach.homework.data.list", this.activity.tagNames);
                this.activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
