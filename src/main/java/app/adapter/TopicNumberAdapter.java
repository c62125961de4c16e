/*
 * Shows a row of numbered topic markers in a RecyclerView, one per Question, joined by a line that
 * is hidden after the last marker. A marker's background and text color depend on which of four
 * activity classes the context is and on whether its position equals selectedPosition. On some
 * screens they also depend on the topic's checked flag or its content. Each root view is tagged
 * with its position and routes clicks through this adapter's onClick to an optional
 * OnTopicClickListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.Question;
import com.galsavio.mosoteach.QuizDetailResultActivity;
import com.galsavio.mosoteach.QuizDoingActivity;
import com.galsavio.mosoteach.QuizTeacherLookActivity;
import com.galsavio.mosoteach.QuizTopicAnalyseActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;

import app.util.BaseUtils;

import java.util.ArrayList;

public class TopicNumberAdapter extends RecyclerView.Adapter<TopicNumberAdapter.TopicViewHolder>
        implements
            View.OnClickListener {

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public Space lineSpace;

        public TextView numberView;

        public RelativeLayout rootView;

        public TopicViewHolder(View view) {
            super(view);
            lineSpace = (Space) view.findViewById(R.id.topic_num_behind_line_id);
            numberView = (TextView) view.findViewById(R.id.topic_num_tv);
            rootView = (RelativeLayout) view;
            // The root's id is overwritten so that onClick's switch recognises it; the position it
            // reports comes from the tag set in bindTopic.
            rootView.setId(R.id.root_view);
            // One adapter instance is the click listener for every holder, set once here when the
            // holder is created.
            rootView.setOnClickListener(TopicNumberAdapter.this);
        }
    }

    public interface OnTopicClickListener {
        void onTopicClick(int position);
    }

    private Context context;

    private ArrayList<Question> topics;

    private OnTopicClickListener topicClickListener;

    /**
     * Defaults to 0, so the first topic looks selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    /**
     * The colors are resolved once in the constructor and reused in bindTopic.
     */
    private int selectedTextColor;

    private int rightTextColor;

    private int wrongTextColor;

    public TopicNumberAdapter(Context context, ArrayList<Question> topics) {
        super();
        this.context = context;
        this.topics = topics;
        this.selectedTextColor = BaseUtils.getAppColor(R.color.bg_white_ffffff);
        this.rightTextColor = BaseUtils.getAppColor(R.color.quiz_topic_number_right_color);
        this.wrongTextColor = BaseUtils.getAppColor(R.color.br_bg_color_1);
    }

    /**
     * Only stores the value. Rows already on screen change only when they are bound again, for
     * example after the caller triggers a notify.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        topicClickListener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicHolder(parent, viewType);
    }

    public TopicViewHolder createTopicHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_number_view, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        // Tags are rewritten on each bind, since a holder may be reused for a different position.
        holder.rootView.setTag(Integer.valueOf(position));
        holder.numberView.setTag(Integer.valueOf(position));

        Question topic = getTopic(position);
        holder.numberView.setText(String.valueOf(position + 1));

        // Position 99 shows "100", so from the first three-digit number onwards the text shrinks
        // from 14 to 12.
        if (position >= 99) {
            holder.numberView.setTextSize(12);
        } else {
            holder.numberView.setTextSize(14);
        }

        // The connecting line is hidden only on the last marker; with a single topic that is
        // position 0.
        if (position == getItemCount() - 1) {
            setVisibilityIfChanged(holder.lineSpace, View.GONE);
        } else {
            setVisibilityIfChanged(holder.lineSpace, View.VISIBLE);
        }

        // The number's look depends on which screen hosts the adapter.
        if (topic != null) {
            // The teacher screen changes only the background and leaves whatever text color the
            // view already had. A context of none of these four classes leaves both as they were.
            if (context instanceof QuizTeacherLookActivity) {
                if (position == selectedPosition) {
                    holder.numberView.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
                } else {
                    holder.numberView.setBackgroundResource(R.drawable.interaction_topic_number_answer_bg);
                }
            } else if (context instanceof QuizDetailResultActivity) {
                // On the detail-result screen, checked picks the right or wrong palette. Selection
                // switches to the matching selected background with white text.
                if (topic.checked) {
                    if (position == selectedPosition) {
                        holder.numberView
                                .setBackgroundResource(R.drawable.quiz_topic_number_right_selected_bg);
                        holder.numberView.setTextColor(selectedTextColor);
                    } else {
                        holder.numberView.setBackgroundResource(R.drawable.quiz_topic_number_right_bg);
                        holder.numberView.setTextColor(rightTextColor);
                    }
                } else {
                    if (position == selectedPosition) {
                        holder.numberView
                                .setBackgroundResource(R.drawable.quiz_topic_number_wrong_selected_bg);
                        holder.numberView.setTextColor(selectedTextColor);
                    } else {
                        holder.numberView.setBackgroundResource(R.drawable.quiz_topic_number_wrong_bg);
                        holder.numberView.setTextColor(wrongTextColor);
                    }
                }
            } else if (context instanceof QuizTopicAnalyseActivity) {
                if (position == selectedPosition) {
                    holder.numberView
                            .setBackgroundResource(R.drawable.quiz_topic_number_right_selected_bg);
                    holder.numberView.setTextColor(selectedTextColor);
                } else {
                    holder.numberView.setBackgroundResource(R.drawable.quiz_topic_number_right_bg);
                    holder.numberView.setTextColor(rightTextColor);
                }
            } else if (context instanceof QuizDoingActivity) {
                if (position == selectedPosition) {
                    holder.numberView.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
                    holder.numberView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                } else {
                    // On the quiz-doing screen, an unselected topic with non-empty content gets
                    // the plain background and the app text color. Empty or null content gets the
                    // answer background with white text.
                    if (!TextUtils.isEmpty(topic.content)) {
                        holder.numberView.setBackgroundResource(R.drawable.interaction_topic_number_bg);
                        holder.numberView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                    } else {
                        holder.numberView
                                .setBackgroundResource(R.drawable.interaction_topic_number_answer_bg);
                        holder.numberView.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    public Question getTopic(int position) {
        // Returns null for a null list or an index outside 0..size-1 instead of throwing.
        if (topics != null && (position >= 0 && position <= topics.size() - 1)) {
            return topics.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                if (topicClickListener != null) {
                    // The tag must be the Integer set in bindTopic. The listener is optional, and
                    // clicks are ignored while it is null.
                    topicClickListener.onTopicClick((Integer) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    private void setVisibilityIfChanged(View view, int visibility) {
        // Skips the call when the view is null or already has the requested visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
