/*
 * Shows one post in full and lets the user collect, like, tip, quote, comment on, report or delete
 * it. The post shows its author, its text, its images or a quoted resource, its visibility
 * circles, its action counts and a two-level comment list. onCreate reads the post from the
 * intent, binds it into the views and starts LoadPostDetailTask for fresh details. Comment pages
 * arrive through LoadCommentsTask into the shared comments list that CommentListAdapter renders.
 * This activity is also the click, long-click and touch listener for the adapter's rows.
 * Background tasks update the shared post, comments and flags when they finish, and any change
 * sets postChanged so that leaving returns the post through finishWithResult.
 */
package com.galsavio.mosoteach;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.CommentBean;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageCompressLoader;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.MyExpandableListView;
import com.galsavio.view.MyGridView;
import com.galsavio.view.MyLinearLayout;
import com.galsavio.view.MyScrollView;
import app.adapter.AttachmentAdapter;
import app.adapter.CommentListAdapter;
import app.api.ApiClient;
import app.response.CommentListResponse;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.response.ReplyParser;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class implements all three listener interfaces because it passes itself to
 * CommentListAdapter for comment rows, as well as to its own views. onClick, onLongClick and
 * onTouch therefore dispatch on view ids from both the page and the list rows.
 */
public class DynamicDetailsActivity extends MBaseActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private static final String TAG = "DynamicDetailsActivity";

    public  static final String POST_ATTACHMENT_KEY = "POST_ATTACHMENT";
    
    /**
     * showComeFrom compares circle.circleType with this value. Any other value, including an
     * unknown one, is labelled as a student circle.
     */
    private static final String ROLE_TEACHER = "T";

    // view
    private TextView titleBackView;// 上一页
    private ImageView titleOperateView;//操作按钮
    /** 头像 */
    private ImageView avatarView;
    /** 用户姓名 */
    private TextView userNameView;
    /** 内容 */
    private TextView contentText;
    private TextView reportOrDeleteText;//举报按钮
    private TextView reportCancelText;//取消按钮
    /**
     * 用户的内容界面的布局
     * */
    RelativeLayout postDetailLayout;

    /**引用图片*/
    private ImageView quoteImage;

    /**引用标题*/
    private TextView quoteTitle;
    /**多人引用原文支付支付蓝豆*/
    private TextView quoteCost;
    /** 创建的时间 */
    private TextView createTimeView;
    /** 点赞的数量 */
    private TextView actionCountText;
    /**
     * These are the report reason rows, looked up from reportView in initReportView. They are
     * reassigned each time the report overlay is inflated again.
     */
    private TextView reportInfringingText;
    private TextView reportInappropriateText;
    private TextView reportPoliticalText;
    private TextView reportSpamText;
    private TextView reportOtherText;
    private TextView reportDismissText;
    /**
     * These are the overlay buttons. Activity-level findViewById finds them only after their
     * overlay has been added to rootLayout.
     */
    private TextView bindPhoneButton;
    private TextView bindPhoneCancelButton;
    private TextView perfectInfoButton;
    private TextView rechargeButton;
    private TextView userAuthButton;
    private TextView notBlueBeanCancelButton;
    /**
     * bindPhoneView and notBlueBeanView are inflated once and then only switched between VISIBLE
     * and GONE. operateView and reportView are removed and set to null when hidden, so they are
     * inflated fresh on each show.
     */
    private View bindPhoneView;//绑定手机弹窗
    private View notBlueBeanView;//积分不足弹窗
    private View operateView;//操作弹出框
    private View reportView;//举报弹出框

    private LinearLayout comeFromLayout;
    TextView commentCountText;//评论数量
    private LinearLayout commentInputLayout;//评论输入框——布局
    private SwipeRefreshLayout refreshLayout;//下拉刷新布局

    private RelativeLayout rootLayout;
    private RelativeLayout quoteLayout;//引用界面布局
    MyScrollView scrollView;
    /**评论列表界面*/
    MyExpandableListView commentListView;
    private MyGridView imageGrid;
    private ImageView singleImageView;
    //评论输入框相关
    EditText commentEdit;//评论输入框
    private TextView sendText;//发送评论
    //收藏，点赞，回复，引用
    private LinearLayout operateLayout;
    //获取键盘管理器
    private InputMethodManager inputMethodManager;

    TextView collectText;
    TextView likeText;
    private TextView commentText;
    private TextView tipText;
    private TextView quoteText;
    //属性
    /** 数据接口 */
    ApiClient api = ApiClient.getInstance();
    /**帖子*/
    PostBean post;

    /**多选附件的适配器*/
    private AttachmentAdapter imageAdapter;

    /** 评论适配器对象(数据) */
    CommentListAdapter commentAdapter;
    /**
     * initViews replaces this list before the adapter is built, and the adapter keeps that
     * reference. Later code must mutate this list in place, never reassign it, and call
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	
	/**手机屏幕宽度*/
    private int screenWidth;
    
    /** 图片最大限制大小 */
    private float maxImageSize = 900;
    /** 图片最小限制大小 */
    private float minImageSize = 150;
    /**最大宽高比例*/
    private float maxAspectRatio = 6;

    /**
     * This is the image loader used by bindPost for a single attachment whose size is known.
     */
    private ImageCompressLoader imageLoader;
    /**是否是该用户发布的帖子*/
    boolean isOwnPost = false;
    /**判断post是否被修改*/
    boolean postChanged = false;
    //跳转输入框
    private boolean openComment;
    //进入时直接输入框
    private boolean openCommentOnCreate;
    //是否回复评论
    private boolean replyToChild;
    //点赞标记
    private static final int ACTION_COLLECT = 1;
    /**
     * The ACTION_* codes choose the drawable pair in setActionIcon and setActionDrawable.
     * setActionDrawable handles only ACTION_TIP and ACTION_QUOTE.
     */
    private static final int ACTION_LIKE = 2;
    private static final int ACTION_TIP = 3;
    private static final int ACTION_QUOTE = 4;
    //来自帖子类型
    //我的收藏
    /**是否是从我的收藏跳转而来的*/
    private boolean fromFavorite = false;
    //未读消息
    /**是否是未读的消息*/
    private boolean fromUnread= false;
    //评论
    public static final int REQUEST_COMMENT = 1;
    //打赏
    public static final int REQUEST_AWARD = 2;
    //引用
    public static final int REQUEST_REFERENCE = 3;
    //评论分页
    private int commentPageSize = 50;
    //评论下一页
    private String commentCursor;
    //回复的评论
    private CommentBean currentComment;
    //选中的评论
    private int selectedCommentIndex;
    //评论内容
    private String commentContent;
    /**删除帖子操作*/
    boolean postDeleted = false;
    /**是否刷新评论列表*/
    boolean refreshComments = true;
    /**是否可以加载更多*/
    boolean enableLoadMore = true;
    //引用
    private CourseResourceBean ccResource;
    /**
     *  是否已经jummpLink
     * */
    boolean linkClicked = false;
    ArrayList<String> linkList = new ArrayList<String>();
    ArrayList<String> unusedList = new ArrayList<String>();
    private Rect visibleRect;
    /**
     * Each array holds two string resource ids: index 0 for the message row of the action sheet
     * and index 1 for the confirm row. The show*Dialog methods colour and style the rows by these
     * positions.
     */
    int[] httpDialogIds = new int[]{R.string.open_http_message, R.string.open_http_submit};
    int[] telDialogIds = new int[]{R.string.open_tel_message, R.string.open_tel_submit};
    int[] emailDialogIds = new int[]{R.string.open_email_message, R.string.open_email_submit};
    /**
     * This holds the post id for a post report, or a comment or reply id for a comment report. It
     * is set before the report overlay opens and is passed on by the infringing-content row.
     */
    String reportTargetId;
    private String reportType;
    /**评论输入文本变化监听器*/
    private BaseTextWatcher commentTextWatcher = new DynamicCommentTextWatcher(this);
    public static HashMap<String,UploadTask> imageMap;
    /**
     *弹框取消监听器
     * */
    private DialogInterface.OnDismissListener dismissListener = new ResetFlagOnDismissListener(this);
    /**
     * This listener is given to refreshLayout in initRefresh, which runs after initViews.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new PostRefreshListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_details_layout);
        // The caller must put a PostBean under "miPost", because post.id is dereferenced without a
        // null check below.
        post = (PostBean)getIntent().getSerializableExtra("miPost");
        // openComment makes each successful comment load register a ScrollToBottomLayoutListener.
        // openCommentOnCreate opens the comment input as soon as creation finishes.
        openComment = getIntent().getBooleanExtra("miPostComment", false);
        openCommentOnCreate = getIntent().getBooleanExtra("miPostEmptyComment", false);
        fromFavorite = getIntent().getBooleanExtra("come_from_favor", false);
        fromUnread = getIntent().getBooleanExtra("comeFromUnread", false);
        // initViews must run first, because bindPost writes into the views it looks up.
        initViews();
        
        // Binding the intent's copy fills the screen while loadPost fetches fresh data. Only when
        // both flags are true is this call skipped.
        if (!(fromFavorite&&fromUnread)) {
            bindPost();
        }
        LogUtil.verbose(TAG, "this is oncreate mipost postid ="+post.id);
        LogUtil.verbose(TAG, "this is oncreate mipost id ="+post.id);
       
        // Both branches make the same call, so fromUnread changes nothing at this point.
        if(fromUnread){
        	
        	loadPost(post.id);
        }else{
        	
        	loadPost(post.id);
        }
        initRefresh();
        /**
         * 获取输入法管理器
         * */
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (openCommentOnCreate) {
            showCommentInput();
        }

    }
    /**
     * Looks up the layout's views, registers this activity as their click listener, and builds the
     * comment adapter on an empty list that later loads fill.
     */
    private void initViews() {
        /*上一页*/
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        /*操作*/
        titleOperateView = (ImageView) findViewById(R.id.title_operate_id);
        /**头像图*/
        avatarView = (ImageView) findViewById(R.id.dynamic_details_user_avatar_id);
        /**用户姓名*/
        userNameView = (TextView) findViewById(R.id.dynamic_details_user_name_id);
        /**正文*/
        contentText = (TextView) findViewById(R.id.dynamic_details_content_id);
        /*多个图片*/
        imageGrid = (MyGridView) findViewById(R.id.dynamic_details_img_list_id);
        /*单个图片*/
        singleImageView = (ImageView) findViewById(R.id.post_details_img_one_id);
        /*创建时间*/
        createTimeView = (TextView) findViewById(R.id.dynamic_details_create_time_id);
        /*引用的原文*/
        quoteImage=(ImageView) findViewById(R.id.dynamic_details_quote_img_id);
        /*引用的正文*/
        quoteTitle = (TextView) findViewById(R.id.dynamic_details_quote_title_id);
        /*引用的收费记录*/
        quoteCost = (TextView) findViewById(R.id.dynamic_details_quote_cost_id);
        /*发布者属性*/
        comeFromLayout = (LinearLayout) findViewById(R.id.dynamic_details_come_from_id);
        /*用户操作*/
        actionCountText = (TextView) findViewById(R.id.post_action_details_tv_id);
        /*用户操作 layout*/
        operateLayout = (LinearLayout) findViewById(R.id.dynamic_operate_layout_id);
        /*收藏*/
        collectText = (TextView) findViewById(R.id.dynamic_collect_id);
        collectText.setText(R.string.post_fav_txt);
        /*点赞*/
        likeText = (TextView) findViewById(R.id.dynamic_like_id);
        likeText.setText(R.string.post_like_txt);
        /*回复*/
        commentText = (TextView) findViewById(R.id.dynamic_comment_id);
        commentText.setText(R.string.comment_text);
        /*赠送蓝豆*/
        tipText = (TextView) findViewById(R.id.dynamic_tip_id);
        tipText.setText(R.string.award_txt);
        /*引用*/
        quoteText = (TextView) findViewById(R.id.dynamic_quote_id);
        quoteText.setText(R.string.reference_txt);
        /*更布局*/
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        /*滚动界面*/
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        // The scroll listener is built with this activity so it can reach its fields.
        scrollView.setOnScrollChangeListener(new DynamicDetailsScrollListener(this));
        postDetailLayout = (RelativeLayout) findViewById(R.id.post_detail_layout);
        /*引用界面布局*/
        quoteLayout = (RelativeLayout) findViewById(R.id.dynamic_details_quote_layout);
        /*评论列表*/
        commentListView = (MyExpandableListView) findViewById(R.id.dynamic_comment_list_id);
        // The list is not focusable so it does not take focus from the page inside the scroll
        // view. No group indicator is shown because expandAllGroups keeps every group open after
        // each load.
        commentListView.setFocusable(false);
        commentListView.setGroupIndicator(null);
        commentListView.setEnabled(false);//设置只有子元素可以点击
        //添加点击事件
        commentListView.setOnGroupClickListener(new GroupClickExpandListener(this));
        /*评论数量*/
        commentCountText = (TextView) findViewById(R.id.dynamic_comment_count_id);
        commentInputLayout = (LinearLayout) findViewById(R.id.post_comment_layout_id);
        
        /*评论输入*/
        commentEdit = (EditText) findViewById(R.id.post_comment_edit_id);
        /*发送*/
        sendText = (TextView) findViewById(R.id.post_comment_send_text_id);
        sendText.setOnClickListener(this);
        //评论
        ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
        // From here on the comments field and the adapter point to the same list object.
        comments = commentList;
        //回复评论列表(数据源)
        commentAdapter = new CommentListAdapter(this,comments, this, this, this);
        //设置adapter
        commentListView.setAdapter(commentAdapter);
        titleBackView.setText(R.string.cc_item_detail);
        titleOperateView.setVisibility(View.VISIBLE);
        avatarView.setOnClickListener(this);
        imageLoader=ImageCompressLoader.getInstance(this);
        titleBackView.setOnClickListener(this);
        titleOperateView.setOnClickListener(this);
        collectText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        tipText.setOnClickListener(this);
        quoteText.setOnClickListener(this);
        quoteLayout.setOnClickListener(this);
        contentText.setOnLongClickListener(this);
        commentEdit.addTextChangedListener(commentTextWatcher);
        userNameView.setOnClickListener(this);
        // The display width in pixels is read from the window's default display and stored in
        // screenWidth.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // Posts opened from favourites get no operate button, which overrides the VISIBLE set a
        // few lines above.
        if (fromFavorite) {
            titleOperateView.setVisibility(View.GONE);
        } else {
            titleOperateView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Rebuilds the post text so that every URLSpan becomes a LinkSpan over the same range, so taps
     * go through the confirmation dialogs in LinkSpan.onClick. It does nothing when getText() does
     * not return a Spannable.
     */
    public void replaceLinks() {
        CharSequence chars = contentText.getText();
        if (chars instanceof Spannable) {
            int end = chars.length();

            Spannable spannable = (Spannable) contentText.getText();
            // The spans and their offsets are read from the original text, because clearSpans
            // removes them from the copy. The offsets still fit the copy because its characters
            // are identical.
            URLSpan[] useSpans = spannable.getSpans(0, end, URLSpan.class);

            // 创建一个 SpannableStringBuilder 对象，Span和Placeholder都在这里进行
            SpannableStringBuilder style = new SpannableStringBuilder(chars);
            // 清除所有的有效Span
            style.clearSpans();
                // 遍历URLSpan并替换
                for (URLSpan urlspan : useSpans) {
                    LinkSpan linkSpan = new LinkSpan(urlspan.getURL());
                    // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the end of a link
                    // would join that link.
                    style.setSpan(linkSpan, spannable.getSpanStart(urlspan), spannable.getSpanEnd(urlspan),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            contentText.setText(style);
        }
    }

    /**
     * Opens a two-row action sheet: row 0 shows the message in hint colour with a rounded top, and
     * row 1 is the confirm action in theme colour.
     */
    public void showEmailDialog(final String linkText) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dialog.showItems(emailDialogIds);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        // Everything after the first ':' becomes the address shown in the message. For example,
        // "mailto:x" gives "x". With no colon, indexOf returns -1 and the whole text is kept.
        String sendTo = linkText.substring(linkText.indexOf(":") + 1, linkText.length());
        dialog.setItemTextAt(getString(emailDialogIds[0], sendTo), 0);
        // The listener receives the full link text, scheme included, plus the dialog so it can
        // close it.
        dialog.setListener(new SendEmailDialogListener(this, linkText, dialog));

    }

    /**
     * Uses the same sheet layout as the email dialog, but the message row keeps its resource text
     * without the number.
     */
    public void showTelDialog(final String linkText) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dialog.showItems(telDialogIds);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dialog.setListener(new DialPhoneDialogListener(this, linkText, dialog));
    }


    /**
     * Uses the same sheet layout. The message row keeps its resource text, and the listener gets
     * the raw link.
     */
    public void showHttpDialog(final String linkText) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dialog.showItems(httpDialogIds);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dialog.setListener(new OpenLinkDialogListener(this, linkText, dialog));
    }

    /**
     * Writes the current post into every post view. Each branch sets its views' visibility
     * explicitly, so a later call with fresher data overwrites the earlier one. The call also
     * resets the reply target to a new top-level comment.
     */
    final void bindPost() {
        BitmapUtils.loadImage(avatarView, post.authorAvatar, R.drawable.image_placeholder);
        userNameView.setText(post.authorName);
        LogUtil.verbose(TAG, "this is miPost createTime = "+post.createTime);
        // An empty createTime leaves whatever the time view already showed.
        if (!TextUtils.isEmpty(post.createTime)) {
            BaseUtils.setRelativeTime(post.createTime, createTimeView);
        }
        if (post.content == null||TextUtils.isEmpty(post.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(post.content);
        }
        // SendCommentTask passes currentComment to saveComment. Resetting it here drops any reply
        // target chosen before the rebind.
        currentComment = new CommentBean();
        currentComment.postId = post.id;
        commentCountText.setText(
                getString(R.string.comment_count_txt, post.commentCount)
        );
        // Only "BLG" posts show their own attachments. Every other type hides them and shows the
        // quote card with title, thumbnail and the reference cost.
        if ("BLG".equals(post.postType)) {
            quoteLayout.setVisibility(View.GONE);
            if (post.attachments!=null&&post.attachments.size()>0) {
                // A single attachment is sized by hand. Two or more go into the grid through
                // AttachmentAdapter.
                if (post.attachments.size() == 1) {
                    singleImageView.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);
                    UploadTask picPath = post.attachments.get(0);
                    // The image's width and height are read from the uploadedBytes and totalBytes
                    // fields of the attachment.
                    float w = picPath.uploadedBytes;
                    float h = picPath.totalBytes;
                    // The image is scaled up so its shorter side reaches minImageSize. For
                    // example, 100x400 has a scale of 150/100 = 1.5, giving 150x600.
                    if (Math.min(w, h) < minImageSize) {
                        float scale = minImageSize / Math.min(w, h);
                        w *= scale;
                        h *= scale;
                    }
                    //宽高比例值
                    float ratio = w / h;
                    //如果太窄(超出宽高比例)，就采用压缩适配
                    if (ratio > maxAspectRatio) {
                        imageLoader.displayWithPlaceholder(singleImageView, picPath.thumbnailUrl, R.drawable.image_placeholder);
                    } else if (ratio < 1.0f / maxAspectRatio) {
                        imageLoader.displayWithPlaceholder(singleImageView, picPath.thumbnailUrl, R.drawable.image_placeholder);
                    } else {
                        //如果超出最大限制阀值就缩小图片，否则不变化
                        if (w > maxImageSize || h > maxImageSize) {
                            float scale = maxImageSize / Math.max(w, h);
                            w *= scale;
                            h *= scale;
                            imageLoader.display(singleImageView, picPath.thumbnailUrl,R.drawable.image_placeholder, (int) w, (int) h);
                        } else {
                            ImageLoader.getInstance().displayWithResource(singleImageView,
                                    picPath.thumbnailUrl,
                                    picPath.thumbnailUrl,
                                    R.drawable.img_details_nothing);
                        }
                    }
                    // The click listener is built with this activity so it can open the attachment
                    // from post.
                    singleImageView.setOnClickListener(new AttachmentClickListener(this));
                } else {
                    singleImageView.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                    imageAdapter = new AttachmentAdapter(this, post.attachments);
                    imageGrid.setAdapter(imageAdapter);
                    // Grid item clicks are handled by a listener built with this activity.
                    imageGrid.setOnItemClickListener(new AttachmentItemClickListener(this));
                }

            }else{
                singleImageView.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
            }
        } else {
            quoteLayout.setVisibility(View.VISIBLE);
            quoteTitle.setText(post.title);
            BitmapUtils.loadImage(quoteImage, post.thumbnailUrl, R.drawable.image_placeholder);
            quoteCost.setText(
                    getString(R.string.quote_cost_txt, post.refBeanCount));
        }
        LogUtil.verbose(TAG, "this is ispublic = "+post.publicFlag);
        // A public post with circles lists them. A public post without circles hides the row. A
        // non-public post shows a single "only yourself" label instead.
        if (post.publicFlag) {
            if (post.circles!=null&&post.circles.size() > 0) {
                comeFromLayout.setVisibility(View.VISIBLE);
                showComeFrom(post.circles);
            } else {
                comeFromLayout.setVisibility(View.GONE);
            }
        } else {
            comeFromLayout.setVisibility(View.VISIBLE);
            TextView onlySelfText = new TextView(this);
            onlySelfText.setBackground(
                    BaseUtils.getAppDrawable(R.drawable.circle_come_from_bg_shape)
            );
            onlySelfText.setTextColor(
                    BaseUtils.getAppColor(R.color.bg_white_ffffff)
            );
            onlySelfText.setText(
                    BaseUtils.getAppString(R.string.only_yourself_visable_txt)
            );
            // The padding is in raw pixels, while the right margin below is converted from 10 dp.
            onlySelfText.setPadding(10, 0, 10, 0);
            onlySelfText.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams cflLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cflLayoutParams.rightMargin = BaseUtils.dpToPx(this, 10);
            onlySelfText.setLayoutParams(cflLayoutParams);
            // Clearing the row first keeps a second bindPost from adding a duplicate label.
            comeFromLayout.removeAllViews();
            comeFromLayout.addView(onlySelfText);
        }

        updateActionCounts();
        // On the user's own post, tip and quote are disabled. On other posts, BLG and HWR disable
        // quote, and HWR also hides the cost. Other types enable quote with its state icon. Tip is
        // enabled with an icon that reflects post.awarded.
        if (isOwnPost) {
            setActionDrawable(quoteText, false, ACTION_QUOTE);
            setActionDrawable(tipText, false, ACTION_TIP);
        } else {
            if ("BLG".equals(post.postType)) {
                setActionDrawable(quoteText, false, ACTION_QUOTE);
            } else if ("HWR".equals(post.postType)) {
                setActionDrawable(quoteText, false, ACTION_QUOTE);
                quoteCost.setVisibility(View.GONE);
            } else {
                quoteCost.setVisibility(View.VISIBLE);
                setActionDrawable(quoteText, true, ACTION_QUOTE);
                if (post.referenced) {
                    // setActionIcon runs after setActionDrawable and replaces both its drawable
                    // and its text colour with the checked or unchecked look.
                    setActionIcon(quoteText, ACTION_QUOTE, true);
                } else {
                    setActionIcon(quoteText, ACTION_QUOTE, false);
                }

            }
            setActionDrawable(tipText, true, ACTION_TIP);
            if (post.awarded) {
                setActionIcon(tipText, ACTION_TIP, true);
            } else {
                setActionIcon(tipText, ACTION_TIP, false);
            }
        }

        // The collect and like icons reflect the post's state whoever owns the post.
        if (post.favorited) {
            setActionIcon(collectText, ACTION_COLLECT, true);
        } else {
            setActionIcon(collectText, ACTION_COLLECT, false);
        }
        if (post.liked) {
            setActionIcon(likeText, ACTION_LIKE, true);
        } else {
            setActionIcon(likeText, ACTION_LIKE, false);
        }
        // This must run after contentText gets the post text, because it rebuilds the spans of the
        // current text.
        replaceLinks();
    }

    /**
     * Greys out and disables the send button, and enableSend reverses it. onClick also trims the
     * text and skips it when empty, so a blank comment is not sent even while the button is
     * enabled.
     */
    final void disableSend() {
        sendText.setEnabled(false);
        sendText.setTextColor(getResources().getColor(R.color.bg_gray_c9c9c9));
        sendText.setBackgroundColor(getResources().getColor(R.color.bg_gray_f5f5f5));
    }

    final void enableSend() {
        sendText.setEnabled(true);
        sendText.setTextColor(getResources().getColor(R.color.bg_white_ffffff));
        sendText.setBackgroundColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * Each count below 10000 is shown as is, for example 9999 stays "9999". Counts from 10000 up
     * go through formatTenThousands with "万" appended. The four strings fill post_action_count_txt
     * in order: favourites, likes, awards, references.
     */
    final void updateActionCounts() {
        String formattedCollectCount = post.favoriteCount >= 10000 ? BaseUtils.formatTenThousands(post.favoriteCount) + "万" : String.valueOf(post.favoriteCount);
        String formattedLikeCount = post.likeCount >= 10000 ? BaseUtils.formatTenThousands(post.likeCount) + "万" : String.valueOf(post.likeCount);
        String formattedCommentCount = post.awardCount >= 10000 ? BaseUtils.formatTenThousands(post.awardCount) + "万" : String.valueOf(post.awardCount);
        String formattedRewardCounts = post.refCount >= 10000 ? BaseUtils.formatTenThousands(post.refCount) + "万" : String.valueOf(post.refCount);
        actionCountText.setText(
                String.format(
                                BaseUtils.getAppString(
                                                R.string.post_action_count_txt
                                ),
                                formattedCollectCount,
                                formattedLikeCount,
                                formattedCommentCount,
                                formattedRewardCounts
                )
        );
    }

    /**
     * Sets the enabled state, the top icon and the text colour of the tip or quote button. A
     * disabled view no longer delivers its clicks to onClick.
     */
    private void setActionDrawable(TextView textView, boolean enable, int type) {
        Drawable drawable = null;
        // Callers pass only ACTION_TIP or ACTION_QUOTE. Any other type would leave drawable null
        // at the bounds call.
        switch (type) {
            case ACTION_TIP:
                if (enable) {
                    textView.setEnabled(true);
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_tip);
                    textView.setCompoundDrawables(null, drawable, null, null);
                    textView.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
				} else {
					textView.setEnabled(false);
					drawable = BaseUtils.getAppDrawable(R.drawable.circle_tip_disable);
					textView.setCompoundDrawables(null, drawable, null, null);
					textView.setTextColor(BaseUtils.getAppColor(R.color.register_edit_hint_text));
				}

                break;
            case ACTION_QUOTE:
            	if (enable) {
                	textView.setEnabled(true);
                	drawable = BaseUtils.getAppDrawable(R.drawable.circle_quote);
                	textView.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
				} else {
					textView.setEnabled(false);
					drawable = BaseUtils.getAppDrawable(R.drawable.circle_quote_disable);
					textView.setTextColor(BaseUtils.getAppColor(R.color.register_edit_hint_text));
				}
            }
            // The bounds must be set because setCompoundDrawables uses the drawable's own bounds,
            // and a drawable with empty bounds is not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * One label per circle, formatted with the circle name and "教" for role "T" or "学" for any
     * other role. Public and non-public circles use different format strings. circle.circleType must be
     * non-null.
     */
    private void showComeFrom(ArrayList<CircleBean> circleList) {
        MyLinearLayout layout = new MyLinearLayout(this);
        BaseUtils.dpToPx(this, 2.1312963E09F);
        if (circleList != null && circleList.size() > 0) {
            // Every label goes into one MyLinearLayout, which is the only child of comeFromLayout
            // once the loop ends.
            for (int i = 0; i < circleList.size(); i++) {
                CircleBean circle = circleList.get(i);
                TextView cfTx = new TextView(this);
                cfTx.setBackground(
                        BaseUtils.getAppDrawable(R.drawable.circle_come_from_bg_shape)
                );
                cfTx.setTextSize(12);
                cfTx.setTextColor(
                        BaseUtils.getAppColor(R.color.bg_white_ffffff)
                );
                if (circle.publicFlag) {//公开圈子则显示圈子权限----角色(学-生、教-师)
                    if (circle.circleType.equals(ROLE_TEACHER)) { //教师
                        cfTx.setText(
                                String.format(BaseUtils.getAppString(R.string.circle_name_format_txt), circle.name, "教")
                        );
                    } else {
                        cfTx.setText(
                                String.format(BaseUtils.getAppString(R.string.circle_name_format_txt), circle.name, "学")
                        );
                    }
                } else {
                    if (circle.circleType.equals(ROLE_TEACHER)) { //教师
                        cfTx.setText(
                                String.format(BaseUtils.getAppString(R.string.private_circle_name_format_txt), circle.name, "教")
                        );
                    } else {
                        cfTx.setText(
                                String.format(
                                        BaseUtils.getAppString(
                                                R.string.private_circle_name_format_txt
                                        ),
                                        circle.name,
                                        "学"
                                )
                        );
                    }
                }

                // The padding here is in raw pixels, unlike the dp-based right margin set below.
                cfTx.setPadding(10, 0, 10, 5);

                cfTx.setGravity(Gravity.CENTER);
                cfTx.setEllipsize(TextUtils.TruncateAt.END);

                LinearLayout.LayoutParams cflLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cflLayoutParams.rightMargin = BaseUtils.dpToPx(this, 10);
                cfTx.setLayoutParams(cflLayoutParams);
                layout.addView(cfTx);
                // This runs on every pass of the loop. Each pass removes and re-adds the same
                // container, so the row ends up holding that container with all labels added so
                // far.
                comeFromLayout.removeAllViews();
                comeFromLayout.addView(layout);
            }
        }
    }
    /**
     * Measures the view by calling onMeasure through reflection. The width is limited to the
     * parent's measured width and the height is unconstrained, and the result is the view's
     * measured width. getDeclaredMethod looks only at the view's own class, so for a class that
     * does not declare onMeasure the exception is printed and the width from the last measure pass
     * is returned.
     */
    private int measureView(View view) {
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view.getMeasuredWidth();
    }

  @Override
  public void onClick(View v) {
      Intent intent = null;
      // One switch handles the page buttons, the overlay buttons and the adapter's row views. Row
      // views carry their group and child positions as tags.
      switch(v.getId()) {
          case R.id.title_back_id: ///现在页面  : 返回
              // postChanged decides whether the caller gets RESULT_OK with the updated post or a
              // plain finish.
              if (postChanged) {
                  finishWithResult();
              } else {
                  finish();
              }
              break;
          case R.id.title_operate_id:
              // The target is set to the post before the menu opens, so choosing report from this
              // menu reports the post.
              reportType = "POST";
              reportTargetId = post.id;
              // hideOperateView removes and nulls operateView, so it is inflated and initialised
              // again here and added back on each show.
              if (operateView == null) {
                  operateView = LayoutInflater.from(this).inflate(R.layout.dynamic_operae_layout, rootLayout, false);
                  initOperateView();
              }
              rootLayout.addView(operateView);
              operateView.setVisibility(View.VISIBLE);
              break;
          case R.id.binding_phone:
              intent = new Intent(this, BindingPhoneOrEmailActivity.class);
              intent.putExtra("binding_phone", true);
              intent.putExtra("jump_text_gone",true);
              startActivity(intent);
              // The overlay is hidden after the new activity starts. It stays in rootLayout as
              // GONE.
              hideBindPhone();
              break;
          case R.id.binding_phone_cancel:
              hideBindPhone();
              break;
          case R.id.perfect_info:
              intent = new Intent(this, UserDetailActivity.class);
              startActivity(intent);
              hideNotBlueBean();
              break;
          case R.id.user_auth:
              intent = new Intent(this, UserAuthActivity.class);
              startActivity(intent);
              hideNotBlueBean();
              break;
          case R.id.recharge_blue_bean:
              intent = new Intent(this, BlueBeanRechargeActivity.class);
              startActivity(intent);
              hideNotBlueBean();
              break;
          case R.id.not_bulebean_cancel:
              hideNotBlueBean();
              break;
          case R.id.comment_reply_upload_move_text_id: {
              // This is the "load more" row. A -1 position means the next top-level page,
              // requested with commentCursor. Otherwise the parent's stored marker loads the next
              // replies of that group. refreshComments is set to false so onPostExecute appends
              // instead of clearing.
              int parentPosition = (int) v.getTag(R.string.parent_comment_text);
              int childPosition = (int) v.getTag(R.string.child_comment_text);
              int pos = -1;
              if (parentPosition == -1 || childPosition == -1) {
                  refreshComments = false;
                  new LoadCommentsTask(
                          "",
                          commentCursor,
                          pos
                  ).execute();
              } else {
                  refreshComments = false;
                  CommentBean parentComment = comments.get(parentPosition);
                  new LoadCommentsTask(
                          parentComment.id,
                          parentComment.marker,
                          parentPosition
                  ).execute();
              }
              break;
          }
          case R.id.dynamic_comment_reply_text_id:
              // Commenting and replying need authLevel of at least 10. Below that, the bind-phone
              // overlay opens instead.
              if (MTApp.getInstance().getUserInfo().authLevel >= 10) {
                  replyToChild = true;
                  // A "group" tag under this id marks a top-level row whose plain tag is its group
                  // index. selectedCommentIndex records the group so that SendCommentTask adds the
                  // new reply to it.
                  if (v.getTag(R.id.dynamic_comment_reply_text_id).equals("group")) {
                      int index = (int) v.getTag();
                      selectedCommentIndex = index;
                      replyToComment(index);
                  } else {
                      int groupPosition = (int) v.getTag(R.string.parent_comment_text);
                      int childPos = (int) v.getTag(R.string.child_comment_text);
                      selectedCommentIndex = groupPosition;
                      replyToChildComment(groupPosition, childPos);
                  }
              } else {
                  showBindPhoneView();
              }
              break;
          case R.id.report:
              // For comment reports, reportTargetId becomes the comment's id, or for a reply the
              // reply's own id, found through its parent group.
              reportType = "COMMENT";
              if (v.getTag(R.id.report).equals("group")) {
                  int groupPosition = (int) v.getTag();
                  reportTargetId = comments.get(groupPosition).id;
              } else {
                  int groupPosition = (int) v.getTag(R.string.parent_comment_text);
                  int childPosition = (int) v.getTag(R.string.child_comment_text);
                  reportTargetId = comments.get(groupPosition).replies.get(childPosition).id;
              }
              showReportView();
              break;
          case R.id.dynamic_details_user_avatar_id:
              openUserZone();
              break;
          case R.id.dynamic_details_user_name_id:
              openUserZone();
              break;
          case R.id.dynamic_details_quote_layout:
              // The quote card opens only after post.reviewFlag is set. "RES" posts fetch the
              // resource. QUIZ interactions open the test directly, without fetching, while other
              // interactions are fetched first.
              if (post.reviewFlag) {
                  if ("RES".equals(post.postType)) {
                      new DynamicDetailsActivity.LoadResourceTask().execute();
                  } else {
                      if ("QUIZ".equals(post.type2)) {
                          startInteractionActivity(null, IATestActivity.class, null);
                      } else {
                          new DynamicDetailsActivity.LoadInteractionTask().execute();
                      }
                  }
              } else {
                  ToastUtil.showResource(R.string.post_is_reviewing_txt);
              }
              break;
          case R.id.post_comment_send_text_id:
              // The trimmed text is stored in commentContent, which SendCommentTask reads on its
              // background thread.
              String content = commentEdit.getText().toString().trim();
              if (!TextUtils.isEmpty(content)) {
                  commentContent = content;
                  new DynamicDetailsActivity.SendCommentTask().execute();
              }
              break;
          case R.id.dynamic_report_or_delete_id:
              // A user who is not the author gets report, which needs authLevel of at least 10 or
              // else opens the bind-phone overlay. The author gets a delete confirmation whose
              // positive button uses a listener built with this activity.
              if (!MTApp.getInstance().getUserInfo().userId.equals(post.authorId)) {
                  /**
                   * 隐藏发帖操作窗体
                   * */
                  hideOperateView();
                  if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                      showBindPhoneView();
                  } else {
                      showReportView();
                  }
              } else {
                  /**
                   * 隐藏发帖操作窗体
                   * */
                  hideOperateView();
                  AlertDialog.Builder deleteBtn = new AlertDialog.Builder(this);
                  deleteBtn.setTitle(R.string.confirm_prompt);
                  deleteBtn.setMessage(R.string.delete_post_alert_title_txt);
                  deleteBtn.setPositiveButton(
                          BaseUtils.getAppString(R.string.true_delete_has_no_attachment),
                          new ConfirmDeleteListener(this)
                          );
                  deleteBtn.setNegativeButton(
                          BaseUtils.getAppString(R.string.cancel),
                          new DismissDialogOnClickListener(this)
                          );
                  deleteBtn.show();
              }
              break;
          case R.id.dynamic_report_or_delete_cancel_id:
              hideOperateView();
              break;
          case R.id.dynamic_collect_id:
              // Collect and like only turn on. When already set, the tap does nothing.
              if (!post.favorited) {
                  collectPost(post);
              }
              break;
          case R.id.dynamic_like_id:
              if (!post.liked) {
                  likePost(post);
              }
              break;
          case R.id.dynamic_comment_id:
              if (post.reviewFlag) {
                  if (MTApp.getInstance().getUserInfo().authLevel >= 10) {
                      // This starts a new top-level comment: replyToChild is cleared and the
                      // target reset, so a successful send puts the comment at the top of the
                      // list.
                      replyToChild = false;
                      currentComment = new CommentBean();
                      currentComment.postId = post.id;
                      showCommentInput();
                  } else {
                      showBindPhoneView();
                  }
              } else {
                  ToastUtil.showResource(R.string.post_is_reviewing_txt);
              }

              break;
          case R.id.dynamic_tip_id:
              if (post.reviewFlag) {
                  if (MTApp.getInstance().getUserInfo().authLevel >= 10) {
                      intent = new Intent(this, DynamicAwardActivity.class);
                      intent.putExtra("miPost", post);
                      // The tip result comes back through onActivityResult under REQUEST_AWARD.
                      startActivityForResult(intent, REQUEST_AWARD);
                  } else {
                      showBindPhoneView();
                  }
              } else {
                  ToastUtil.showResource(R.string.post_is_reviewing_txt);
              }
              break;
          case R.id.dynamic_quote_id:
              if (post.reviewFlag) {
                  // Quoting needs authLevel other than 0. loadUserInfo only starts a background
                  // task, so the balance compared next is the amount already cached in user info.
                  if (MTApp.getInstance().getUserInfo().authLevel != 0) {
                      loadUserInfo();
                      // The cached balance must cover post.refBeanCount. Otherwise the
                      // not-enough-beans overlay opens.
                      if (MTApp.getInstance().getUserInfo().amount >= post.refBeanCount) {
                          intent = new Intent(this, DynamicReferenceActivity.class);
                          intent.putExtra("miPost", post);
                          startActivityForResult(intent, REQUEST_REFERENCE);
                      } else {
                          showNotBlueBeanView();
                      }
                  } else {
                      showBindPhoneView();
                  }
              } else {
                  ToastUtil.showResource(R.string.post_is_reviewing_txt);
              }
              break;
          case R.id.dynamic_report_infringing_content_id:
              // Infringing content opens a separate report screen with the target id and type. The
              // other reasons report straight away with the codes PORN, LAW, TRASH or OTHER.
              intent = new Intent(this, DynamicReportActivity.class);
              intent.putExtra("post_id", reportTargetId);
              intent.putExtra("type",reportType);
              LogUtil.verbose(TAG, "this is postid click ="+post.id);
              startActivity(intent);
              hideReportView();
              break;
          case R.id.dynamic_report_inappropriate_remarks_id:
              reportPost(reportType, "PORN");
              hideReportView();
              break;
          case R.id.dynamic_report_politically_sensitive_id:
              reportPost(reportType, "LAW");
              hideReportView();
              break;
          case R.id.dynamic_report_spam_id:
              reportPost(reportType, "TRASH");
              hideReportView();
              break;
          case R.id.dynamic_report_other_id:
              reportPost(reportType, "OTHER");
              hideReportView();
              break;
          case R.id.dynamic_report_cancel_id:
              hideReportView();
              break;
          default:
              break;
        }
    }

    /**
     * Only RESULT_OK results are handled, and for those, data must be non-null because every
     * branch reads its extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMMENT:
                    CommentBean commentChanged = (CommentBean) data.getSerializableExtra("miPostComment");
                    boolean child = data.getBooleanExtra("child", false);
                    // The "child" extra picks where the returned comment goes: appended to the
                    // replies of the group at selectedCommentIndex, or placed at the top of the
                    // list.
                    if (child) {
                        comments.get(selectedCommentIndex).replies.add(commentChanged);
                    } else {
                        comments.add(0, commentChanged);
                    }
                    commentAdapter.notifyDataSetChanged();
                    // The pre-increment updates post.commentCount before formatting, so the label
                    // shows the new total.
                    commentCountText.setText(getString(R.string.comment_count_txt, ++post.commentCount));
                    postChanged = true;
                    break;
                case REQUEST_AWARD:
                    PostBean tippedPost = (PostBean) data.getSerializableExtra("miPost");
                    setActionIcon(tipText, ACTION_TIP, true);
                    post.awarded = true;
                    // Only the award count is copied from the returned post, and the icon and flag
                    // are set here.
                    post.awardCount = tippedPost.awardCount;
                    updateActionCounts();
                    postChanged = true;
                    break;
                case REQUEST_REFERENCE:
                    PostBean quotedPost = (PostBean) data.getSerializableExtra("miPost");
                    setActionIcon(quoteText, ACTION_QUOTE, true);
                    post.referenced = true;
                    // Only the reference count is copied from the returned post.
                    post.refCount = quotedPost.refCount;
                    updateActionCounts();
                    postChanged = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void openUserZone() {
        Intent intent = new Intent(this, UserZoneActivity.class);
        LogUtil.verbose(TAG,"this is touserzone userid ="+post.authorId);
        // The whole post is passed on under "miPost".
        intent.putExtra("miPost", post);
        startActivity(intent);
    }

    /**
     * The input must be focusable before requestFocus can succeed. toggleSoftInput flips the
     * keyboard's state rather than forcing it open.
     */
    public void showCommentInput() {
        commentInputLayout.setVisibility(View.VISIBLE);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        /*请求焦点*/
        commentEdit.requestFocus();
        /*强制显示输入法*/
        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Clears the text and restores the default hint, so a reply hint from replyToComment does not
     * carry over. currentComment is left unchanged.
     */
    public void hideCommentInput() {
        /*隐藏输入法*/
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);

        //清空输入框展示
        commentEdit.setText("");
        commentEdit.setHint(
                getString(R.string.send_comment_text)
        );
        commentInputLayout.setVisibility(View.GONE);
    }

    /**
     * The flat position counts each earlier group's replies plus one row per earlier group header,
     * which is index. For example, if groups 0 and 1 hold 2 and 3 replies, index 2 scrolls to 5 +
     * 2 = 7.
     */
    private void replyToComment(int index) {
        int curGroupVisibleChildCount = 0;
        for(int i = 0; i<index; ++i) {
            curGroupVisibleChildCount += commentAdapter.getChildrenCount(i);
        }
        commentListView.setSelection(index+curGroupVisibleChildCount);
        // The chosen comment becomes the target that SendCommentTask passes to saveComment.
        currentComment = comments.get(index);
        if (currentComment.nickName!=null&&!TextUtils.isEmpty(currentComment.nickName)) {
            String replyHint = getString(R.string.comment_reply_text, currentComment.nickName);
            commentEdit.setHint(replyHint);
        }
        showCommentInput();
    }

    /**
     * Scroll position for a reply: each earlier group counts its reply count plus one, then one
     * for the parent's own row and commentIndex are added. For example, if groups 0 and 1 hold 2
     * and 3 replies, then parentIndex 2 and commentIndex 1 give (3 + 4) + 1 + 1 = 9.
     */
    private void replyToChildComment(int parentIndex, int commentIndex) {
        int curGroupVisibleChildCount = 0;
        for(int i = 0; i<parentIndex; ++i) {
            curGroupVisibleChildCount += (commentAdapter.getChildrenCount(i) + 1);
        }
        commentListView.setSelection(curGroupVisibleChildCount  + commentIndex + 1);
        currentComment = comments.get(parentIndex).replies.get(commentIndex);
        if (currentComment.nickName!=null&&!TextUtils.isEmpty(currentComment.nickName)) {
            String replyHint = getString(R.string.comment_reply_text, currentComment.nickName);
            commentEdit.setHint(replyHint);
        }
        showCommentInput();
    }

    /**
     * Loads the like animator from resources and plays it on the given view.
     */
    public void addLikeAnimation(View view) {
        AnimatorSet likeAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.add_like_animator);
        likeAnimatorSet.setTarget(view);
        likeAnimatorSet.start();
    }
    /**
     * Long pressing a comment opens a copy and delete menu on the user's own comment, or a
     * copy-only menu on anyone else's. The post text long press offers copy.
     */
    @Override
    public boolean onLongClick(View v) {
        switch(v.getId()) {
            case R.id.dynamic_comment_content_id:
                if (v.getTag(R.id.dynamic_comment_content_id).equals("group")) {
                    //组评论
                    int position = (int) v.getTag();
                    if (TextUtils.equals(MTApp.getInstance().getUserInfo().userId, comments.get(position).userId)) {
                        showCommentMenu(position, 0, "group");
                    } else {
                        showOwnerlessCommentMenu(position, 0, "group");
                    }
                } else {
                    int groupPosition = (int) v.getTag(R.string.parent_comment_text);
                    int childPosition = (int) v.getTag(R.string.child_comment_text);
                    if (TextUtils.equals(MTApp.getInstance().getUserInfo().userId, comments.get(groupPosition).replies.get(childPosition).userId)) {
                        showCommentMenu(groupPosition, childPosition, "child");
                    } else {
                        showOwnerlessCommentMenu(groupPosition, childPosition, "child");
                    }
                }
                break;
            case R.id.dynamic_details_content_id:
                // linkClicked is set first so that LinkSpan.onClick ignores the tap that ends this
                // long press.
                linkClicked = true;
                showCopyDialog(contentText.getText().toString());
                break;
            default:
                break;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void showCopyDialog(final String link) {
        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String[] actions = new String[]{MTApp.getInstance().getResources().getString(R.string.copy_text)};
        // dismissListener is built with this activity and runs when this dialog closes.
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_text)
                .setOnDismissListener(dismissListener)
                .setItems(actions, new CopyTextOnClickListener(this, clipboardManager, link)).show();
    }


    private void showCommentMenu(final int partentIndex, final int childIndex, String type) {
        String[] actions = new String[]{getString(R.string.create_conform), getString(R.string.delete_text)};
        // The indices and the "group" or "child" type go to the listener, which needs them to find
        // the comment.
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_text)
                .setItems(actions, new ChoiceDialogClickListener(this, partentIndex, childIndex, type)).show();
    }

    /**
     * 只有复制的action,可以提取出来
     */
    private void showOwnerlessCommentMenu(final int partentIndex, final int childIndex, String type) {
        String[] actions = new String[]{getString(R.string.create_conform)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_text)
                .setItems(actions, new SingleChoiceDialogClickListener(this, partentIndex, childIndex, type)).show();
    }

    /**
     * The comment is removed from the shared list and the adapter refreshed before
     * DeleteCommentTask starts, so the row disappears at once. The id is read before removal
     * because the bean is no longer reachable afterwards.
     */
    final void deleteComment(int partentIndex, int childIndex, String type) {
        // 如果选择删除
        String deletedCommentId = "";
        if (!TextUtils.equals(type, "group")) {
            deletedCommentId = comments.get(partentIndex).replies.get(childIndex).id;
            comments.get(partentIndex).replies.remove(childIndex);
            commentAdapter.notifyDataSetChanged();
        } else {
            deletedCommentId = comments.get(partentIndex).id;
            comments.remove(partentIndex);
            commentAdapter.notifyDataSetChanged();
        }
        deleteCommentRequest(deletedCommentId);
    }

    final void copyComment(int partentIndex, int childIndex, String type) {
        // 如果选择复制
        String comment = "";
        if (!TextUtils.equals(type, "group")) {
            comment = comments.get(partentIndex).replies.get(childIndex).content;
        } else {
            comment = comments.get(partentIndex).content;
        }
        // This is the older android.text.ClipboardManager, whose setText stores plain text.
        ClipboardManager clp = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clp.setText(comment);
    }

    /**
     * Expands groups 0 to size - 1 of the given list. The list passed in is the one the adapter
     * shows, so every group index exists.
     */
    private void expandAllGroups(ArrayList<CommentBean> comments) {
        for (int i = 0; i < comments.size(); ++i) {
            commentListView.expandGroup(i);
        }
    }

    public void showBindPhoneView() {
        if (bindPhoneView == null) {
            bindPhoneView = LayoutInflater.from(this).inflate(R.layout.add_bind_phone_layout, rootLayout, false);
            // The overlay must be attached before initBindPhoneView, which finds its buttons
            // through the activity's findViewById.
            rootLayout.addView(bindPhoneView);
            initBindPhoneView();
        } else {
            bindPhoneView.setVisibility(View.VISIBLE);
        }
    }

    private void initBindPhoneView() {
        bindPhoneView.setClickable(true);
        bindPhoneButton = (TextView) findViewById(R.id.binding_phone);
        bindPhoneCancelButton = (TextView) findViewById(R.id.binding_phone_cancel);
        bindPhoneButton.setOnClickListener(this);
        bindPhoneCancelButton.setOnClickListener(this);
    }

    private void hideBindPhone() {
        // Hiding only sets GONE, so the overlay stays in rootLayout for the next show.
        if (bindPhoneView != null && rootLayout.indexOfChild(bindPhoneView) != -1) {
            bindPhoneView.setVisibility(View.GONE);
        }
    }

    public void showNotBlueBeanView() {
        if (notBlueBeanView == null) {
            // The overlay is attached before initNotBlueBeanView for the same findViewById reason
            // as the bind-phone overlay.
            notBlueBeanView = LayoutInflater.from(this).inflate(R.layout.add_not_bule_bean_layout, rootLayout, false);
            rootLayout.addView(notBlueBeanView);
            initNotBlueBeanView();
        } else {
            notBlueBeanView.setVisibility(View.VISIBLE);
        }
    }

    private void initNotBlueBeanView() {
        notBlueBeanView.setClickable(true);
        perfectInfoButton = (TextView) findViewById(R.id.perfect_info);
        rechargeButton = (TextView) findViewById(R.id.recharge_blue_bean);
        userAuthButton = (TextView) findViewById(R.id.user_auth);
        notBlueBeanCancelButton = (TextView) findViewById(R.id.not_bulebean_cancel);
        // profileCompleteFlag must be non-null here. "Y" hides the complete-profile button, and
        // authLevel of 20 or more hides the verify button.
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            perfectInfoButton.setVisibility(View.GONE);
        }
        if (MTApp.getInstance().getUserInfo().authLevel >= 20) {
            userAuthButton.setVisibility(View.GONE);
        }
        perfectInfoButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        userAuthButton.setOnClickListener(this);
        notBlueBeanCancelButton.setOnClickListener(this);
    }

    private void hideNotBlueBean() {
        if (notBlueBeanView != null && rootLayout.indexOfChild(notBlueBeanView) != -1) {
            notBlueBeanView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the topmost layer first, in this order: bind-phone, not-enough-beans,
        // operate menu, report menu, then comment input. Only when none is showing does the screen
        // close. A repeat count of 0 keeps a held key from closing several layers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (bindPhoneView != null && bindPhoneView.getVisibility() == View.VISIBLE) {
                bindPhoneView.setVisibility(View.GONE);
            } else if (notBlueBeanView != null && notBlueBeanView.getVisibility() == View.VISIBLE) {
                notBlueBeanView.setVisibility(View.GONE);
            } else if (operateView != null && operateView.getVisibility() == View.VISIBLE) {
                hideOperateView();
            } else if (reportView != null && reportView.getVisibility() == View.VISIBLE) {
                hideReportView();
            } else if (commentInputLayout != null && commentInputLayout.getVisibility() == View.VISIBLE) {
                hideCommentInput();
            } else {
                LogUtil.verbose(getLocalClassName(), "mipost.commentCount " + post.commentCount);
                if (postChanged) {
                    finishWithResult();
                } else {
                	
                     finish();
                }
            }
            // Returning true consumes the back key, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()) {
            case R.id.dynamic_comment_reply_text_id:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        // On release of a reply button, the page scrolls by the touch's screen y
                        // minus 200 pixels. For example, a scrollY of 300 and a rawY of 900 give a
                        // scrollY of 1000.
                        float y = event.getRawY();
                        int y2 = scrollView.getScrollY();
                        scrollView.setScrollY((int) (y2 + y) - 200);
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Returning false lets the same touch still produce the reply button's click.
        return false;
    }

    private void addLayoutListener() {
        // Each call adds another listener built with this activity. It is called after every
        // successful comment load while openComment is true.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToBottomLayoutListener(this));
    }

    private void startInteractionActivity(String action, Class cls, Interaction activity) {
        Intent intent = new Intent(this, cls);
        // The action extra is added only when non-empty, and the interaction extras only when an
        // interaction is given. The direct QUIZ path passes null for both.
        if (! TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.putExtra("miPost", true);
        intent.putExtra("post_id", post.id);
        if(activity !=null){
        	
	      intent.putExtra("interaction", activity);
	      intent.putExtra("obtain_score", activity.obtainScore);
	      intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.courseId);
        }
        startActivity(intent);
    }

    private void deleteCommentRequest(String commentId) {
        new DeleteCommentTask(this, commentId).execute();
    }

    /**
     * The loading dialog is shown before the task starts.
     */
    final void loadPost(String postId) {
        showLoadingDialog();
        new LoadPostDetailTask(this, postId).execute();
    }

    /**
     * Shows the checked or unchecked icon and the text colour for one action. type must be one of
     * the four ACTION_* codes, because any other leaves drawable null.
     */
    void setActionIcon(TextView textView, int type, boolean checked) {
        Drawable drawable = null;
        switch (type) {
            case ACTION_COLLECT:
                if (checked) {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_collected);
                } else {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_collect);
                }
                break;
            case ACTION_LIKE:
                if (checked) {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_liked);
                } else {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_like);
                }
                break;
            case ACTION_TIP:
                if (checked) {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_tiped);
                } else {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_tip);
                }
                break;
            case ACTION_QUOTE:
                if (checked) {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_quoted);
                } else {
                    drawable = BaseUtils.getAppDrawable(R.drawable.circle_quote);
                }
                break;
            default:
                break;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        if (checked) {
            textView.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
        } else {
            textView.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
        }
    }

    private void collectPost(PostBean targetPost) {
        showLoadingDialog();
        new CollectPostTask(this, targetPost).execute();
    }

    private void likePost(PostBean targetPost) {
        showLoadingDialog();
        new PraiseTask(this, targetPost).execute();
    }

    private void initOperateView() {
        operateView.setClickable(true);
        reportOrDeleteText = (TextView) operateView.findViewById(R.id.dynamic_report_or_delete_id);
        reportCancelText = (TextView) operateView.findViewById(R.id.dynamic_report_or_delete_cancel_id);
        LogUtil.verbose(TAG, "this is postId initOperateView =" + post.id);
        reportOrDeleteText.setOnClickListener(this);
        reportCancelText.setOnClickListener(this);
        // The label follows isOwnPost. Because hiding discards operateView, each show picks up the
        // current value.
        if (!isOwnPost) {
            LogUtil.verbose(TAG, "this is report");
            reportOrDeleteText.setText(R.string.report_txt);
        } else {
            LogUtil.verbose(TAG, "this is delete");
            reportOrDeleteText.setText(R.string.delete_text);
        }
        // The touch listener is built with this activity so the menu overlay can react to touches
        // outside its buttons.
        operateView.setOnTouchListener(new BottomBarTouchListener(this));
    }

    /**
     * The view is removed and nulled, not hidden, so the next title-button tap inflates it again.
     */
    final void hideOperateView() {
        if (operateView != null && rootLayout.indexOfChild(operateView) != -1) {
            rootLayout.removeView(operateView);
            operateView = null;
        }
    }

    /**
     * Report reasons are tagged with the post that was current when the view was inflated. Because
     * the view is nulled on hide, each show tags the current post.
     */
    private void showReportView() {
        if (reportView == null) {
            reportView = LayoutInflater.from(this).inflate(R.layout.dynamic_report_details_layout, rootLayout, false);
            initReportView(post);
        }
        rootLayout.addView(reportView);
        reportView.setVisibility(View.VISIBLE);
    }

    private void initReportView(PostBean targetPost) {
        reportView.setClickable(true);
        reportInfringingText = (TextView) reportView.findViewById(R.id.dynamic_report_infringing_content_id);
        reportInappropriateText = (TextView) reportView.findViewById(R.id.dynamic_report_inappropriate_remarks_id);
        reportPoliticalText = (TextView) reportView.findViewById(R.id.dynamic_report_politically_sensitive_id);
        reportSpamText = (TextView) reportView.findViewById(R.id.dynamic_report_spam_id);
        reportOtherText = (TextView) reportView.findViewById(R.id.dynamic_report_other_id);
        reportDismissText = (TextView) reportView.findViewById(R.id.dynamic_report_cancel_id);
        reportInfringingText.setTag(targetPost);
        reportInappropriateText.setTag(targetPost);
        reportPoliticalText.setTag(targetPost);
        reportSpamText.setTag(targetPost);
        reportOtherText.setTag(targetPost);
        reportInfringingText.setOnClickListener(this);
        reportInappropriateText.setOnClickListener(this);
        reportPoliticalText.setOnClickListener(this);
        reportSpamText.setOnClickListener(this);
        reportOtherText.setOnClickListener(this);
        reportDismissText.setOnClickListener(this);
        reportView.setOnTouchListener(new TopBarTouchListener(this));
    }

    final void hideReportView() {
        if (reportView != null && rootLayout.indexOfChild(reportView) != -1) {
            rootLayout.removeView(reportView);
            reportView = null;
        }
    }

    /**
     * type is "POST" or "COMMENT", and reason is one of the codes set in onClick.
     */
    private void reportPost(String type, String reason) {
        showLoadingDialog();
        new ReportPostTask(this, type, reason).execute();
    }

    final void deletePost() {
        showLoadingDialog();
        new DeletePostTask(this).execute();
    }

    /**
     * The refresh layout is looked up here rather than in initViews. stopRefreshing checks it for
     * null in case it runs before this.
     */
    private void initRefresh() {
        /*下拉刷新*/
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.post_details_refresh_layout_id);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
    }

    final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The result is always RESULT_OK, carrying the post plus the changed and deleted flags for the
     * caller to act on.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("changed_post", post);
        intent.putExtra("post_hasChange", postChanged);
        intent.putExtra("post_deleted", postDeleted);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Loads one page of comments, either top-level or the replies of one group, and merges it into
     * the shared list on the main thread.
     */
    class LoadCommentsTask extends BaseAsyncTask<Void, Void, CommentListResponse> {

        private String parentId;
        private String cursor;
        //评论索引
        private int parentIndex = -1;

        /**
         * With no arguments, parentId and cursor stay null and parentIndex stays -1, which
         * requests a top-level page.
         */
        public LoadCommentsTask() {

        }

        public LoadCommentsTask(String parentId, String cursor, int index) {
            this.cursor = cursor;
            this.parentId = parentId;
            this.parentIndex = index;
        }

        @Override
        protected CommentListResponse doInBackground(Void... params) {
            // The post id and the page size of 50 are read when the background work runs, not when
            // the task is built.
            String postId = post.id;
            String pageSize = String.valueOf(commentPageSize);
           return api.listComments(postId, pageSize, parentId, cursor);
        }

        @Override
        protected void onPostExecute(CommentListResponse page) {

            super.onPostExecute(page);
            // On an unsuccessful response nothing in the list or adapter changes.
            if (page.isSuccess()) {
                /*重刷评论就删除原有评论*/
                if (refreshComments) {
                    comments.clear();
                }
                LogUtil.verbose(TAG, "this is comment hasMore ="+page.hasMore);
                // The top-level cursor advances only while the server reports more top-level
                // pages. On the last page the previous cursor is kept.
                if (page.hasMore && parentIndex == -1) {
                    commentCursor = page.marker;
                }
                // For a reply page, the group keeps its own hasMore and marker, so its next "load
                // more" continues from there.
                if (parentIndex!=-1) {
                    comments.get(parentIndex).hasMore = page.hasMore;
                    comments.get(parentIndex).marker = page.marker;
                    for (CommentBean addComment : page.comments) {
                        comments.get(parentIndex).replies.add(addComment);
                    }
                } else {
                    /*设置评论是否有下一页*/
                    commentAdapter.setShowLastActions(page.hasMore);
                    comments.addAll(page.comments);
                }

                LogUtil.verbose(TAG, "this is commentList size = "+comments.size());
                // initViews always builds the adapter, so this branch only matters if it has been
                // cleared since.
                if (commentAdapter == null) {
                    commentAdapter = new CommentListAdapter(DynamicDetailsActivity.this, 
                    		comments, 
                    		DynamicDetailsActivity.this, 
                    		DynamicDetailsActivity.this, 
                    		DynamicDetailsActivity.this);
                    commentListView.setAdapter(commentAdapter);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
                // Every group is expanded after each load, so groups that just arrived are open
                // too.
                expandAllGroups(comments);
                if (openComment) {
                    addLayoutListener();
                }
            }
        }
    }


    private class LoadInteractionTask extends BaseAsyncTask<Void, Void, PostInteractionResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
       protected PostInteractionResponse doInBackground(Void... params) {
            String postId = post.id;
            return api.getPostInteraction(postId);
        }

        @Override
        protected void onPostExecute(PostInteractionResponse response) {
            super.onPostExecute(response);
            dismissDialogs();
            if (response.isSuccess()) {
                // The response type picks the target screen. A type outside HWR, VOTE, STORM and
                // QUIZ opens nothing.
                if("HWR".equals(response.type)) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, MIPostHwResultActivity.class);
                    intent.putExtra("postInteraction",response);
                    startActivity(intent);
                } else if("VOTE".equals(response.type)) {
                    // The action string is passed exactly as written.
                    startInteractionActivity("reslut", IAVoteActivity.class, response.activity);
                } else if("STORM".equals(response.type)) {
                    startInteractionActivity(null, IAStormResultActivity3.class, response.activity);
                } else if("QUIZ".equals(response.type)) {
                    startInteractionActivity(null, IATestActivity.class, response.activity);
                }
            }
        }
    }

    private class LoadResourceTask extends BaseAsyncTask<Void, Void, PostDetailResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected PostDetailResponse doInBackground(Void... params) {
            return api.getCirclePostDetailRes(post.id);
        }

        @Override
        protected void onPostExecute(PostDetailResponse response) {
            super.onPostExecute(response);
            dismissDialogs();
            if (response.isSuccess()) {
                // The loaded resource is kept in ccResource, which openResourceIfNeeded reads
                // next.
                ccResource = response.post;
                openResourceIfNeeded();
            }
        }
    }

    /**
     * HTML and URL resources always open. Any other resource opens only when isShared() returns
     * false.
     */
    private void openResourceIfNeeded() {
        if (MimeTypes.isHtml(ccResource.mimeType) ||
        		MimeTypes.isUrl(ccResource.mimeType)) {
            openResource(ccResource);
        } else {
            if (!ccResource.isShared()) {
                openResource(ccResource);
           }
        }
    }

    /**
     * The order matters: video, then audio, then image, then HTML, URL or document, and anything
     * else goes to the generic preview. Audio uses the video screen with record set to false.
     */
    private void openResource(CourseResourceBean res) {
        if (MimeTypes.isVideo(res.mimeType)) {
            openVideoPreview(res, true);
        } else if (MimeTypes.isAudio(res.mimeType)) {
            openVideoPreview(res, false);
        } else if (MimeTypes.isImage(res.mimeType)) {
            openImagePreview(res);
        } else if (MimeTypes.isHtml(res.mimeType) || MimeTypes.isUrl(res.mimeType) || BaseUtils.isDocumentFile(res.extName)) {
            openWebPreview(res, false);
        } else {
            openOtherPreview(res);
        }
    }

    private void openOtherPreview(CourseResourceBean res) {
        Intent intent = new Intent(this, CCResOtherPreviewActivity.class);
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", res);
        startActivity(intent);
    }

    private void openImagePreview(CourseResourceBean res) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        ImgViewerArguments object = new ImgViewerArguments();
        object.url = res.content;
        // previewKey and filePath both come from the cache path of the content URL.
        object.previewKey = FileUtil.getCacheFilePath(res.content);
        object.filePath = FileUtil.getCacheFilePath(res.content);
        object.deletable = false;
        object.imageCount = 1;
        object.fileSize = res.getFileLength();
        object.title = res.getFileName();
        object.fromPost = true;
        intent.putExtra("object", object);
        intent.putExtra("miPost", true);
        startActivity(intent);
    }

    private void openWebPreview(CourseResourceBean res, boolean downloadOnOpen) {
        Intent intent = new Intent(this, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", res);
        intent.putExtra("remoteUrl", res.content);
        intent.putExtra("needDownload", downloadOnOpen);
        startActivity(intent);
    }

    private void openVideoPreview(CourseResourceBean res, boolean isVideo) {
        Intent intent = new Intent(this, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", res);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", isVideo);
        startActivity(intent);
    }

    private void loadUserInfo() {
        new LoadUserTotalTask(this).execute();
    }

    /**
     * Replaces a URLSpan so that tapping a link asks for confirmation before mail, dial or browser
     * opens.
     */
    private class LinkSpan extends ClickableSpan {
        private String linkText;

        LinkSpan(String span) {
            super();
            // Non-breaking spaces (U+00A0) are stripped from the stored URL before it is used.
            this.linkText = span.replaceAll("\u00A0", "");
        }

        @Override
        public void onClick(View widget) {
            LogUtil.verbose("jdoe", "span:" + linkText);
            // Taps are ignored while linkClicked is set by a long press on the post text.
            if (! TextUtils.isEmpty(linkText) && ! linkClicked) {
                // The scheme is the text before the first ':'. mailto and tel get their own
                // dialogs, and anything else opens only if BaseUtils.isUrl accepts it.
                String linkType = linkText.substring(0, linkText.indexOf(":"));
                if ("mailto".equals(linkType)) {
                    showEmailDialog(linkText);
                } else if ("tel".equals(linkType)) {
                    showTelDialog(linkText);
                } else if (BaseUtils.isUrl(linkText)) {
                    showHttpDialog(linkText);
                }
            }
        }
    }

    /**
     * Saves the typed comment against currentComment, then updates the list, the count and the
     * input on success.
     */
    private class SendCommentTask extends BaseAsyncTask<Void, Void, ReplyParser> {
        @Override
		protected void onPostExecute(ReplyParser response) {
			super.onPostExecute(response);
			dismissDialogs();
			if (response.isSuccess()) {
				CommentBean newComment = response.reply;
				// replyToChild picks the target: the reply goes to the group at
				// selectedCommentIndex, which is expanded to show it. Otherwise the comment goes
				// to the top of the list.
				if (replyToChild) {
					comments.get(selectedCommentIndex).replies.add(newComment);
					commentListView.expandGroup(selectedCommentIndex);
				} else {
					comments.add(0, newComment);
				}
				commentAdapter.notifyDataSetChanged();
				commentCountText.setText(getString(R.string.comment_count_txt, ++post.commentCount));
				postChanged = true;
				// The input is hidden and cleared only on success, so after an error the text
				// stays for another try.
				hideCommentInput();
			} else {
				switch (response.getResultCode()) {
				// Result code 1101 gets its own message, and other codes go to handleResultCode.
				case 1101:
					ToastUtil.showResource(R.string.post_comment_deleted);
					break;
				default:
					handleResultCode(response.getResultCode());
					break;
				}
			}
		}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected ReplyParser doInBackground(Void... params) {
            // currentComment and commentContent are read on the background thread. They were set
            // by the reply or comment path and by the send click.
            return api.saveComment(currentComment, commentContent);
        }
        
    }
}
