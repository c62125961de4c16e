package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The activity stays open.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    
    DismissDialogClickListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
    private final IAPrivateChatActivity activity;

}
