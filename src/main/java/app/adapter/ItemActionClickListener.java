/*
 * Click listener that passes a click to the adapter's addTagRemote with the text, tag and view
 * captured at construction, ignoring the clicked view in favor of the stored one.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.InteractionTag;

class ItemActionClickListener implements View.OnClickListener {

    final StormItemAdapter adapter;
    final InteractionTag info;
    final View view;
    final String text;

    ItemActionClickListener(StormItemAdapter adapter, String text, InteractionTag info, View view) {
        this.adapter = adapter;
        this.info = info;
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View arg0) {
        adapter.addTagRemote(text, info, view);
    }
}
