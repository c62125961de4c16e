/*
 * Starts a new CheckConnectionTask on the PC upload screen each time it runs.
 */
package com.galsavio.mosoteach;

class PcUploadStartRunnable implements Runnable {
    /** PC云上传界面 */
    final CCResUploadFromPcActivity activity;

    /**
     * @param activity PC云上传界面
     */
    PcUploadStartRunnable(CCResUploadFromPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A fresh task is built per run because an AsyncTask executes only once.
        activity.new CheckConnectionTask().execute(new Object[0]);
    }
}
