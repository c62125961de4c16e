/*
 * Reacts to taps in the unread circle message list. The tapped post is recorded as the activity's
 * selected message. The listener then either opens the follow-request review screen or asks the
 * activity to load messages for that post.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.PostBean;

class CircleUnreadItemClickListener implements AdapterView.OnItemClickListener {
    final CircleUnreadMsgActivity activity;

    CircleUnreadItemClickListener(final CircleUnreadMsgActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final PostBean item = (PostBean) activity.messageList.getItemAtPosition(position);
        // selectedMessage is assigned before the null check, so tapping a position with no item
        // clears it.
        activity.selectedMessage = item;
        if (null != item) {
            // Follow notices and circle-deletion notices never load post messages. Of these, only
            // an APPLY_FOLLOW post that is not yet processed opens a screen, using request code 1.
            if ("APPLY_FOLLOW".equals(item.postType) || "AGREED_FOLLOW".equals(item.postType)
                    || "REFUSED_FOLLOW".equals(item.postType) || "REMOVED_FOLLOWER".equals(item.postType)
                    || "DELETE_CIRCLE".equals(item.postType)) {
                if ("APPLY_FOLLOW".equals(item.postType)) {
                    if (!item.processed) {
                        final Intent intent = new Intent(activity, CheckApplyFollowPrivateCircleActivity.class);
                        intent.putExtra("miPost", item);
                        activity.startActivityForResult(intent, 1);
                    }
                }
            } else {
                activity.loadMessagesFor(activity.selectedMessage.id);
            }
        }
    }
}
