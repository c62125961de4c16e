/*
 * List adapter that draws each ResourceInfo as a row of a re-quiz student list. The name comes
 * from url, the score from width, the number from description, and the check mark from finished. A
 * row is inflated only when no recycled view is supplied, and its view lookups are cached in a
 * ViewHolder kept in the view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.ResourceInfo;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

import app.util.BaseUtils;

public class AppointStudentAdapter extends BaseListAdapter<ResourceInfo> {

    public AppointStudentAdapter(Context c, ArrayList<ResourceInfo> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceInfo info = getItem(position);
        ViewHolder holder = null;

        // Only a fresh row is inflated and searched for its views. A recycled row brings its
        // cached holder, so every field below must be rebound on each call.
        if (convertView == null) {
            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.appoint_student_re_quiz_item_layout);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.re_quiz_stu_fullname_tv_id);
            holder.scoreView = (TextView) convertView.findViewById(R.id.re_quiz_stu_score_tv_id);
            holder.numberView = (TextView) convertView.findViewById(R.id.re_quiz_stu_no_tv_id);
            holder.checkView = (ImageView) convertView.findViewById(R.id.re_quiz_stu_selecte_iv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 学生姓名
        holder.nameView.setText(info.url);

        // 学生成绩
        holder.scoreView.setText(this.formatScore(info.width));

        // 学生学号
        holder.numberView.setText(info.description);

        // 是否选中
        if (info.finished) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked
            // rows stay aligned.
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Negative scores show as "-". For example -1 gives "-", while 0 gives "0".
     */
    private String formatScore(int score) {
        String value = "-";
        if (score >= 0) {
            value = String.valueOf(score);
        }

        return value;
    }

    private class ViewHolder {
        TextView nameView;
        TextView scoreView;
        TextView numberView;
        ImageView checkView;
    }

}
