/*
 * Handles a long press on a notice row: reads the position stored under position_id, opens the
 * owner's action dialog for it and highlights the row.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.galsavio.mosoteach.R;

class ItemLongClickListener implements View.OnLongClickListener {
    final NoticeFragmentAdapter owner;

    ItemLongClickListener(NoticeFragmentAdapter _owner) {
        this.owner = _owner;
    }

    /**
     * The pressed view must be a LinearLayout tagged with an Integer. Returning true consumes the
     * press so no normal click follows.
     */
    @Override public boolean onLongClick(View v) {
        int position = (Integer) v.getTag(R.id.position_id);
        owner.showActionDialog(position);
        owner.highlightItem((LinearLayout) v);
        return true;
    }

}
