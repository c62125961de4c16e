package app.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * A long topic subject scrolls inside its own TextView: while a finger is on a view tagged
 * "topic", the pager around it may not take the gesture over.
 */
class TopicTouchListener implements View.OnTouchListener {

    final TopicEditAdapter owner;

    TopicTouchListener(TopicEditAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ("topic".equals(v.getTag(R.id.type_id)) && v.getParent() != null) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            v.getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
