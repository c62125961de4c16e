/*
 * Opens the details of the post stored in the tapped view's tag, unless the owner has just handled
 * a link tap.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.PostBean;

class AttachmentTagClickListener implements View.OnClickListener {
    final CircleDynamicAdapter owner;

    AttachmentTagClickListener(CircleDynamicAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.linkHandled) {
            // The view's tag must hold a PostBean, or this cast fails.
            owner.openPostDetails((PostBean) v.getTag());
        }
    }
}
