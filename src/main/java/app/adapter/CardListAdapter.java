/*
 * RecyclerView adapter for CoursePackBean cards. Each card shows an image loaded from sn,
 * ownerName as its title, a cover overlay on the one selected position, and a corner icon chosen
 * from pinned or hidden. The caller's click listener is set on every card's root view. Each bind
 * tags that root with its position so the listener can find the item. Selection is held only as an
 * index.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.CoursePackBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

public class CardListAdapter extends BaseRecyclerAdapter<CoursePackBean> {
    /**
     * -1 means no card shows the overlay, since no position equals it.
     */
    private int selectedPosition = -1;
    private OnClickListener clickListener;

    public CardListAdapter(Context c, ArrayList<CoursePackBean> items, OnClickListener listener) {
        super(c, items);
        clickListener = listener;
    }

    /**
     * 选择的位置用于遮罩
     * 
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index. The caller must notify the adapter for the overlay to move.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        CoursePackBean bean = getItem(position);
        loadImage(cardHolder.imageView, bean.sn, R.drawable.img_details_nothing);
        cardHolder.titleView.setText(bean.ownerName);
        // The Integer tag is rewritten on every bind because holders are reused for other
        // positions.
        cardHolder.rootView.setTag(position);

        if (selectedPosition == position) {
            setVisibility(cardHolder.coverView, View.VISIBLE);
        } else {
            setVisibility(cardHolder.coverView, View.GONE);
        }

        // pinned wins over hidden when both are true. With neither set, the icon is cleared so a
        // reused holder does not keep an old icon.
        if (bean.pinned) {
            cardHolder.iconView.setImageResource(R.drawable.icon_hot);
        } else if (bean.hidden) {
            cardHolder.iconView.setImageResource(R.drawable.icon_new);
        } else {
            cardHolder.iconView.setImageBitmap(null);
        }

    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public View coverView;
        public ImageView iconView;
        public View rootView;

        public CardViewHolder(View rootView) {
            super(rootView);
            this.imageView = (ImageView) rootView.findViewById(R.id.card_item_img_id);
            this.titleView = (TextView) rootView.findViewById(R.id.card_item_name_id);
            this.coverView = rootView.findViewById(R.id.card_cover_view);
            this.rootView = rootView.findViewById(R.id.item_root_view);
            this.iconView = (ImageView) rootView.findViewById(R.id.card_icon_view);
            // The listener is read when each holder is built, so it has to be given in the
            // constructor. The adapter has no setter to replace it later.
            this.rootView.setOnClickListener(CardListAdapter.this.clickListener);
        }
    }

    public CardViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the view layout params from the
        // RecyclerView without adding it; RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_list_item_layout,
                parent, false);
        return new CardViewHolder(itemView);
    }

}
