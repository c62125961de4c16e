/*
 * Receives homework upload broadcasts that carry a homework id and an action. It finds the first
 * matching interaction in one of the fragment's status buckets, updates that interaction from the
 * upload cache's pending tasks, and redraws the list. Teachers are matched in the INIT bucket and
 * have status changed; students are matched in IN_PRGRS and have uploadState changed.
 */
package com.galsavio.mosoteach.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galsavio.bean.Interaction;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;

class HomeworkStatusReceiver extends BroadcastReceiver {

    final InteractFragment fragment;

    HomeworkStatusReceiver(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String homeworkId = intent.getStringExtra("homework_id");
        String action = intent.getStringExtra("action");

        ArrayList<Interaction> items = null;
        // Only one bucket is searched. A teacher's homework must be in INIT and a student's in
        // IN_PRGRS; otherwise the broadcast changes nothing.
        if (fragment.role.isTeacher) {
            items = fragment.interactionsByStatus.get("INIT");
        } else {
            items = fragment.interactionsByStatus.get("IN_PRGRS");
        }
        if (items != null) {
            Interaction target = null;
            for (Interaction item : items) {
                if (TextUtils.equals(item.interactionId, homeworkId)) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                if ("teach.homework.start".equals(action)) {
                    // On start, a student's attachment count becomes the number of pending upload
                    // tasks, so three queued files show as three. A teacher's item is only marked
                    // UPLOADING.
                    final ArrayList<UploadTask> tasks = fragment.uploadCache.getPendingByHomework(homeworkId);
                    if (!fragment.role.isTeacher) {
                        target.attachmentCount = tasks.size();
                        target.uploadState = "STU_UPLOADING";
                    } else {
                        target.status = "UPLOADING";
                    }
                } else if ("teach.homework.finish".equals(action)) {
                    // Finish counts as success only when no pending task remains for the homework.
                    // Then the cache's uploading flag is set to N; otherwise the item is marked
                    // failed and the flag is left as it was.
                    if (fragment.uploadCache.getPendingByHomework(homeworkId).size() < 1) {
                        if (fragment.role.isTeacher) {
                            target.status = "INIT";
                        } else {
                            target.uploadState = "STU_SUCCESS";
                        }
                        fragment.uploadCache.setUploadingByHomework(homeworkId, "N");
                    } else {
                        if (fragment.role.isTeacher) {
                            target.status = "UPLOAD_FAILED";
                        } else {
                            target.uploadState = "STU_FAILED";
                        }
                    }
                }
                // The redraw runs for any action once a target was found, including actions other
                // than start and finish, which change nothing.
                fragment.interactionAdapter.notifyDataSetChanged();
            }
        }
    }
}
