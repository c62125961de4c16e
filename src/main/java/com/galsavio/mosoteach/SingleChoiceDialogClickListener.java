/*
 * Comment action dialog listener that offers copy only. Item 0 passes the captured extraInt,
 * position and extraString to copyComment, the same call ChoiceDialogClickListener makes; any
 * other index does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 评论操作对话框的选项监听器（仅复制）
 *
 */
class SingleChoiceDialogClickListener implements DialogInterface.OnClickListener {

    final DynamicDetailsActivity activity;
    final int extraInt;
    final int position;
    final String extraString;

    SingleChoiceDialogClickListener(DynamicDetailsActivity activity, int extraInt, int position,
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

            default:
                break;
        }
    }

}
