/*
 * Routes like-button clicks to the adapter and tells rows apart by view id: the sectioned layout's
 * button means a group comment, the unsectioned one a child comment. Other ids are ignored.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * OnClickListener when user clicking the like view.
 * {@link View.OnClickListener}
 */
class LikeClickListener implements View.OnClickListener {

    final HwResultCommentAdapter owner;

    LikeClickListener(HwResultCommentAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.comment_item_likeBtn_id:
            owner.onLikeClicked((TextView)v, false);
            break;

        case R.id.comment_item_likeBtn_no_id:
            owner.onLikeClicked((TextView)v, true);
            break;

        default:
            break;
        }
    }

}
