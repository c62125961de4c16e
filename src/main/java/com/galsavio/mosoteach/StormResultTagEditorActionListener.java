/*
 * Handles the keyboard action on a new tag input in the result detail. The text is read from the
 * pending add-tag view, and empty text shows a toast. Otherwise the keyboard is hidden and, if the
 * text differs from pendingTagText, the relation is saved with tag id "-1" plus the result id and
 * position stored on the field. It returns true so the action is consumed.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtil;

class StormResultTagEditorActionListener implements TextView.OnEditorActionListener {

    final IAStormResultActivity3 activity;

    StormResultTagEditorActionListener(IAStormResultActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (this.activity.inputMethodManager == null) {
            this.activity.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // pendingAddTagView must be non-null whenever this listener fires.
        EditText tagEditor = (EditText) this.activity.pendingAddTagView.findViewById(R.id.isrd_add_tag_tv);
        String tag = tagEditor.getText().toString().trim();
        if (TextUtils.isEmpty(tag)) {
            ToastUtil.showResource(R.string.tag_no_empty);
        } else {
            this.activity.inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // Submitting the same text twice in a row saves it once. The second submit resets
            // pendingTagText to "", so a third submit saves again.
            if (!TextUtils.equals(this.activity.pendingTagText, tag)) {
                this.activity.pendingTagText = tag;
                String resultId = (String) textView.getTag(R.id.result_id);
                int position =(Integer)textView.getTag(R.id.delete_position_id);
                this.activity.saveTagRelation(resultId, "-1", tag,position);
            } else {
                this.activity.pendingTagText = "";
            }
        }
        return true;
    }
}
