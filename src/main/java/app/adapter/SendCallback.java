package app.adapter;

import com.hyphenate.EMCallBack;

/**
 * Success is passed to the handler as what 101, which PrivateProgressHandler acts on. Errors and
 * progress are ignored.
 */
class SendCallback implements EMCallBack {
    final PrivateChatAdapter.ViewHolder holder;
    final PrivateChatAdapter outer;

    SendCallback(PrivateChatAdapter outer, final PrivateChatAdapter.ViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        outer.handler.sendMessage(outer.handler.obtainMessage(101, holder));
    }

    @Override
    public void onError(int error, String errorMsg) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
