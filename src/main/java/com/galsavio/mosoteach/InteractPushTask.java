/*
 * Sends a push reminder for the current interaction with the activity's remindType and updates the
 * remind row from the response. On success the done label shows the server's push time. Result
 * code 1006 shows the repeat-reminder toast, and any other failure goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.view.View;
import app.api.ApiClient;
import app.response.PushTimeResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class InteractPushTask extends BaseAsyncTask {

    final InteractCheckInfoActivity activity;

    InteractPushTask( InteractCheckInfoActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground( Object[] params ) {
        return ApiClient.getInstance().pushRemind( activity.interaction.interactionId,
                activity.remindType );
    }

    @Override
    protected void onPostExecute( Object result ) {
        PushTimeResponse response = (PushTimeResponse) result;
        if ( response.isSuccess() ) {
            // Removing the click listener as well as hiding the button stops a second push being
            // sent from it.
            activity.unviewRemindTv.setOnClickListener( null );
            activity.unviewRemindTv.setVisibility( View.GONE );
            activity.unviewRemindDone.setVisibility( View.VISIBLE );
            activity.unviewRemindDone.setRightText( response.getPushTime() );
        } else if ( response.getResultCode() == 1006 ) {
            ToastUtil.showResource( R.string.interact_push_remind_repeat );
        } else {
            activity.handleResultCode( response.getResultCode() );
        }
    }
}
