package app.adapter;

import android.view.ViewTreeObserver;

import com.galsavio.mosoteach.R;

/**
 * Keeps a row's type label narrow enough to leave room for its number label.
 */
class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    private final BlueBeanDetailsAdapter adapter;
    private final BlueBeanDetailsAdapter.BlueBeanHolder holder;

    /**
     * Constructs a WidthLayoutListener.
     *
     * @param adapter The BlueBeanDetailsAdapter
     *                object.
     * @param holder  The BlueBeanHolder
     *                object.
     */
    WidthLayoutListener(BlueBeanDetailsAdapter adapter, BlueBeanDetailsAdapter.BlueBeanHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout()
    {
        // The type label may use the row width minus the number label and a dip_20 gap. For
        // example, with a row of 600px, a number label of 150px and a 40px gap, the limit is
        // 410px.
        if (holder.changeTypeView.getWidth() > (holder.rootView.getWidth()
                - holder.changeNumView.getWidth() - adapter.context.getResources()
                .getDimensionPixelSize(R.dimen.dip_20)))
        {
            // The label shrinks only when it is over the limit. On the next layout pass its width
            // equals the limit, so the condition fails and it is not set again.
            holder.changeTypeView.setWidth((holder.rootView.getWidth() - holder.changeNumView
                    .getWidth()) - adapter.context.getResources()
                    .getDimensionPixelSize(R.dimen.dip_20));
        }
    }
}
