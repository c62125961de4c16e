/*
 * Handles taps on an action sheet item by opening the dialer with the stored phone uri and then
 * hiding the sheet. It ignores any other item.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;

import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

class DialPhoneListener implements ActionSheetDialog.ActionSheetListener {

    final CircleDynamicAdapter owner;
    final String uri;
    final ActionSheetDialog dialog;

    DialPhoneListener(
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
            // The sheet position is compared against a string resource id, so this case matches
            // only when the sheet reports items by their string ids.
            case R.string.open_tel_submit:
                final Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                // The intent is started through the owner's activity with the NEW_TASK flag.
                // ACTION_DIAL only fills the dialer and does not place the call.
                telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.activity.startActivity(telIntent);
                dialog.hideSheet();
                break;
            default:
                break;
        }
    }
}
