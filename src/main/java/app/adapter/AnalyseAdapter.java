/*
 * Renders each Question of a quiz result analysis as a list row with its order number, a
 * percentage, a progress bar and the analysis text. getView inflates a row only when no recycled
 * view is given, keeps the child views in an AnalyseHolder stored as the view tag, and bindItem
 * fills that holder for the position. The showAnswer flag, set through setShowAnswer, decides
 * whether the row's icon is shown as a right or wrong image taken from q.checked.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.BaseUtils;

import com.galsavio.bean.Question;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 随堂测--成绩单--成绩分析 Adapter
 * 
 */
public class AnalyseAdapter extends BaseListAdapter<Question> {

    /**
     * Defaults to true, so the icon is left in its layout state until setShowAnswer(false) is
     * called.
     */
    private boolean showAnswer = true; // 老师和学生的区分

    public AnalyseAdapter(Context context, ArrayList<Question> data) {
        super(context, data);
    }
    
    /**
     * Only rows bound after this call see the new value.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        AnalyseHolder holder = null;
        // A null v means no recycled row is available, so the layout is inflated and its views are
        // looked up once; recycled rows reuse the holder from the tag.
        if (null == v) {
            v = BaseUtils.inflateViewWithParent(context, parent, R.layout.total_analyse_item_layout);
            holder = new AnalyseHolder();
            holder.icon = (ImageView) v.findViewById(R.id.total_analyse_right_view);
            holder.orderNo = (TextView) v.findViewById(R.id.total_analyse_order_no_view);
            holder.percent = (TextView) v.findViewById(R.id.total_analyse_percent_view);
            holder.kps = (TextView) v.findViewById(R.id.total_analyse_kps_view);
            holder.progress = (ProgressBar) v.findViewById(R.id.total_analyse_progress);

            v.setTag(holder);
        } else {
            holder = (AnalyseHolder) v.getTag();
        }

        bindItem(position, holder);
        return v;
    }

    private void bindItem(int position, AnalyseHolder holder) {
        Question q = getItem(position);
        if (null != q) {
            holder.orderNo.setText(getString(R.string.total_analyse_order_format_text, q.position));
            // One difficulty value drives both the text and the bar, e.g. 75 shows "75%" and sets
            // progress 75.
            holder.percent.setText(q.difficulty + "%");
            holder.kps.setText(q.analysis);
            holder.progress.setProgress(q.difficulty);

            // 老师端才有对号或错号显示
            if (!showAnswer) {
                setViewVisibility(holder.icon, View.VISIBLE);
                // q.checked picks the image: true shows the right icon, false the wrong one.
                if (q.checked) {
                    holder.icon.setImageResource(R.drawable.quiz_icon_right);
                } else {
                    holder.icon.setImageResource(R.drawable.quiz_icon_wrong);
                }
            }
        }

    }

    private class AnalyseHolder {
        public ImageView icon;
        public TextView orderNo;
        public TextView percent;
        public TextView kps;
        public ProgressBar progress;
    }

}
