/*
 * Consumes back-key events on a dialog so back cannot dismiss it, while passing every other key on
 * to default handling.
 */
package com.galsavio.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 
 * 拦截物理返回按键
 * 
 */
class BackKeyListener implements DialogInterface.OnKeyListener
{
    final LoadingDialog owner;

    BackKeyListener(LoadingDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean result = false;

        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                // Returning true marks the event handled, so the dialog's own back handling never
                // runs.
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

}
