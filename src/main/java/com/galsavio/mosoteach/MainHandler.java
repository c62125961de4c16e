/*
 * Handles MainActivity messages. Message 1 marks loading finished and then either builds the main
 * layout or shows the guide screen. Message 2 records the login event, clears paused and may send
 * the login broadcast, and message 3 dismisses the loading view.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.base.AppSettings;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg ) {

        switch ( msg.what ) {
        case 1:
            activity.loadingFinished = true;
            LogUtil.info( activity.getLocalClassName(), "loadingFinish = true;" );
            // 当前版本号和保存的版本号
            int rememberVersion = BaseUtils.getVersionCode( activity.getApplicationContext() );
            int versionCode = AppSettings.getSavedVersion();
            int configVerion = activity.readConfigInt();

            // The update dialog, main layout and pending intent run only when a flash screen
            // exists and the config version is not above the saved version. Otherwise the guide
            // screen shows and the current version is saved right away, so the check below cannot
            // fire. For example, saved 3, config 4 and current 4 takes the guide path.
            if ( AppSettings.hasFlashScreen() && configVerion <= versionCode ) {
                LogUtil.info( activity.getLocalClassName(),
                    "MSharedPreferences.getHasFlashScreen()=" + AppSettings.hasFlashScreen() );
                activity.showUpdateDialog();
                activity.initMainLayout();
                activity.handlePendingIntent();
            } else {
                activity.showGuideScreen();
                AppSettings.saveVersion( rememberVersion );
                versionCode = rememberVersion;
            }
            // 进行版本比较
            if ( rememberVersion != versionCode ) {
                AppSettings.saveVersion( rememberVersion );
            }
            break;
        case 2: {
            // 事件统计//在用户登录时调用
            activity.trackEvent( "user_login" );
            activity.paused = false;
            if ( activity.currentUser != null ) {
                // The chat and push login is asked for only when a user is set.
                activity.sendLoginBroadcast();
            }
            break;
        }
        case 3:
            activity.dismissLoading();
            break;

        }
        super.handleMessage( msg );
    }
}
