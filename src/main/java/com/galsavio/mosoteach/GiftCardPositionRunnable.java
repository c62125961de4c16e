package com.galsavio.mosoteach;

/**
 * Deferred call that builds the sticker state of the card at a fixed position when run.
 */
class GiftCardPositionRunnable implements Runnable {

    final int position;

    final GiftCardListActivity activity;

    GiftCardPositionRunnable(GiftCardListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.createCardState(position);
    }
}
