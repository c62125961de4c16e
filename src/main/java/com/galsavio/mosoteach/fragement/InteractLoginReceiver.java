package com.galsavio.mosoteach.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsavio.bean.Interaction;
import com.galsavio.mosoteach.R;

import app.util.LogUtil;
import app.util.ToastUtil;

/**
 * Handles the result broadcast of the chat login attempt.
 */
class InteractLoginReceiver extends BroadcastReceiver {
    final InteractFragment interactFragment;

    InteractLoginReceiver(InteractFragment fragment) {
        this.interactFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.galsavio.mosoteach.tryLoginEM_callback")) {// 环信登录回调广播
            boolean isSuccess = intent.getBooleanExtra("login", false);
            Interaction callbackInteraction = null;
            if (isSuccess) {
                // The interaction is opened only after a successful login. A failure shows a toast
                // when there is no interaction or no adapter yet.
                callbackInteraction = (Interaction) intent.getSerializableExtra("interaction");
                if (callbackInteraction != null && interactFragment.interactionAdapter != null) {
                    interactFragment.interactionAdapter.loadQaDetail(callbackInteraction);
                } else {
                    ToastUtil.showResource(R.string.qa_fail);
                }
            } else {
                // After a failed login, another login is requested and the discussion is not
                // opened.
                interactFragment.requestEmLogin();
                ToastUtil.showResource(R.string.qa_fail);
                LogUtil.verbose("InteractFragment", "登陆环信没有成功....打不开答疑");

            }
            // Loading is dismissed for every callback of this action, success or failure.
            interactFragment.courseActivity.dismissLoading();
        }
    }
}
