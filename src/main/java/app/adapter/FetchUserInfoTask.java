/*
 * Fetches the account amounts in the background and stores their sum as the current user's amount.
 */
package app.adapter;

import com.galsavio.mosoteach.MTApp;

import app.response.AmountInfo;
import com.galsavio.base.BaseAsyncTask;

class FetchUserInfoTask extends BaseAsyncTask {
    final CircleDynamicAdapter owner;

    FetchUserInfoTask(CircleDynamicAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.dataService.getAccount();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        AmountInfo amountInfo = (AmountInfo) result;
        // The stored amount is amount plus sysAmount, so values of 10 and 5 store 15.
        MTApp.getInstance().getUserInfo().amount = amountInfo.amount + amountInfo.sysAmount;
    }
}
