package com.galsavio.view;

import android.view.View;

/**
 * On click, toggles the WheelButton's status, applies it again through setStatus, and then tells
 * the status listener if one is set.
 */
class WheelButtonClickListener implements View.OnClickListener
{
    final WheelButton button;
    WheelButtonClickListener(WheelButton button)
    {
        this.button = button;
    }
    @Override
    public void onClick(View v)
    {
        button.toggleStatus();
        button.setStatus(button.status);
        if (button.statusListener != null)
        {
            button.statusListener.onStatusChanged(button, button.status);
        }
    }
}
