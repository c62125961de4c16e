/*
 * Handles the editor action on a new-tag input. It reads the trimmed text from the adapter's
 * addTagView and shows the tag_no_empty toast when the text is empty. Otherwise it hides the
 * keyboard and saves the text through saveTag with tag id "-1", using the result id and position
 * stored as keyed tags on the input. The event is always reported as handled.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

class TagEditorActionListener2 implements TextView.OnEditorActionListener {

    final StormResultAdapter adapter;

    TagEditorActionListener2(StormResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (adapter.inputMethodManager == null) {
            adapter.inputMethodManager = (InputMethodManager) adapter.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            adapter.activity.checkPendingGift().setVisibility(View.VISIBLE);
        }
        String content = ((EditText) adapter.addTagView.findViewById(R.id.isrd_add_tag_tv)).getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        }
        else {
            adapter.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Entering the same text as the last save does not save again; it resets currentTag to
            // "". So for "a", "a", "a", the first entry saves, the second clears currentTag, and
            // the third saves again.
            if (!TextUtils.equals(adapter.currentTag, content)) {
                adapter.currentTag = content;
                adapter.saveTag((String) v.getTag(R.id.result_id), "-1", adapter.currentTag,
                        (int) (Integer) v.getTag(R.id.delete_position_id));
            }
            else {
                adapter.currentTag = "";
            }
        }
        return true;
    }
}
