/*
 * Lists books to choose from in three row kinds picked from each KeyItem: a no-book row for keyId
 * "-1", a title row when enabled is set, and a book row otherwise. getView and getItemViewType
 * apply the same tests in the same order, so ListView recycles each kind only into rows of that
 * kind. getViewTypeCount returns 3 to match. onItemClick records the tapped book and redraws, but
 * for some books it opens a call dialog instead. setSelectedId sets the checked row from outside.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.bean.KeyItem;
import com.galsavio.mosoteach.CreateCCBookListActivity;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class CcBookListAdapter extends BaseListAdapter<KeyItem> implements AdapterView.OnItemClickListener {
    private CreateCCBookListActivity activity;

    /**
     * The keyId of the checked row. The default "-1" means the no-book row shows as checked until
     * another id is set.
     */
    private String selectedId = "-1";
    /**
     * Set only by onItemClick. setSelectedId changes selectedId without touching this field, so
     * the two can differ until the user taps a row.
     */
    private KeyItem selectedItem;

    private CallDialogListener callDialogListener;

    private int smallPadding = BaseUtils.getDimenPixelSize(context, R.dimen.dip_10);
    private int mediumPadding = BaseUtils.getDimenPixelSize(context, R.dimen.dip_20);
    private int listItemHeight = BaseUtils.getDimenPixelSize(context, R.dimen.dip_36);

    private int coverSize = BaseUtils.getDimenPixelSize(context, R.dimen.dip_72);

    private int emptyItemHeight = BaseUtils.getDimenPixelSize(context, R.dimen.dip_100);

    public CcBookListAdapter(CreateCCBookListActivity activity, ArrayList<KeyItem> datas) {
        // The application context goes to the superclass for building views. The activity is kept
        // because onItemClick calls its showDialogPositive and the call listener calls its
        // startActivity.
        super(activity.getApplicationContext(), datas);
        this.activity = activity;
    }

    /**
     * Book rows fill all five views. The no-book row fills only coverImage, nameText and
     * checkedImage.
     */
    private static class ViewHolder {
        TextView publishText;
        TextView authorText;
        TextView nameText;
        ImageView coverImage;
        ImageView checkedImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyItem item = getItem(position);
        // The "-1" test runs before enabled, so a no-book item is never drawn as a title.
        // getItemViewType must keep this same order.
        if ("-1".equals(item.keyId)) {
            return createEmptyView(convertView);
        }
        if (item.enabled) {
            return createBookTitleView(item, convertView);
        }
        return createBookView(item, convertView, parent);
    }

    /**
     * Builds the no-book row in code: a white horizontal layout with a fixed placeholder cover, a
     * name text that takes the spare width, and a check mark on the right.
     */
    private View createEmptyView(View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout linearLayout = new LinearLayout(context);
            convertView = linearLayout;

            linearLayout.setPadding(smallPadding, 0, smallPadding, 0);
            linearLayout.setBackgroundColor(Color.WHITE);
            AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, emptyItemHeight);
            linearLayout.setLayoutParams(linearParams);

            holder.coverImage = new ImageView(context);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setContentDescription("-1");

            holder.coverImage.setImageResource(R.drawable.img_details_nothing);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(coverSize,
                    coverSize);
            imageParams.gravity = Gravity.CENTER_VERTICAL;

            linearLayout.addView(holder.coverImage, imageParams);

            holder.nameText = new TextView(context);
            holder.nameText.setSingleLine();
            holder.nameText.setTextColor(0xFF323232);
            holder.nameText.setTextSize(16f);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = smallPadding;
            textParams.gravity = Gravity.CENTER_VERTICAL;
            // Width 0 with weight 1 gives the text only the width the cover and check mark leave,
            // so a long name is cut on its single line instead of pushing the check mark out.
            textParams.weight = 1;
            linearLayout.addView(holder.nameText, textParams);

            holder.checkedImage = new ImageView(context);

            imageParams = new LinearLayout.LayoutParams(mediumPadding, mediumPadding);
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(holder.checkedImage, imageParams);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and check state are set on every call, recycled rows included, so the check follows
        // selectedId after notifyDataSetChanged.
        holder.nameText.setText(R.string.create_cc_no_set_book);
        if ("-1".equals(selectedId)) {
            holder.checkedImage.setImageResource(R.drawable.resource_checked);
        } else {
            holder.checkedImage.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Title rows are bare fixed-height TextViews. item.selected chooses between the two section
     * titles.
     */
    private View createBookTitleView(KeyItem item, View convertView) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);

            textView.setPadding(smallPadding, 0, 0, 0);
            textView.setTextColor(0xFF969696);
            textView.setTextSize(16f);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, listItemHeight);
            textView.setLayoutParams(layoutParams);

            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        if (item.selected) {
            textView.setText(R.string.school_book_text);
        } else {
            textView.setText(R.string.open_book_text);
        }
        return convertView;
    }

    public View createBookView(KeyItem item, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.create_cc_book_list_item);
            holder.publishText = (TextView) convertView.findViewById(R.id.create_cc_boollist_publish);
            holder.authorText = (TextView)convertView.findViewById(R.id.create_cc_boollist_author);
            holder.nameText = (TextView) convertView.findViewById(R.id.create_cc_boollist_bookname);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.create_cc_booklist_cover);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.create_book_list_img_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindBookView(item, holder);
        return convertView;
    }

    /**
     * When selected is set, the publisher line shows a fixed hint, and visible chooses between
     * loadImage and loadImageWithCache for the cover. Otherwise the cover always uses loadImage
     * and the publisher line shows remark. All paths pass value through BaseUtils.toRetinaPath and
     * use the same placeholder.
     */
    private void bindBookView(KeyItem item, ViewHolder holder) {
        holder.nameText.setText(item.label);
        holder.authorText.setText(item.code);
        // A row is checked when its keyId equals selectedId. For example, keyId "7" with
        // selectedId "7" shows the check mark.
        if (TextUtils.equals(item.keyId, selectedId)) {
            holder.checkedImage.setImageResource(R.drawable.resource_checked);
        } else {
            holder.checkedImage.setImageDrawable(null);
        }
        if (item.selected) {
            holder.publishText.setText(R.string.school_book_hint);
            if (item.visible) {
                loadImage(holder.coverImage, BaseUtils.toRetinaPath(item.value), R.drawable.img_details_nothing);
            } else {
                loadImageWithCache(holder.coverImage, BaseUtils.toRetinaPath(item.value), R.drawable.img_details_nothing);
            }
        } else {
            loadImage(holder.coverImage, BaseUtils.toRetinaPath(item.value), R.drawable.img_details_nothing);
            holder.publishText.setText(item.remark);
        }
    }

    /**
     * Empty input, null, or the text "null" in any case all become "-1", which checks the no-book
     * row. For example, "NULL" gives "-1", while "12" is kept.
     */
    public void setSelectedId(String selectedId) {
        if (!TextUtils.isEmpty(selectedId) && !"null".equalsIgnoreCase(selectedId)) {
            this.selectedId = selectedId;
        } else {
            this.selectedId = "-1";
        }
    }

    /**
     * Linear search by keyId. It returns null for an empty id, a missing list or no match, and
     * returns the first match when ids repeat.
     */
    public KeyItem findBookById(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        if (items == null) {
            return null;
        }
        for (KeyItem keyItem : items) {
            if (bookId.equals(keyItem.keyId)) {
                return keyItem;
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Must return a value below getViewTypeCount. Adding a row kind means raising that count too.
     */
    @Override
    public int getItemViewType(int position) {
        KeyItem item = getItem(position);
        if ("-1".equals(item.keyId)) {
            // 无教材
            return 0;
        }
        if (item.enabled) {
            // 教材标题
            return 1;
        }
        // 教材列表项
        return 2;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public KeyItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (item.enabled) {
            // 教材标题
            return;
        }
        // A book with selected set but visible clear cannot be chosen. The tap opens a contact
        // dialog whose listener starts a phone call, and the current selection stays as it was.
        if (item.selected && !item.visible) {
            // 校版教材
            if (callDialogListener == null) {
                // The listener is created on first need and reused for later taps.
                callDialogListener = new CallDialogListener();
            }
            activity.showDialogPositive(R.array.contact_galsavio, callDialogListener);
        } else {
            selectedItem = item;
            selectedId = selectedItem.keyId;
            // Redraws the visible rows so the old check mark clears and the new one shows.
            notifyDataSetChanged();
        }
    }

    private class CallDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"));
            activity.startActivity(intent);
        }
    }
}
