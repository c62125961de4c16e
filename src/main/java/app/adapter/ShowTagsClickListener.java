/*
 * Forwards a click to the adapter's like handling, passing the like button and item at the pager's
 * current position, not one captured when the listener was made.
 */
package app.adapter;

import android.view.View;

class ShowTagsClickListener implements View.OnClickListener {
    final StormItemAdapter outer;

    ShowTagsClickListener(StormItemAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.onLikeClick(
                outer.holders.get(outer.activity.getPosition()).likeButton,
                outer.items.get(outer.activity.getPosition()));
    }
}
