package com.galsavio.mosoteach;

/**
 * Selects the card at a fixed position whenever the runnable is posted and run.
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
        activity.onCardSelected(position);
    }
}
