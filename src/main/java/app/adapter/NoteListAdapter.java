/*
 * Lists notes grouped by chapter, showing the cover and chapter title only on the first row of
 * each run of equal chapterTitle values. A divider is shown only on the last row of each run. Each
 * row compares its item with its neighbours at position - 1 and position + 1, so the list must
 * already keep each chapter's notes next to each other. Tapping a note text expands or collapses
 * it through one shared NoteToggleListener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.bean.ContactBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import java.util.ArrayList;

public class NoteListAdapter extends BaseListAdapter<ContactBean> {

    private View.OnClickListener toggleListener;

    public NoteListAdapter(Context context, ArrayList<ContactBean> dataList) {
        super(context, dataList);
        // One listener serves every note text view, and it decides from the clicked view itself
        // whether to expand or collapse.
        toggleListener = new NoteToggleListener(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.member_note_item);
            hodler = new ViewHolder();

            hodler.coverView = (ImageView) convertView.findViewById(R.id.member_detail_note_img);
            hodler.chapterTitleView = (TextView) convertView
                    .findViewById(R.id.member_detail_note_chaptertitle_tv);
            hodler.markTextView = (TextView) convertView
                    .findViewById(R.id.member_detail_note_marktext_tv);
            hodler.noteTextView = (TextView) convertView
                    .findViewById(R.id.member_detail_note_notetext_tv);
            hodler.divider = (Space) convertView.findViewById(R.id.member_detail_note_2dp_line);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        bindNote(position, hodler);
        return convertView;
    }

    /**
     * For chapters A, A, B: row 0 shows cover and title and hides the divider, and row 1 hides
     * cover and title and shows the divider. Row 2 shows all three, being the last row.
     * TextUtils.equals also counts two null titles as equal.
     */
    private void bindNote(int position, ViewHolder holder) {
        ContactBean data = getItem(position);
        // For the first row this asks for index -1; the chapter check below uses preData only when
        // it is not null.
        ContactBean preData = getItem(position - 1);
        loadImage(holder.coverView, data.coverUrl, R.drawable.img_details_nothing);
        holder.chapterTitleView.setText(data.chapterTitle);
        holder.markTextView.setText(data.markText);
        String desc = data.noteText;

        if (!TextUtils.isEmpty(desc)) {
            holder.noteTextView.setText(desc);
            // The listener is attached only to rows with note text. Rows without text hide the
            // view with GONE, so it takes no space.
            holder.noteTextView.setOnClickListener(toggleListener);
            holder.noteTextView.setVisibility(View.VISIBLE);
        } else {
            holder.noteTextView.setVisibility(View.GONE);
        }

        // 章节相同的情况下
        if (preData != null && TextUtils.equals(data.chapterTitle, preData.chapterTitle)) {
            holder.coverView.setVisibility(View.GONE);
            holder.chapterTitleView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.chapterTitleView.setVisibility(View.VISIBLE);
        }

        // The divider is hidden between rows of the same chapter and shown where the chapter
        // changes. The last row (nextIndex == getCount()) ends its chapter, so it shows the divider.
        int nextIndex = position + 1;
        if (nextIndex != getCount()) {
            ContactBean nextItem = getItem(nextIndex);
            if (TextUtils.equals(data.chapterTitle, nextItem.chapterTitle)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolder {
        ImageView coverView;
        TextView chapterTitleView;
        TextView markTextView;
        TextView noteTextView;
        Space divider;
    }

}
