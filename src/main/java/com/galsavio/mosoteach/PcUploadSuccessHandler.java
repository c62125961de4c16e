/*
 * When any message arrives, switches the PC upload screen to its success layout and rebinds the
 * list, count text and title-bar views from that layout. It then schedules reloadRunnable on the
 * activity's handler five seconds later.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ResourceAdapter;

class PcUploadSuccessHandler extends Handler {
    /** PC云上传界面 */
    final CCResUploadFromPcActivity activity;

    /**
     * @param activity PC云上传界面
     */
    PcUploadSuccessHandler(CCResUploadFromPcActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // setContentView replaces the whole view tree, so every view field used afterwards must be
        // looked up again here.
        activity.setContentView(R.layout.uploading_choose_from_pc_success);
        activity.resourceList = (ListView) activity
                .findViewById(R.id.resource_uploading_success_lv);
        activity.statusText = (TextView) activity
                .findViewById(R.id.resource_uploading_success_count);
        // The count is the current size of resources, so three entries show 已经成功上传3个文件.
        activity.statusText.setText("已经成功上传"
                + activity.resources.size() + "个文件");
        activity.adapter = new ResourceAdapter(activity
                .getApplicationContext(), activity.resources);

        activity.titleBackView = (TextView) activity
                .findViewById(R.id.title_back_id);
        activity.titleBackView
                .setText(R.string.resource_choose_from_pc);
        // Both title-bar views send their clicks to the activity itself.
        activity.titleBackView
                .setOnClickListener(activity);

        activity.hintText = (TextView) activity
                .findViewById(R.id.title_action_id);
        activity.hintText.setText(R.string.complete_text);
        activity.hintText.setOnClickListener(
                activity);
        activity.resourceList.setAdapter(activity.adapter);
        // postDelayed runs reloadRunnable once, 5000 ms later, on the handler's thread.
        activity.handler.postDelayed(activity.reloadRunnable, 5000);
    }
}
