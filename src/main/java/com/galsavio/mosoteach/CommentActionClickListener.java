/*
 * Routes taps on comment reply and load-more views to the matching activity action, chosen by view
 * id. Positions come from tags set on each view: a plain tag holds the group index, and tags keyed
 * by the parent and child comment string ids hold a reply's indexes. Both load-more ids reload the
 * root comment list.
 */
package com.galsavio.mosoteach;

import android.view.View;

class CommentActionClickListener implements View.OnClickListener
{

    final HWResultActivityV2 activity;
    
    CommentActionClickListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int groupPosition;
        switch (id) {
        case R.id.comment_reply_text_id:
            // Only a view whose tag under this id is "group" starts a reply, and the group index
            // is read from its plain tag.
            if (v.getTag(R.id.comment_reply_text_id).equals("group")) {
                groupPosition = (Integer) v.getTag();
                activity.replyToGroup(groupPosition);
            }
            break;
        case R.id.comment_reply_text_no_id:
            if (v.getTag(R.id.comment_reply_text_no_id).equals("child")) {
                groupPosition = (Integer) v.getTag(R.string.parent_comment_text);
                int childPosition = (Integer) v.getTag(R.string.child_comment_text);
                activity.replyToComment(groupPosition, childPosition);
            }
            break;
        case R.id.comment_reply_upload_move_text_id:
            groupPosition = (Integer) v.getTag(R.string.parent_comment_text);
            // Reloads the replies under the group whose index was tagged on the view.
            activity.reloadComments(groupPosition);
            break;

        case R.id.result_close_comment_upload_move_id:
            activity.loadCommentRoot();
            break;
        case R.id.result_comment_upload_move_id:
            activity.loadCommentRoot();
            break;
        default:
            break;
        }
    }
}
