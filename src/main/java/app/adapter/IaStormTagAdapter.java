/*
 * Shows a list of InteractionTag items as rows, each with a text field holding the tag and a
 * delete label. When editable is set, the delete label shows and a text watcher copies whatever is
 * typed back into the bound tag's tag field. Otherwise the same layout is bound with the delete
 * label hidden. Each view stores its holder as its tag, and the holder's bean is swapped on every
 * bind, so a reused row writes to the item it now shows.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.InteractionTag;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class IaStormTagAdapter extends BaseListAdapter<InteractionTag> {
    /**
     * Read on every getView call, so rows already on screen keep their old mode until they are
     * bound again.
     */
    private boolean editable;

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public IaStormTagAdapter(Context context, ArrayList<InteractionTag> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteractionTag tagBean = items.get(position);
        IaStormTagHolder holder = null;
        View returnView = null;

        if (editable) {
            if (convertView == null) {
                holder = new IaStormTagHolder();

                convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.ia_storm_result_detail_add_tag);

                holder.tagEdit = (EditText) convertView.findViewById(R.id.isrd_add_tag_tv);
                holder.deleteView = (TextView) convertView.findViewById(R.id.isrd_add_delete_tv);
                // The watcher is attached once, when the row is created in editable mode. It reads
                // the holder's bean at the moment of each change, so it follows whichever item the
                // row is bound to later.
                final IaStormTagHolder watchedHolder = holder;
                holder.tagEdit.addTextChangedListener(new BaseTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The setText during binding also fires this watcher, which writes the
                        // same text back into the bean.
                        if (watchedHolder.bean != null) {
                            watchedHolder.bean.tag = s.toString();
                        }
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (IaStormTagHolder) convertView.getTag();
            }
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.bean = tagBean;
            // The text is reset from tagBean.tag on every bind; the watcher has already copied
            // anything typed back to the bean.
            holder.tagEdit.setText(tagBean.tag);

            returnView = convertView;
        }else{
            if (convertView == null) {
                holder = new IaStormTagHolder();

                convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.ia_storm_result_detail_add_tag);

                holder.tagEdit = (EditText) convertView.findViewById(R.id.isrd_add_tag_tv);
                holder.deleteView = (TextView) convertView.findViewById(R.id.isrd_add_delete_tv);

                convertView.setTag(holder);
            } else {
                holder = (IaStormTagHolder) convertView.getTag();
            }
            holder.deleteView.setVisibility(View.GONE);
            holder.bean = tagBean;
            holder.tagEdit.setText(tagBean.tag);
            
            returnView = convertView;
        }

        return returnView;
    }

    private class IaStormTagHolder {
        private EditText tagEdit;
        private TextView deleteView;
        private InteractionTag bean;
    }

}
