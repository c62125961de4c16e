/*
 * Shows one page per ExamPaper in a ViewPager, reusing page views the caller builds ahead of time.
 * instantiateItem fills a page with the paper's text or first image, submit date, like state and
 * count, and tag chips, then attaches that view to the container. The tag lists allTags,
 * availableTags and selectedTags are shared by all pages. currentPosition picks which entry of
 * holders receives tag views added later. A like goes through onLikeClick, either straight to
 * LikeTask or through the level popup and LikeItemClickListener, and LikeTask updates the item and
 * its page after the server replies.
 */
package app.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.response.LikeCountResponse;
import app.response.ResourceUrlParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ExamPaper;
import com.galsavio.bean.InteractionTag;
import com.galsavio.bean.UploadTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.IAStormItemDetailsActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * items and itemViews must be parallel lists of equal length, because a position indexes both of
 * them and holders.
 */
public class StormItemAdapter extends PagerAdapter{

    private static final String TAG = "IAStormItemAdapter";
    private final static int MAX_TAG_COLUMNS = 12;
    private final static int MAX_TAG_ROWS = 11;
    /**
     * Folder name appended to FileUtil.getCcDir(baseDir) when not read-only, so an image is saved
     * as <ccDir>IAS_TEMP/<md5><lowercase extension>.
     */
    public static final String TEMP_DIR_NAME = "IAS_TEMP";
    ArrayList<ExamPaper> items;
    private ArrayList<View> itemViews;
    IAStormItemDetailsActivity activity;
    String baseDir;
    String storageRoot;
    int smallPadding;
    int mediumPadding;
    private int itemBottomHeight;
    private Timer timer;
    /**
     * One holder per item, built in the constructor in item order; instantiateItem builds its own
     * holder and does not update this list.
     */
    ArrayList<ViewHolder> holders;
    String courseTitle;
    /**
     * When set, the like area is hidden, images are cached under the thumbnail's cache path
     * instead of the temp folder, and onLikeClick does nothing.
     */
    boolean readOnly;
    ClassInfo classInfo;
    private ScoreAdapter tagCountAdapter;
    private ArrayList<Integer> tagCounts;
    private ListPopupWindow tagPopup;
    private int tagPopupWidth;
    private LikeItemClickListener itemClickListener;

    /**
     * items and itemViews must be assigned before initViewHolders runs, since it loops over items
     * and indexes itemViews by the same position.
     */
    public StormItemAdapter(IAStormItemDetailsActivity context, ArrayList<View> iaItemViews,
            ArrayList<ExamPaper> papers, String baseDir, boolean ro) {
        items = papers;
        this.itemViews = iaItemViews;
        activity = context;
        this.baseDir = baseDir;
        this.smallPadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_5);
        this.mediumPadding = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_10);
        this.itemBottomHeight = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_44);
        timer = new Timer();
        holders = new ArrayList<ViewHolder>();
        initViewHolders();
        // Field initializers run before this body, so the empty list created at the declaration is
        // replaced by the activity's own list object, and later changes to that list are seen
        // here.
        allTags = activity.allTags;
        readOnly = ro;
        classInfo = activity.getClassInfo();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in itemViews and is filled in again the next time
        // this position is instantiated.
        container.removeView(itemViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so each page is destroyed and bound again with fresh data.
        return POSITION_NONE;
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    /**
     * Binds the paper at position into its prebuilt view in a fixed order: find the child views,
     * wire listeners, lay out the content, then the like state, then the tag rows, and finally add
     * the view to the container and return it as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();
        final ExamPaper storm = items.get(position);
        // The back title is looked up in the activity's layout, not in the page view.
        holder.titleBack = (TextView)activity.findViewById(R.id.title_back_id);
        holder.detailLayout = (LinearLayout)itemViews.get(position).findViewById(
                R.id.item_detail_layout);
        holder.contentView = (TextView)itemViews.get(position).findViewById(R.id.item_content);
        holder.contentImage = (ImageView)itemViews.get(position).findViewById(R.id.item_img);
        holder.submitDate = (TextView)itemViews.get(position)
                .findViewById(R.id.item_submit_date);
        holder.likeButton = (ImageView)itemViews.get(position).findViewById(
                R.id.item_like_btn);
        holder.likeButtonArea = (LinearLayout)itemViews.get(position).findViewById(
                R.id.item_like_btn_area);
        if (readOnly) {
            holder.likeButtonArea.setVisibility(View.GONE);
        }
        holder.likeCount = (TextView)itemViews.get(position).findViewById(R.id.item_like_count);
        holder.likeExtra = (TextView)itemViews.get(position).findViewById(R.id.item_like_ex);
        holder.addTagArea = (LinearLayout)itemViews.get(position).findViewById(
                R.id.itme_add_tag_area);
        holder.bottomLayout = (LinearLayout)itemViews.get(position).findViewById(
                R.id.item_bottom_layout);
        holder.hintView = (TextView)itemViews.get(position).findViewById(R.id.item_hint);

        holder.answerTagScroll = (HorizontalScrollView)itemViews.get(position).findViewById(
                R.id.answer_tag_list);
        holder.tagList = (LinearLayout)itemViews.get(position).findViewById(R.id.item_tag_list);
        holder.addTagButton = (ImageView)itemViews.get(position).findViewById(R.id.item_add_tag);
        holder.usedTagLayout = (LinearLayout)itemViews.get(position).findViewById(
                R.id.item_used_tag_layout);
        holder.usedTagScroll = (HorizontalScrollView)itemViews.get(position).findViewById(
                R.id.item_used_tag_scroll);
        holder.usedTag = (LinearLayout)itemViews.get(position)
                .findViewById(R.id.item_used_tag);
        holder.blackDateLayout = (LinearLayout)itemViews.get(position).findViewById(
                R.id.black_date_layout);
        holder.useTagLayout = (RelativeLayout)itemViews.get(position).findViewById(
                R.id.use_tag_layout);
        holder.detailScrollView = (MyScrollView)itemViews.get(position).findViewById(
                R.id.item_detail_scroll_view);
        // Touches on the scroll area and the image are passed to the activity, which acts as the
        // touch listener.
        holder.detailScrollView.setOnTouchListener(activity);
        holder.contentImage.setOnTouchListener(activity);
        holder.addTagArea.setOnClickListener(new TagClickListener(this, holder, storm));
        holder.likeButtonArea.setOnClickListener(new ShowTagsClickListener(this));
        holder.contentView.setText(storm.content);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height threshold for centering content: screen height minus the pixel value of 194 dp,
        // minus 2 more pixels; for example, if dpToPx gives 582, a 1920-pixel screen yields 1336.
        int maxHeight = dm.heightPixels - BaseUtils.dpToPx(activity, 194);
        maxHeight = maxHeight - 2;
        // 图片附件
        if (storm.attachments != null && storm.attachments.size() > 0) {
            holder.contentImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            int marginInner = BaseUtils.dpToPx(activity, 10);
            contentParams.setMargins(marginInner, marginInner, marginInner, marginInner);
            holder.contentView.setLayoutParams(contentParams);

            // Only the first attachment is displayed, even when the paper has several.
            UploadTask attach = storm.attachments.get(0);
            int height = attach.uploadedBytes;
            int width = attach.totalBytes;
            int scWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            // The image is stretched to the full screen width and its height is scaled by
            // totalBytes / uploadedBytes; with 600 and 800 on a 1080-pixel screen that is 600 *
            // 1080 / 800 = 810. Multiplying before dividing keeps integer precision.
            int scHeight = width * scWidth / height;
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    scWidth, scHeight);

            holder.contentImage.setLayoutParams(imageParams);
            // With no text, the text view is hidden and the image is centered only when its
            // computed height fits the threshold; 810 against 1336 centers it, while 1500 would be
            // left-aligned.
            if (TextUtils.isEmpty(storm.content) || storm.content == null
                    || storm.content == "") {
                holder.contentView.setVisibility(View.GONE);
                if (scHeight <= maxHeight) {
                    holder.detailLayout.setGravity(Gravity.CENTER);
                } else {
                    holder.detailLayout.setGravity(Gravity.LEFT);
                }
            }
            String savePath;
            // Read-only pages save to the cache path of the thumbnail URL; editable pages save
            // under the temp folder, keyed by the attachment's md5.
            if (readOnly) {
                savePath = String.format("%s%s", FileUtil.getCacheFilePath(attach
                        .thumbnailUrl), attach.extName.toLowerCase());
            } else {
                String rootPath = String.format("%s%s", FileUtil.getCcDir(baseDir), TEMP_DIR_NAME);
                savePath = String.format("%s/%s%s", rootPath, attach.md5, attach.extName.toLowerCase());
            }
            // Displays the thumbnail right away, with img_details_nothing as the default drawable,
            // before the full-size URL has been resolved.
            ImageLoader.getInstance().displayWithDefault(holder.contentImage, attach.thumbnailUrl,
                    savePath, attach.thumbnailUrl,
                    R.drawable.img_details_nothing);
            // The thread-pool executor lets the downloads for several pages run side by side
            // instead of waiting in AsyncTask's default serial queue.
            new ImageDownloadTask(holder.contentImage, attach, savePath)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // Without an attachment, the page shows text only, at the 18sp dimension size.
            holder.contentImage.setVisibility(View.GONE);
            // The pixel size from getDimensionPixelSize is applied as-is and not scaled a second
            // time.
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                    .getDimensionPixelSize(R.dimen.text_size_18sp));
            // This cast requires detailLayout's parent to be a FrameLayout; any other parent
            // layout would throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)holder.detailLayout
                    .getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.detailLayout.setLayoutParams(layoutParams);
            // Posted so it runs after layout, once the TextView knows its line count; before
            // layout the count is zero and every text would look short enough to center.
            holder.contentView.post(new TextGravityTask(holder, maxHeight));
        }
        holder.contentImage.setOnClickListener(new OpenHomeworkClickListener(this));

        holder.submitDate.setText(BaseUtils.formatDateMinute(storm.paperId));
        // Only the exact value "N" counts as not liked. Any other value, null included, gets the
        // yellow liked icon and the highlighted count color.
        if ("N".equals(storm.comment)) {
            holder.likeButton.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_gray));
            holder.likeExtra.setVisibility(View.GONE);
            holder.likeCount.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        } else {
            holder.likeButton.setImageDrawable(BaseUtils
                    .getAppDrawable(R.drawable.liked_yellow));
            // The extra-experience label appears only for a positive score, formatted into the
            // add_experience string.
            if (storm.score > 0) {
                holder.likeExtra.setVisibility(View.VISIBLE);
                holder.likeExtra.setText(String.format(BaseUtils
                        .getAppString(R.string.add_experience), storm.score));
            } else {
                holder.likeExtra.setVisibility(View.GONE);
            }
            holder.likeCount.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));

        }

        // For students, their own paper, or any paper when no user is logged in, shows the like_me
        // icon, overriding the icon chosen above.
        if (!classInfo.teacher) {
            UserInfo userInfo = MTApp.getInstance().getUserInfo();
            if (userInfo == null || storm.title.equals(userInfo.userId)) {
                holder.likeButton.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_me));
            }
        }
        // INVISIBLE rather than GONE keeps the count's space, so the layout does not shift when
        // the count becomes zero.
        if (storm.maxScore > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(String.format("%d", storm.maxScore));
        } else {
            holder.likeCount.setVisibility(View.INVISIBLE);
        }
        // Editable classes take the activity's current page as currentPosition, which the later
        // tag methods use to pick a holder.
        if (classInfo.editable) {
            currentPosition = activity.getPosition();
            holder.usedTagLayout.setVisibility(View.VISIBLE);
        }
        // When the paper already has tags, the choosable tags are allTags minus those already on
        // the paper, found with InteractionTag equality, minus the entry whose id is "-1".
        if (storm.resources != null && storm.resources.size() > 0) {
            if (availableTags.size() > 0) {
                availableTags.clear();
            }
            // Iteration over the shared allTags list is done while holding tagLock.
            synchronized (tagLock) {
                for (InteractionTag tag : allTags) {
                    if (!storm.resources.contains(tag) && !TextUtils.equals(tag.id, "-1")) {
                        availableTags.add(tag);
                    }
                }
            }
            if (availableTags.size() > 0) {
                holder.usedTag.removeAllViews();
            }
            for (int i = 0; i < availableTags.size(); i++) {
                final InteractionTag tag = availableTags.get(i);
                if (!TextUtils.equals(tag.id, "-1")) {
                    TextView textView = new TextView(activity);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(params);
                    textView.setText(tag.tag);
                    textView.setPadding(BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(
                            activity, 5), BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(
                                    activity, 5));
                    textView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                    textView.setTextSize(14);
                    textView.setId(R.id.choose_tag_to_add_tv);
                    // Each chip records its page position under choose_tag_to_add_id.
                    textView.setTag(R.id.choose_tag_to_add_id, position);
                    textView.setOnClickListener(new TagRemoveClickListener2(this, tag,
                            holder,
                            textView, storm));
                    holder.usedTag.addView(textView);
                }
            }
            // With tags present, the hint is hidden and the row of tag cells is shown instead.
            holder.hintView.setVisibility(View.GONE);
            holder.answerTagScroll.setVisibility(View.VISIBLE);
            holder.tagList.removeAllViews();
            // 添加标签到列表中
            selectedTags.clear();
            // selectedTags is shared by all pages, so it holds the tags of whichever page was
            // bound most recently.
            selectedTags.addAll(storm.resources);

            // Each tag cell is a white single-line label on the tag background, carrying the tag
            // id under find_result_list_by_tag_id.
            for (int j = 0; j < storm.resources.size(); j++) {
                TextView tagCell = new TextView(activity);
                tagCell.setText(storm.resources.get(j).tag);
                tagCell.setTextSize(14);
                tagCell.setPadding(BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(activity,
                        5), BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(activity, 5));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.rightMargin = BaseUtils.dpToPx(activity, 10);
                tagCell.setBackgroundDrawable(BaseUtils
                        .getAppDrawable(R.drawable.ia_storm_item_tag_bg));
                tagCell.setSingleLine();
                tagCell.setTextColor(Color.WHITE);
                tagCell.setId(R.id.result_list_by_tag_id);
                tagCell.setTag(R.id.find_result_list_by_tag_id, storm.resources.get(j).id);
                holder.tagList.addView(tagCell, params);
            }

        } else {
            // With no tags, the hint is shown in place of the tag row; read-only classes get the
            // not_have_tag text in gray.
            holder.hintView.setVisibility(View.VISIBLE);
            holder.answerTagScroll.setVisibility(View.GONE);
            if (!classInfo.editable) {
                holder.hintView.setText(BaseUtils.getAppString(R.string.not_have_tag));
                holder.hintView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
            }
            // Every tag is offered here; the "-1" entry is skipped inside the loop below.
            availableTags.clear();
            availableTags.addAll(allTags);
            if (availableTags.size() > 0) {
                holder.usedTag.removeAllViews();
            }
            for (int i = 0; i < availableTags.size(); i++) {
                final InteractionTag tag = availableTags.get(i);
                if (!TextUtils.equals(tag.id, "-1")) {
                    TextView textView = new TextView(activity);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(params);
                    textView.setText(tag.tag);
                    textView.setPadding(BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(
                            activity, 5), BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(
                                    activity, 5));
                    textView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
                    textView.setTextSize(14);
                    textView.setId(R.id.choose_tag_to_add_tv);
                    textView.setTag(R.id.choose_tag_to_add_id, position);
                    // Chips in this branch use ItemRemoveClickListener, while the branch above
                    // uses TagRemoveClickListener2.
                    textView.setOnClickListener(new ItemRemoveClickListener(this, tag, holder,
                            textView, storm));
                    holder.usedTag.addView(textView);
                }
            }
        }
        // Classes that can't be edited hide both the add-tag button and its tap area.
        if (!classInfo.editable) {
            holder.addTagButton.setVisibility(View.GONE);
            holder.addTagArea.setVisibility(View.GONE);
        }
        // The same view is added and returned, which the identity check in isViewFromObject
        // depends on.
        container.addView(itemViews.get(position));
        return itemViews.get(position);

    }

    /**
     * Builds the index-matched holders used by the tag methods. detailLayout, useTagLayout,
     * detailScrollView and bottomLayout are not looked up here and stay null in these holders.
     */
    private void initViewHolders() {
        for (int i = 0; i < items.size(); i++) {
            ViewHolder holder = new ViewHolder();
            holder.titleBack = (TextView)activity.findViewById(R.id.title_back_id);
            holder.contentView = (TextView)itemViews.get(i).findViewById(R.id.item_content);
            holder.contentImage = (ImageView)itemViews.get(i).findViewById(R.id.item_img);
            holder.submitDate = (TextView)itemViews.get(i)
                    .findViewById(R.id.item_submit_date);
            holder.likeButton = (ImageView)itemViews.get(i).findViewById(R.id.item_like_btn);
            holder.likeButtonArea = (LinearLayout)itemViews.get(i).findViewById(
                    R.id.item_like_btn_area);
            holder.likeCount = (TextView)itemViews.get(i).findViewById(R.id.item_like_count);
            holder.likeExtra = (TextView)itemViews.get(i).findViewById(R.id.item_like_ex);
            holder.addTagArea = (LinearLayout)itemViews.get(i).findViewById(
                    R.id.itme_add_tag_area);
            holder.hintView = (TextView)itemViews.get(i).findViewById(R.id.item_hint);

            holder.answerTagScroll = (HorizontalScrollView)itemViews.get(i).findViewById(
                    R.id.answer_tag_list);
            holder.tagList = (LinearLayout)itemViews.get(i)
                    .findViewById(R.id.item_tag_list);
            holder.addTagButton = (ImageView)itemViews.get(i).findViewById(R.id.item_add_tag);
            holder.usedTagLayout = (LinearLayout)itemViews.get(i).findViewById(
                    R.id.item_used_tag_layout);
            holder.usedTagScroll = (HorizontalScrollView)itemViews.get(i).findViewById(
                    R.id.item_used_tag_scroll);
            holder.usedTag = (LinearLayout)itemViews.get(i)
                    .findViewById(R.id.item_used_tag);
            holder.blackDateLayout = (LinearLayout)itemViews.get(i).findViewById(
                    R.id.black_date_layout);
            holders.add(holder);
        }
    }

    /**
     * Chooses the text alignment once the text is laid out. Its total height is lineCount *
     * lineHeight; for example, 20 lines of 60 pixels is 1200, which fits a 1336 threshold and is
     * centered with no padding. Taller text is left-aligned with itemBottomHeight (the dip_44
     * size) as bottom padding.
     */
    private class TextGravityTask implements Runnable {
        private ViewHolder mHolder;
        private int mHeight;

        public TextGravityTask(ViewHolder holder, int height) {
            mHolder = holder;
            mHeight = height;
        }

        @Override
        public void run() {
            if (mHolder.contentView.getLineCount() * mHolder.contentView.getLineHeight() <= mHeight) {
                mHolder.contentView.setGravity(Gravity.CENTER);
                mHolder.contentView.setPadding(0, 0, 0, 0);
            } else {
                mHolder.contentView.setGravity(Gravity.LEFT);
                mHolder.contentView.setPadding(0, 0, 0, itemBottomHeight);
            }
        }
    }

    private TextPaint textPaint;
    private float measureTextWidth(String text, TextView textView) {
        float textWidth;
        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
        } else {
            textPaint = new TextPaint(textView.getPaint());
            textWidth = textPaint.measureText(text);
        }
        return textWidth;
    }

    // 标签输入框和编辑框的变量定义
    String searchKey = null;
    ArrayList<InteractionTag> selectedTags = new ArrayList<InteractionTag>();
    ArrayList<InteractionTag> allTags = new ArrayList<InteractionTag>();
    /**
     * Lock object held while iterating allTags during binding.
     */
    final Object tagLock = new Object();
    private int itemCount = 0;
    boolean isEditing = false;
    /**
     * The input view of the tag currently being created; it is set only when addTagInputView is
     * called with a null tag.
     */
    View newTagView = null;
    /**
     * One listener instance is shared by every new-tag input field.
     */
    private TextView.OnEditorActionListener editorActionListener = new TagEditorActionListener(
            this);
    ArrayList<InteractionTag> pendingTags = new ArrayList<InteractionTag>();
    /**
     * Rebuilt on each binding, so it reflects only the page bound most recently.
     */
    ArrayList<InteractionTag> availableTags = new ArrayList<InteractionTag>();
    /**
     * The view last rotated by startRotate135Animation, which startRotate90Animation then rotates.
     */
    ImageView animatingImage;
    InputMethodManager inputMethodManager;
    private Animation rotate135Animation;
    private Animation rotate90Animation;
    ArrayList<String> tagNames;
    boolean selectable;
    /**
     * Index into holders; it is only updated when an editable page is bound and stays 0 until
     * then.
     */
    int currentPosition;
    private int pendingCount;

    /**
     * Handler bound to this adapter through EditorHandler.
     */
    Handler uiHandler = new EditorHandler(this);

    /**
     * Inflates an add-tag row into the current page's tag list. A null tag gives an editable input
     * with a confirm icon; otherwise the row shows the existing tag's text. currentPosition must
     * be a valid index into holders.
     */
    void addTagInputView(final InteractionTag tag, final int position,
            String paperId) {
        for (ViewHolder holder : holders) {

        }
        View view = BaseUtils.inflateViewWithParent(activity, holders.get(currentPosition).tagList,
                R.layout.ia_storm_result_detail_add_tag);
        final EditText editText = (EditText)view.findViewById(R.id.isrd_add_tag_tv);
        final TextView imageView = (TextView)view.findViewById(R.id.isrd_add_delete_tv);
        imageView.setTag(R.id.isrd_add_delete_tv, position);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.rightMargin = BaseUtils.dpToPx(activity, 10);
        editText.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
        // For a new tag, this listener is replaced further down by AddTagClickListener, because a
        // view keeps only one click listener.
        imageView.setOnClickListener(new ItemActionClickListener(this, paperId, tag, view));
        if (tag == null) {
            editText.setOnEditorActionListener(editorActionListener);
            editText.setFocusable(true);
            editText.setMaxEms(20);
            editText.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
            editText.setEnabled(true);
            editText.requestFocus();
            // The confirm control gets the confirm_add_new_tag id only for a new tag.
            imageView.setId(R.id.confirm_add_new_tag);
            imageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ia_storm_yes, 0);
            newTagView = view;
            imageView.setOnClickListener(new AddTagClickListener(this, paperId));
        } else {
            editText.setText(tag.tag);
        }
        holders.get(currentPosition).tagList.addView(view, params);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Timer runs the task on its own background thread after 100 ms, giving the new input time
        // to be attached first.
        timer.schedule(new InputPostTask(this, editText), 100);
    }

    /**
     * Runs a LoadTagsTask for the paper on BaseAsyncTask's executor.
     */
    void submitTag(final String paperId) {
        new LoadTagsTask(this, paperId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Adds a chip for the chosen tag to the current page's row of usable tags, with
     * TagRemoveClickListener on it, then schedules a RefreshTimerTask on the timer after 100 ms.
     */
    public void addChosenTag(InteractionTag checkedTag, final int position, final String paperId) {
        TextView textView = new TextView(activity);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(checkedTag.tag);
        textView.setPadding(0, 0, mediumPadding, 0);
        textView.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        textView.setTextSize(14);
        textView.setId(R.id.choose_tag_to_add_tv);
        textView.setTag(R.id.choose_tag_to_add_id, position);
        textView.setOnClickListener(new TagRemoveClickListener(this, checkedTag, textView,
                paperId));
        holders.get(currentPosition).usedTag.addView(textView);
        timer.schedule(new RefreshTimerTask(this), 100);
    }

    /**
     * Runs an AddTagTask with the paper id, tag name and tag id on BaseAsyncTask's executor.
     */
    void submitTagWithIds(String paperId, String tagId, String tagName) {
        new AddTagTask(this, paperId, tagName, tagId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Appends a tag cell to the current page's tag list, styled the same way as the cells built in
     * instantiateItem.
     */
    void addTagToList(InteractionTag checkedTag) {
        TextView tagCell = new TextView(activity);
        tagCell.setText(checkedTag.tag);
        tagCell.setTextSize(14);
        tagCell.setPadding(BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(activity,
                5), BaseUtils.dpToPx(activity, 10), BaseUtils.dpToPx(activity, 5));
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.rightMargin = BaseUtils.dpToPx(activity, 10);
        tagCell.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.ia_storm_item_tag_bg));
        tagCell.setSingleLine();
        tagCell.setTextColor(Color.WHITE);
        tagCell.setId(R.id.result_list_by_tag_id);
        tagCell.setTag(R.id.find_result_list_by_tag_id, checkedTag.id);
        holders.get(currentPosition).tagList.addView(tagCell, params);
    }

    /**
     * Runs a RemoveTagTask for the tag and its view on BaseAsyncTask's executor.
     */
    void addTagRemote(final String paperId, final InteractionTag checkedTag,
            final View tagView) {
        new RemoveTagTask(this, paperId, checkedTag, tagView).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Runs a LoadTagListTask for the paper on BaseAsyncTask's executor.
     */
    void deleteTagRemote(String paperId) {
        new LoadTagListTask(this, paperId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Holds the child views of one page. The constructor is private, so only this adapter creates
     * holders.
     */
    class ViewHolder {
        private TextView titleBack;
        private LinearLayout detailLayout;
        private TextView contentView;
        private ImageView contentImage;
        private TextView submitDate;
        ImageView likeButton;
        private LinearLayout likeButtonArea;
        private TextView likeCount;
        private TextView likeExtra;

        TextView hintView;

        HorizontalScrollView answerTagScroll;
        LinearLayout tagList;
        ImageView addTagButton;
        private LinearLayout addTagArea;

        LinearLayout usedTagLayout;
        HorizontalScrollView usedTagScroll;
        LinearLayout usedTag;
        LinearLayout blackDateLayout;

        private RelativeLayout useTagLayout;
        private MyScrollView detailScrollView;

        private LinearLayout bottomLayout;

        private ViewHolder() {
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // The count is stored before the pager rebuilds, and with POSITION_NONE every page is then
        // bound again.
        itemCount = getCount();
        super.notifyDataSetChanged();
    }

    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Using the decor view's window token closes the keyboard whichever field in the window
        // has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * The animation is loaded once and reused. fillAfter keeps the rotated end position, and the
     * view is remembered so the 90-degree rotation can run on it later.
     */
    public void startRotate135Animation(ImageView view) {
        if (rotate135Animation == null) {
            rotate135Animation = AnimationUtils.loadAnimation(activity, R.anim.storm_addimg_135_amin);
            rotate135Animation.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate135Animation.setInterpolator(interpolator);
        }
        view.startAnimation(rotate135Animation);
        animatingImage = view;
    }

    /**
     * Plays on the view from the last 135-degree rotation, if there is one, and sets a fresh
     * ScrollEndListener on every call.
     */
    public void startRotate90Animation() {
        if (rotate90Animation == null) {
            rotate90Animation = AnimationUtils.loadAnimation(activity, R.anim.storm_addimg_90_amin);
            rotate90Animation.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotate90Animation.setInterpolator(interpolator);
        }
        if (animatingImage != null) {
            animatingImage.startAnimation(rotate90Animation);
        }
        rotate90Animation.setAnimationListener(new ScrollEndListener(this));
    }

    public static HashMap<String, UploadTask> pictureCache;

    /**
     * Resolves the attachment's full-size download URL off the main thread, then lets ImageLoader
     * load it into the page's image using the same save path. If the result isn't a success, the
     * thumbnail stays.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Void, ResourceUrlParser> {

        private ImageView imageView;
        private String remoteUrl;
        private String localPath;
        private String fileName;
        private String requestType;

        public ImageDownloadTask(ImageView imageView, UploadTask task, String savePath) {
            this.remoteUrl = task.serverId;
            this.fileName = savePath;
            this.imageView = imageView;
            this.requestType = "download";
        }

        @Override
        protected ResourceUrlParser doInBackground(Void... params) {
            // Queries ApiClient with the attachment's serverId and the "download" request type.
            return ApiClient.getInstance().getAttachmentUrl(remoteUrl, requestType);
        }

        @Override
        protected void onPostExecute(ResourceUrlParser result) {
            onDownloaded(result);
        };

        protected void onDownloaded(ResourceUrlParser result) {
            if (result.isSuccess()) {
                localPath = result.url;
                // The loaded image is bounded by the screen height.
                ImageLoader.getInstance().displayAsync(imageView, localPath, fileName, localPath,
                        BaseUtils.getScreenHeight(activity), null);
            }
        };
    }

    // 赞
    public void playAddLikeAnimation(View view) {
        // The animator is inflated again on each call, so animations on different buttons never
        // share one AnimatorSet.
        AnimatorSet addLikeAnim = (AnimatorSet)AnimatorInflater.loadAnimator(activity,
                R.animator.add_like_animator);
        addLikeAnim.setTarget(view);
        addLikeAnim.start();
    }

    // 取消赞
    public void playCancelLikeAnimation(View view) {
        // The animator is inflated again on each call, the same way as for the add animation.
        AnimatorSet cancelLikeAnim = (AnimatorSet)AnimatorInflater.loadAnimator(activity,
                R.animator.cancel_like_animator);
        cancelLikeAnim.setTarget(view);
        cancelLikeAnim.start();
    }

    /**
     * Read-only pages ignore the click. A teacher liking an item not yet liked ("Y") first picks
     * an extra-experience level in a popup. Everyone else, including a teacher cancelling a like,
     * sends a LikeTask with 0 extra experience right away, unless there is no logged-in user or
     * the item is their own. The button stays disabled until the task finishes.
     */
    void onLikeClick(ImageView likeBtn, ExamPaper item) {
        if (!readOnly) {
            if (classInfo.teacher && !"Y".equals(item.comment)) {
                showLikeLevelPopup(likeBtn, item);
            } else {
                UserInfo userInfo = MTApp.getInstance().getUserInfo();
                if (userInfo != null && !item.title.equals(userInfo.userId)) {
                    likeBtn.setEnabled(false);
                    new LikeTask(likeBtn, item, 0).execute();
                }
            }
        }
    }

    /**
     * The popup, its adapter and its 1 to 5 choices are built on first use and reused. The anchor
     * button and target item are updated before each show.
     */
    private void showLikeLevelPopup(ImageView likeBtn, ExamPaper item) {
        tagPopupWidth = BaseUtils.getDimenPixelSize(activity, R.dimen.dip_70);
        if (tagCounts == null) {
            tagCounts = new ArrayList<Integer>();
            tagCounts.add(1);
            tagCounts.add(2);
            tagCounts.add(3);
            tagCounts.add(4);
            tagCounts.add(5);
        }
        if (tagCountAdapter == null) {
            tagCountAdapter = new ScoreAdapter(activity, tagCounts);
        }
        if (tagPopup == null) {
            tagPopup = new ListPopupWindow(activity);
            tagPopup.setWidth(tagPopupWidth);
            tagPopup.setAdapter(tagCountAdapter);
            if (itemClickListener == null) {
                itemClickListener = new LikeItemClickListener();
            }
            tagPopup.setOnItemClickListener(itemClickListener);
        }
        tagPopup.setAnchorView(likeBtn);
        itemClickListener.setItem(item);
        itemClickListener.setLikeImage(likeBtn);
        tagPopup.show();
        // The popup's list exists only after show(), so the scroll bar is turned off afterwards
        // and only if the list is non-null.
        ListView listView = tagPopup.getListView();
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(false);
        }
    }

    /**
     * Sends one like or unlike request and applies the result to the item and its page.
     */
    private class LikeTask extends BaseAsyncTask<Void, Void, LikeCountResponse> {

        private ImageView likeImage;
        private ExamPaper item;
        private int extraExperience;
        private String action;
        private final String addAction = "ADD";
        private final String cancelAction = "CANCEL";

        public LikeTask(ImageView likeBtn, ExamPaper storm, int ex) {
            likeImage = likeBtn;
            extraExperience = ex;
            item = storm;
            // The action is fixed when the task is built: an item marked "Y" is cancelled,
            // anything else is liked.
            if (TextUtils.equals(item.comment, "Y")) {
                action = cancelAction;
            } else {
                action = addAction;
            }
        }

        @Override
        protected void onPreExecute() {
            activity.showLoadingDialog();
        }

        @Override
        protected LikeCountResponse doInBackground(Void... params) {
            // The request targets type "STORM", with the item's title and class id, the extra
            // experience and the class role.
            return ApiClient.getInstance().operateLike(action, "STORM", item.title,
                    item.classId, null, extraExperience, classInfo.role);
        }

        @Override
        protected void onPostExecute(LikeCountResponse response) {
            activity.dismissDialogs();
            if (response.isSuccess()) {
                activity.setChange(true);
                // The like button's grandparent view must contain the item_like_count and
                // item_like_ex views, since both are looked up from it.
                View storm = (View)likeImage.getParent().getParent();
                TextView likeCount = (TextView)storm.findViewById(R.id.item_like_count);
                if (TextUtils.equals(action, addAction)) {
                    likeImage.setImageDrawable(null);
                    likeImage.setImageDrawable(BaseUtils
                            .getAppDrawable(R.drawable.liked_yellow));
                    playAddLikeAnimation(likeImage);
                    item.comment = "Y";
                    likeCount.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff8f01));
                } else {
                    likeImage.setImageDrawable(null);
                    item.comment = "N";
                    likeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.like_gray));
                    playCancelLikeAnimation(likeImage);
                    likeCount.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                }
                // The displayed count always comes from the server response, not from a local plus
                // or minus one.
                item.maxScore = response.getLikeCount();
                if (item.maxScore > 0) {
                    likeCount.setVisibility(View.VISIBLE);
                    likeCount.setText(String.format("%d", item.maxScore));
                } else {
                    likeCount.setVisibility(View.INVISIBLE);
                }
                // Only teachers store the extra experience on the item. A cancel sends 0, so the
                // score drops to 0 and the label is hidden.
                if (classInfo.teacher) {
                    item.score = extraExperience;
                    TextView likeEx = (TextView)storm.findViewById(R.id.item_like_ex);
                    if (extraExperience < 1) {
                        likeEx.setVisibility(View.GONE);
                        likeEx.setText(null);
                    } else {
                        likeEx.setVisibility(View.VISIBLE);
                        likeEx.setText(String.format(
                                BaseUtils.getAppString(R.string.add_experience), item.score));
                    }
                }
            } else {
                int resultCode = response.getResultCode();
                // Each of these result codes shows its own message; 1102 and 2007 also call
                // activity.finishWithError, and any other code is passed to handleResultCode.
                if (resultCode == 1001) {
                    ToastUtil.showWithDuration(
                            String.format(
                                    BaseUtils.getAppString(R.string.member_quit_like_fail),
                                    item.startTime),
                            Toast.LENGTH_SHORT);
                } else if (resultCode == 1102) {
                    ToastUtil.showResource(R.string.storm_is_running_error);
                    activity.finishWithError();
                } else if (resultCode == 2007) {
                    ToastUtil.showResource(R.string.activity_delete);
                    activity.finishWithError();
                } else {
                    activity.handleResultCode(resultCode);
                }
            }
            // The button is enabled again after success and failure alike, so the like can be
            // tried again.
            likeImage.setEnabled(true);
            // The button reference is dropped once it is done, since each task runs only once.
            likeImage = null;
        }

    }

    /**
     * A single shared instance; setItem and setLikeImage must be called before the popup is shown
     * so a choice applies to the right item.
     */
    private class LikeItemClickListener implements AdapterView.OnItemClickListener {

        private ExamPaper item;
        private ImageView likeImage;

        public void setItem(ExamPaper storm) {
            item = storm;
        }

        public void setLikeImage(ImageView likeBtn) {
            likeImage = likeBtn;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            tagPopup.dismiss();
            if (item != null) {
                // The row index maps into tagCounts, so the first row sends 1 extra experience and
                // the fifth sends 5.
                Integer extraExperience = tagCountAdapter.getItem(which);
                new LikeTask(likeImage, item, extraExperience).execute();
            }
        }

    }

}
