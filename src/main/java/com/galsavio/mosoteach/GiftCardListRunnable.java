package com.galsavio.mosoteach;

/**
 * Deferred call that hands the captured text to createTextSticker when run.
 */
class GiftCardListRunnable implements Runnable {
    final GiftCardListActivity activity;
    final String text;

    GiftCardListRunnable(GiftCardListActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.createTextSticker(text);
    }
}
