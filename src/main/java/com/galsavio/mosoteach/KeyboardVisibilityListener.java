/*
 * Watches layout changes to tell whether the soft keyboard is up, and updates the comment reply
 * state on each change. The hasReplyHint flag makes each branch act once per transition. When the
 * keyboard hides, a pending last-reply target is cleared and the input reset. When it shows, the
 * edit hint is set to the name of the comment being replied to and that target is cleared.
 */
package com.galsavio.mosoteach;

import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final HWResultActivityV2 activity;
    
    KeyboardVisibilityListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        // 高度差超过 100 视为软键盘已弹出
        int heightDiff = activity.rootLayout.getRootView().getHeight()
                - activity.rootLayout.getHeight();
        // Example: a root height of 1920 and a layout height of 1200 give 720, read as keyboard
        // shown; 1920 and 1900 give 20, read as hidden.
        if (heightDiff <= 100) {
            if (!activity.hasReplyHint) {
                activity.hasReplyHint = true;
                if (activity.lastReplyGroup != -1 || activity.lastReplyChild != -1) {
                    activity.resetCommentInput();
                    activity.lastReplyGroup = -1;
                    activity.lastReplyChild = -1;
                }
            }

        } else {
            if (activity.hasReplyHint) {
                activity.hasReplyHint = false;
                // For a group reply replyChild is -1, so the hint names the author of the group
                // comment.
                if (activity.replyGroup != -1 && activity.replyChild == -1) {
                    String replyName = activity.getString(
                            R.string.comment_reply_text, activity.commentAdapter
                                    .getRootComment().comments
                                    .get(activity.replyGroup).userName);
                    activity.commentEdit.setHint(replyName);
                    activity.replyGroup = -1;
                }
                // For a reply to a child both indexes are set, so the hint names that reply's
                // author and both indexes are cleared.
                if (activity.replyGroup != -1 && activity.replyChild != -1) {
                    String replyName = activity.getString(
                            R.string.comment_reply_text, activity.commentAdapter
                                    .getRootComment().comments
                                    .get(activity.replyGroup).comments
                                    .get(activity.replyChild).userName);
                    activity.commentEdit.setHint(replyName);
                    activity.replyGroup = -1;
                    activity.replyChild = -1;
                }
            }
        }
    }
    
}
