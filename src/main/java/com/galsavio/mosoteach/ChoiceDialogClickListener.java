/*
 * Passes the choice from the comment action dialog to the activity: item 0 copies the comment and
 * item 1 deletes it, and any other index does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 评论操作对话框的选项监听器（复制、删除）
 *
 */
class ChoiceDialogClickListener implements DialogInterface.OnClickListener {

    final DynamicDetailsActivity activity;
    final int extraInt;
    final int position;
    final String extraString;

    /**
     * The three values are captured when the dialog is built and passed unchanged to copyComment
     * or deleteComment, so they must describe the pressed comment.
     */
    ChoiceDialogClickListener(DynamicDetailsActivity activity, int extraInt, int position,
            String extraString) {
        this.activity = activity;
        this.extraInt = extraInt;
        this.position = position;
        this.extraString = extraString;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.copyComment(extraInt, position, extraString);
                break;
            case 1:
                activity.deleteComment(extraInt, position, extraString);
                break;

            default:
                break;
        }
    }

}
