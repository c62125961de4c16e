/*
 * Fetches the account in the background and stores amount plus sysAmount as the app's user amount;
 * for example, 40 and 10 give 50.
 */
package app.adapter;

import app.response.AmountInfo;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.MTApp;

class SessionInfoTask extends BaseAsyncTask {
    final UserFavorAdapter owner;

    SessionInfoTask(UserFavorAdapter _owner) {
        this.owner = _owner;
    }

    @Override protected Object doInBackground(Object[] params) {
        return owner.dataService.getAccount();
    }

    @Override protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        AmountInfo amountInfo = (AmountInfo) result;
        MTApp.getInstance().getUserInfo().amount = amountInfo.amount + amountInfo.sysAmount;
    }
}
