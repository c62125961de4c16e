/*
 * Renders a mixed feed list in which each item is a PostBean, a CircleBean, or anything else
 * (shown as a guide banner). All of them are inflated from one shared row layout, and three
 * sections of it are switched on or off per item. getView picks the binder by runtime type, and
 * bindViews makes this adapter the click listener for row children; onClick then routes by view
 * id, using the PostBean or CircleBean stored in that view's tag during binding. Clicks start
 * screens on the hosting DiscoverCircleDynamicActivity, show that activity's two overlay popups
 * (pendingView and secondaryView), or start background tasks that first show its loading dialog.
 * URL spans in post text are replaced by LinkSpan objects that open confirmation sheets for mail,
 * phone and web targets.
 */
package app.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.MimeTypes;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageCompressLoader;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.ApplyFollowPrivateCircleActivity;
import com.galsavio.mosoteach.CCResOtherPreviewActivity;
import com.galsavio.mosoteach.CCResVideoActivity;
import com.galsavio.mosoteach.CCResWebViewPreviewActivity;
import com.galsavio.mosoteach.DiscoverCircleDynamicActivity;
import com.galsavio.mosoteach.DynamicAwardActivity;
import com.galsavio.mosoteach.DynamicDetailsActivity;
import com.galsavio.mosoteach.DynamicReferenceActivity;
import com.galsavio.mosoteach.DynamicReportActivity;
import com.galsavio.mosoteach.HWPreviewActivity;
import com.galsavio.mosoteach.IAStormResultActivity3;
import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.IAVoteActivity;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.MIPostHwResultActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.UserZoneActivity;
import com.galsavio.mosoteach.WebGuidePageActivity;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Items are typed as Object so posts, circles and guide placeholders can share one list. The
 * adapter is also the OnClickListener for row children and popup items, so a click only works if
 * binding has set the matching view id and tag that onClick expects.
 */
public class CircleDynamicAdapter extends BaseListAdapter<Object> implements View.OnClickListener {

    private static final String TAG = "CircleDynamicAdapter";

    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_POST = 2;
    private static final int VIEW_TYPE_CIRCLE = 3;
    private static final int VIEW_TYPE_GUIDE = 4;

    /**
     * Action codes passed to setCountDrawable (collect, like, tip, quote) and setActionEnabled
     * (tip, quote only); they pick the icon pair and text template used for a count view.
     */
    public static final int TYPE_COLLECT = 1;
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_TIP = 3;
    public static final int TYPE_QUOTE = 4;
    public static final int TYPE_OPERATE = 5;
    public static final int TYPE_REPORT = 6;

    public static final int TYPE_DELETE = 9;

    /**
     * Compared against CircleBean.circleType; a match labels the circle with the teaching
     * character and teaching icon, anything else with the learning ones.
     */
    private static final String TYPE_TEACHER = "T";

    ArrayList<String> postUrls;

    /**
     * Holds the URLSpans found by the latest linkifyText call; each call overwrites it.
     */
    URLSpan[] urlSpans;
    /**
     * Set by LinkSpan.onClick: true after one of the three link dialogs was shown, false when the
     * url's scheme matched none of them.
     */
    boolean linkHandled;
    /**
     * Each pair is passed to ActionSheetDialog.showItems: index 0 is the message row (small
     * hint-coloured text on a rounded background), index 1 the confirm row in the theme colour.
     */
    int[] openHttpStrings = new int[] {
            R.string.open_http_message, R.string.open_http_submit
        };

    int[] openTelStrings = new int[] {
            R.string.open_tel_message, R.string.open_tel_submit
        };

    int[] openEmailStrings = new int[] {
            R.string.open_email_message, R.string.open_email_submit
        };

    /**
     * Replaced each time a post with two or more attachments is bound, so it only refers to the
     * grid adapter of the most recently bound multi-image post.
     */
    private AttachmentAdapter imageAdapter;

    /**
     * The hosting activity, taken from the constructor's Context; its viewMode, isFirstLoad,
     * rootLayout and popup view fields steer binding and click handling.
     */
    DiscoverCircleDynamicActivity activity;

    ApiClient dataService;

    private ArrayList<PostBean> dynamics = new ArrayList<PostBean>();

    private ArrayList<CircleBean> circles = new ArrayList<CircleBean>();

    ArrayList<Object> items4 = new ArrayList<Object>();

    /**
     * Rows of the report popup, looked up again in bindReportPopup each time that popup is
     * inflated.
     */
    private TextView reportInfringingView, reportInappropriateView, reportPoliticalView,
        reportSpamView, reportOtherView, reportCancelView;

    private TextView operateReportOrDeleteView, operateCancelView;

    /**
     * The resource loaded by the latest successful ResourceOpenTask, with the post's thumbnailUrl
     * copied onto it.
     */
    private CourseResourceBean currentResource;

    /**
     * Static map rebuilt on each non-search single-image click; it then holds exactly one entry,
     * keyed by the local attachment path built in onClick.
     */
    public static HashMap<String, UploadTask> attachmentsByUrl;

    /**
     * Reused list, cleared before each single-image click and passed to the preview screen; it
     * holds at most one path.
     */
    ArrayList<String> attachmentPaths = new ArrayList<String>();

    private ImageCompressLoader imageLoader;

    /**
     * The three limits below are set in the constructor (900, 150 and 6) and drive single-image
     * sizing in bindPostView.
     */
    private float maxImageSize;

    private float minImageSize;

    private float maxAspectRatio;

    public CircleDynamicAdapter(Context context, ArrayList<Object> data) {
        super(context, data);
        // The context must be a DiscoverCircleDynamicActivity; any other Context makes this cast
        // throw ClassCastException.
        activity = (DiscoverCircleDynamicActivity) context;
        dataService = ApiClient.getInstance();

        // 图片控件布局优化
        imageLoader = ImageCompressLoader.getInstance(activity);
        // For a single image: dimensions under 150 are scaled up, anything over 900 is scaled
        // down, and an aspect ratio beyond 6:1 either way gets the placeholder loader path.
        maxImageSize = 900;
        minImageSize = 150;
        maxAspectRatio = 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Dispatch is by runtime class only. All three binders inflate the same layout and set up
        // the same ViewHolder, so a recycled row of any kind can be rebound as any other kind.
        final Object item = getItem(position);

        View contentView = null;
        // Each binder makes exactly one of postLayout, circleLayout and guideLayout visible, which
        // undoes whatever a recycled view showed before.
        if (item instanceof CircleBean) {
            contentView = bindCircleView(position, convertView, parent);
        } else if (item instanceof PostBean) {
            contentView = bindPostView(position, convertView, parent, (PostBean) item);
        } else {
            contentView = bindPlaceholderView(position, convertView, parent);
        }

        return contentView;
    }

    /**
     * 引导条目
     */
    private View bindPlaceholderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View contentView = convertView;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.circle_dynamic_txt_item_layout);
            bindViews(holder, contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // Any item that is neither a CircleBean nor a PostBean lands here; only the guide section
        // is shown, and its two buttons are wired in bindViews.
        holder.postLayout.setVisibility(View.GONE);
        holder.circleLayout.setVisibility(View.GONE);
        holder.guideLayout.setVisibility(View.VISIBLE);
        return contentView;
    }

    /**
     * 动态条目
     */
    private View bindPostView(int position, View convertView, ViewGroup parent, PostBean bean) {
        ViewHolder holder = null;
        View contentView = convertView;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.circle_dynamic_txt_item_layout);
            bindViews(holder, contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // A null bean leaves the inflated or recycled view exactly as it was, without setting
        // section visibility.
        if (bean == null) {
            return contentView;
        }

        holder.postLayout.setVisibility(View.VISIBLE);
        holder.circleLayout.setVisibility(View.GONE);
        holder.guideLayout.setVisibility(View.GONE);

        // 搜索到的命中了标题的内容
        if (bean.searchMatched) {
            holder.searchPostTitleTxt.setVisibility(View.VISIBLE);
        } else {
            holder.searchPostTitleTxt.setVisibility(View.GONE);
        }

        // The bean is stored as the tag on every clickable child so onClick can read it back with
        // getTag() and cast it to PostBean.
        holder.userInfoLayout.setTag(bean);
        holder.contentLayout.setTag(bean);

        // bind head avatar
        BitmapUtils.loadImage(holder.avatarImg, bean.authorAvatar, R.drawable.image_placeholder);
        // bind user name
        holder.userNameTxt.setText(bean.authorName);

        // Null or empty content hides the text view; TextUtils.isEmpty alone would already cover
        // null.
        if (bean.content == null || TextUtils.isEmpty(bean.content)) {
            holder.contentTxt.setVisibility(View.GONE);
        } else {
            holder.contentTxt.setVisibility(View.VISIBLE);
            // Long content is cut to its first 150 characters plus three dots; a 200-character
            // post shows 153 characters.
            if (bean.content.length() > 150) {
                String content = bean.content.substring(0, 150) + "...";
                holder.contentTxt.setText(content);
            } else {
                holder.contentTxt.setText(bean.content);
            }
        }

        if (bean.attachments != null && bean.attachments.size() > 0) {
            // One attachment is shown in singleImg at a computed size; two or more go to the grid
            // instead.
            if (bean.attachments.size() == 1) {
                // 1:1 图片显示问题
                holder.singleImg.setVisibility(View.VISIBLE);
                holder.singleImg.setTag(bean);
                holder.imgGridView.setVisibility(View.GONE);
                UploadTask task = bean.attachments.get(0);
                // The attachment's uploadedBytes and totalBytes are used as the image width and
                // height here.
                float w = task.uploadedBytes; // width
                float h = task.totalBytes; // height
                float m = Math.min(w, h);
                // The shorter side is raised to 150 with the aspect ratio kept: 100 by 60 has m =
                // 60, factor 2.5, giving 250 by 150.
                if (m < minImageSize) {
                    w = w * (minImageSize / m);
                    h = h * (minImageSize / m);
                }
                float r = w / h; // aspect ratio w / h
                // Very wide (over 6:1) or very tall (under 1:6) images go through
                // displayWithPlaceholder without a target size.
                if (r > maxAspectRatio) {
                    imageLoader.displayWithPlaceholder(holder.singleImg, task.thumbnailUrl,
                            R.drawable.image_placeholder);
                } else if (r < 1 / maxAspectRatio) {
                    imageLoader.displayWithPlaceholder(holder.singleImg, task.thumbnailUrl,
                            R.drawable.image_placeholder);
                } else {
                    // Images that fit within 900 by 900 after any upscaling are shown through the
                    // shared ImageLoader, using thumbnailUrl as both url and key, with
                    // img_details_nothing as fallback.
                    if (w <= maxImageSize && h <= maxImageSize) {
                        ImageLoader.getInstance().displayWithResource(holder.singleImg, task.thumbnailUrl,
                                task.thumbnailUrl, R.drawable.img_details_nothing);
                    } else {
                        // The smaller of the two scale factors is used so both sides end at or
                        // under 900: 1800 by 1200 gives 0.5 versus 0.75, so 0.5, and the request
                        // is 900 by 600.
                        float ratio = 1;
                        if (maxImageSize / w < maxImageSize / h) {
                            ratio = maxImageSize / w;
                        } else {
                            ratio = maxImageSize / h;
                        }
                        w = ratio * w;
                        h = ratio * h;
                        imageLoader.display(holder.singleImg, task.thumbnailUrl,
                                R.drawable.image_placeholder, (int) w, (int) h);
                    }
                }
            } else {
                holder.singleImg.setVisibility(View.GONE);
                holder.imgGridView.setVisibility(View.VISIBLE);
                // A new AttachmentAdapter is built on every bind of a multi-image post, and the
                // grid's item clicks go to an AttachmentClickListener that holds this adapter and
                // the bean.
                imageAdapter = new AttachmentAdapter(activity, bean.attachments);
                holder.imgGridView.setAdapter(imageAdapter);

                holder.imgGridView.setOnItemClickListener(new AttachmentClickListener(this, bean));
            }
        } else {
            holder.imgGridView.setVisibility(View.GONE);
            holder.singleImg.setVisibility(View.GONE);
        }

        holder.avatarImg.setTag(bean);
        holder.userNameTxt.setTag(bean);
        holder.contentTxt.setTag(bean);
        holder.commentTxt.setTag(bean);
        holder.tipTxt.setTag(bean);
        holder.operateImg.setTag(bean);
        holder.quoteTxt.setTag(bean);
        holder.quoteLayout.setTag(bean);

        // 在某些圈子的订阅信息
        if (bean.publicFlag) {
            // A public post with no circles hides the source and date row entirely.
            if (bean.circles == null || bean.circles.size() <= 0) {
                holder.comeAndDateLayout.setVisibility(View.GONE);
            } else {
                holder.comeAndDateLayout.setVisibility(View.VISIBLE);
                holder.postComeTitleTxt.setVisibility(View.VISIBLE);
                // Only the first circle's name is shown. The template depends on whether that
                // circle is public and whether there is one circle or several.
                CircleBean circle = bean.circles.get(0);
                if (bean.circles.size() == 1) {
                    if (circle.publicFlag) {
                        // The second format argument is the teaching or learning character chosen
                        // by circleType "T".
                        if (circle.circleType.equals(TYPE_TEACHER)) {
                            holder.comeFromTxt.setText(String.format(BaseUtils.getAppString(R.string.circle_name_format_txt),
                                    circle.name, "教"));
                        } else {
                            holder.comeFromTxt.setText(String.format(BaseUtils.getAppString(R.string.circle_name_format_txt),
                                    circle.name, "学"));
                        }
                    } else {
                        if (circle.circleType.equals(TYPE_TEACHER)) {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.private_circle_name_format_txt),
                                    circle.name, "教"));
                        } else {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.private_circle_name_format_txt),
                                    circle.name, "学"));
                        }
                    }
                } else {
                    // With several circles the plural templates also receive the total circle
                    // count, e.g. the first circle's name plus 3 for three circles.
                    if (circle.publicFlag) {
                        if (circle.circleType.equals(TYPE_TEACHER)) {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.circles_name_format_txt),
                                    circle.name, "教", bean.circles.size()));
                        } else {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.circles_name_format_txt),
                                    circle.name, "学", bean.circles.size()));
                        }
                    } else {
                        if (circle.circleType.equals(TYPE_TEACHER)) {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.private_circles_name_format_txt),
                                    circle.name, "教", bean.circles.size()));
                        } else {
                            holder.comeFromTxt.setText(String.format(
                                    BaseUtils.getAppString(R.string.private_circles_name_format_txt),
                                    circle.name, "学", bean.circles.size()));
                        }
                    }
                }
            }
        } else {
            // Non-public posts hide the source title and show the only-visible-to-yourself text in
            // place of circle names.
            holder.postComeTitleTxt.setVisibility(View.GONE);
            holder.comeFromTxt.setText(BaseUtils.getAppString(R.string.only_yourself_visable_txt));
        }

        // Every post type except "BLG" shows the quoted block with the post's thumbnail and title.
        if (!"BLG".equals(bean.postType)) {
            // bind quote post
            holder.quoteLayout.setVisibility(View.VISIBLE);
            BitmapUtils.loadImage(holder.quoteImg, bean.thumbnailUrl, R.drawable.image_placeholder);
            holder.quoteTitleTxt.setText(bean.title);
            // 作业没有消耗行为币
            if ("HWR".equals(bean.postType)) {
                holder.quoteCostTxt.setVisibility(View.GONE);
            } else {
                // "HWR" posts hide the cost line; other quoted types show refBeanCount through
                // quote_cost_txt.
                holder.quoteCostTxt.setVisibility(View.VISIBLE);
                holder.quoteCostTxt.setText(String.format(
                        BaseUtils.getAppString(R.string.quote_cost_txt), bean.refBeanCount));
            }
        } else {
            holder.quoteLayout.setVisibility(View.GONE);
        }

        holder.collectTxt.setTag(bean);
        holder.likeTxt.setTag(bean);

        BaseUtils.setRelativeTime(bean.createTime, holder.createTimeTxt);
        // Compares the signed-in user's id with the author id. Owners may not tip or quote their
        // own posts but see delete in the operate popup.
        boolean isOwner = MTApp.getInstance().getUserInfo().userId.equals(bean.authorId);

        // Posts without reviewFlag hide the action bar and show the pending-review text. Only the
        // owner keeps the more-actions icon, which leads to delete.
        if (!bean.reviewFlag) {
            holder.operateLayout.setVisibility(View.GONE);
            holder.reviewedTxt.setVisibility(View.VISIBLE);
            if (isOwner) {
                holder.operateImg.setVisibility(View.VISIBLE);
            } else {
                holder.operateImg.setVisibility(View.GONE);
            }

            // Disabling these views stops their clicks from reaching onClick while the post is
            // unreviewed; the reviewed branch below turns them back on for recycled rows.
            holder.singleImg.setEnabled(false);
            holder.imgGridView.setEnabled(false);
            holder.contentLayout.setEnabled(false);
            holder.quoteLayout.setEnabled(false);
            holder.userInfoLayout.setEnabled(false);
            holder.contentTxt.setEnabled(false);
        } else {
            // Reviewed posts show the action bar and the more-actions icon; counts are filled
            // below.
            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.reviewedTxt.setVisibility(View.GONE);
            holder.operateImg.setVisibility(View.VISIBLE);

            holder.singleImg.setEnabled(true);
            holder.imgGridView.setEnabled(true);
            holder.contentLayout.setEnabled(true);
            holder.quoteLayout.setEnabled(true);
            holder.userInfoLayout.setEnabled(true);
            holder.contentTxt.setEnabled(true);

            // 点赞 收藏
            if (bean.favorited) {
                setCountDrawable(holder.collectTxt, TYPE_COLLECT, true, bean.favoriteCount);
            } else {
                setCountDrawable(holder.collectTxt, TYPE_COLLECT, false, bean.favoriteCount);
            }

            if (bean.liked) {
                setCountDrawable(holder.likeTxt, TYPE_LIKE, true, bean.likeCount);
            } else {
                setCountDrawable(holder.likeTxt, TYPE_LIKE, false, bean.likeCount);
            }

            // 评论
            if (bean.commentCount >= 10000) {
                // Counts of 10000 or more switch to the thousand_* template and pass the count
                // through formatTenThousands; smaller counts are formatted directly. The tip and
                // quote counts below follow the same rule.
                holder.commentTxt.setText(String.format(
                        BaseUtils.getAppString(R.string.thousand_comment_number_text),
                        BaseUtils.formatTenThousands(bean.commentCount)));
            } else {
                holder.commentTxt.setText(String.format(
                        BaseUtils.getAppString(R.string.comment_number_text), bean.commentCount));
            }

            // 打赏
            if (bean.awardCount >= 10000) {
                holder.tipTxt.setText(String.format(BaseUtils.getAppString(R.string.thousand_tip_txt),
                        BaseUtils.formatTenThousands(bean.awardCount)));
            } else {
                holder.tipTxt.setText(String.format(
                        BaseUtils.getAppString(R.string.tip_txt), bean.awardCount));
            }

            // 引用
            if (bean.refCount >= 10000) {
                holder.quoteTxt.setText(String.format(
                        BaseUtils.getAppString(R.string.thousand_quote_txt),
                        BaseUtils.formatTenThousands(bean.refCount)));
            } else {
                holder.quoteTxt.setText(String.format(BaseUtils.getAppString(R.string.quote_txt),
                        bean.refCount));
            }

            // For the owner, tip and quote are disabled with their grey icons. That replaces the
            // text colour and icon, but not the counts set above.
            if (isOwner) {
                setActionEnabled(holder.tipTxt, false, TYPE_TIP);
                setActionEnabled(holder.quoteTxt, false, TYPE_QUOTE);
            } else {

                // 打赏
                setActionEnabled(holder.tipTxt, true, TYPE_TIP);
                // setActionEnabled has just set the plain icon and colour. setCountDrawable now
                // overrides them with the highlighted or plain icon and rewrites the count text.
                if (bean.awarded) { // eligible to tip
                    setCountDrawable(holder.tipTxt, TYPE_TIP, true, bean.awardCount);
                } else {
                    setCountDrawable(holder.tipTxt, TYPE_TIP, false, bean.awardCount);
                }

                // 引用
                setActionEnabled(holder.quoteTxt, true, TYPE_QUOTE);
                // "BLG" and "HWR" posts cannot be quoted, so the quote action is disabled again
                // after being enabled just above.
                if ("BLG".equals(bean.postType) || "HWR".equals(bean.postType)) {
                    setActionEnabled(holder.quoteTxt, false, TYPE_QUOTE); // 博客 批阅作业
                } else {
                    setActionEnabled(holder.quoteTxt, true, TYPE_QUOTE);
                    if (bean.referenced) {
                        setCountDrawable(holder.quoteTxt, TYPE_QUOTE, true, bean.refCount);
                    } else {
                        setCountDrawable(holder.quoteTxt, TYPE_QUOTE, false, bean.refCount);
                    }
                }
            }

            // Search results strip the action bar, source row, more-actions icon and time, leaving
            // author, text, images and quote.
            if ("SEARCH".equals(activity.viewMode)) {
                holder.operateLayout.setVisibility(View.GONE);
                holder.comeAndDateLayout.setVisibility(View.GONE);
                holder.operateImg.setVisibility(View.GONE);
                holder.createTimeTxt.setVisibility(View.GONE);
            } else {
                holder.operateLayout.setVisibility(View.VISIBLE);
                // Outside search the source row is restored, except for a public post with no
                // circles, which matches the hiding rule applied earlier.
                holder.comeAndDateLayout.setVisibility(bean.publicFlag
                        && (bean.circles == null || bean.circles.size() <= 0)
                        ? View.GONE : View.VISIBLE);
                holder.operateImg.setVisibility(View.VISIBLE);
                holder.createTimeTxt.setVisibility(View.VISIBLE);
            }

            // Only reviewed posts get their URL spans replaced, and the content text's click
            // listener swapped, by linkifyText.
            linkifyText(holder.contentTxt);
        }

        // The last row shows the load-more button only while the activity reports isFirstLoad and
        // is not in search mode; every other row shows the divider.
        if (position == items.size() - 1 && activity.isFirstLoad) {
            if ("SEARCH".equals(activity.viewMode)) {
                holder.loadMoreBtn.setVisibility(View.GONE);
                holder.dividerTxt.setVisibility(View.VISIBLE);
            } else {
                holder.loadMoreBtn.setVisibility(View.VISIBLE);
                holder.dividerTxt.setVisibility(View.GONE);
            }
        } else {
            holder.loadMoreBtn.setVisibility(View.GONE);
            holder.dividerTxt.setVisibility(View.VISIBLE);
        }
        return contentView;
    }

    /**
     * 圈子条目
     */
    private View bindCircleView(int position, View convertView, ViewGroup parent) {
        // The item is fetched again by position and cast, so this path relies on getView having
        // found a CircleBean at that position.
        CircleBean bean = (CircleBean) getItem(position);

        ViewHolder holder = null;
        View contentView = convertView;
        if (contentView == null) {
            contentView = BaseUtils.inflateViewWithParent(context, parent, R.layout.circle_dynamic_txt_item_layout);
            holder = new ViewHolder();
            bindViews(holder, contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.postLayout.setVisibility(View.GONE);
        holder.circleLayout.setVisibility(View.VISIBLE);
        holder.guideLayout.setVisibility(View.GONE);

        // 搜索到的命中了标题的内容
        if (bean.searchHit) {
            holder.searchCircleTitleTxt.setVisibility(View.VISIBLE);
        } else {
            holder.searchCircleTitleTxt.setVisibility(View.GONE);
        }

        // The circle name goes through the circle_name_txt template, and circleType "T" picks the
        // teaching icon.
        holder.circleNameTxt.setText(String.format(
                BaseUtils.getAppString(R.string.circle_name_txt), bean.name));
        if (TYPE_TEACHER.equals(bean.circleType)) {
            holder.circleIcon.setImageResource(R.drawable.teaching);
        } else {
            holder.circleIcon.setImageResource(R.drawable.learning);
        }

        // 关注者
        if (bean.memberCount >= 10000) {
            // Member counts of 10000 or more use the thousand_follow_txt template with
            // formatTenThousands.
            holder.followCountTxt.setText(String.format(
                    BaseUtils.getAppString(R.string.thousand_follow_txt),
                    BaseUtils.formatTenThousands(bean.memberCount)));
        } else {
            holder.followCountTxt.setText(String.format(
                    BaseUtils.getAppString(R.string.follower_count), bean.memberCount));
        }

        // 分享数量
        if (bean.postCount >= 10000) {
            holder.shareCountTxt.setText(String.format(
                    BaseUtils.getAppString(R.string.thousand_share_txt),
                    BaseUtils.formatTenThousands(bean.postCount)));
        } else if (bean.postCount == 0) {
            // A post count of exactly zero uses its own string with no number formatting; 1 to
            // 9999 use post_count.
            holder.shareCountTxt.setText(BaseUtils.getAppString(R.string.zero_post_count));
        } else {
            holder.shareCountTxt.setText(String.format(
                    BaseUtils.getAppString(R.string.post_count), bean.postCount));
        }

        // The bean is stored under the button's own id as key, and onClick reads it back with the
        // same key.
        holder.followBtn.setTag(R.id.follow_circle_btn_id, bean);
        // 修改关注按钮
        if (bean.followed) {
            // Followed and applying circles get a disabled button with no background and
            // hint-coloured text. Only circles in neither state get the enabled framed follow
            // button.
            holder.followBtn.setEnabled(false);
            holder.followBtn.setText(R.string.follow_circle_txt);
            holder.followBtn.setBackground(null);
            holder.followBtn.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        } else if (bean.applying) {
            holder.followBtn.setEnabled(false);
            holder.followBtn.setText(R.string.appling_txt);
            holder.followBtn.setBackground(null);
            holder.followBtn.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        } else {
            holder.followBtn.setEnabled(true);
            holder.followBtn.setText(R.string.attention);
            holder.followBtn.setBackground(BaseUtils.getAppDrawable(R.drawable.btn_frame_bg_shape));
            holder.followBtn.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
        }

        // Private circles show the lock icon and the creator name; public circles hide both.
        if (bean.publicFlag) {
            holder.privateCircleIcon.setVisibility(View.GONE);
            holder.creatorNameTxt.setVisibility(View.GONE);
        } else {
            holder.privateCircleIcon.setVisibility(View.VISIBLE);
            holder.creatorNameTxt.setVisibility(View.VISIBLE);
            holder.creatorNameTxt.setText(String.format(BaseUtils.getAppString(R.string.create_by_txt),
                    bean.ownerName));
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Every case reads the view's plain tag as a PostBean. Views with no plain tag, such as
        // the guide buttons and the follow button, give null here, and their cases do not use it.
        PostBean bean = (PostBean) v.getTag();
        switch (v.getId()) {
            case R.id.dynamic_user_info: // 点击用户区域
                openPostDetails(bean);
                break;
            case R.id.dynamic_user_avatar_id: // 点击头像
                // In search mode, taps on the avatar, name, single image and quoted block all open
                // post details instead of their normal action.
                if ("SEARCH".equals(activity.viewMode)) {
                    openPostDetails(bean);
                } else {
                    openUserZone(bean);
                }
                break;
            case R.id.dynamic_user_name_id: // 点击用户名称
                if ("SEARCH".equals(activity.viewMode)) {
                    openPostDetails(bean);
                } else {
                    openUserZone(bean);
                }
                break;
            case R.id.dynamic_content_layout_id: // 点击文本内容
                openPostDetails(bean);
                break;
            case R.id.post_img_one_id: // 点击一张图片
                if ("SEARCH".equals(activity.viewMode)) {
                    openPostDetails(bean);
                } else {
                    // The map and list are rebuilt so they hold only this post's first attachment.
                    attachmentsByUrl = new HashMap<String, UploadTask>();
                    postUrls = new ArrayList<String>();
                    String resourcePath = String.format("%s/%s", FileUtil.getAppDir(),
                            "POST_ATTACHMENT");
                    UploadTask selectedTask = bean.attachments.get(0);
                    // The local path is appDir/POST_ATTACHMENT/ followed by serverId and the
                    // lowercased extName. A serverId of 42 with extName ".JPG" gives a name ending
                    // in 42.jpg.
                    String postRemoteUrl = String.format("%s/%s%s", resourcePath,
                            selectedTask.serverId, selectedTask.extName.toLowerCase());
                    attachmentsByUrl.put(postRemoteUrl, selectedTask);

                    attachmentPaths.clear();
                    // The file name is the text between the last slash and the last dot, e.g. 42,
                    // and the suffix runs from the last dot to the end, e.g. .jpg.
                    String imgFileName = postRemoteUrl.substring(
                            postRemoteUrl.lastIndexOf("/") + 1, postRemoteUrl.lastIndexOf("."));
                    String suffix = postRemoteUrl.substring(postRemoteUrl.lastIndexOf("."),
                            postRemoteUrl.length());

                    // 判断是否为图片
                    if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase())) {
                        // The path is added only when the uppercased suffix is in
                        // BaseUtils.imageSuffixes; otherwise the preview still starts with an
                        // empty list.
                        attachmentPaths.add(postRemoteUrl);
                    }

                    Intent intent = new Intent(activity, HWPreviewActivity.class);
                    intent.putExtra("imgFileName", imgFileName);
                    intent.putExtra("action", "postAttachment");
                    intent.putStringArrayListExtra("teach.homework.data.list", attachmentPaths);
                    activity.startActivity(intent);
                }
                break;
            case R.id.dynamic_quote_layout: // 引用
                if ("SEARCH".equals(activity.viewMode)) {
                    openPostDetails(bean);
                } else {
                    // "RES" posts load their resource detail first. Other quoted posts are
                    // interactions; a "QUIZ" type2 opens the test screen at once with just the
                    // post id, and the rest load the interaction first.
                    if ("RES".equals(bean.postType)) {
                        // fetch resource
                        new ResourceOpenTask(bean.id, bean).execute();
                    } else { // 打开互动
                        if ("QUIZ".equals(bean.type2)) {
                            openInteractionActivity(null, IATestActivity.class, null, bean.id);
                        } else {
                            new InteractionLoadTask(bean.id).execute();
                        }
                    }
                }
                break;
            case R.id.dynamic_operate_id: // 更多操作
                // The operate popup is inflated and bound only when no popup view is held. Because
                // dismissOperatePopup clears that field, the next click rebinds it with the bean
                // of the row that was tapped.
                if (activity.pendingView == null) {
                    activity.pendingView = LayoutInflater.from(activity).inflate(
                            R.layout.dynamic_operae_layout, activity.rootLayout, false);
                    bindOperatePopup(bean);
                }
                // Adds the held popup view to the root layout.
                activity.rootLayout.addView(activity.pendingView);
                activity.pendingView.setVisibility(View.VISIBLE);
                break;
            case R.id.dynamic_collect_id: // 明信片收藏
                // Collect and like are one-way here: a post that is already favorited or liked
                // ignores the tap.
                if (!bean.favorited) {
                    collectPost((TextView) v, bean);
                }
                break;
            case R.id.dynamic_like_id: // 明信片点赞
                if (!bean.liked) {
                    likePost((TextView) v, bean);
                }
                break;
            case R.id.dynamic_comment_id: // 评论
                // A beanLevel under 10 calls activity.showBindPhoneView instead of the action.
                // Comment, tip, quote and report all use this same gate.
                if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                    activity.showBindPhoneView();
                } else {
                    // Both branches open the details screen with REQUEST_POST_DETAIL, the same code
                    // openPostDetails uses. Only the comment flag differs.
                    if (bean.commentCount == 0) {
                        // Both intents carry the post under "miPost"; an empty comment list sets
                        // miPostEmptyComment, otherwise miPostComment.
                        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                        intent.putExtra("miPost", bean);
                        intent.putExtra("miPostEmptyComment", true);
                        activity.startActivityForResult(intent, DiscoverCircleDynamicActivity.REQUEST_POST_DETAIL);
                    } else {
                        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                        intent.putExtra("miPost", bean);
                        intent.putExtra("miPostComment", true);
                        activity.startActivityForResult(intent, DiscoverCircleDynamicActivity.REQUEST_POST_DETAIL);
                    }
                }
                break;
            case R.id.dynamic_tip_id: // 明信片打赏
                if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                    activity.showBindPhoneView();
                } else {
                    Intent intent = new Intent(activity, DynamicAwardActivity.class);
                    intent.putExtra("miPost", bean);
                    // The award screen is started with request code 6, which the activity's
                    // onActivityResult receives.
                    activity.startActivityForResult(intent, 6);
                }
                break;
            case R.id.dynamic_quote_id: // 明信片引用
                if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                    activity.showBindPhoneView();
                } else {
                    // After starting the balance refresh, the user's amount is compared with the
                    // post's refBeanCount. Too little shows the activity's insufficient-balance
                    // view, and enough opens the reference screen with request code 9.
                    refreshBalance();
                    if (MTApp.getInstance().getUserInfo().amount < bean.refBeanCount) { // 余额不足
                        activity.showNotBlueBeanView();
                    } else {
                        Intent intent = new Intent(activity, DynamicReferenceActivity.class);
                        intent.putExtra("miPost", bean);
                        activity.startActivityForResult(intent, 9);
                    }
                }
                break;
            case R.id.load_more_btn_id: // 加载更多圈子动态
                // The activity's changed flag is cleared before loading more. Posts for the
                // current circle are requested, or for no circle (null) when none is selected.
                activity.setHasChanged(false);
                if (activity.currentCircle != null) {
                    activity.loadCirclePosts(activity.currentCircle.id);
                } else {
                    activity.loadCirclePosts(null);
                }
                break;
            case R.id.follow_circle_btn_id: // 关注圈子
                CircleBean circle = (CircleBean) v.getTag(R.id.follow_circle_btn_id);
                // Public circles are followed at once. Private ones open the apply screen with
                // REQUEST_CIRCLE_INFO.
                if (circle.publicFlag) {
                    followCircle(circle);
                } else { // 申请私有圈子
                    Intent intent = new Intent(activity, ApplyFollowPrivateCircleActivity.class);
                    intent.putExtra("currentCircle", circle);
                    activity.startActivityForResult(intent, DiscoverCircleDynamicActivity.REQUEST_CIRCLE_INFO);
                }
                break;
            case R.id.circle_guide_btn_id: // 去学习
                // Both guide buttons record that the guide was shown, ask the activity to drop the
                // guide item and refresh the list. The learn button then also opens the web guide
                // page with source 2.
                AppSettings.setCircleGuideShown(true);
                activity.removeGuideItem();
                notifyDataSetChanged();
                Intent intent = new Intent(activity, WebGuidePageActivity.class);
                intent.putExtra("webUrlSource", 2);
                activity.startActivity(intent);
                break;
            case R.id.close_guide_img_id: // 关闭引导布局
                AppSettings.setCircleGuideShown(true);
                activity.removeGuideItem();
                notifyDataSetChanged();
                break;
            case R.id.dynamic_report_cancel_id: // 举报选项,取消
                dismissReportPopup();
                break;
            case R.id.dynamic_report_or_delete_cancel_id: // 举报或删除选项,取消
                dismissOperatePopup();
                break;
            case R.id.dynamic_report_infringing_content_id: // 举报侵权内容
                // Reuses the intent variable declared in the guide case above, since all cases of
                // a switch share one scope.
                intent = new Intent(activity, DynamicReportActivity.class);
                intent.putExtra("post_id", bean.id);
                intent.putExtra("type", "POST");
                activity.startActivity(intent);
                dismissReportPopup();
                break;
            case R.id.dynamic_report_spam_id: // 举报垃圾广告
                // Each remaining report option sends one reason code (TRASH, PORN, OTHER or LAW)
                // for the post with resource type POST. Infringement instead opens a separate
                // report screen.
                reportPost("POST", bean.id, "TRASH", null);
                dismissReportPopup();
                break;
            case R.id.dynamic_report_inappropriate_remarks_id: // 举报不适当言论
                reportPost("POST", bean.id, "PORN", null);
                dismissReportPopup();
                break;
            case R.id.dynamic_report_other_id: // 举报其他
                reportPost("POST", bean.id, "OTHER", null);
                dismissReportPopup();
                break;
            case R.id.dynamic_report_politically_sensitive_id: // 政治敏感
                reportPost("POST", bean.id, "LAW", null);
                dismissReportPopup();
                break;
            case R.id.dynamic_report_or_delete_id: // 操作动态
                // The same popup row deletes for the author and reports for anyone else, matching
                // the text chosen in bindOperatePopup.
                if (MTApp.getInstance().getUserInfo().userId.equals(bean.authorId)) {
                    // 删除动态
                    dismissOperatePopup();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.confirm_prompt);
                    builder.setMessage(R.string.delete_post_alert_title_txt);
                    // Confirming delete hands the bean to ConfirmDeleteListener; cancel goes to
                    // DismissDialogListener. Both receive this adapter.
                    builder.setPositiveButton(
                            BaseUtils.getAppString(R.string.true_delete_has_no_attachment),
                            new ConfirmDeleteListener(this, bean));
                    builder.setNegativeButton(
                            BaseUtils.getAppString(R.string.cancel), new DismissDialogListener(this));
                    builder.show();
                    return;
                } else {
                    // 举报动态
                    dismissOperatePopup();
                    // Reporting needs authLevel 10 or more, the same gate used for comment, tip
                    // and quote; below that the operate popup closes and the phone binding view is
                    // shown.
                    if (MTApp.getInstance().getUserInfo().authLevel < 10) {
                        activity.showBindPhoneView();
                        break;
                    }
                    // As with the operate popup, the report popup is bound only when freshly
                    // inflated; dismissReportPopup clears the field so a later report binds the
                    // new post.
                    if (activity.secondaryView == null) {
                        activity.secondaryView = LayoutInflater.from(activity).inflate(
                                R.layout.dynamic_report_details_layout, activity.rootLayout, false);
                        bindReportPopup(bean);
                    }
                    activity.rootLayout.addView(activity.secondaryView);
                    activity.secondaryView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the author's zone with the post under "miPost" and the REQUEST_POST_EDIT request code.
     */
    private void openUserZone(PostBean bean) {
        Intent intent = new Intent(activity, UserZoneActivity.class);
        intent.putExtra("miPost", bean);
        activity.startActivityForResult(intent, DiscoverCircleDynamicActivity.REQUEST_POST_EDIT);
    }

    /**
     * Shared by several click paths; the details screen receives the post under "miPost" and
     * reports back through REQUEST_POST_DETAIL.
     */
    void openPostDetails(PostBean bean) {
        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
        intent.putExtra("miPost", bean);
        activity.startActivityForResult(intent, DiscoverCircleDynamicActivity.REQUEST_POST_DETAIL);
    }

    /**
     * 举报动态
     */
    private void bindReportPopup(PostBean bean) {
        // Making the overlay clickable keeps taps on its empty area from passing to the list
        // underneath.
        activity.secondaryView.setClickable(true);
        reportInfringingView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_infringing_content_id);
        reportInappropriateView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_inappropriate_remarks_id);
        reportPoliticalView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_politically_sensitive_id);
        reportSpamView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_spam_id);
        reportOtherView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_other_id);
        reportCancelView = (TextView) activity.secondaryView
                .findViewById(R.id.dynamic_report_cancel_id);

        // Only the five reason rows carry the bean; the cancel row needs none because its case
        // only dismisses.
        reportInfringingView.setTag(bean);
        reportInappropriateView.setTag(bean);
        reportPoliticalView.setTag(bean);
        reportSpamView.setTag(bean);
        reportOtherView.setTag(bean);

        reportInfringingView.setOnClickListener(this);
        reportInappropriateView.setOnClickListener(this);
        reportPoliticalView.setOnClickListener(this);
        reportSpamView.setOnClickListener(this);
        reportOtherView.setOnClickListener(this);
        reportCancelView.setOnClickListener(this);
        // Touches on the overlay itself go to a TouchDismissListener that holds this adapter.
        activity.secondaryView.setOnTouchListener(new TouchDismissListener(this));
    }

    /**
     * The view is removed only if it is still a child of the root layout. Nulling the field
     * afterwards is what makes the next report click inflate and bind afresh.
     */
    void dismissReportPopup() {
        if (activity.secondaryView != null
                && activity.rootLayout.indexOfChild(activity.secondaryView) != -1) {
            activity.rootLayout.removeView(activity.secondaryView);
            activity.secondaryView = null;
        }
    }

    /**
     * Looks up the two popup rows, tags the action row with the bean and routes both rows to
     * onClick.
     */
    private void bindOperatePopup(PostBean bean) {
        activity.pendingView.setClickable(true);
        operateReportOrDeleteView = (TextView) activity.pendingView
                .findViewById(R.id.dynamic_report_or_delete_id);
        operateCancelView = (TextView) activity.pendingView
                .findViewById(R.id.dynamic_report_or_delete_cancel_id);
        operateReportOrDeleteView.setTag(bean);
        operateReportOrDeleteView.setOnClickListener(this);
        operateCancelView.setOnClickListener(this);

        // The action row reads report for other users' posts and delete for the signed-in user's
        // own.
        if (!MTApp.getInstance().getUserInfo().userId.equals(bean.authorId)) {
            operateReportOrDeleteView.setText(R.string.report_txt);
        } else {
            operateReportOrDeleteView.setText(R.string.delete_text);
        }
        activity.pendingView.setOnTouchListener(new TouchCloseListener(this));
    }

    /**
     * Same removal and reset rule as dismissReportPopup, applied to the operate popup.
     */
    final void dismissOperatePopup() {
        if (activity.pendingView != null
                && activity.rootLayout.indexOfChild(activity.pendingView) != -1) {
            activity.rootLayout.removeView(activity.pendingView);
            activity.pendingView = null;
        }
    }

    /**
     * Shows the loading dialog, then starts FavoriteTask with the bean and the tapped view so the
     * task has both.
     */
    private void collectPost(TextView collectView, PostBean bean) {
        activity.showLoadingDialog();
        new FavoriteTask(this, bean, collectView).execute();
    }

    private void likePost(TextView likeView, PostBean bean) {
        activity.showLoadingDialog();
        new LikeTask(this, bean, likeView).execute();
    }

    /**
     * Shows the loading dialog, then hands the resource type, id, reason code and optional content
     * to ReportTask; the report options here pass null content.
     */
    private void reportPost(String resourceType, String resourceId, String reason, String content) {
        activity.showLoadingDialog();
        new ReportTask(this, resourceType, resourceId, reason, content).execute();
    }

    /**
     * Called with the post chosen in the delete confirmation; shows the loading dialog and starts
     * DeleteTask.
     */
    void deletePost(PostBean bean) {
        activity.showLoadingDialog();
        new DeleteTask(this, bean).execute();
    }

    /**
     * 设置已收藏、未收藏、已点赞、未点赞、已打赏、未打赏、已引用、未引用等图标
     */
    void setCountDrawable(TextView view, int action, boolean isEnabled, int actionCount) {
        // Picks the highlighted or plain icon for the action, writes the count through the
        // action's template, then places the icon above the text. The action must be one of the
        // four count codes so an icon is chosen before it is sized.
        Drawable img = null;
        switch (action) {
            case TYPE_COLLECT:
                if (isEnabled) {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_collected);
                } else {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_collect);
                }

                // The threshold is 10000: 9999 is written through collect_txt as a plain number,
                // and 10000 goes through formatTenThousands into thousand_collect_txt. The other
                // three actions use the same cut-off.
                if (actionCount >= 10000) {
                    view.setText(String.format(
                            BaseUtils.getAppString(R.string.thousand_collect_txt),
                            BaseUtils.formatTenThousands(actionCount)));
                } else {
                    view.setText(String.format(
                            BaseUtils.getAppString(R.string.collect_txt), actionCount));
                }
                break;
            case TYPE_LIKE:
                if (isEnabled) {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_liked);
                } else {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_like);
                }

                if (actionCount >= 10000) {
                    view.setText(String.format(BaseUtils.getAppString(R.string.thousand_like_txt),
                            BaseUtils.formatTenThousands(actionCount)));
                } else {
                    view.setText(String.format(BaseUtils.getAppString(R.string.like_txt),
                            actionCount));
                }
                break;
            case TYPE_TIP:
                if (isEnabled) {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_tiped);
                } else {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_tip);
                }

                if (actionCount >= 10000) {
                    view.setText(String.format(BaseUtils.getAppString(R.string.thousand_tip_txt),
                            BaseUtils.formatTenThousands(actionCount)));
                } else {
                    view.setText(String.format(BaseUtils.getAppString(R.string.tip_txt),
                            actionCount));
                }
                break;
            case TYPE_QUOTE:
                if (isEnabled) {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_quoted);
                } else {
                    img = BaseUtils.getAppDrawable(R.drawable.circle_quote);
                }

                if (actionCount >= 10000) {
                    view.setText(String.format(BaseUtils.getAppString(R.string.thousand_quote_txt),
                            BaseUtils.formatTenThousands(actionCount)));
                } else {
                    view.setText(String.format(BaseUtils.getAppString(R.string.quote_txt),
                            actionCount));
                }
                break;
        }
        // Compound drawables need explicit bounds to be drawn, so the icon is sized to its minimum
        // width and height.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        view.setCompoundDrawables(null, img, null, null);
        // Highlighted actions use the orange text colour and plain ones the grey.
        if (isEnabled) {
            view.setTextColor(BaseUtils.getAppColor(R.color.text_color_ff9900));
        } else {
            view.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
        }
    }

    /**
     * Enables or disables the tip or quote view and swaps in its normal or disabled icon and text
     * colour; the icon is sized and set at the end.
     */
    private void setActionEnabled(TextView view, boolean isEnabled, int action) {
        Drawable img = null;
        switch (action) {
            case TYPE_TIP:
                if (isEnabled) {
                    view.setEnabled(true);
                    img = BaseUtils.getAppDrawable(R.drawable.circle_tip);
                    view.setCompoundDrawables(null, img, null, null);
                    view.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
                } else {
                    view.setEnabled(false);
                    img = BaseUtils.getAppDrawable(R.drawable.circle_tip_disable);
                    view.setCompoundDrawables(null, img, null, null);
                    view.setTextColor(BaseUtils.getAppColor(R.color.register_edit_hint_text));
                }
                break;
            case TYPE_QUOTE:
                if (isEnabled) {
                    view.setEnabled(true);
                    img = BaseUtils.getAppDrawable(R.drawable.circle_quote);
                    view.setTextColor(BaseUtils.getAppColor(R.color.text_color_646464));
                } else {
                    view.setEnabled(false);
                    img = BaseUtils.getAppDrawable(R.drawable.circle_quote_disable);
                    view.setTextColor(BaseUtils.getAppColor(R.color.register_edit_hint_text));
                }
                break;
        }
        // Bounds are set before the drawable is attached so it draws at its intrinsic minimum
        // size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        view.setCompoundDrawables(null, img, null, null);
    }

    /**
     * 点赞动画
     */
    public void animateLike(View view) {
        // Loads the add_like animator set from resources, targets it at the view and starts it at
        // once.
        final AnimatorSet addLikeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.add_like_animator);
        addLikeAnimator.setTarget(view);
        addLikeAnimator.start();
    }

    /**
     * 出现动画
     */
    public void animateAppear(View view) {
        // Combines a scale-up and a fade-in in one set that shares an interpolator, because the
        // set is built with true.
        AnimationSet animationSet = new AnimationSet(true);

        // Start scales are the view's size relative to its parent: a 100 by 50 view in a 400 by
        // 200 parent starts at 0.25 by 0.25 and grows to full size.
        float xOffet = (float) view.getWidth() / ((View) view.getParent()).getWidth();
        float yOffet = (float) view.getHeight() / ((View) view.getParent()).getHeight();

        // The pivot values are the view's position in its parent plus half its size, with the
        // halving done in integer arithmetic.
        float fX = view.getX() + view.getWidth() / 2;
        float fY = view.getY() + view.getHeight() / 2;
        ScaleAnimation scaleAnimation = new ScaleAnimation(xOffet, 1f, yOffet, 1f, fX, fY);
        scaleAnimation.setDuration(2000);

        // Opacity rises from 0.2 to 1 over the same 2000 ms as the scale.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(2000);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * Starts FetchUserInfoTask with this adapter; the quote click calls it before checking the
     * balance.
     */
    private void refreshBalance() {
        new FetchUserInfoTask(this).execute();
    }

    /**
     * Opens an interaction screen with "miPost" set to true, the post id and an optional action
     * extra, which is added only when the action is non-empty.
     */
    private void openInteractionActivity(String action, Class target, Interaction interaction,
            String postId) {
        Intent intent = new Intent(activity, target);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.putExtra("miPost", true);
        intent.putExtra("post_id", postId);
        // A null postId means the call came from InteractionLoadTask with a loaded interaction, so
        // the interaction, its obtainScore and its courseId are added. The direct quiz path passes
        // bean.id and a null interaction.
        if (postId == null) {
            intent.putExtra("interaction", interaction);
            intent.putExtra("obtain_score", interaction.obtainScore);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        }
        activity.startActivity(intent);
    }

    /**
     * Loads the interaction behind a quoted post on a worker thread and opens the result screen
     * that matches its type.
     */
    private class InteractionLoadTask extends BaseAsyncTask<Void, Void, PostInteractionResponse> {

        private String postId;

        public InteractionLoadTask(String postId) {
            this.postId = postId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        protected PostInteractionResponse doInBackground(Void... params) {
            return dataService.getPostInteraction(postId);
        }

        @Override
        protected void onPostExecute(PostInteractionResponse response) {
            // The loading dialog shown in onPreExecute is dismissed before the response is
            // checked, so it closes on failure as well.
            activity.dismissDialogs();
            super.onPostExecute(response);
            if (response.isSuccess()) {
                // "HWR" passes the whole response to the homework result screen. VOTE, STORM and
                // QUIZ pass response.activity to their screens, VOTE with the action string as
                // written. Any other type opens nothing.
                if ("HWR".equals(response.type)) {
                    // go read homework page
                    Intent intent = new Intent(activity, MIPostHwResultActivity.class);
                    intent.putExtra("postInteraction", response);
                    activity.startActivity(intent);
                } else if ("VOTE".equals(response.type)) {
                    // go result vote page
                    openInteractionActivity("reslut", IAVoteActivity.class, response.activity, null);
                } else if ("STORM".equals(response.type)) {
                    // go storm page
                    openInteractionActivity(null, IAStormResultActivity3.class, response.activity,
                            null);
                } else if ("QUIZ".equals(response.type)) {
                    // go test page
                    openInteractionActivity(null, IATestActivity.class, response.activity, null);
                }
            }
        }
    }

    /**
     * Loads the resource detail of a quoted "RES" post; the constructor's first argument is the
     * post id, stored as circleId.
     */
    private class ResourceOpenTask extends BaseAsyncTask<Void, Void, PostDetailResponse> {

        private String circleId;

        private PostBean post;

        public ResourceOpenTask(String circleId, PostBean post) {
            this.circleId = circleId;
            this.post = post;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        protected PostDetailResponse doInBackground(Void... params) {
            return dataService.getCirclePostDetailRes(circleId);
        }

        @Override
        protected void onPostExecute(PostDetailResponse response) {
            super.onPostExecute(response);
            activity.dismissDialogs();
            if (response.isSuccess()) {
                currentResource = response.post;
                // The detail response is given the post's thumbnail url before the resource is
                // opened.
                currentResource.thumbnailUrl = post.thumbnailUrl;
                // The resource is opened only for HTML or URL types or when isShared() is false;
                // otherwise the task ends once the loading dialog is hidden.
                if (MimeTypes.isHtml(currentResource.mimeType)
                        || MimeTypes.isUrl(currentResource.mimeType) || !currentResource.isShared()) {
                    openResource(currentResource);
                }
            }
        }
    }

    /**
     * The order of checks decides the screen: video, then audio, then image, then HTML, URL or
     * document extensions, and anything else goes to the generic preview.
     */
    private void openResource(CourseResourceBean resource) {
        // open the resource.
        if (MimeTypes.isVideo(resource.mimeType)) {
            openVideoPreview(resource, true);
        } else if (MimeTypes.isAudio(resource.mimeType)) {
            openVideoPreview(resource, false);
        } else if (MimeTypes.isImage(resource.mimeType)) {
            openImageViewer(resource);
        } else if (MimeTypes.isHtml(resource.mimeType) || MimeTypes.isUrl(resource.mimeType)
                || BaseUtils.isDocumentFile(resource.extName)) {
            openWebPreview(resource, false);
        } else {
            openOtherPreview(resource);
        }
    }

    /**
     * Fallback preview for types the other checks do not recognise, with the resource under
     * "CCResourceBean".
     */
    private void openOtherPreview(CourseResourceBean resource) {
        Intent intent = new Intent(activity, CCResOtherPreviewActivity.class);
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", resource);
        activity.startActivity(intent);
    }

    /**
     * Opens the image read-only with saving off. Both filePath and previewKey are the cache path
     * derived from resource.content, which is also the url.
     */
    private void openImageViewer(CourseResourceBean resource) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        ImgViewerArguments arguments = new ImgViewerArguments();
        arguments.url = resource.content;
        arguments.filePath = FileUtil.getCacheFilePath(resource.content);
        arguments.previewKey = FileUtil.getCacheFilePath(resource.content);
        arguments.allowSave = false;
        arguments.type = 1;
        arguments.resourceId = resource.resId;
        arguments.title = resource.getFileName();
        arguments.readOnly = true;
        intent.putExtra("object", arguments);
        intent.putExtra("miPost", true);
        activity.startActivity(intent);
    }

    /**
     * Web preview receives the resource, its content as remoteUrl and the download flag, which
     * openResource passes as false.
     */
    private void openWebPreview(CourseResourceBean resource, boolean needDownload) {
        Intent intent = new Intent(activity, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("remoteUrl", resource.content);
        intent.putExtra("needDownload", needDownload);
        activity.startActivity(intent);
    }

    /**
     * Video and audio share this screen; the record extra is true for video and false for audio.
     */
    private void openVideoPreview(CourseResourceBean resource, boolean record) {
        Intent intent = new Intent(activity, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", record);
        activity.startActivity(intent);
    }

    /**
     * Follows a public circle: shows the loading dialog, then starts ThumbUpTask with the circle.
     */
    private void followCircle(CircleBean circle) {
        activity.showLoadingDialog();
        new ThumbUpTask(this, circle).execute();
    }

    /**
     * Replaces URLSpan in post text so a tap shows a confirmation sheet chosen by the url's
     * scheme.
     */
    private class LinkSpan extends ClickableSpan {
        private String url;

        LinkSpan(String url) {
            // Non-breaking spaces are stripped from the url before it is stored, so they cannot
            // end up inside the scheme or target.
            this.url = url.replaceAll("\u00a0", "");
        }

        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                // The scheme is the text before the first colon. "mailto" and "tel" get their own
                // dialogs, and other urls accepted by BaseUtils.isUrl get the web dialog.
                String schema = url.substring(0, url.indexOf(":"));
                if ("mailto".equals(schema)) {
                    showEmailDialog(url);
                } else if ("tel".equals(schema)) {
                    showTelDialog(url);
                } else if (BaseUtils.isUrl(url)) {
                    showHttpDialog(url);
                } else {
                    // Unrecognised urls record linkHandled as false and show nothing; an empty url
                    // leaves linkHandled unchanged.
                    linkHandled = false;
                    return;
                }
                linkHandled = true;
            }
        }
    }

    /**
     * Replaces every URLSpan in the view's text with a LinkSpan over the same range. All other
     * spans are dropped, and the view's click listener is replaced.
     */
    public void linkifyText(TextView textView) {

        CharSequence text = textView.getText();
        if (text instanceof Spannable) {

            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            // Only Spannable text is processed; plain text keeps its spans untouched but still
            // gets the new click listener.
            urlSpans = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The copy keeps the characters but clears every span; only the new LinkSpans are
            // added back.
            style.clearSpans(); // should clear old spans

            for (URLSpan urlSpan : urlSpans) {
                LinkSpan mailSpan = new LinkSpan(urlSpan.getURL());
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of a link become part of
                // it, while text inserted at its start does not.
                style.setSpan(mailSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }

        // This replaces the adapter listener that bindViews set on the content text with an
        // AttachmentTagClickListener holding this adapter.
        textView.setOnClickListener(new AttachmentTagClickListener(this));
    }

    /**
     * One dismiss listener instance is shared by the email, phone and web dialogs.
     */
    private DialogInterface.OnDismissListener dismissListener = new DismissResetListener(this);

    /**
     * Builds the mail confirmation sheet. Unlike the phone and web sheets, row 0 is rewritten with
     * the message template filled with the url's text after the first colon, so the mailto prefix
     * is not shown.
     */
    public void showEmailDialog(String url) {
        ActionSheetDialog dlg = new ActionSheetDialog(activity);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dlg.showItems(openEmailStrings);
        // Row 0 is the message row: 12 size text, hint colour and a rounded top background. Row 1
        // is the confirm action in the theme colour.
        dlg.setItemTextSizeAt(12, 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);

        // 前缀不显示
        dlg.setItemTextAt(activity.getString(openEmailStrings[0],
                url.substring(url.indexOf(":") + 1, url.length())), 0);

        dlg.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dlg.setOnDismissListener(dismissListener);
        dlg.setListener(new OpenEmailListener(this, url, dlg));
    }

    /**
     * Same sheet layout as the mail dialog but with the phone strings, keeping the template
     * message, and a DialPhoneListener that receives the url and the dialog.
     */
    public void showTelDialog(String url) {
        ActionSheetDialog dlg = new ActionSheetDialog(activity);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dlg.showItems(openTelStrings);
        dlg.setItemTextSizeAt(12, 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dlg.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dlg.setOnDismissListener(dismissListener);
        dlg.setListener(new DialPhoneListener(this, url, dlg));
    }

    /**
     * Same sheet layout with the web strings; confirmation is handled by OpenWebGuideListener with
     * the url and the dialog.
     */
    public void showHttpDialog(String url) {
        ActionSheetDialog dlg = new ActionSheetDialog(activity);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        dlg.showItems(openHttpStrings);
        dlg.setItemTextSizeAt(12, 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.app_hint_text_color), 0);
        dlg.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);
        dlg.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dlg.setOnDismissListener(dismissListener);
        dlg.setListener(new OpenWebGuideListener(this, url, dlg));
    }

    /**
     * Runs once per inflated row: it caches every child in the holder and registers this adapter
     * as the click listener, so recycled rows keep their listeners and only their tags change.
     */
    private void bindViews(ViewHolder holder, View contentView) {
        holder.avatarImg = (ImageView) contentView.findViewById(R.id.dynamic_user_avatar_id);
        holder.userNameTxt = (TextView) contentView.findViewById(R.id.dynamic_user_name_id);
        holder.operateImg = (ImageView) contentView.findViewById(R.id.dynamic_operate_id);
        holder.contentTxt = (TextView) contentView.findViewById(R.id.dynamic_content_id);
        holder.comeFromTxt = (TextView) contentView.findViewById(R.id.dynamic_come_from_id);
        holder.createTimeTxt = (TextView) contentView.findViewById(R.id.dynamic_create_time_id);
        holder.collectTxt = (TextView) contentView.findViewById(R.id.dynamic_collect_id);
        holder.likeTxt = (TextView) contentView.findViewById(R.id.dynamic_like_id);
        holder.commentTxt = (TextView) contentView.findViewById(R.id.dynamic_comment_id);
        holder.tipTxt = (TextView) contentView.findViewById(R.id.dynamic_tip_id);
        holder.quoteTxt = (TextView) contentView.findViewById(R.id.dynamic_quote_id);
        holder.imgGridView = (MyGridView) contentView.findViewById(R.id.dynamic_img_list_id);
        holder.quoteLayout = (RelativeLayout) contentView.findViewById(R.id.dynamic_quote_layout);
        holder.quoteImg = (ImageView) contentView.findViewById(R.id.dynamic_quote_img_id);
        holder.quoteTitleTxt = (TextView) contentView.findViewById(R.id.dynamic_quote_title_id);
        holder.quoteCostTxt = (TextView) contentView.findViewById(R.id.dynamic_quote_cost_id);
        holder.singleImg = (ImageView) contentView.findViewById(R.id.post_img_one_id);
        holder.contentLayout = (RelativeLayout) contentView.findViewById(R.id.dynamic_content_layout_id);
        holder.searchPostTitleTxt = (TextView) contentView.findViewById(R.id.search_post_title_id);
        holder.searchCircleTitleTxt = (TextView) contentView.findViewById(R.id.search_circle_title_id);
        holder.comeAndDateLayout = (RelativeLayout) contentView.findViewById(R.id.dynamic_come_and_date_id);
        holder.bottomLayout = (LinearLayout) contentView.findViewById(R.id.circle_post_bottom_layout_id);
        holder.operateLayout = (LinearLayout) contentView.findViewById(R.id.dynamic_operate_layout);
        holder.reviewedTxt = (TextView) contentView.findViewById(R.id.circle_post_reviewed_id);
        holder.postLayout = (RelativeLayout) contentView.findViewById(R.id.circle_post_rl_id);
        holder.circleLayout = (RelativeLayout) contentView.findViewById(R.id.circle_search_circle_rl_id);
        holder.circleNameTxt = (TextView) contentView.findViewById(R.id.circle_name_id);
        holder.circleIcon = (ImageView) contentView.findViewById(R.id.circle_icon_id);
        holder.followCountTxt = (TextView) contentView.findViewById(R.id.circle_follow_count_id);
        holder.shareCountTxt = (TextView) contentView.findViewById(R.id.circle_share_count_id);
        holder.followBtn = (TextView) contentView.findViewById(R.id.follow_circle_btn_id);
        holder.guideLayout = (LinearLayout) contentView.findViewById(R.id.circle_guide_layout_id);
        holder.closeGuideImg = (ImageView) contentView.findViewById(R.id.close_guide_img_id);
        holder.guideBtn = (TextView) contentView.findViewById(R.id.circle_guide_btn_id);
        holder.userInfoLayout = (RelativeLayout) contentView.findViewById(R.id.dynamic_user_info);
        holder.postComeTitleTxt = (TextView) contentView.findViewById(R.id.post_come_title_id);
        holder.loadMoreBtn = (TextView) contentView.findViewById(R.id.load_more_btn_id);
        holder.dividerTxt = (TextView) contentView.findViewById(R.id.circle_post_divder_id);
        holder.creatorNameTxt = (TextView) contentView.findViewById(R.id.private_circle_creater_name_id);
        holder.privateCircleIcon = (ImageView) contentView.findViewById(R.id.private_circle_icon_id);

        // Every clickable row child routes to onClick, including guide, circle and post controls,
        // because one layout serves all three item kinds.
        holder.userInfoLayout.setOnClickListener(this);
        holder.closeGuideImg.setOnClickListener(this);
        holder.guideBtn.setOnClickListener(this);
        holder.operateImg.setOnClickListener(this);
        holder.collectTxt.setOnClickListener(this);
        holder.likeTxt.setOnClickListener(this);
        holder.commentTxt.setOnClickListener(this);
        holder.tipTxt.setOnClickListener(this);
        holder.quoteTxt.setOnClickListener(this);
        holder.avatarImg.setOnClickListener(this);
        holder.userNameTxt.setOnClickListener(this);
        holder.quoteLayout.setOnClickListener(this);
        holder.contentLayout.setOnClickListener(this);
        holder.singleImg.setOnClickListener(this);
        holder.followBtn.setOnClickListener(this);
        holder.loadMoreBtn.setOnClickListener(this);
        holder.contentTxt.setOnClickListener(this);
    }

    /**
     * Caches the children of one inflated row so recycled rows skip view lookups; the same holder
     * serves post, circle and guide rows, and the binders only toggle their sections.
     */
    private class ViewHolder {
        private ImageView avatarImg; // 头像

        private TextView userNameTxt; // 用户

        private ImageView operateImg; // 隐藏操作

        private TextView contentTxt; // 动态主文

        private TextView comeFromTxt; // 来自圈子

        private TextView createTimeTxt; // 创建时间

        private TextView collectTxt; // 收藏

        private TextView likeTxt; // 点赞

        private TextView commentTxt; // 评论

        private TextView tipTxt; // 打赏

        private TextView quoteTxt; // 引用

        private MyGridView imgGridView; // 图片列多图

        private ImageView singleImg; // 图片单图

        private ImageView quoteImg; // 引用图片

        private TextView quoteTitleTxt; // 标题

        private TextView quoteCostTxt; // 引用花费

        private RelativeLayout quoteLayout; // 引用帖子

        private RelativeLayout contentLayout; // 文本内容

        private TextView searchPostTitleTxt; // 命中标题

        private RelativeLayout postLayout; // 动态条目

        private RelativeLayout comeAndDateLayout; // 来自圈子、发布时间区域

        private LinearLayout operateLayout; // 操作区域（收藏、点赞、评论、打赏、引用）

        private TextView reviewedTxt; // 待审批

        private RelativeLayout userInfoLayout; // 用户区域

        private TextView postComeTitleTxt; // 来自xx的分享

        private TextView loadMoreBtn; // 加载更多

        private TextView dividerTxt; // 分割线

        private LinearLayout bottomLayout; // 明信片底栏

        private TextView circleNameTxt; // 圈子名称

        private ImageView circleIcon; // 圈子图标

        private TextView followCountTxt; // 关注人数

        private TextView shareCountTxt; // 分享数量

        private TextView followBtn; // 关注按钮

        private RelativeLayout circleLayout; // 圈子区域

        private TextView searchCircleTitleTxt; // 圈子名字命中标题

        private TextView creatorNameTxt; // 圈子创建者姓名

        private ImageView privateCircleIcon; // 圈子图标

        private LinearLayout guideLayout; // 圈子引导布局

        private ImageView closeGuideImg; // 关闭引导布局

        private TextView guideBtn; // 去学习
    }
}
