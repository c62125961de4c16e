/*
 * Closes the forgot-password screen when its title back button is tapped; a click on any other
 * view does nothing.
 */
package com.galsavio.mosoteach;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    BackClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.finish();
                break;
        }
    }
}
