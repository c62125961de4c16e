package app.api;

import android.os.Handler;
import android.os.Message;

import com.galsavio.mosoteach.R;

import app.util.ToastUtil;

/**
 * Shows the low-storage toast for message what 11, the value ResourceDownloadManager sends. Other
 * messages are ignored.
 */
class LowMemoryHandler extends Handler {

    final ResourceDownloadManager manager;

    LowMemoryHandler(ResourceDownloadManager manager) {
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
