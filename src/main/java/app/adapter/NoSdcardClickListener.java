/*
 * Click handler that only shows the no_sdcard string as a short toast, whichever view is clicked.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.galsavio.mosoteach.R;

import app.util.ToastUtil;

class NoSdcardClickListener implements View.OnClickListener {
    final IAQAHistoryAdapter adapter;

    NoSdcardClickListener(IAQAHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showResourceWithDuration(R.string.no_sdcard, Toast.LENGTH_SHORT);
    }
}
