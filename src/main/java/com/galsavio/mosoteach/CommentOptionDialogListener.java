/*
 * Dialog item handler that copies the comment identified by the group position, child position and
 * tag captured at construction. Only item 0 has an action; any other index does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CommentOptionDialogListener implements DialogInterface.OnClickListener
{

    final HWResultActivityV2 activity;
    final int groupPosition;
    final int childPosition;
    final String tag;

    CommentOptionDialogListener(HWResultActivityV2 activity, int groupPosition, int childPosition,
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

            default:
                break;
        }
    }
}
