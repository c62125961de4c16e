package com.galsavio.mosoteach;

class CheckInCloseRunnable implements Runnable {
	final RemoteImageDownloadCallback owner;

	CheckInCloseRunnable(RemoteImageDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        // The progress dialog is dismissed first, then the activity finishes.
        owner.task.activity.progressDialog.dismiss();
        owner.task.activity.finish();
	}
    
    
}
