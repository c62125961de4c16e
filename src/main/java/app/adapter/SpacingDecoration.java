/*
 * RecyclerView item decoration that adds a fixed gap after each item by setting only the right
 * offset.
 */
package app.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerAdapter SpacingDecoration
 *
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left, top and bottom stay as RecyclerView passed them, and spacing is applied directly
        // in pixels.
        outRect.right = spacing;
    }
}
