package com.galsavio.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;

/**
 * The screens' loading indicator: a LoadingDialog that can also be cancellable, carry a message,
 * or cancel a task when the user cancels it.
 */
public class ProgressDialogHelper extends LoadingDialog
{
    private BaseAsyncTask<?, ?, ?> task;
    private TextView messageView;
    private final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
    {
        @Override
        public void onCancel(DialogInterface d)
        {
            if (task != null)
            {
                task.cancel(true);
                task = null;
            }
        }
    };

    @Override
    public void show(Context context)
    {
        super.show(context);
        dialog.setOnCancelListener(cancelListener);
        if (messageView != null)
        {
            messageView.setVisibility(View.GONE);
        }
    }

    public void showCancelable(Context context, boolean cancelable)
    {
        show(context);
        setCancelable(cancelable);
    }

    /**
     * Shows the dialog; cancelling it cancels the task.
     */
    public void showWithListener(Context context, boolean cancelable, BaseAsyncTask<?, ?, ?> task)
    {
        setListener(task);
        showCancelable(context, cancelable);
    }

    /**
     * The task to cancel when the user cancels the dialog.
     */
    public void setListener(BaseAsyncTask<?, ?, ?> task)
    {
        this.task = task;
    }

    /**
     * Shows the dialog with a line of text under the spinner.
     */
    public void showWithMessage(Context context, int messageRes)
    {
        show(context);
        if (messageView == null)
        {
            View progress = dialog.findViewById(android.R.id.progress);
            messageView = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, android.R.id.progress);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((ViewGroup) progress.getParent()).addView(messageView, params);
        }
        messageView.setText(messageRes);
        messageView.setVisibility(View.VISIBLE);
    }

    public boolean isLoading()
    {
        return isShowing();
    }
}
