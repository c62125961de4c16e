/*
 * Lists editable label entries, each with an opinion EditText, two delete icons and an option
 * count. Typed text is kept in the opinions map keyed by row position. getView prefers that map
 * over the bean's answer and copies the map value back into the bean, so edits survive row
 * recycling. The editing flag gates capture: OpinionTextWatcher records text only while
 * getEditing() is true, so the setText calls made during binding stay out of the map when editing
 * is off. Delete taps go to the caller's listener, which can read the row position from the icons'
 * tags.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.ChoiceBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudLabelAdapter extends BaseListAdapter<ChoiceBean> {

    /**
     * While false, text changes are not recorded, including those caused by getView's own setText.
     */
    private boolean editing = false;

    /**
     * Keys are list positions, not bean identities; nothing here rekeys them when the items
     * change.
     */
    public HashMap<Integer, String> opinions = new HashMap<Integer, String>();

    private View.OnClickListener clickListener;

    View.OnFocusChangeListener focusListener = new OpinionFocusListener(this);

    public CloudLabelAdapter(Context context, ArrayList<ChoiceBean> items, View.OnClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
    }

    public boolean getEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceBean item = getItem(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = BaseUtils.inflateView(context, R.layout.item_cloud_label);
            vh.bottomDelIcon = (ImageView) convertView.findViewById(R.id.bottom_del_iv);
            vh.topDelIcon = (ImageView) convertView.findViewById(R.id.top_del_iv);
            vh.opinionEdit = (EditText) convertView.findViewById(R.id.opinion);
            vh.numText = (TextView) convertView.findViewById(R.id.num);
            vh.bottomDelIcon.setOnClickListener(clickListener);
            vh.topDelIcon.setOnClickListener(clickListener);
            // One watcher per inflated EditText. It reads the position from the EditText's tag
            // when the text changes, so it stays correct after the row is recycled.
            vh.opinionEdit.addTextChangedListener(new OpinionTextWatcher(vh.opinionEdit));
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Tags are refreshed on every bind so the delete listener and the watcher see this row's
        // current position.
        vh.bottomDelIcon.setTag(position);
        vh.topDelIcon.setTag(position);
        vh.opinionEdit.setTag(position);
        // Example: if the user typed "abc" at position 2 while editing, opinions holds 2 -> "abc",
        // so rebinding position 2 shows "abc" and sets item.answer to it; with no entry, the
        // bean's answer is shown.
        if (this.opinions.get(position) != null) {
            vh.opinionEdit.setText(this.opinions.get(position));
            item.answer = this.opinions.get(position);
        }
        else {
            vh.opinionEdit.setText(item.answer);
        }

        vh.numText.setText(context.getString(R.string.cloud_label_num, item.options.size()));

        if (item.multiple) {
        }

        return convertView;
    }

    class ViewHolder {
        ImageView bottomDelIcon, topDelIcon;
        EditText opinionEdit;
        TextView numText;
    }

    class OpinionTextWatcher implements TextWatcher {

        private EditText editText;

        public OpinionTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            // The Integer position tag is set in getView before any text is bound, so the cast has
            // a value to read.
            if (getEditing()) {
                int position = (Integer) editText .getTag();
                opinions.put(position, s.toString());
            }
        }
    }
}
