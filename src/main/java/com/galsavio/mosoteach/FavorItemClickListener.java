/*
 * Opens the detail screen for a tapped favorite post. It passes the post and a from-favorites
 * flag, then waits for a result under UserFavorActivity.REQUEST_POST.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.PostBean;

class FavorItemClickListener implements AdapterView.OnItemClickListener {

    final UserFavorActivity activity;

    FavorItemClickListener(UserFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostBean post = (PostBean) activity.favoriteList.getItemAtPosition(position);
        // Taps on null, deleted or unreviewed posts are ignored, so nothing opens for them.
        if (post != null && !post.deleted && post.reviewFlag) {
            Intent data = new Intent(activity, DynamicDetailsActivity.class);
            data.putExtra("miPost", post);
            data.putExtra("come_from_favor", true);
            activity.startActivityForResult(data, UserFavorActivity.REQUEST_POST);
        }
    }
}
