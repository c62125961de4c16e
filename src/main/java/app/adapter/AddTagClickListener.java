/*
 * Reads the new-tag box inside the adapter's newTagView on click, trims it, and either shows an
 * empty-tag toast or submits the name through the adapter under the stored text with id "-1".
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

class AddTagClickListener implements View.OnClickListener {

    final StormItemAdapter adapter;
    final String text;

    AddTagClickListener(StormItemAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        EditText et = (EditText) adapter.newTagView.findViewById(R.id.isrd_add_tag_tv);

        String tagName = et.getText().toString().trim();

        // Because the text is trimmed first, a box holding only spaces counts as empty and nothing
        // is submitted.
        if (TextUtils.isEmpty(tagName)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else {
            adapter.submitTagWithIds(text, "-1", tagName);
        }
    }
}
