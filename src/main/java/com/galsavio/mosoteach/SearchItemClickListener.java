/*
 * Fills the search box from a clicked history entry and filters the resources by that keyword.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchItemClickListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // position indexes keywordHistory directly, so the list's adapter must keep the same
        // order.
        String selectedKeyword = activity.keywordHistory.get(position).keyword;
        activity.searchEdit.setText(selectedKeyword);
        // The cursor moves to the end of the inserted text.
        activity.searchEdit.setSelection(selectedKeyword.length());
        activity.filterResources(selectedKeyword);
    }
}
