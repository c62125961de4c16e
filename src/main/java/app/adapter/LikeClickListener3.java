/*
 * Forwards a tap on one row's like area to the adapter's handleLikeClick, passing that row's like
 * image and the answer the listener was built with.
 */
package app.adapter;

import android.view.View;

class LikeClickListener3 implements View.OnClickListener {

    final StormResultAdapter adapter;
    final StormResultAdapter.ViewHolder holder;
    final com.galsavio.bean.ExamPaper answer;

    LikeClickListener3(StormResultAdapter adapter, StormResultAdapter.ViewHolder holder,
            com.galsavio.bean.ExamPaper answer) {
        this.adapter = adapter;
        this.holder = holder;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        adapter.handleLikeClick(holder.likeImage, answer);
    }
}
