package com.galsavio.mosoteach;

class CheckInCloseRunnable implements Runnable {
	final RemoteImageDownloadCallback owner;

	CheckInCloseRunnable(RemoteImageDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        // The holder's dialog is dismissed first, then the holder is closed.
        owner.task.holder.dialog.dismiss();
        owner.task.holder.close();
	}
    
    
}
