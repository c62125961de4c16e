/*
 * Runs list updates for the message screen on the main thread: code 0 refreshes unread counts and
 * re-sorts the conversation list, and code 1 reloads through refreshMessages.
 */
package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;

import app.util.MergeSorter;

import com.galsavio.bean.CourseBean;

import java.util.ArrayList;

// SUPPRESS CHECKSTYLE
class MsgHandler extends Handler {

    final MsgFragment fragment;

    MsgHandler(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage (Message msg) {
        switch (msg.what) {
        case 0 :
            fragment.updateUnreadCount();
            // While the fragment is not resumed the re-sort and redraw are skipped, but unread
            // counts still update.
            if (fragment.isResumed()) {
                ArrayList<CourseBean> list = new ArrayList<CourseBean>();
                // The system, notice and group rows are lifted out and the rest is sorted with
                // itemComparator. The three are then put back at index 0 in that order, which
                // keeps them pinned at the top.
                if (fragment.items.size() > 3) {
                    list.add(fragment.systemMsgItem);
                    list.add(fragment.noticeItem);
                    list.add(fragment.groupItem);
                    fragment.items.remove(fragment.systemMsgItem);
                    fragment.items.remove(fragment.noticeItem);
                    fragment.items.remove(fragment.groupItem);
                    MergeSorter.sortList(fragment.items, fragment.itemComparator);
                    fragment.items.addAll(0, list);
                }
                fragment.adapter.notifyDataSetChanged();
            }
            break;
        case 1 :
            fragment.refreshMessages();
            break;
        default :
            break;
        }
    }
}
