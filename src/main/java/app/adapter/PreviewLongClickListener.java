package app.adapter;

import android.view.View;

import app.util.BaseUtils;

/**
 * Reads the adapter's package-private fields, so it must stay in the same package as
 * ImagePreviewAdapter.
 */
class PreviewLongClickListener implements View.OnLongClickListener {

    final ImagePreviewAdapter owner;

    PreviewLongClickListener(ImagePreviewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // Offer the original path when it was shown from local storage, otherwise the thumbnail path.
        if (owner.useLocal) {
            BaseUtils.showSaveDialog(owner.activity, owner.paths.get(owner.activity.getCurrentIndex()));
        } else {
            BaseUtils.showSaveDialog(owner.activity, owner.pendingFiles.get(owner.activity.getCurrentIndex()));
        }
        // Returning false leaves the long press unconsumed, so the view's click listener may also
        // fire on release.
        return false;
    }

}
