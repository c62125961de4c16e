/*
 * Handles the editor action of the new-tag box. It fetches the input method service into the
 * adapter on first use, then reads and trims the tag text. Non-empty text hides the keyboard and
 * is submitted under the adapter's courseTitle with id "-1". The adapter's storageRoot keeps the
 * last submitted text, so identical repeats alternate between skipping and submitting.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

class TagEditorActionListener implements TextView.OnEditorActionListener {

    final StormItemAdapter adapter;

    TagEditorActionListener(StormItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (null == adapter.inputMethodManager) {
            adapter.inputMethodManager = (InputMethodManager) adapter.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        EditText et = (EditText) adapter.newTagView.findViewById(R.id.isrd_add_tag_tv);

        String tagName = et.getText().toString().trim();

        if (TextUtils.isEmpty(tagName)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else {
            adapter.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // Skip resubmitting the same tag text twice in a row
            if (!TextUtils.equals(adapter.storageRoot, tagName)) {
                adapter.storageRoot = tagName;
                adapter.submitTagWithIds(adapter.courseTitle, "-1", tagName);
            } else {
                // Clearing it lets a third identical action submit again: "math" submits, "math"
                // skips, "math" submits.
                adapter.storageRoot = "";
            }
        }
        return true;
    }
}
