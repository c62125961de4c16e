/*
 * Adapts a list of ExamPaper answers into rows that show author fields, like state and count,
 * attachments, content text and tags, and lets the user like answers and edit tags from those
 * rows. getView fills a recycled ViewHolder and attaches per-row listener objects that call back
 * into the package-visible methods here, such as handleLikeClick, showAddTagEditor, saveTag,
 * removeTag and refreshTags, which start async tasks that talk to ApiClient. A like goes either
 * through a rating popup offering 1 to 5 points or straight to LikeTask, whose result updates the
 * answer object and the row's views in place. Package-visible fields such as addTagView,
 * currentTag, tagScroll and the lazily created InputMethodManager are shared with the listener and
 * handler classes that receive this adapter. showAddTagEditor and addChosenTagView need
 * addTagLayout and chooseTagLayout to be set before they are called.
 */
package app.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.response.LikeCountResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.IAStormResultActivity2;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.ShowBigText;
import com.galsavio.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class StormResultAdapter extends BaseListAdapter {
    /**
     * This is the value of ExamPaper.comment that marks an answer as liked by the current user.
     * LikeTask writes it after a successful add and writes "N" after a successful cancel.
     */
    private static final String likedFlag = "Y";
    public static HashMap<String, UploadTask> tagCache;
    /**
     * These are the message codes ResultHandler switches on. Any other code is ignored there.
     */
    static final int MSG_LOG_CHECK = 12;
    static final int MSG_SCROLL_END = 11;
    ArrayList<com.galsavio.bean.InteractionTag> tagList = new ArrayList<InteractionTag>();
    ArrayList<InteractionTag> selectedTags = new ArrayList<InteractionTag>();
    /**
     * The Handler is created during construction and binds to the Looper of the constructing
     * thread, so the adapter must be built on a thread that has one, such as the UI thread.
     */
    Handler resultHandler = new ResultHandler(this);
    /**
     * ResultHandler dereferences this field on MSG_SCROLL_END, so it must be non-null whenever
     * that message is sent.
     */
    HorizontalScrollView tagScroll;
    HorizontalScrollView usedTagScroll;
    LinearLayout chooseTagLayout;
    ArrayList<InteractionTag> relatedTags = new ArrayList<InteractionTag>();
    ExamPaper selectedAnswer;
    int mediumPadding;
    private int largePadding;
    ArrayList<String> allTags = new ArrayList<String>();
    String currentTag;
    int smallPadding;
    ApiClient answerService;
    /**
     * getView skips rebuilding the tag strip for this position. The initial value of -1 matches no
     * row, so every row's tags are drawn until the field is changed.
     */
    int lastShownPosition = -1;
    /**
     * When false, getView leaves every tag strip as it is.
     */
    boolean showTags = true;
    View addTagView = null;
    View.OnFocusChangeListener focusListener = new TagFocusChangeListener(this);
    String sessionId;
    private ArrayList<com.galsavio.bean.ExamPaper> answers;
    InputMethodManager inputMethodManager;
    private Timer timer;
    LinearLayout addTagLayout;
    private String tagFilter;
    IAStormResultActivity2 activity;
    private Rect hitRect;
    private ListPopupWindow popupWindow;
    private int popupWidth;
    private ArrayList<Integer> popupValues;
    private RatingAdapter popupAdapter;
    private int pendingIndex;

    /**
     * Class settings that are read without a null check: canEditTags in getView and
     * showAddTagEditor, scoreEnabled in handleLikeClick and LikeTask, and role in the like
     * request. The value is fetched once in the constructor and is not refreshed here.
     */
    private com.galsavio.bean.ClassInfo userConfig;

    /**
     * getView overwrites this on every call, so it refers only to the attachment adapter of the
     * most recently bound row.
     */
    private AttachmentListAdapter tagAdapter;

    /**
     * activity.getClassInfo() must not return null here, because getView and LikeTask read userConfig
     * fields without a check.
     */
    public StormResultAdapter(IAStormResultActivity2 activity, ArrayList<ExamPaper> answers, String sessionId,
            String tagFilter) {
        super(activity, answers);
        this.activity = activity;
        this.sessionId = sessionId;
        this.answers = answers;
        this.smallPadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_5);
        this.mediumPadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_10);
        this.largePadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_20);
        this.answerService = ApiClient.getInstance();
        this.tagFilter = tagFilter;
        // One Timer, and so one background thread, runs every delayed task scheduled by this
        // adapter, such as the 100 ms focus and chosen-tag tasks.
        timer = new Timer();
        popupHeight = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_100);
        hitRect = new Rect();
        userConfig = activity.getClassInfo();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getAnswer(position);
    }

    public com.galsavio.bean.ExamPaper getAnswer(int position) {
        // items is the base-class list built from the answers passed to super, so every entry must
        // be an ExamPaper or this cast throws.
        return (com.galsavio.bean.ExamPaper) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an answer's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        com.galsavio.bean.ExamPaper answer = getAnswer(position);
        // A row is inflated and its child views are cached in a ViewHolder, stored as the view's
        // tag, only when no recycled view is offered. A recycled view reuses its holder, so every
        // row-specific value below has to be set again on each bind, or the row would show another
        // answer's data.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.ia_storm_result_item2);
            holder.likeHead = (ImageView) convertView.findViewById(R.id.answer_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.anser_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.anser_time);
            holder.likePointView = (TextView) convertView.findViewById(R.id.ia_storm_like_point);
            holder.likeImage = (ImageView) convertView.findViewById(R.id.ia_storm_result_like_img);
            holder.contentView = (TextView) convertView.findViewById(R.id.answer_content);
            holder.attachmentGrid = (MyGridView) convertView.findViewById(R.id.answer_attachment);
            holder.addTagImage = (ImageView) convertView.findViewById(R.id.add_storm_tag);
            holder.addTagHint = (TextView) convertView.findViewById(R.id.add_tag_hint);
            holder.tagScroll = (HorizontalScrollView) convertView.findViewById(R.id.answer_tag_list);
            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.answer_tag);
            holder.likeCountView = (TextView) convertView.findViewById(R.id.anser_like_count);
            holder.usedTagLayout = (LinearLayout) convertView.findViewById(R.id.answer_used_tag_layout);
            holder.usedTagScroll = (HorizontalScrollView) convertView.findViewWithTag(R.id.used_tag_scroll);
            holder.usedTagInnerLayout = (LinearLayout) convertView.findViewById(R.id.answer_used_tag);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.img_like_layout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The answer is stored as the default tag and the holder under the R.id.add_storm_tag key.
        // Both are rewritten on each bind because the view may have been recycled from another
        // row.
        holder.addTagImage.setTag(answer);
        holder.addTagImage.setTag(R.id.add_storm_tag, holder);
        // The head image is loaded from answer.endTime, with img_details_nothing as the fallback
        // drawable. The name view shows answer.startTime and the time view shows answer.paperId.
        BitmapUtils.loadImage(holder.likeHead, answer.endTime, R.drawable.img_details_nothing);
        holder.nameView.setText(answer.startTime);
        holder.timeView.setText(answer.paperId);
        // score holds the points of the user's last like (LikeTask stores likePoint there). A
        // positive value fills the add_experience format, so score 3 is passed as 3; zero or a
        // negative value clears the text.
        if (answer.score > 0) {
            holder.likePointView.setText(String.format(BaseUtils.getAppString(R.string.add_experience), answer.score));
        } else {
            holder.likePointView.setText(null);
        }

        // The like icon has three states. If comment equals likedFlag it shows liked_yellow.
        // Otherwise, if the current user's fullName equals answer.startTime, it shows like_me and
        // is disabled. In every other case it shows like_gray.
        if (likedFlag.equals(answer.comment)) {
            holder.likeImage.setBackground(BaseUtils.getAppDrawable(R.drawable.liked_yellow));
        } else if (MTApp.getInstance().getUserInfo().fullName.equals(answer.startTime)) {
            holder.likeImage.setBackground(BaseUtils.getAppDrawable(R.drawable.like_me));
            holder.likeImage.setEnabled(false);
        } else {
            holder.likeImage.setBackground(BaseUtils.getAppDrawable(R.drawable.like_gray));
        }

        // A new listener on every bind ties the like area to this row's holder and answer; keeping
        // the one from a recycled row would like the wrong answer.
        holder.likeLayout.setOnClickListener(new LikeClickListener3(this, holder, answer));
        // maxScore holds the like count. LikeTask replaces it with the count returned by the
        // server after each successful like or cancel.
        int likeCount = answer.maxScore;
        // A positive count is orange when the user has liked the answer and uses the hint colour
        // otherwise. A count of zero or less always uses the hint colour.
        if (likeCount > 0) {
            holder.likeCountView.setText(String.valueOf(likeCount));
            if (StormResultAdapter.likedFlag.equals(answer.comment)) {
                holder.likeCountView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));
            } else {
                holder.likeCountView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            }
        } else {
            holder.likeCountView.setText(null);
            holder.likeCountView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        }
        holder.likeCountView.setText(String.valueOf(likeCount));

        // Each row gets its own attachment adapter over answer.attachments. The item-click
        // listener receives the same answer so that a tap can be matched to it.
        tagAdapter = new AttachmentListAdapter(activity, answer.attachments);

        holder.attachmentGrid.setAdapter(tagAdapter);
        holder.attachmentGrid.setOnItemClickListener(new AttachmentItemClickListener(this, answer));
        holder.contentView.setText(answer.content);
        // The content text reacts to two gestures. A long press goes to ContentLongClickListener
        // with the answer, and a double tap opens the full text through the shared touch listener.
        holder.contentView.setOnLongClickListener(new ContentLongClickListener(this, answer));
        setDoubleTapToOpen(holder.contentView, answer.content);
        LogUtil.debug("tagSize", "tagSize=" + (answer.resources == null ? 0 : answer.resources.size()));
        // Without tag-edit rights the add-tag image is hidden. This code never makes it visible
        // again.
        if (!userConfig.canEditTags) {
            holder.addTagImage.setVisibility(View.GONE);
        }

        // The tag strip is rebuilt only while showTags is true and this row is not
        // lastShownPosition. For that one position the views keep whatever the previous bind left
        // in them.
        if (showTags && lastShownPosition != position) {

            // When the answer has tags, the hint is hidden and the strip is cleared before one
            // white, single-line TextView is added per tag. The strip is cleared first because the
            // layout may still hold a recycled row's chips.
            if (answer.resources != null && answer.resources.size() > 0) {
                holder.addTagHint.setVisibility(View.GONE);
                holder.tagScroll.setVisibility(View.VISIBLE);
                ArrayList<InteractionTag> tagList = answer.resources;
                holder.tagLayout.removeAllViews();
                for (int i = 0; i < answer.resources.size(); i++) {

                    final com.galsavio.bean.InteractionTag tag = answer.resources.get(i);
                    TextView textTag = new TextView(activity);
                    LogUtil.debug("texttag", "tagtext=" + answer.resources.get(i).tag);
                    textTag.setText(answer.resources.get(i).tag);
                    textTag.setTextSize(14);
                    textTag.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // Every tag except the last gets a right margin. With three tags, the first
                    // two are each followed by mediumPadding pixels and the last ends flush with
                    // the strip.
                    if (i != tagList.size() - 1) {
                        params.rightMargin = mediumPadding;
                    }

                    textTag.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_item_tag_bg));
                    textTag.setSingleLine();
                    textTag.setTextColor(Color.WHITE);
                    // All tag views share one view id. Each tag's own id is kept under the
                    // find_result_list_by_tag_id key, and that key is what tells the individual
                    // tags apart.
                    textTag.setId(R.id.result_list_by_tag_id);
                    textTag.setTag(R.id.find_result_list_by_tag_id, tag.id);
                    holder.tagLayout.addView(textTag, params);
                }
            }

            else {
                // When there are no tags, users who cannot edit see the no_tag hint in place of
                // the layout's own hint. Either way the empty strip is hidden.
                if (!userConfig.canEditTags) {
                    holder.addTagHint.setHint(R.string.no_tag);
                }
                holder.addTagHint.setVisibility(View.VISIBLE);
                holder.tagScroll.setVisibility(View.GONE);

            }
        }

        // The add-tag listener is recreated on every bind so that it carries this row's position,
        // holder and answer.
        holder.addTagImage.setOnClickListener(new AddTagClickListener(this, position, holder, answer));

        // 加载所有标签，根据筛选类型
        loadAllTags(tagFilter);

        return convertView;
    }

    ArrayList<InteractionTag> choosedTags = new ArrayList<InteractionTag>();
    /**
     * A single editor-action listener serves every new-tag input. It reads the typed text through
     * addTagView, and the result id and position through the keyed tags on the view it receives.
     */
    private TextView.OnEditorActionListener editorActionListener = new TagEditorActionListener2(this);
    private TagPopupItemClickListener popupClickListener;
    ImageView addTagIcon;
    private int popupHeight;
    private View.OnClickListener tagClickListener = new TagClickListener(this);
    int listOffset;
    ArrayList<String> tagNames;
    /**
     * Inflates one tag chip into addTagLayout, which must already be set. A non-null tag shows
     * that tag's text with a delete button. A null tag builds an editable input whose button
     * confirms the new tag instead of deleting.
     */
    void showAddTagEditor(final InteractionTag tag, final int position, final String resultId) {
        final View view = BaseUtils.inflateViewWithParent(activity, addTagLayout, R.layout.ia_storm_result_detail_add_tag);
        final EditText textView = (EditText) view.findViewById(R.id.isrd_add_tag_tv);

        final TextView deleteView = (TextView) view.findViewById(R.id.isrd_add_delete_tv);
        // Position and result id are stored on the button as keyed tags and are also passed
        // directly to its listener.
        deleteView.setTag(R.id.delete_position_id, position);
        deleteView.setTag(R.id.result_id, resultId);

        LinearLayout.LayoutParams tagContentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tagContentParams.rightMargin = mediumPadding;
        textView.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
        // The delete listener is set for every chip. On the new-tag path below it is replaced by
        // ConfirmTagClickListener, so a new chip's button only confirms.
        deleteView.setOnClickListener(new DeleteTagClickListener(this, resultId, position, tag, view));

        // Users without edit rights get no button on either path, so on a new-tag chip they can
        // only submit through the editor action.
        if (!userConfig.canEditTags) {
            deleteView.setVisibility(View.GONE);
        }

        if (tag == null) { // 是新标签
            // TagEditorActionListener2 reads the result id and position back from these keyed tags
            // when the editor action fires, so they must be set before the user submits.
            textView.setOnEditorActionListener(editorActionListener);
            textView.setTag(R.id.delete_position_id, position);
            textView.setTag(R.id.result_id, resultId);

            textView.setFocusable(true);

            textView.setMaxEms(20);
            textView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
            textView.setEnabled(true);
            textView.requestFocus();
            // The button's id changes to confirm_add_new_tag. addTagView records this chip because
            // the editor listener takes the typed text from it rather than from the view it is
            // passed.
            deleteView.setId(R.id.confirm_add_new_tag);
            deleteView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ia_storm_yes, 0);
            addTagView = view;
            deleteView.setOnClickListener(new ConfirmTagClickListener(this, resultId));
        } else {
            textView.setText(tag.tag);
        }

        addTagLayout.addView(view, tagContentParams);

        // The input manager is created lazily and then shared with hideKeyboard and
        // TagEditorActionListener2. Only the first creation here also hides the view returned by
        // checkPendingGift.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.checkPendingGift().setVisibility(View.GONE);
        }
        inputMethodManager.showSoftInput(textView, 0);
        // Focus is requested immediately and again 100 ms later through FocusTagInputTask on the
        // shared Timer, after the chip has been added to the layout.
        timer.schedule(new FocusTagInputTask(this, textView), 100);
    }

    /**
     * getView calls this for every row it binds, so binding ten rows starts ten LoadAllTagsTask
     * instances on the shared executor, all with the same filter.
     */
    private void loadAllTags(String tagFilter) {
        LogUtil.info("tag", "getAllTagsAsyncTask.....");
        new LoadAllTagsTask(this, tagFilter).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * With scoring on and the answer not yet liked, the rating popup lets the user choose points.
     * Otherwise (already liked, or scoring off) LikeTask runs directly with 0 points. That cancels
     * an existing like or adds a plain one, but only if user info exists and answer.title differs
     * from the user's userId.
     */
    void handleLikeClick(android.widget.ImageView likeImage, final com.galsavio.bean.ExamPaper answer) {
        if (userConfig.scoreEnabled && !likedFlag.equals(answer.comment)) {
            showLikePopup(likeImage, answer);
        } else {
            UserInfo user = MTApp.getInstance().getUserInfo();
            if (user != null && !answer.title.equals(user.userId)) {
                // The image stays disabled until applyLikeResult enables it again, which blocks
                // repeat taps while the request is running.
                likeImage.setEnabled(false);
                new LikeTask(likeImage, answer, 0).execute();
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view. The input
     * manager is created here if no earlier call has done so.
     */
    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Adds tagName to result resultId through AddTagTask2 on the shared executor. A tag typed as
     * new arrives from TagEditorActionListener2 with the tag id "-1".
     */
    void saveTag(String resultId, String tagId, String tagName, int position) {

        new AddTagTask2(this, resultId, tagName, tagId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * The chip view is handed to RemoveTagTask2 together with the tag and position, so the task
     * can act on that exact view.
     */
    void removeTag(String resultId, com.galsavio.bean.InteractionTag tag, int position, View view) {
        new RemoveTagTask2(this, resultId, tag, position, view).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    void refreshTags(String resultId) {
        new LoadTagsTask2(this, resultId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Appends a clickable tag name to chooseTagLayout, which must already be set. The view is one
     * largePadding (dip_20) tall. Position and resultId are stored as view tags and are also given
     * to ChosenTagClickListener.
     */
    void addChosenTagView(com.galsavio.bean.InteractionTag tag, int position, String resultId) {
        TextView tagNameTv = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, largePadding);
        tagNameTv.setLayoutParams(params);
        tagNameTv.setText(tag.tag);
        tagNameTv.setPadding(0, 0, mediumPadding, 0);
        tagNameTv.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        tagNameTv.setTextSize(14);
        tagNameTv.setId(R.id.choose_tag_to_add_tv);
        tagNameTv.setTag(R.id.choose_tag_to_add_id, position);
        tagNameTv.setTag(resultId);
        tagNameTv.setOnClickListener(new ChosenTagClickListener(this, tag, tagNameTv, resultId, position));
        chooseTagLayout.addView(tagNameTv);

        // ChosenTagTimerTask runs 100 ms later on the Timer's thread, not on the UI thread, after
        // the view has been added.
        timer.schedule(new ChosenTagTimerTask(this), 100);//延迟

    }

    /**
     * These are the action strings passed to operateLike. LikeTask picks CANCEL when the answer's
     * comment already equals likedFlag and ADD otherwise.
     */
    private static final String addAction = "ADD";
    private static final String cancelAction = "CANCEL";

    /**
     * The animation is loaded once and then reused. fillAfter keeps the image in its end state,
     * and the image is remembered so that stopAddImgAnimation can play the revert animation on it.
     */
    public void startAddImgAnimation(ImageView mImageView) {
        if (addImgAnimation == null) {
            addImgAnimation = AnimationUtils.loadAnimation(activity, R.anim.storm_addimg_135_amin);
            // 是否保持动画结束时的状态
            addImgAnimation.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            addImgAnimation.setInterpolator(lin);
        }
        mImageView.startAnimation(addImgAnimation);
        animatedImage = mImageView;
    }

    /**
     * Plays the revert animation on the last image passed to startAddImgAnimation, or on nothing
     * if none was passed. Each call attaches a new RevertAnimationListener after starting,
     * replacing the previous one.
     */
    public void stopAddImgAnimation() {
        if (addImgRevertAnimation == null) {
            addImgRevertAnimation = AnimationUtils.loadAnimation(activity, R.anim.storm_addimg_90_amin);
            // 是否保持动画结束时的状态
            addImgRevertAnimation.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            addImgRevertAnimation.setInterpolator(lin);
        }

        if (animatedImage != null) {
            animatedImage.startAnimation(addImgRevertAnimation);
        }
        addImgRevertAnimation.setAnimationListener(new RevertAnimationListener(this));
    }

    /**
     * Holds the cached child views of one row and is created only when a row is inflated. Its
     * package-visible fields are also reached through the holder that getView passes to
     * LikeClickListener3 and AddTagClickListener.
     */
    class ViewHolder {
        private ImageView likeHead;
        private TextView nameView;
        private TextView timeView;
        private TextView likePointView;
        ImageView likeImage;
        private TextView contentView;
        private com.galsavio.view.MyGridView attachmentGrid;
        ImageView addTagImage;
        TextView addTagHint;
        HorizontalScrollView tagScroll;
        LinearLayout tagLayout;
        private TextView likeCountView;
        LinearLayout usedTagLayout;
        HorizontalScrollView usedTagScroll;
        LinearLayout usedTagInnerLayout;
        private LinearLayout likeLayout;

        private ViewHolder() {}
    }

    private TextDoubleTapListener touchListener;

    private Animation addImgAnimation;

    private Animation addImgRevertAnimation;

    ImageView animatedImage;

    /**
     * Every row shares one touch listener. The text to open is read from each view's message_text
     * tag, which this method rewrites on every bind.
     */
    private void setDoubleTapToOpen(TextView contentView, String content) {

        if (touchListener == null) {
            touchListener = new TextDoubleTapListener();
        }
        contentView.setTag(R.id.message_text, content);

        contentView.setOnTouchListener(touchListener);
    }

    /**
     * Counts ACTION_DOWN events. Every second down resets the count, and it opens ShowBigText only
     * if it came less than 500 ms after the first. For example, downs at 0 ms and 700 ms give a
     * gap of 700, so nothing opens and the next down starts a new pair.
     */
    private class TextDoubleTapListener implements View.OnTouchListener {
        int tapCount = 0;
        long firstTapTime = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event that does not open the text returns false, so the view's own handling,
            // including the long-click listener, still runs.
            boolean ret = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                tapCount++;
                if (tapCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                } else if (tapCount == 2) {

                    long currentTimeMillis = System.currentTimeMillis();
                    tapCount = 0;
                    long spaceTime = currentTimeMillis - firstTapTime;
                    firstTapTime = 0;
                    // Only the gap between the two downs is tested. The text passed to ShowBigText
                    // comes from the tag of the view that received the second down.
                    if (spaceTime < 500) {

                        String content = (String) v.getTag(R.id.message_text);
                        Intent intent = new Intent(activity, ShowBigText.class);
                        intent.putExtra("text", content);
                        activity.startActivity(intent);
                        ret = true;

                    }

                }
            }
            return ret;
        }
    }

    /**
     * The value list 1 to 5, its adapter and the popup are built once. Each call re-anchors the
     * popup to the tapped image and points the shared item listener at the current answer and
     * image before showing it.
     */
    private void showLikePopup(ImageView likeImage, com.galsavio.bean.ExamPaper answer) {
        popupWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_70);

        if (popupValues == null) {
            popupValues = new ArrayList<Integer>();
            popupValues.add(1);
            popupValues.add(2);
            popupValues.add(3);
            popupValues.add(4);
            popupValues.add(5);
        }

        if (popupAdapter == null) {

            popupAdapter = new RatingAdapter(activity, popupValues);
        }
        if (popupWindow == null) {

            popupWindow = new ListPopupWindow(activity);
            popupWindow.setWidth(popupWidth);
            popupWindow.setAdapter(popupAdapter);

            if (popupClickListener == null) {
                popupClickListener = new TagPopupItemClickListener();
            }
            popupWindow.setOnItemClickListener(popupClickListener);
        }
        popupWindow.setAnchorView(likeImage);

        popupClickListener.setAnswer(answer);
        popupClickListener.setTarget(likeImage);

        popupWindow.show();
        // ListPopupWindow creates its ListView when it is shown, so the list can only be reached
        // after show().
        ListView lv = popupWindow.getListView();
        if (lv != null) {
            lv.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * One listener is reused for every row. showLikePopup must call setAnswer and setTarget before
     * each show so that a pick applies to the right answer.
     */
    private class TagPopupItemClickListener implements AdapterView.OnItemClickListener {

        private com.galsavio.bean.ExamPaper selectedAnswer;
        private ImageView targetImage;

        public void setAnswer(com.galsavio.bean.ExamPaper answer) {
            this.selectedAnswer = answer;
        }

        public void setTarget(ImageView target) {
            this.targetImage = target;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            popupWindow.dismiss();

            if (selectedAnswer != null) {

                // The popup adapter's item at the picked position is cast to Integer and sent as
                // the like points. The popup is dismissed before the task starts.
                Integer item = (Integer) popupAdapter.getItem(position);
                new LikeTask(targetImage, selectedAnswer, item).execute();

            }
        }
    }

    /**
     * Sends one like or cancel request. The action is fixed in the constructor from the answer's
     * state at that moment. doInBackground calls operateLike, and onPostExecute applies the result
     * to the answer and the row. A loading indicator is shown in onPreExecute and dismissed at the
     * end of applyLikeResult.
     */
    private class LikeTask extends BaseAsyncTask {

        private ImageView likeView;
        private ExamPaper answer;
        private String action;
        private int likePoint;

        @Override
        protected void onPreExecute() {

            activity.showLoading();
        }

        @Override
        protected void onPostExecute(Object result) {

            applyLikeResult((LikeCountResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            return requestLike();
        }

        public LikeTask(ImageView imageView, com.galsavio.bean.ExamPaper answer, int point) {
            this.likeView = imageView;
            this.likePoint = point;
            this.answer = answer;

            if (TextUtils.equals(this.answer.comment, likedFlag)) {
                action = cancelAction;
            } else {
                action = addAction;
            }
        }

        protected LikeCountResponse requestLike(Void... params) {
            // The request carries the action, the type "STORM", answer.title, answer.classId, a
            // null argument, the points and the class role. A direct like from handleLikeClick
            // sends 0 points.
            return answerService.operateLike(action, "STORM", answer.title, answer.classId, null, likePoint, userConfig.role);
        }

        protected void applyLikeResult(LikeCountResponse result) {

            // A null or failed result leaves the answer and the row as they are. The loading
            // indicator is still dismissed and the image is re-enabled below.
            if (result != null && result.isSuccess()) {

                // The row's other views are found through the like image's grandparent. The layout
                // must therefore keep anser_like_count and ia_storm_like_point under that
                // ancestor, or these lookups return null.
                View parentView = (View) (View) likeView.getParent().getParent();
                TextView textView = (TextView) parentView.findViewById(R.id.anser_like_count);
                if (TextUtils.equals(action, addAction)) {
                    likeView.setBackground(BaseUtils.getAppDrawable(R.drawable.liked_yellow));
                    playLikeAnimation(likeView);
                    answer.comment = likedFlag;
                    textView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));
                } else {
                    answer.comment = "N";
                    likeView.setBackground(BaseUtils.getAppDrawable(R.drawable.like_gray));
                    playCancelLikeAnimation(likeView);
                    textView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                }

                // The server's count replaces maxScore so that the next bind shows the same value.
                // A count of 4 shows "4"; a count of 0 shows "0" in the hint colour, even right
                // after an add.
                answer.maxScore = result.getLikeCount();

                if (answer.maxScore > 0) {
                    textView.setText(String.format("%d", answer.maxScore));
                } else {
                    textView.setText("0");
                    textView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                }

                // With scoring on, the chosen points are stored in score. A cancel or a direct
                // like carries 0 points, which clears the point text because likePoint is below 1.
                if (userConfig.scoreEnabled) {
                    answer.score = likePoint;
                    TextView pointView = ((TextView) parentView.findViewById(R.id.ia_storm_like_point));
                    if (likePoint < 1) {
                        pointView.setText(null);
                    } else {
                        pointView.setText(String.format(BaseUtils.getAppString(R.string.add_experience), answer.score));
                    }
                }

                // Result code 1001 still passes the success check above and updates the row. In
                // addition, it shows the member_quit_like_fail message formatted with
                // answer.startTime.
                if (result.getResultCode() == 1001) {
                    ToastUtil.showWithDuration(
                            String.format(BaseUtils.getAppString(R.string.member_quit_like_fail), answer.startTime),
                            Toast.LENGTH_SHORT);
                }

            }
            activity.dismissLoading();
            likeView.setEnabled(true);
            likeView = null;
        }
    }

    /**
     * Each call inflates a fresh AnimatorSet, so animations on different rows run independently of
     * one another.
     */
    public void playLikeAnimation(View target) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.add_like_animator);
        set.setTarget(target);
        set.start();
    }

    public void playCancelLikeAnimation(View target) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.cancel_like_animator);
        set.setTarget(target);
        set.start();
    }
}
