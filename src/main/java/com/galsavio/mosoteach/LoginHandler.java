/*
 * Handles LoginActivity messages. Message 1 marks the user logged in and does the start-up screen
 * and saved-version bookkeeping. Message 2 records the login event and opens the main screen, and
 * message 3 dismisses dialogs. LoginTask posts message 2.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import app.util.BaseUtils;
import com.galsavio.base.AppSettings;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage( Message msg ) {

        switch ( msg.what ) {
        case 1:
            activity.isLoggedIn = true;

            // 当前版本号
            int currentVersion = BaseUtils.getVersionCode( activity.getApplicationContext() );
            // 获取保存的版本号
            int oldVersion = AppSettings.getSavedVersion();
            // 获取配置版本
            int configVerion = activity.readConfigInt();

            // 有没有启动页
            if ( AppSettings.hasFlashScreen() && configVerion <= oldVersion ) {
                // The loading screen shows only when a flash screen exists and the config version
                // is not above the saved one. On the other branch the current version is saved at
                // once, so the later check cannot save again. For example, saved 5, config 4 and
                // current 6 shows loading and then saves 6.
                activity.showLoading();
            } else {
                AppSettings.saveVersion( currentVersion );
                oldVersion = currentVersion;
            }
            // 进行版本比较
            if ( currentVersion != oldVersion ) {
                AppSettings.saveVersion( currentVersion );
            }
            break;
        case 2:
            // 事件统计//在用户登录时调用
            activity.trackEvent( "user_login" );
            // 转到主界面
            activity.goToMain();
            break;

        case 3:
            activity.dismissDialogs();
            break;
        }
        super.handleMessage( msg );
    }
}
