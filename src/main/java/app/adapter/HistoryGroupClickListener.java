/*
 * Handles a tap on a history group header. It gathers that group's entries from the adapter's list
 * and starts the member detail screen for a result. The group key comes from the view's plain tag
 * and the start index from the keyed tag.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.galsavio.bean.BookInfoBean;
import com.galsavio.mosoteach.CPHistoryActivity;
import com.galsavio.mosoteach.CPHistoryMemberActivity;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 类描述：班级时间轴历史记录，分组item点击 ClassName: HistoryGroupClickListener
 *
 */
class HistoryGroupClickListener implements View.OnClickListener {

    final HistoryAdapter owner;

    HistoryGroupClickListener(HistoryAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        String key = v.getTag().toString();
        // Starting index of the group in owner.items, stored under the title-layout id key.
        int position = (Integer) v.getTag(R.id.cpHistory_title_layout);
        // === 把同一分组的班级时间轴数据放到一起===//
        ArrayList<BookInfoBean> list = new ArrayList<BookInfoBean>();
        // Collects only the consecutive run of items whose summary equals the key, stopping at the
        // first mismatch. For example, summaries A, A, B with key A from index 0 give two items,
        // so grouping depends on same-key items being adjacent.
        for (int i = position; i < owner.items.size(); i++) {
            BookInfoBean info = owner.items.get(i);
            if (key.equals(info.summary)) {
                list.add(info);
            } else {
                break;
            }
        }

        /**
         * 跳转到班级时间轴详情页
         */
        Intent intent = new Intent(owner.context, CPHistoryMemberActivity.class);
        // The list goes into the Intent as a Serializable ArrayList, so BookInfoBean must be
        // serializable for this extra to work.
        intent.putExtra("CPHistoryDatas", list);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", owner.userInfo.clazzCourseId);
        // REQUEST_CODE identifies this launch when the result comes back.
        owner.activity.startActivityForResult(intent, CPHistoryActivity.REQUEST_CODE);
    }

}
