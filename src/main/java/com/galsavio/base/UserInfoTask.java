/*
 * Fetches the chat password in the background, stores it under the account's user id, and then
 * logs the service in to chat.
 */
package com.galsavio.base;

import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;

import app.dao.UserDao;
import app.response.EmPasswordParser;

class UserInfoTask extends BaseAsyncTask {
    final MIService service;
    final UserInfo account;


    UserInfoTask(MIService service, UserInfo account)
    {
        this.service = service;
        this.account = account;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return service.cloudManager.requestEmPwd();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // When the response reports failure, nothing is stored and no login is attempted.
        EmPasswordParser parser = (EmPasswordParser)result;
        if (parser.isSuccess())
        {
            String emPwd = parser.getEmPassword();
            UserDao userDao = new UserDao(service.getApplicationContext());
            userDao.updateEmPwd(account.userId, emPwd);
            // Logs in with the app's in-memory user when one is set, and otherwise with the user
            // loaded from the database.
            UserInfo user = MTApp.getInstance().getUserInfo() != null ? MTApp.getInstance().getUserInfo() : userDao.loadUser();
            service.loginEm(user);
        }
    }
}
