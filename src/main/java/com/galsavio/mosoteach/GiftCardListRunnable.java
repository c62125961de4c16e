package com.galsavio.mosoteach;

/**
 * Deferred call that hands the captured text to applyEditedText when run.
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
        activity.applyEditedText(text);
    }
}
