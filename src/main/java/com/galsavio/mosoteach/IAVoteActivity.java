/*
 * Shows a vote interaction as swipeable topic pages in a ViewPager, above a row of numbered topic
 * badges, in one of three modes chosen by the action extra: answer, preview or result. In answer
 * mode, option taps record choices in each topic's selectedIndexes. checkAllAnswered then
 * validates them and submits through VoteResultTask, which can switch to results through
 * showResult. Results come either from the passed interaction (miPost) or from VoteLoadTask, which
 * replaces the interaction and the adapter. Listener objects built with this activity call back
 * into its package-private methods; interaction, action, answering and the two adapters are the
 * shared state.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

import app.adapter.ResultTopicAdapter;
import app.adapter.VoteTopicAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.TopicDetailParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.OptionItem;
import app.util.BaseUtils;
import app.util.ToastUtil;

public class IAVoteActivity extends MBaseActivity implements 
    View.OnTouchListener {
    
    private final String TAG = "IAVoteActivity";
    
    /**
     * Updated in initViews and again on each configuration change.
     */
    int orientation;
    
    public boolean miPost;
    
    /**
     * This and the other listeners are built with this activity and call back into its methods.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new VotePageChangeListener(
            this);
    
    private View.OnClickListener topicClickListener = new IAVoteActivityClickListener(
            this);
    
    private DialogInterface.OnClickListener giveUpListener;
    
    private DialogInterface.OnClickListener onceVoteDialogListener = new VoteSaveDialogListener(
            this);
    
    private int topicMargin;
    
    /**
     * onTouch passes every touch event it receives to this detector.
     */
    private GestureDetector gestureDetector = new GestureDetector(
            getApplication(), new TopicGestureListener(this));
    
    /**
     * Pixel size of dip_42, computed in initData.
     */
    int topicHeight;
    
    LinearLayout titleLayout;
    
    TextView backButton;
    
    private TextView actionButton;
    
    LinearLayout topicNumberLayout;
    
    HorizontalScrollView topicNumberScroll;
    
    private ImageView addButton;
    
    ViewPager viewPager;
    
    private VoteTopicAdapter answerAdapter;
    
    private ResultTopicAdapter resultAdapter;
    
    /**
     * Set by the first option tap through markAnswering and cleared by showResult.
     */
    boolean answering = false;
    
    ApiClient voteService;
    
    public static final String PREVIEW_ACTION = "preview";
    
    public static final String ANSWER_ACTION = "answer";
    
    /**
     * Any action that is neither answer nor preview, including a missing one, takes the result
     * branch in initData.
     */
    public static final String RESULT_ACTION = "reslut";
    
    /**
     * initData replaces this with the action extra; a missing extra gives null, which takes the
     * result branch.
     */
    String action = PREVIEW_ACTION;
    
    Interaction interaction;
    
    private AscendingComparator ascendingComparator;
    
    private DescendingComparator descendingComparator;
    
    int defaultOptionCount = 5;
    
    private TextView titleView;
    
    /**
     * Repeated calls leave the flag true.
     */
    public void markAnswering() {
        if (!answering) {
            answering = true;
        }
    }
    
    /**
     * initViews must run first, because initData uses the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_vote_answer_layout);
        initViews();
        initData();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Going back to portrait shows the title bar again with the top_in animation if something
        // else had hidden it; landscape changes nothing here.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getApplication(),
                    R.anim.top_in);
                titleLayout.startAnimation(anim);
            }
        }
    }
    
    private void initViews() {
        orientation = getResources().getConfiguration().orientation;
        titleLayout = (LinearLayout) findViewById(R.id.vote_title_layout_id);
        backButton = (TextView) findViewById(R.id.title_back_id);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        topicNumberLayout = (android.widget.LinearLayout) findViewById(R.id.voteAnswer_topicNumber_layout_id);
        topicNumberScroll = (HorizontalScrollView) findViewById(R.id.voteAnswer_topicNumberScroll_id);
        addButton = (ImageView) findViewById(R.id.voteAnswer_addBtn_id);
        addButton.setVisibility(View.GONE);
        viewPager = (ViewPager) findViewById(R.id.voteAnswer_viewPage_id);
        backButton.setOnClickListener(topicClickListener);
        actionButton.setOnClickListener(topicClickListener);
        
        titleView = (TextView) findViewById(R.id.vote_title_id);
    }
    
    private void initData() {
        // Sizes are set before any badge is built, because createTopicNumber uses topicMargin.
        topicMargin = BaseUtils.getDimenPixelSize(getApplicationContext(),
            R.dimen.dip_20);
        topicHeight = BaseUtils.getDimenPixelSize(getApplicationContext(),
            R.dimen.dip_42);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        interaction = (Interaction) intent.getSerializableExtra("interaction");
        miPost = intent.getBooleanExtra("miPost", false);
        // Answer mode gets a VoteTopicAdapter with the click listener and a submit button. Preview
        // gets the same adapter without a listener and an edit button. Any other action shows
        // results and unlocks rotation.
        if (ANSWER_ACTION.equals(action)) {
            showAnswerPage();
            backButton.setText(getResources().getString(R.string.answer_vote_text));
        } else if (PREVIEW_ACTION.equals(action)) {
            showPreviewPage();
        } else {
            setupPages();
            backButton.setText(getResources().getString(R.string.vote_result_text));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The interaction extra must be present, because its title and topics are read directly.
        titleView.setText(interaction.title);
        // Badges are always rebuilt from an empty row, because createTopicNumber numbers each one
        // from the current child count.
        topicNumberLayout.removeAllViews();
        addTopicNumbers();
    }
    
    private void showAnswerPage() {
        answerAdapter = new VoteTopicAdapter(this, interaction.topics,
                topicClickListener);
        viewPager.setAdapter(answerAdapter);
        actionButton.setText(R.string.submit_text);
    }
    
    final void showPreviewPage() {
        answerAdapter = new VoteTopicAdapter(this, interaction.topics, null);
        viewPager.setAdapter(answerAdapter);
        actionButton.setText(R.string.edit_text);
    }
    
    private void setupPages() {
        // With miPost, results come straight from the passed interaction and the action button is
        // hidden. Otherwise they are fetched, and the pager stays empty until VoteLoadTask
        // finishes.
        if (miPost) {
            actionButton.setVisibility(View.GONE);
            resultAdapter = new ResultTopicAdapter(this, interaction.topics,
                    topicClickListener);
            viewPager.setAdapter(resultAdapter);
        } else {
            loadVoteData();
        }
    }
    
    final void addTopicNumbers() {
        // Adds topicCount badges and highlights the one at the pager's current page. With 3 topics
        // and page 1 current, the badges read "1", "2" and "3", and "2" gets the choice background
        // with white text.
        for (int i = 0; i < interaction.topicCount; i++) {
            if (i == viewPager.getCurrentItem()) {
                TextView number = createTopicNumber();
                number.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
                number.setTextColor(Color.WHITE);
                topicNumberLayout.addView(number, i);
            } else {
                topicNumberLayout.addView(createTopicNumber(), i);
            }
            
        }
    }
    
    private TextView createTopicNumber() {
        TextView textView = new TextView(this);
        // The label is the child count plus one, so badges must be added in order.
        textView.setText(String.valueOf(topicNumberLayout.getChildCount() + 1));
        // Every badge gets the same id, R.id.topic_number_id.
        textView.setId(R.id.topic_number_id);
        textView.setOnClickListener(topicClickListener);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14f);
        // Outside answer mode, badges use the neutral background and the app text color.
        if (!ANSWER_ACTION.equals(action)) {
            textView.setBackgroundResource(R.drawable.interaction_topic_number_bg);
            textView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        } else {
            textView.setBackgroundResource(R.drawable.interaction_topic_number_answer_bg);
            textView.setTextColor(Color.WHITE);
        }
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = topicMargin;
        textView.setLayoutParams(params);
        return textView;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that comes back, whatever its request or result code, reloads through
        // LoadVoteTask for the current interaction id.
        submitAnswer(interaction.interactionId);
    }
    
    private void submitAnswer(String interactionId) {
        new LoadVoteTask(this, interactionId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }
    
    /**
     * Checked means type 2 with options sorted by vote count, highest first. Unchecked means type
     * 1 in itemNo order. Sorting happens in place, and resultAdapter must already exist.
     */
    void updateOptionState(ToggleButton toggleButton, int topicPosition) {
        // topicPosition must be a valid index into the current topics.
        InteractionBean topic = interaction.topics.get(topicPosition);
        if (toggleButton.isChecked()) {
            topic.type = 2;
            sortDescending(topic.options);
        } else {
            topic.type = 1;
            sortAscending(topic.options);
        }
        resultAdapter.notifyDataSetChanged();
    }
    
    private void sortAscending(ArrayList<OptionItem> options) {
        if (null == ascendingComparator) {
            ascendingComparator = new AscendingComparator();
        }
        if (null != options) {
            Collections.sort(options, ascendingComparator);
        }
    }
    
    private void sortDescending(ArrayList<OptionItem> options) {
        if (null == descendingComparator) {
            descendingComparator = new DescendingComparator();
        }
        if (null != options) {
            Collections.sort(options, descendingComparator);
        }
    }
    
    /**
     * Reads the option and topic positions from view tags. For SINGLE, tapping the selected option
     * clears the choice, and any other tap replaces it: with {2} selected, tapping 0 gives {0}.
     * The other rows' icons are then unchecked through the grandparent layout. MULTI toggles one
     * option at a time. Any other choice type only marks answering.
     */
    void onOptionClick(View view) {
        markAnswering();
        int position = (Integer) view.getTag(R.id.option_position_id);
        int topicPosition = (Integer) view.getTag(R.id.topic_position_id);
        InteractionBean topic = interaction.topics.get(topicPosition);
        // Because optionId is an Integer object, remove(optionId) removes by value, not by index.
        Integer optionId = position;
        if (topic.choiceType.equals("SINGLE")) {
            if (topic.selectedIndexes.contains(optionId)) {
                topic.selectedIndexes.clear();
                BaseUtils.setUncheckedIcon((TextView) view);
            } else {
                if (topic.selectedIndexes.size() > 0) {
                    topic.selectedIndexes.clear();
                }
                topic.selectedIndexes.add(optionId);
                BaseUtils.setCheckedIcon((TextView) view);
            }
            // This expects each option view to sit two levels below the layout that holds all
            // option rows.
            LinearLayout layout = (LinearLayout) view.getParent().getParent();
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (position != i) {
                    View linearLayout = layout.getChildAt(i);
                    TextView contentView = (TextView) linearLayout.findViewById(R.id.iatio_optionContent_id);
                    BaseUtils.setUncheckedIcon(contentView);
                }
            }
        } else if (topic.choiceType.equals("MULTI")) {
            if (topic.selectedIndexes.contains(optionId)) {
                topic.selectedIndexes.remove(optionId);
                BaseUtils.setUncheckedIcon((TextView) view);
            } else {
                topic.selectedIndexes.add(optionId);
                BaseUtils.setCheckedIcon((TextView) view);
            }
        }
    }
    
    final void checkAllAnswered() {
        // Stops at the first topic with no choice, shows that page and gives its 1-based number in
        // the toast. If topics 0 and 1 are answered and 2 is not, page 2 opens with the number 3.
        // Once all are answered, with "S": obtainScore above -1 shows results without sending
        // again, and otherwise the once-only dialog appears. Any other value submits directly.
        int i = 0;
        for (InteractionBean topic : interaction.topics) {
            if (topic.selectedIndexes.size() < 1) {
                viewPager.setCurrentItem(i, true);
                ToastUtil.showWithDuration(getString(R.string.vote_not_answer, ++i),
                    Toast.LENGTH_SHORT);
                return;
            }
            i++;
        }
        if ("S".equals(interaction.viewAnswerTimeText)) {
            if (interaction.obtainScore > -1) {
                ToastUtil.showResource(R.string.user_commited_vote);
                showResult();
            } else {
                showOnceVoteDialog();
            }
        } else {
            submitVote();
        }
    }
    
    private void showOnceVoteDialog() {
        // No dialog is shown while the activity is finishing.
        if (!isFinishing()) {
            showDialogPositive(R.array.only_once_vote_array,
                onceVoteDialogListener);
        }
    }
    
    final void submitVote() {
        // Unlike submitAnswer, this task uses the default execute rather than
        // BaseAsyncTask.EXECUTOR.
        new VoteResultTask().execute();
    }
    
    private class VoteResultTask extends BaseAsyncTask {
        
        @Override
        protected void onPreExecute() {
            initService();
        }
        
        @Override
        protected Object doInBackground(Object[] params) {
            // A JSONException while building the payload is printed, and null is returned as the
            // parser.
            ResponseParser parser = null;
            try {
                parser = voteService.handInInteraction(interaction.toTopicsJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return parser;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            ResponseParser parser = (ResponseParser) result;
            // Success shows results when answers are viewable at "S" and otherwise closes the
            // screen; code 1007 shows a toast and closes; every other code goes to
            // handleResultCode.
            if (parser.isSuccess()) {
                if ("S".equals(interaction.viewAnswerTimeText)) {
                    showResult();
                } else {
                    finish();
                }
            } else if (parser.getResultCode() == 1007) {
                ToastUtil.showResource(R.string.storm_is_not_running);
                finish();
            } else {
                handleResultCode(parser.getResultCode());
            }
        }
        
    };
    
    private void showResult() {
        // Setting the result action before rebuilding the badges gives them the neutral style.
        // Badges are rebuilt at once from the current topicCount, while loadVoteData swaps the
        // adapter in later.
        action = RESULT_ACTION;
        backButton.setText(getResources().getString(R.string.vote_result_text));
        actionButton.setVisibility(View.GONE);
        answering = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        loadVoteData();
        topicNumberLayout.removeAllViews();
        addTopicNumbers();
        
        viewPager.setCurrentItem(0);
    }
    
    private class VoteLoadTask extends BaseAsyncTask {
        
        @Override
        protected void onPreExecute() {
            initService();
        }
        
        @Override
        protected Object doInBackground(Object[] params) {
            return voteService.listInteractionResults(interaction.interactionId,
                classInfo.role);
        }
        
        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            TopicDetailParser parser = (TopicDetailParser) result;
            if (parser.isSuccess()) {
                // The fetched interaction replaces the current one, so updateOptionState and the
                // badges work on these topics from now on.
                interaction = parser.getTopic();
                resultAdapter = new ResultTopicAdapter(IAVoteActivity.this,
                        interaction.topics, topicClickListener);
                viewPager.setAdapter(resultAdapter);
            } else {
                handleResultCode(parser.getResultCode());
            }
        }
        
    };
    
    private void loadVoteData() {
        new VoteLoadTask().execute();
    }
    
    /**
     * Orders by itemNo, e.g. 3 against 5 gives -2, so 3 comes first. Nulls and equal values
     * compare as 0.
     */
    private class AscendingComparator implements Comparator {
        
        @Override
        public int compare(Object first, Object second) {
            return compareValueAsc((OptionItem) first, (OptionItem) second);
        }
        
        public int compareValueAsc(final OptionItem firstChecker,
            final OptionItem secondChecker) {
            if (null == firstChecker || null == secondChecker
                    || firstChecker == secondChecker
                    || firstChecker.itemNo == secondChecker.itemNo) {
                return 0;
            } else {
                // Subtracting itemNo values: 3 against 5 gives -2.
                return firstChecker.itemNo - secondChecker.itemNo;
            }
        }
        
    }
    
    private class DescendingComparator implements Comparator {
        
        @Override
        public int compare(Object first, Object second) {
            return compareValueDesc((OptionItem) first, (OptionItem) second);
        }
        
        public int compareValueDesc(final OptionItem firstChecker,
            final OptionItem secondChecker) {
            if (null == firstChecker || null == secondChecker
                    || firstChecker == secondChecker
                    || firstChecker.voteCount == secondChecker.voteCount) {
                return 0;
            } else {
                // Reversed vote counts put the highest first: 7 against 3 gives -4, so 7 comes
                // first.
                return secondChecker.voteCount - firstChecker.voteCount;
            }
        }
        
    }
    
    /**
     * The ApiClient is obtained once and reused. The loading dialog shown here is closed in each
     * task's onPostExecute.
     */
    final void initService() {
        if (voteService == null) {
            voteService = ApiClient.getInstance(getApplicationContext());
        }
        showLoadingDialog();
    }
    
    final void confirmGiveUp() {
        if (giveUpListener == null) {
            // Created on first use and reused for later prompts.
            giveUpListener = new VoteDiscardDialogListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(),
            getString(R.string.goback_and_give_up_text), giveUpListener);
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
}
