/*
 * Handles a tap on the email item of an action sheet by starting an activity for the stored uri
 * through the owner's activity, then hiding the sheet. Any other item is ignored.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;

import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

class OpenEmailListener implements ActionSheetDialog.ActionSheetListener {

    final CircleDynamicAdapter owner;
    final String uri;
    final ActionSheetDialog dialog;

    OpenEmailListener(
            CircleDynamicAdapter circleDynamicAdapter,
            String uri,
            ActionSheetDialog dialog) {
        super();
        owner = circleDynamicAdapter;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int position) {
        switch (position) {
            case R.string.open_email_submit:
                // The intent carries only the parsed uri as its data, with no action set.
                final Intent emailIntent = new Intent();
                emailIntent.setData(Uri.parse(uri));
                owner.activity.startActivity(emailIntent);
                dialog.hideSheet();
                break;
            default:
                break;
        }
    }
}
