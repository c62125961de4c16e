/*
 * Shows an indeterminate progress spinner in a transparent dialog that is built on the first show
 * and reused afterwards. A BackKeyListener installed at creation swallows the back key, and
 * setCancelable removes or restores it. isShowing, dismiss and setCancelable check for a null
 * dialog, so calling them before the first show does nothing, and a setCancelable made then is not
 * applied later.
 */
package com.galsavio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galsavio.mosoteach.R;

/**
 * 显示序列化的加载动画，适用于默认完全可以胜任的情况<br/>
 */
public class LoadingDialog
{
    Dialog dialog;
    private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

    public void show(Context context)
    {
        // Built only once, so later calls with a different Context still reuse the dialog made
        // from the first one.
        if (dialog == null)
        {
            dialog = new Dialog(context, R.style.MIDialog);
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
            progressBar.setId(android.R.id.progress);
            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackgroundResource(R.color.transparent);
            RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(progressBar, 0, layoutParams);
            progressBar.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setOnKeyListener(keyListener);
            dialog.setContentView(layout);
        }
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

    /**
     * 判断当前是否显示
     */
    public boolean isShowing()
    {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * 取消显示加载动画
     */
    public void dismiss()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * 是否可取消的
     */
    public void setCancelable(boolean canCancel)
    {
        if (dialog != null)
        {
            dialog.setCancelable(canCancel);

            // Making the dialog cancelable must also drop the listener, because while it is
            // installed it swallows back before the dialog can cancel.
            if (canCancel)
            {
                dialog.setOnKeyListener(null);
            }
            else
            {
                dialog.setOnKeyListener(keyListener);
            }
        }
    }
}
