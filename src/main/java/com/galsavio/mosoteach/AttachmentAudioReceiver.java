/*
 * Reacts only to the action teach.homework.to.mp3.action: it closes dialogs, shows the
 * audioFileName extra as the title, stores the derived path in mp3Path and plays that file.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

/*
 * 功能：音视频广播监听
 */
class AttachmentAudioReceiver extends BroadcastReceiver
{
    final HWOtherAttachmentActivity activity;

    AttachmentAudioReceiver(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.verbose("audioReceiver", "onReceiver");
        if ("teach.homework.to.mp3.action".equals(intent.getAction()))
        {
            activity.dismissDialogs();
            String fileName = intent.getStringExtra("audioFileName");
            // For example, temp dir /tmp and name a give /tmp/a.MP3; the extension is always upper
            // case.
            String path = String.format("%s/%s.MP3", activity.getTempDir(), fileName);
            activity.titleText.setText(fileName);
            activity.mp3Path = path;
            activity.playAudio(activity.mp3Path);
        }
    }
}
