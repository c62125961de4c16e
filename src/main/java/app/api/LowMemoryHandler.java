package app.api;

import android.os.Handler;
import android.os.Message;

import com.galsavio.mosoteach.R;

import app.util.ToastUtil;

/**
 * Shows the low-storage toast for message what 11, the value DownloadManager2 sends. Other
 * messages are ignored.
 */
class LowMemoryHandler extends Handler {

    final DownloadManager2 manager;

    LowMemoryHandler(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 11:
                ToastUtil.showResource(R.string.load_res_no_memory);
                break;
            default:
                break;
        }
    }
}
