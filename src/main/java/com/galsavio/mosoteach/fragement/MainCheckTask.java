/*
 * Saves a record for the given position on a worker thread and passes any failure code to the
 * activity's error handler; a success produces no visible change.
 */
package com.galsavio.mosoteach.fragement;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

class MainCheckTask extends BaseAsyncTask {

    MainCheckTask(MainFragment mf, int action) {
        this.mainFragment = mf;
        this.position = action;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // position holds the action value given to the constructor.
        return mainFragment.dataManager.saveRecord(position);
    }

    @Override
    protected void onPostExecute(Object result) {
        ResponseParser parser = (ResponseParser) result;
        if (!parser.isSuccess()) {
            mainFragment.activity.handleErrorCode(parser.getResultCode());
        }
    }

    private final int position;
    private final MainFragment mainFragment;

}
