/*
 * Starts a new LoadResourceListTask on the PC upload screen each time it runs.
 */
package com.galsavio.mosoteach;

class PcUploadCountRunnable implements Runnable {
    /** PC云上传界面 */
    final CCResUploadFromPcActivity activity;

    /**
     * @param activity PC云上传界面
     */
    PcUploadCountRunnable(CCResUploadFromPcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An AsyncTask can execute only once, so a fresh instance is built on every run.
        activity.new LoadResourceListTask().execute(new Object[0]);
    }
}
