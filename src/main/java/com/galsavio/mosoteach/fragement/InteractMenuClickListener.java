/*
 * Dispatches clicks by view id from the interaction screen's title bar, phone-binding prompt,
 * segment tabs, guide overlay, operation menu and release-time panel. Most menu items act on the
 * fragment's currentInteraction and then hide the operation menu. The start/end item picks its
 * path from the interaction's status and type. The release panel's done button checks the date
 * stored by the date picker before starting the interaction.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.BindingPhoneOrEmailActivity;
import com.galsavio.mosoteach.ForTransmitCCListActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import app.util.DateFormatUtils;
import app.util.ToastUtil;

import java.util.Date;

class InteractMenuClickListener implements View.OnClickListener {

    final InteractFragment fragment;

    InteractMenuClickListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_action_id:
                // NOTE: 跳转至班级主页
                fragment.openClazzHomePage();
                break;

            case R.id.binding_phone:
                // NOTE: 跳转到验证界面
                Intent intent = new Intent(fragment.courseActivity, BindingPhoneOrEmailActivity.class);
                intent.putExtra("binding_phone", true);
                intent.putExtra("jump_text_gone", true);
                fragment.startActivity(intent);
                fragment.hideBindPhoneView();

                break;

            case R.id.binding_phone_cancel:
                fragment.hideBindPhoneView();
                break;
            // The all, in-progress and end buttons each scroll to unread items for their own id;
            // no other segment id is handled here.
            case R.id.inter_segment_rb_all:
                fragment.scrollToUnread(R.id.inter_segment_rb_all);
                break;
            case R.id.inter_segment_rb_ing:
                fragment.scrollToUnread(R.id.inter_segment_rb_ing);
                break;
            case R.id.inter_segment_rb_end:
                fragment.scrollToUnread(R.id.inter_segment_rb_end);
                break;
            case R.id.guide_i_know_tv:
                // Dismissing the guide clears the setting and removes the last child of the
                // activity's content layout. This assumes the guide overlay is the topmost child;
                // any view added after it would be removed instead.
                AppSettings.setGuideShown(false);
                fragment.courseActivity.contentLayout.removeViewAt(fragment.courseActivity.contentLayout
                        .getChildCount() - 1);
                break;
            case R.id.close_menu:
                // NOTE: 关闭互动操作栏
                fragment.hideOperationMenu();
                break;
            case R.id.item_cancel:
                // NOTE: 关闭互动操作栏
                fragment.hideOperationMenu();
                break;
            case R.id.tv_info:
                // NOTE: 作业或放示详情
                fragment.openCheckInfo();
                fragment.hideOperationMenu();
                break;
            case R.id.tv_transmit:
                // NOTE: 作业或放示转发
                Intent intent2 = new Intent(fragment.courseActivity, ForTransmitCCListActivity.class);
                // Forwarding passes the interaction id, its type, the class course id, a source
                // value of 11 and a number of -1 to the forwarding list screen.
                intent2.putExtra("com.galsavio.mosoteach.ids",
                        fragment.currentInteraction.interactionId);
                intent2.putExtra("type", fragment.currentInteraction.type);
                intent2.putExtra("com.galsavio.mosoteach.clazzCourseId", fragment.courseActivity.getCourseBean().clazzCourseId);
                intent2.putExtra("com.galsavio.mosoteach.fromwhere", 11);
                intent2.putExtra("com.galsavio.mosoteach.number", -1);
                fragment.startActivity(intent2);
                fragment.hideOperationMenu();
                break;
            case R.id.tv_share:
                // NOTE: 分享到圈子
                fragment.hideOperationMenu();
                // The menu is hidden first. Users whose authLevel is below 10 get the
                // phone-binding prompt instead of the share screen: level 5 sees the prompt, while
                // level 10 goes to sharing.
                if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                    fragment.showBindPhoneView();
                } else {
                    fragment.openCircleShare();
                }
                break;
            case R.id.tv_delete:
                // NOTE: 删除作业或放示
                fragment.showDeleteDialog();
                fragment.hideOperationMenu();
                break;

            case R.id.tv_edit:
                // NOTE: 编辑作业或放示
                fragment.openInteractionDetail();
                fragment.hideOperationMenu();
                break;

            // Start/end acts only on the IN_PRGRS, INIT, END, APPRAISEING and UPLOAD_FAILED
            // statuses; any other status just closes the menu.
            case R.id.tv_start_end:

                //已开始，需要关闭
                if ("IN_PRGRS".equals(fragment.currentInteraction.status)) {
                    // Quizzes end through executeInteractionTask and homework through CheckAppraiseTask after
                    // showing loading. Other types are updated to END.
                    if (TextUtils.equals(fragment.currentInteraction.type, "QUIZ")) {//QUIZ状态切换
                        fragment.executeInteractionTask(fragment.currentInteraction);
                    } else if ("HOMEWORK".equals(fragment.currentInteraction.type)) {//作业状态切换
                        fragment.courseActivity.showLoading();
                        fragment.new CheckAppraiseTask().execute(new Void[0]);
                    } else { //放示
                        fragment.new ChangeStatusTask(fragment.currentInteraction, "END")
                                .execute(new Void[0]);
                    }
                }//未开始，需要开始
                else if ("INIT".equals(fragment.currentInteraction.status)
                        || "END".equals(fragment.currentInteraction.status)) {
                    if (TextUtils.equals("QUIZ", fragment.currentInteraction.type)) { // QUIZ开始
                        // A quiz with zero topics shows a toast, hides the menu and returns early,
                        // so the hideOperationMenu call at the end of this case is not reached.
                        if (fragment.currentInteraction.topicCount == 0) {// QUIZ中没有题目
                            ToastUtil.showResource(R.string.no_topic_test_text);
                            fragment.hideOperationMenu();
                            return;
                        } else {
                            if (fragment.interactionAdapter != null) {
                                // Starting a quiz loads its row with action 3 in the adapter, which
                                // offers the start options once the quiz has topics.
                                fragment.interactionAdapter.loadInteraction(fragment.currentInteraction
                                        .interactionId, 3);
                            }
                        }

                    } else if ("HOMEWORK".equals(fragment.currentInteraction.type)) { // 作业开始
                        // Homework in INIT enables the start button and opens the time dialog in
                        // homework mode (true). Homework in END only disables the start button and
                        // opens no dialog.
                        if ("INIT".equals(fragment.currentInteraction.status)) {
                            fragment.enableStartButton();
                            fragment.showEndOrAppraiseTimeDialog(true);
                        } else {
                            fragment.disableStartButton();
                        }
                    } else { // 放示开始
                        // Types other than quiz and homework open the same time dialog with false.
                        fragment.showEndOrAppraiseTimeDialog(false);
                    }

                }
                else if("APPRAISEING".equals(fragment.currentInteraction.status)){
                    // Homework being appraised asks the fragment to check whether it can end; the
                    // status is not changed here.
                    fragment.checkHomeworkEndStatus();
                } else if ("UPLOAD_FAILED".equals(fragment.currentInteraction.status)) {
                    // NOTE: 上传失败的状态
                    fragment.disableStartButton();
                    // A failed upload disables the start button and runs the upload task again on
                    // BaseAsyncTask.EXECUTOR instead of through execute.
                    fragment.new UploadHomeworkTask(fragment.currentInteraction, "HOMEWORK").executeOnExecutor
                            (BaseAsyncTask.EXECUTOR, new Void[0]);
                }
                fragment.hideOperationMenu();
                break;

            case R.id.res_set_time_cancle:
                fragment.hideReleaseTimeView();
                break;

            case R.id.res_set_time_done:

                // NOTE: 把现在和预设时间进行比较
                long okTimeBeforeNow = (fragment.defaultReleaseDate.getTime() - new Date().getTime()) / 1000;
                if (okTimeBeforeNow < 5 * 60) {
                    fragment.showSettingTimeDialog();
                } else {
                    // The accepted date becomes the chosen date, and the interaction is marked to
                    // auto end, with the formatted time stored on it before the task starts.
                    fragment.chosenReleaseDate = fragment.defaultReleaseDate;
                    fragment.courseActivity.showLoading();
                    fragment.currentInteraction.autoEnd = "Y";
                    fragment.currentInteraction.autoEndTimeText = DateFormatUtils
                            .formatDateTime(fragment.chosenReleaseDate);
                    // Homework starts through FetchInteractionDetailTask with true, true; other types
                    // switch to IN_PRGRS.
                    if (fragment.currentInteraction.type.equals("HOMEWORK")) {
                        fragment.new FetchInteractionDetailTask(fragment.currentInteraction.interactionId,
                                true, true).execute(new Void[0]);
                    } else {
                        fragment.new ChangeStatusTask(fragment.currentInteraction, "IN_PRGRS")
                                .execute(new Void[0]);
                    }
                    // Both dates are reset once the task is launched, so reopening the panel needs
                    // a new pick.
                    fragment.chosenReleaseDate = null;
                    fragment.defaultReleaseDate = null;
                }
                // The panel closes on both branches, including when the settings dialog was shown
                // instead.
                fragment.hideReleaseTimeView();

                break;
        }

    }

}
