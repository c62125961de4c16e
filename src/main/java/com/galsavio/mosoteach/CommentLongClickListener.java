/*
 * Handles long presses on group comments and on their child replies: it hides the soft keyboard,
 * resets the comment input, then picks which comment menu to show. For teachers, showCommentMenu
 * is used only when role is 3 and the comment's author is the course creator; every other teacher
 * case uses showCommentMenuWithDelete. For other users, showCommentMenuWithDelete is used only on
 * comments whose userId equals the signed-in user's. Position tags follow the click handler's
 * scheme: a plain tag for group comments, and parent and child string-id tags for replies.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentLongClickListener implements View.OnLongClickListener
{

    final HWResultActivityV2 activity;
    
    CommentLongClickListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        int groupPosition;
        switch (id) {
        case R.id.comment_content_text_id:
            if (v.getTag(R.id.comment_content_text_id).equals("group")) {
                // The manager is stored on the activity, where the list scroll handler also uses
                // it to hide the keyboard.
                activity.inputMethodManager = (InputMethodManager) activity
                        .getSystemService(activity.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity
                        .getWindow().peekDecorView().getWindowToken(), 0);
                activity.resetCommentInput();
                groupPosition = (Integer) v.getTag();
                // Example: a teacher with role 3 long-pressing a comment written by the course
                // creator gets showCommentMenu, while the same teacher on anyone else's comment
                // gets showCommentMenuWithDelete.
                if (activity.classInfo.isTeacher) {
                    if (3 == activity.classInfo.role
                            && TextUtils.equals(activity.clazzCourse.createrId,
                                    activity.commentAdapter.getRootComment().comments
                                    .get(groupPosition).userId)) {
                        // Group comments always pass 0 as the child position, with "group" telling
                        // the menu which index pair applies.
                        activity.showCommentMenu(groupPosition, 0, "group");
                    } else {
                        activity.showCommentMenuWithDelete(groupPosition, 0,
                                "group");
                    }
                } else {
                    // Compares against the signed-in user's id, so the menu with delete opens only
                    // on the user's own comments.
                    if (TextUtils.equals(MTApp.getInstance().getUserInfo().userId,
                            activity.commentAdapter.getRootComment().comments
                            .get(groupPosition).userId)) {
                        activity.showCommentMenuWithDelete(groupPosition, 0,
                                "group");
                    } else {
                        activity.showCommentMenu(groupPosition, 0, "group");
                    }
                }
            }
            break;
        case R.id.comment_content_text_no_id:
            if (v.getTag(R.id.comment_content_text_no_id).equals("child")) {
                groupPosition = (Integer) v.getTag(R.string.parent_comment_text);
                int childPosition = (Integer) v
                        .getTag(R.string.child_comment_text);
                activity.inputMethodManager = (InputMethodManager) activity
                        .getSystemService(activity.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.hideSoftInputFromWindow(activity
                        .getWindow().peekDecorView().getWindowToken(), 0);
                activity.resetCommentInput();
                // The authorship checks in this branch read the userId of the child reply at
                // childPosition under the group comment at groupPosition.
                if (activity.classInfo.isTeacher) {
                    if (3 == activity.classInfo.role
                            && TextUtils.equals(activity.clazzCourse.createrId,
                                    activity.commentAdapter.getRootComment().comments
                                    .get(groupPosition).comments.get(childPosition).userId)) {
                        activity.showCommentMenu(groupPosition, childPosition,
                                "child");
                    } else {
                        activity.showCommentMenuWithDelete(groupPosition,
                                childPosition, "child");
                    }
                } else {
                    if (TextUtils.equals(MTApp.getInstance().getUserInfo().userId,
                            activity.commentAdapter.getRootComment().comments
                            .get(groupPosition).comments.get(childPosition).userId)) {
                        activity.showCommentMenuWithDelete(groupPosition,
                                childPosition, "child");
                    } else {
                        activity.showCommentMenu(groupPosition, childPosition,
                                "child");
                    }
                }

            }
            break;
        default:
            break;
        }

        // Returning false reports the long press as not consumed.
        return false;
    }
}
