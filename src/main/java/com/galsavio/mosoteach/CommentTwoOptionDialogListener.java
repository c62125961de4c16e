/*
 * Dialog item handler with two actions on one comment, chosen by item index: 0 copies it, 1
 * deletes it, and anything else is ignored. The comment is located by the group position, child
 * position and tag passed in at construction.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CommentTwoOptionDialogListener implements DialogInterface.OnClickListener
{

    final HWResultActivityV2 activity;
    final int groupPosition;
    final int childPosition;
    final String tag;

    CommentTwoOptionDialogListener(HWResultActivityV2 activity, int groupPosition, int childPosition,
        String tag) {
        this.activity = activity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.tag = tag;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.copyComment(groupPosition, childPosition, tag);
                break;
            case 1:
                activity.deleteComment(groupPosition, childPosition, tag);
                break;

            default:
                break;
        }
    }
}
