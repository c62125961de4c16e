/*
 * Click listener that only shows the no-sdcard toast for a short duration.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

class SelectionNoSdcardClickListener implements View.OnClickListener {
    final IaaqHistoryAdapter adapter;

    SelectionNoSdcardClickListener(IaaqHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showResourceWithDuration(R.string.no_sdcard, Toast.LENGTH_SHORT);
    }
}
