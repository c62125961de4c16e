/*
 * Lists Question results, one row each with a right or wrong icon, a 1-based question number, the
 * chosen content and a formatted score. Child views are cached in a ViewHolder in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavio.bean.Question;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;

import java.util.ArrayList;

public class QuizStudentResultAdapter extends BaseListAdapter<Question> {

    public QuizStudentResultAdapter(Context context, ArrayList<Question> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = BaseUtils.inflateViewWithParent(context, parent, R.layout.item_quiz_student_result);
            holder.imageView = (ImageView) view.findViewById(R.id.user_result_img);
            holder.indexView = (TextView) view.findViewById(R.id.topic_num_tv);
            holder.choiceView = (TextView) view.findViewById(R.id.user_choice_tv);
            holder.scoreView = (TextView) view.findViewById(R.id.topic_score_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Question item = getItem(position);
        // checked picks the right icon and anything else the wrong one. Both cases set the image,
        // so a recycled row is always overwritten.
        if (item.checked) {
            holder.imageView.setImageResource(R.drawable.quiz_icon_right);
        } else {
            holder.imageView.setImageResource(R.drawable.quiz_icon_wrong);
        }
        // position + 1 is added as integers before "." is appended, so position 2 shows "3.".
        holder.indexView.setText(position + 1 + ".");
        // The question's content fills the choice column.
        holder.choiceView.setText(item.content);
        // getString comes from the base class. item.score fills the string's single format
        // argument.
        holder.scoreView.setText(getString(R.string.team_member_appraise_score_text, new Object[]{item.score}));
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView indexView;
        TextView choiceView;
        TextView scoreView;
    }
}
