/*
 * Lists SimpleItem results, one row each with a right or wrong icon, a full name and a student
 * number. Rows are reused through a ViewHolder in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.SimpleItem;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class QuizResultAdapter extends BaseListAdapter<SimpleItem> {

    public QuizResultAdapter(Context context, ArrayList<SimpleItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SimpleItem item = getItem(position);
        ViewHolder h = null;

        if (view == null) {
            view = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.quiz_analyse_result_info_item_layout);
            h = new ViewHolder();

            h.correctIcon = (ImageView) view.findViewById(R.id.analyse_result_is_right_iv_id);
            h.fullNameView = (TextView) view.findViewById(R.id.analyse_result_fullname_tv_id);
            h.studentNoView = (TextView) view.findViewById(R.id.analyse_result_student_no_tv_id);

            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }

        // selected picks the right icon and anything else picks the wrong one. Both branches set
        // the image, so a recycled row never keeps the previous icon.
        if (item.selected) {
            h.correctIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.quiz_icon_right));
        } else {
            h.correctIcon.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.quiz_icon_wrong));
        }

        // label fills the full-name column and value fills the student-number column.
        h.fullNameView.setText(item.label);
        h.studentNoView.setText(item.value);

        return view;
    }

    private class ViewHolder {
        ImageView correctIcon;

        TextView fullNameView;

        TextView studentNoView;
    }
}
