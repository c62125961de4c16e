/*
 * Handles a tap on a member row's bottom button and opens that row's delete controls through the
 * adapter, but only while no row is open.
 */
package app.adapter;

import android.view.View;

/**
 * 类描述：班级时间轴成员item点击 ClassName: BottomDelClickListener
 */
class BottomDelClickListener implements View.OnClickListener {

    final MemberAdapter adapter;

    BottomDelClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // -1 means no row is open, so a second row cannot open until closeExpanded resets it.
        if (adapter.expandedPosition == -1) {
            int position = (Integer) v.getTag();
            adapter.expandedPosition = position;
            adapter.animateOpen(v);
            adapter.activity.rightActionView.setVisibility(View.VISIBLE);
        }
    }
}
