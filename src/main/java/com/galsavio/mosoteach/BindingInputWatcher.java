/*
 * Text watcher for the binding screen's account field. An empty field hides the clear button and
 * disables Next; any text shows the clear button and enables Next.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

class BindingInputWatcher extends BaseTextWatcher
{
    final BindingPhoneOrEmailActivity activity;

    /**
     * 创建 新实例
     */
    BindingInputWatcher(BindingPhoneOrEmailActivity bindingPhoneOrEmailActivity)
    {
        activity = bindingPhoneOrEmailActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads accountEdit rather than s, so it checks that field whichever input triggered it.
        if (activity.accountEdit.getText().length() == 0)
        {
            activity.pwdClearButton.setVisibility(View.GONE);
            activity.disableNextButton();
        }
        else
        {
            activity.pwdClearButton.setVisibility(View.VISIBLE);
            activity.enableNextButton();
        }
    }
}
