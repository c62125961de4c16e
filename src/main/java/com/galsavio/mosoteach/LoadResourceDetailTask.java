/*
 * Fetches a post's extra details on a background thread while a loading dialog shows, then copies
 * them into the activity's resourceBean and fills the matching text fields. Class-course fields
 * are copied only for "RES" posts bound to a class course; file name, group and score are copied
 * on every successful reply. A failed reply only closes the dialogs and leaves the screen as it
 * was.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.response.ResourceDetailResponse;
import app.util.BaseUtils;
import app.util.MimeTypes;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

class LoadResourceDetailTask extends BaseAsyncTask {

    final DynamicRefToClazzResourceActivity activity;

    LoadResourceDetailTask(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataService.getPostExtraInfo(activity.postBean.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        ResourceDetailResponse resourceResponse = (ResourceDetailResponse) result;
        if (resourceResponse.isSuccess()) {
            CourseResourceBean resourceBean2 = resourceResponse.resource;
            // Written as "RES".equals so a null type1 just skips this block.
            if ("RES".equals(activity.postBean.type1)
                    && activity.resourceBean.clazzCourseId != null) {
                activity.resourceBean.typeName = resourceBean2.typeName;
                activity.resourceBean.typeCodeValue = resourceBean2.typeCodeValue;
                // The type label keeps its old text when the server sends no type name.
                if (!TextUtils.isEmpty(activity.resourceBean.typeName)) {
                    activity.typeText.setText(activity.resourceBean.typeName);
                }
                activity.resourceBean.kpList = resourceBean2.kpList;
                activity.knowledgeText.setText(activity.resourceBean.kpList);
                activity.resourceBean.learnRequirement = resourceBean2.learnRequirement;
                activity.requirementText.setText(
                        activity.resourceBean.learnRequirement);
                // releaseStatus is set to "Y" whatever the reply contains.
                activity.resourceBean.releaseStatus = "Y";
                // The drag controls are made visible only for video, but the icon and text below
                // are set for any type.
                if (MimeTypes.isVideo(resourceBean2.mimeType)) {
                    activity.dragLayout.setVisibility(View.VISIBLE);
                    activity.dragHintText.setVisibility(View.VISIBLE);
                }
                activity.resourceBean.locked = resourceBean2.locked;
                // locked false shows the unselected icon and the "no drag" text; locked true shows
                // the selected icon and the "drag" text.
                if (!activity.resourceBean.locked) {
                    activity.dragFlagImage.setImageResource(R.drawable.setting_unselected);
                    activity.dragHintText.setText(R.string.res_video_drag_no);
                } else {
                    activity.dragFlagImage.setImageResource(R.drawable.setting_selected);
                    activity.dragHintText.setText(R.string.res_video_drag_yes);
                }

            }
            activity.resourceBean.setFileName(resourceBean2.getFileName());
            // 文件名称
            BaseUtils.setTextOrEmpty(activity.fileNameText,
                    activity.resourceBean.getFileName());

            activity.resourceBean.groupName = resourceBean2.groupName;

            if (!TextUtils.isEmpty(activity.resourceBean.groupName)) {
                BaseUtils.setTextOrEmpty(activity.groupText,
                        activity.resourceBean.groupName);
            } else {
                // With no group name, the bean also gets the "not grouped" text, so later readers
                // of groupName see the label rather than an empty value.
                activity.resourceBean.groupName = activity.getString(R.string.not_group_text);
                BaseUtils.setTextOrEmpty(activity.groupText,
                        activity.resourceBean.groupName);
            }
            activity.resourceBean.score = resourceBean2.score;
            // The score is turned into text with String.valueOf before it is shown.
            activity.experienceText.setText(
                    String.valueOf(activity.resourceBean.score));
        }
    }
}
