package app.adapter;

import android.content.Intent;

import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.WebGuidePageActivity;
import com.galsavio.view.ActionSheetDialog;

/**
 * Handles a tap on the link item of an action sheet by opening WebGuidePageActivity with the
 * stored url, then hiding the sheet. It ignores other items.
 */
class OpenWebGuideListener implements ActionSheetDialog.ActionSheetListener {

    final CircleDynamicAdapter owner;
    final String url;
    final ActionSheetDialog dialog;

    OpenWebGuideListener(
            CircleDynamicAdapter circleDynamicAdapter,
            String url,
            ActionSheetDialog dialog) {
        this.owner = circleDynamicAdapter;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int position) {
        switch (position) {
            // The match is on the open_http_submit string id, so the sheet must report that id as
            // the item's position.
            case R.string.open_http_submit:
                final Intent intent = new Intent(owner.activity, WebGuidePageActivity.class);
                intent.putExtra("webGuideUrl", url);
                owner.activity.startActivity(intent);
                dialog.hideSheet();
                break;
            default:
                break;
        }
    }
}
