/*
 * Handles a tap on a member row's revealed top button and asks the adapter to delete that row's
 * member.
 */
package app.adapter;

import android.view.View;

import com.galsavio.bean.BookInfoBean;
import com.galsavio.mosoteach.R;

/**
 * 类描述：班级时间轴成员item显示按钮点击 ClassName: TopDelClickListener
 */
class TopDelClickListener implements View.OnClickListener {

    final MemberAdapter adapter;

    TopDelClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The plain tag holds item.author and the keyed tag holds the whole item, both set in
        // getView.
        final String studentNo = (String) v.getTag();
        final BookInfoBean item = (BookInfoBean) v.getTag(R.id.top_del_btn);
        final String name = item.summary;
        adapter.deleteMember(name, studentNo, item);
    }
}
