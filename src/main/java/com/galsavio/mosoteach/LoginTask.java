/*
 * Logs in with the account and password given at construction while a loading dialog is shown,
 * then applies the result on the UI thread. On success it broadcasts the success action, stores
 * the user on the activity, the account manager and MTApp, and clears the password field. It then
 * either opens the user agreement or sends the try-login broadcast and posts message 2. On failure
 * it clears the user and shows a message chosen by result code.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Message;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

class LoginTask extends BaseAsyncTask {

    final LoginActivity activity;
    final String account;
    final String password;

    LoginTask( LoginActivity activity, String account, String password ) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground( Object... params ) {
        return activity.api.login( account, password );// 登录
    }

    @Override
    protected void onPostExecute( Object result ) {
        activity.dismissDialogs();
        UserInfo ui = (UserInfo) result;
        if ( ui.isSuccess() ) {
            activity.sendBroadcast( new Intent( "com.galsavio.mosoteach.login.succeed" ) );
            activity.user = ui;
            LogUtil.verbose( "LoginActivity",
                    "this is act.userWhole =" + activity.user.fullName );
            activity.accountManager.insertUser( ui );
            MTApp.getInstance().setUserInfo( activity.user );
            activity.pwdInput.setText( "" );
            LogUtil.verbose( "LoginActivity", "isagrees " + ui.acceptedAgreement );
            // Returning here skips the reset of lastAccount and lastPassword below. The editor
            // action then will not resend these credentials until they change.
            if ( !ui.acceptedAgreement ) {// 协议
                activity.startUserAgreement( "login" );
                return;
            }
            activity.sendTryLoginBroadcast();
            Message msg = Message.obtain();
            msg.what = 2;
            activity.handler.sendMessage( msg ); // 进入主页面
        } else {
            activity.user = null;
            switch ( ui.getResultCode() ) {
            // Result code 1007 gets its own login_failed toast, and every other code goes to
            // handleResultCode.
            case 1007:
                ToastUtil.showResource( R.string.login_failed );
                break;
            default:
                activity.handleResultCode( ui.getResultCode() );
                break;
            }
        }
        activity.lastAccount = "";
        activity.lastPassword = "";
    }
}
