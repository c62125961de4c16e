package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * A OnClickListener object that forwards clicks on a message item's
 * like button to the adapter.
 */
class MessageLikeClickListener implements View.OnClickListener
{

    private final IaaqMessageAdapter adapter;

    /**
     * Sets the IaaqMessageAdapter
     * parameter.
     *
     * @param adapter An IaaqMessageAdapter
     *                object.
     */
    MessageLikeClickListener(IaaqMessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // Only the like button's id is handled; clicks from any other view do nothing. The view is
        // cast to TextView, so the like button must be one.
        switch (view.getId())
        {
            case R.id.aq_item_likeBtn_id:
                adapter.onLikeClicked((TextView) view);
                break;
        }
    }
}
