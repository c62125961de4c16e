/*
 * Receives app-wide broadcasts for the MTApp it was built with and acts on the action string. The
 * medal action shows a popup for the last bean in DatabaseConstants.beanList. The unreg action
 * unregisters the app's actionReceiver and clears its popupView. Any other action is only logged.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.util.LogUtil;
import com.galsavio.base.DatabaseConstants;
import com.galsavio.bean.KeyedBean;

class AppBroadcastReceiver extends BroadcastReceiver {

    final MTApp app;

    AppBroadcastReceiver( MTApp app ) {
        this.app = app;
    }

    @Override
    public void onReceive( Context context, Intent localIntent ) {
        String action = localIntent.getAction();
        LogUtil.verbose( getClass().getSimpleName(), "mt app on receiver" );
        if ( "com.galsavio.mosoteach.medal".equals( action ) ) {
            if ( !DatabaseConstants.beanList.isEmpty() ) {
                // The newest entry is the last one in the list. A null entry there is skipped, so
                // no popup appears.
                KeyedBean assessBean = DatabaseConstants.beanList
                        .get( DatabaseConstants.beanList.size() - 1 );
                if ( assessBean != null ) {
                    app.showPopup( assessBean );
                }
            }
        } else if ( "com.galsavio.mosoteach.unreg".equals( action ) ) {
            app.unregisterReceiver( app.actionReceiver );
            app.popupView = null;
        }
    }
}
