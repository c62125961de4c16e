/*
 * Handles clicks for the resource fragment's title bar, upload choices, batch bar, per-item menu,
 * phone-binding prompt and release-time panel, dispatching on the clicked view's id. Most branches
 * call back into the fragment. The upload, library and sort branches start other activities and
 * pass the course id in their extras. Fragment state read here includes clazzCourse,
 * arrangedByType and pendingTimestamp; pendingTimestamp is set by the date-picker listener.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.LogUtil;

import com.galsavio.mosoteach.BindingPhoneOrEmailActivity;
import com.galsavio.mosoteach.CCResUploadFromPcActivity;
import com.galsavio.mosoteach.CCResUploadLinkActivity;
import com.galsavio.mosoteach.ForLeadKUEditActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ResourceSortActivity;

import java.util.Date;

class ResourceClickListener implements View.OnClickListener {

    ResourceClickListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through to default and are ignored, so a new button needs its own
        // case.
        switch (v.getId()) {
        case R.id.title_back_id:
            resourceFragment.handleBackClick();
            break;
        case R.id.title_action_id:
            // 进入批量操作界面
            resourceFragment.onSelectClick();
            break;
        case R.id.binding_phone:
            // The target activity is started before the prompt is hidden, and two boolean extras
            // configure it.
            Intent bindingIntent = new Intent(resourceFragment.activity, BindingPhoneOrEmailActivity.class);
            bindingIntent.putExtra("binding_phone", true);
            bindingIntent.putExtra("jump_text_gone", true);
            resourceFragment.startActivity(bindingIntent);
            // 退出浮动界面
            resourceFragment.hideBindPhoneView();
            break;
        case R.id.binding_phone_cancel:
            resourceFragment.hideBindPhoneView();
            break;
        // 选择照片事件
        case R.id.resource_tv_choose_pic:
            // Each upload choice logs its tracking event before acting.
            resourceFragment.activity.trackEvent("res_pic");
            resourceFragment.openPhotoSheet();
            break;
        // 本地文件事件
        case R.id.resource_tv_choose_from_pc:
            resourceFragment.activity
                    .trackEvent("res_pc");
            // This screen reads the course id under the key "ccId", while the link and library
            // screens use the package-prefixed key.
            Intent picChooseIntent = new Intent(
                    resourceFragment.activity,
                    CCResUploadFromPcActivity.class);
            picChooseIntent.putExtra(
                    "ccId",
                    resourceFragment.clazzCourse.clazzCourseId);
            resourceFragment.startActivity(picChooseIntent);
            break;
        // 链接事件
        case R.id.resource_tv_link:
            resourceFragment.activity
                    .trackEvent("res_url");
            Intent linkIntent = new Intent(resourceFragment.activity,
                    CCResUploadLinkActivity.class);
            // Here the id travels in a Bundle added with putExtras, which ends up in the same
            // extras that putExtra writes to.
            Bundle b = new Bundle();
            b.putString("com.galsavio.mosoteach.clazzCourseId",
                    resourceFragment.clazzCourse.clazzCourseId);
            linkIntent.putExtras(b);
            resourceFragment.startActivity(linkIntent);
            break;
        // 资源库事件
        case R.id.resource_tv_ku:
            resourceFragment.activity.trackEvent("res_lib");
            // Course fields here come from activity.getClazzCourse(), not from
            // resourceFragment.clazzCourse as in the other branches.
            Intent ku = new Intent(resourceFragment.activity,
                    ForLeadKUEditActivity.class);
            ku.putExtra("com.galsavio.mosoteach.clazzCourseId",
                    resourceFragment.activity.getClazzCourse().clazzCourseId);
            ku.putExtra("com.galsavio.mosoteach.courseId",
                    resourceFragment.activity.getClazzCourse().courseId);
            ku.putExtra("com.galsavio.mosoteach.courseName",
                    resourceFragment.activity.getClazzCourse().courseName);
            ku.putExtra("com.galsavio.mosoteach.fromwhere", 2);
            ku.putExtra("share_circle", false);
            // The library screen is started for a result with REQUEST_REFRESH, so the fragment is
            // told when it returns.
            resourceFragment.startActivityForResult(ku, MResourceFragment.REQUEST_REFRESH);
            break;
        case R.id.resource_tv_arrange_pattern:
            // The flag is flipped before switchArrange, which receives the new value: true becomes
            // false and false becomes true.
            resourceFragment.arrangedByType = !resourceFragment.arrangedByType;
            resourceFragment.switchArrange(resourceFragment.arrangedByType);
            break;
        case R.id.resource_sort_btn_id:
            Intent sortIntent = new Intent(resourceFragment.activity, ResourceSortActivity.class);
            // The course object goes into the intent as an extra, so its type has to be one that
            // putExtra accepts.
            sortIntent.putExtra("clazzCourse", resourceFragment.clazzCourse);
            // The current resources reach ResourceSortActivity through the app-wide list.
            resourceFragment.handResourcesToApp();
            resourceFragment.startActivity(sortIntent);
            break;
        // 批量删除事件
        case R.id.resource_mutil_delete_tv:
            LogUtil.info("MResourceFragment", "\u6279\u91cf\u5220\u9664..............");
            // The clicked view is passed on to the delete confirmation.
            resourceFragment.confirmMultiDelete(v);
            break;
        // 批量发布事件
        case R.id.resource_mutil_release_tv:
            LogUtil.info("MResourceFragment", "\u6279\u91cf\u53d1\u5e03.............");
            resourceFragment.confirmMultiRelease();
            break;
        // 批量转发事件
        case R.id.resource_mutil_transmit_tv:
            LogUtil.info("MResourceFragment", "\u6279\u91cf\u8f6c\u53d1..............");
            resourceFragment.transmitSelected();
            break;
        // 预设时间发布事件
        case R.id.resource_mutil_set_time_tv:
            LogUtil.info("MResourceFragment", "\u6279\u91cf\u9884\u8bbe\u53d1\u5e03\u65f6\u95f4..............");
            resourceFragment.showReleaseTimeView();
            break;
        case R.id.title_search_icon:
            resourceFragment.activity.trackEvent("res_search");
            resourceFragment.openSearch();
            break;
        case R.id.item_cancel:
            resourceFragment.hideOperationMenu();
            break;
        case R.id.tv_info:
            resourceFragment.showCurrentInfo();
            resourceFragment.hideOperationMenu();
            break;
        case R.id.tv_transmit:
            // Share, transmit and release close the menu before acting, while delete, edit and the
            // info entries act first and close it afterwards.
            resourceFragment.hideOperationMenu();
            resourceFragment.transmitCurrent();
            break;
        case R.id.tv_share:
            resourceFragment.hideOperationMenu();
            // 判断是否绑定手机
            if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                // 没有手机认证, 弹框提示
                resourceFragment.showBindPhoneView();
            } else {
                resourceFragment.shareCurrent();
            }
            break;
        case R.id.tv_delete:
            // The confirmation is shown before the operation menu is hidden.
            resourceFragment.confirmSingleDelete();
            resourceFragment.hideOperationMenu();
            break;
        case R.id.tv_release:
            resourceFragment.hideOperationMenu();
            resourceFragment.confirmSingleRelease();
            break;
        case R.id.tv_edit:
            resourceFragment.editCurrent();
            resourceFragment.hideOperationMenu();
            break;
        case R.id.tv_student_info:
            // Same call as the tv_info entry, reached from the student menu entry.
            resourceFragment.showCurrentInfo();
            resourceFragment.hideOperationMenu();
            break;
        case R.id.res_set_time_cancle:
            resourceFragment.hideReleaseTimeView();
            break;
        case R.id.res_set_time_done:
            // Gives the seconds until the chosen time, truncated by long division. A time 4
            // minutes ahead gives 240, and a past time gives a negative value; both are below 300,
            // so the options are shown and the panel closes. A time 10 minutes ahead gives 600,
            // and the time is submitted directly.
            if ((resourceFragment.pendingTimestamp - new Date().getTime()) / 1000L < 300L) {
                // 已经或者会在5分钟时候执行任务
                resourceFragment.showReleaseTimeOptions();
                resourceFragment.hideReleaseTimeView();
            } else {
                resourceFragment.submitReleaseTime();
            }
            break;
        default:
            break;
        }
    }

    private final MResourceFragment resourceFragment;

}
