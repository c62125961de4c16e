/*
 * Dialog button listener that asks the private-chat activity to leave the chat and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class PrivateChatConfirmClickListener implements DialogInterface.OnClickListener {
    
    PrivateChatConfirmClickListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitChat();
        dialog.dismiss();
    }

    private final IAPrivateChatActivity activity;

}
