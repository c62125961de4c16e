/*
 * Searches schools by the trimmed search box text and switches the school list into search mode.
 */
package com.galsavio.mosoteach.fragement;

import app.adapter.SchoolAdapter;
import app.response.DepartmentListParser;

import com.galsavio.base.BaseAsyncTask;

// SUPPRESS CHECKSTYLE
class ProvinceSearchTask extends BaseAsyncTask {

    final ProvinceFragment fragment;

    ProvinceSearchTask(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground (Object[] params) {
        // The text is read when the task runs, not when it is created.
        return fragment.dataManager.searchSchools(fragment.searchEdit.getText().toString().trim());
    }

    @Override
    protected void onPostExecute (Object result) {
        // Nothing is shown once the fragment is detached. Otherwise loading is dismissed first on
        // both outcomes.
        if (fragment.activity == null) {
            return;
        }
        fragment.activity.dismissLoading();
        DepartmentListParser p = (DepartmentListParser) result;
        if (p.isSuccess()) {
            // Success drops the history header and clears the history and province lists, so only
            // the results remain.
            if (fragment.historyLayout != null) {
                fragment.listView.removeHeaderView(fragment.historyLayout);
                fragment.historyLayout.removeAllViews();
            }
            if (fragment.historySchools != null) {
                fragment.historySchools.clear();
            }
            if (fragment.provinces != null) {
                fragment.provinces.clear();
            }
            fragment.searchResults = p.getDepartments();
            if (fragment.searchAdapter == null) {
                fragment.searchAdapter = new SchoolAdapter(fragment.getActivity(), fragment.searchResults);
            } else {
                fragment.searchAdapter.setItemsAndRefresh(fragment.searchResults);
            }
            // The footer for applying for a school is added after the adapter, and
            // ProvinceClickListener removes it when the search closes.
            fragment.listView.setAdapter(fragment.searchAdapter);
            fragment.listView.addFooterView(fragment.applyItemView);
            fragment.searching = true;
        } else {
            // On failure, searching and the current list are left unchanged.
            fragment.activity.handleErrorCode(p.getResultCode());
        }
    }
}
