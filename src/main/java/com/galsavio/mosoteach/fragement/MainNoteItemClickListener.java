/*
 * Fills the search box with the keyword of a tapped history entry.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;

class MainNoteItemClickListener implements AdapterView.OnItemClickListener {

    MainNoteItemClickListener(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The click position indexes searchHistory directly, so the list on screen must keep the
        // same order.
        String keyword = mainFragment.searchHistory.get(i).keyword;
        // Only the text is set; no search is started here.
        mainFragment.searchEditText.setText(keyword);
        mainFragment.searchEditText.setSelection(keyword.length());//将光标放在末尾
    }

    private final MainFragment mainFragment;

}
