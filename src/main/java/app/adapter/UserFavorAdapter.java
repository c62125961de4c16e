/*
 * Binds the user's favorited posts to list rows and handles taps on them. getView reuses or
 * inflates a row and fills in author, time and text. It then shows either attachments for BLG
 * posts (one sized image or a grid) or a quote block for other types, and finally tags each
 * clickable view with the row's PostBean. onClick reads that tag back and, by view id, opens a
 * detail, profile, preview or reference screen, confirms removal through DeletePostTask, or starts
 * InteractionLoadTask or ResourceLoadTask, whose responses decide which screen opens.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.BitmapUtils;
import app.util.LogUtil;
import app.util.MimeTypes;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.image.ImageCompressLoader;
import com.galsavio.image.ImageLoader;
import com.galsavio.mosoteach.CCResOtherPreviewActivity;
import com.galsavio.mosoteach.CCResVideoActivity;
import com.galsavio.mosoteach.CCResWebViewPreviewActivity;
import com.galsavio.mosoteach.DynamicDetailsActivity;
import com.galsavio.mosoteach.DynamicReferenceActivity;
import com.galsavio.mosoteach.HWPreviewActivity;
import com.galsavio.mosoteach.IAStormResultActivity3;
import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.IAVoteActivity;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.MIPostHwResultActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.UserFavorActivity;
import com.galsavio.mosoteach.UserZoneActivity;
import com.galsavio.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter itself is the click listener registered on each row's clickable views, so one
 * onClick serves all rows. Only the image grid gets a separate item listener, set during binding.
 */
public class UserFavorAdapter extends BaseListAdapter<PostBean> implements View.OnClickListener
{
    private static final String LOG_TAG = "UserFavorAdapter";

    /**
     * Display limits for a lone BLG image, set in the constructor. A shorter side under
     * minImageSize is scaled up to it, a side over maxImageSize brings the image down to fit, and
     * width-to-height ratios above maxRatio or below its inverse skip explicit sizing.
     */
    private float maxImageSize;
    private float minImageSize;
    private float maxRatio;

    /**
     * Replaced on every bind of a multi-image row, so it only refers to the grid bound most
     * recently.
     */
    private AttachmentAdapter imageAdapter;

    /**
     * Set to a fresh list on each image tap. Only the grid handler fills it, in the same order as
     * the post's attachments.
     */
    ArrayList<String> imagePaths;
    /**
     * One list object kept for the adapter's whole life. It is cleared and refilled with image
     * paths before each HWPreviewActivity launch, and that same object is handed to the intent.
     */
    ArrayList<String> previewPaths = new ArrayList<String>();
    UserFavorActivity activity;
    /**
     * Static, so one map is shared by every instance. Each image tap replaces it with a map from
     * each built local path to its UploadTask.
     */
    public static HashMap<String, UploadTask> attachmentsByPath;
    /**
     * Holds the resource from the latest successful ResourceLoadTask response; it is set before
     * the decision whether to open it.
     */
    private CourseResourceBean pendingResource;
    /**
     * Package-visible so DeletePostTask can reach unfavoritePost through its owner field.
     */
    ApiClient dataService;
    private ImageCompressLoader imageLoader;
    /**
     * Local attachment paths are built as appDir/POST_ATTACHMENT/ followed by fileName and the
     * lower-cased extName.
     */
    public static final String ATTACHMENT_FOLDER = "POST_ATTACHMENT";

    /**
     * context must be a UserFavorActivity. It is cast here and then used for dialogs, navigation
     * and result-code handling, and any other Context makes the cast throw ClassCastException.
     */
    public UserFavorAdapter(Context context, ArrayList<PostBean> data)
    {
        super(context, data);
        activity = (UserFavorActivity) context;
        minImageSize = 150;
        maxImageSize = 900;
        maxRatio = 6;
        // The image loader and the ApiClient are fetched once per adapter through their
        // getInstance calls and reused for every row and task.
        imageLoader = ImageCompressLoader.getInstance(context);
        dataService = ApiClient.getInstance();
    }

    /**
     * Binding runs top to bottom, and later steps override earlier ones. The BLG or quote block
     * sets the image and reference-button state first; the deleted and review checks then set the
     * final visibility and enabled flags; the PostBean tags are set last.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // temp is final so the grid's item listener, created below, can still reach this row's
        // post when tapped later.
        final PostBean temp = getItem(position);
        // New rows look up their child views once and register this adapter as listener. Recycled
        // rows take the cached ViewHolder back from the row's tag.
        if (convertView == null)
        {
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.my_favorite_item_layout);
            holder = new ViewHolder();

            holder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.my_favorite_user_info);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.my_favorite_user_avatar_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.my_favorite_user_name_id);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.my_favorite_create_time_id);

            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.my_favorite_content_layout_id);
            holder.postContentView = (TextView) convertView.findViewById(R.id.my_favorite_post_content_id);
            holder.deletedHintView = (TextView) convertView
                    .findViewById(R.id.my_favorite_post_has_delete_id);
            holder.singleImageView = (ImageView) convertView
                    .findViewById(R.id.my_favorite_post_img_one_id);
            holder.imageGridView = (MyGridView) convertView.findViewById(R.id.my_favorite_img_list_id);

            holder.quoteLayout = (RelativeLayout) convertView.findViewById(R.id.my_favorite_quote_layout);
            holder.quoteTitleView = (TextView) convertView.findViewById(R.id.ma_favorite_quote_title_id);
            holder.quoteImageView = (ImageView) convertView.findViewById(R.id.ma_favorite_quote_img_id);
            holder.quoteCostView = (TextView) convertView.findViewById(R.id.ma_favorite_quote_cost_id);

            holder.operateLayout = (LinearLayout) convertView
                    .findViewById(R.id.my_favorite_operate_layout_id);
            holder.reviewedView = (TextView) convertView.findViewById(R.id.my_favorite_reviewed_id);
            holder.removeButton = (RelativeLayout) convertView.findViewById(R.id.my_favorite_remove_btn_id);
            holder.refButton = (RelativeLayout) convertView.findViewById(R.id.my_favorite_ref_btn_id);
            holder.refImageView = (ImageView) convertView.findViewById(R.id.my_fav_ref_img_id);
            holder.refTextView = (TextView) convertView.findViewById(R.id.my_fav_ref_txt_id);

            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.my_favor_bottom_layout_id);
            holder.loadMoreView = (TextView) convertView.findViewById(R.id.my_favor_load_more_tv_id);

            //add listener
            holder.userInfoLayout.setOnClickListener(this);
            holder.removeButton.setOnClickListener(this);
            holder.refButton.setOnClickListener(this);
            holder.contentLayout.setOnClickListener(this);
            holder.singleImageView.setOnClickListener(this);
            holder.quoteLayout.setOnClickListener(this);
            holder.avatarView.setOnClickListener(this);
            holder.nameView.setOnClickListener(this);
            holder.loadMoreView.setOnClickListener(this);

            // The row keeps the ViewHolder as its own tag, while its clickable children carry the
            // PostBean as theirs.
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        BitmapUtils.loadImage(holder.avatarView, temp.authorAvatar, R.drawable.image_placeholder);
        holder.nameView.setText(temp.authorName);
        BaseUtils.setRelativeTime(temp.createTime, holder.createTimeView);
        // Must run after setRelativeTime, since formatText wraps whatever text the view holds at
        // that moment.
        formatText(holder.createTimeView);

        holder.contentLayout.setTag(temp);

        holder.postContentView.setText(temp.content);

        // Only the last row, and only while activity.isChanged() is true, swaps the bottom bar for
        // the load-more label; with 20 items that is position 19. Every other row sets both views
        // back explicitly, because rows are recycled.
        if (position == items.size() - 1 && activity.isChanged())
        {
            holder.loadMoreView.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        } else
        {
            holder.loadMoreView.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        if ("BLG".equals(temp.postType))
        {
            // BLG posts show one sized image, a grid for several, or nothing when attachments is
            // null or empty.
            if (temp.attachments != null && temp.attachments.size() > 0)
            {
                if (temp.attachments.size() == 1)
                {
                    holder.singleImageView.setVisibility(View.VISIBLE);
                    holder.imageGridView.setVisibility(View.GONE);
                    // singleImageView is tagged only here, so its click handler always meets a
                    // post with at least one attachment.
                    holder.singleImageView.setTag(temp);

                    UploadTask task = temp.attachments.get(0);
                    // Sides are first lifted so the shorter one reaches minImageSize, then the
                    // ratio is taken. For example, 100x300 has a minimum side of 100 and a factor
                    // of 1.5, becomes 150x450, and gives a scale of 0.333.
                    float scale = 0;
                    float fWidth = task.metaWidth;
                    float fHeight = task.metaHeight;
                    float minSide = Math.min(fWidth, fHeight);
                    if (minSide < minImageSize)
                    {
                        float scaleFactor = minImageSize / minSide;
                        fWidth = fWidth * scaleFactor;
                        fHeight = fHeight * scaleFactor;
                    }
                    scale = fWidth / fHeight;
                    LogUtil.verbose(LOG_TAG, "this is scale =" + scale + ",this is position =" + temp.content);

                    // Ratios beyond 6:1 either way (scale above 6 or below 1/6, about 0.167) load
                    // through displayWithPlaceholder with no target size; both branches make the
                    // same call.
                    if (scale > maxRatio)
                    {
                        imageLoader.displayWithPlaceholder(holder.singleImageView,
                                task.remoteUrl,
                                R.drawable.image_placeholder);
                    } else if (scale < 1 / maxRatio)
                    {
                        imageLoader.displayWithPlaceholder(holder.singleImageView,
                                task.remoteUrl,
                                R.drawable.image_placeholder);
                    } else
                    {
                        // Only images with a side above maxImageSize get explicit dimensions, so
                        // the 150x450 example falls through to the else branch.
                        if (fWidth > maxImageSize || fHeight > maxImageSize)
                        {
                            float scaleFactor = 0;
                            // The smaller factor is taken so the longer side lands exactly on
                            // maxImageSize. For 2000x1000, 900/2000 = 0.45 against 900/1000 = 0.9,
                            // so 0.45 scales it to 900x450, which is passed as int width and
                            // height.
                            if ((maxImageSize / fWidth) < (maxImageSize / fHeight))
                            {
                                scaleFactor = maxImageSize / fWidth;
                            } else
                            {
                                scaleFactor = maxImageSize / fHeight;
                            }
                            fWidth = fWidth * scaleFactor;
                            fHeight = fHeight * scaleFactor;
                            //加载图片
                            imageLoader.display(holder.singleImageView,
                                    task.remoteUrl,
                                    R.drawable.image_placeholder,
                                    (int) fWidth,
                                    (int) fHeight);
                        } else
                        {
                            // Within the limits, the image goes through ImageLoader instead, with
                            // remoteUrl given for both string arguments and img_details_nothing in
                            // place of the placeholder drawable.
                            ImageLoader.getInstance().displayWithResource(holder.singleImageView,
                                    task.remoteUrl,
                                    task.remoteUrl,
                                    R.drawable.img_details_nothing);
                        }
                    }
                } else
                {
                    holder.singleImageView.setVisibility(View.GONE);
                    holder.imageGridView.setVisibility(View.VISIBLE);
                    // A new AttachmentAdapter and a new item listener are set on every bind, so a
                    // recycled grid shows and opens the post now bound to it.
                    imageAdapter = new AttachmentAdapter(activity, temp.attachments);
                    holder.imageGridView.setAdapter(imageAdapter);
                    holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // Paths are rebuilt on each tap in attachment order, so the grid
                            // position indexes straight into imagePaths. For example, fileName a1
                            // with extName .JPG yields a path ending in POST_ATTACHMENT/a1.jpg.
                            attachmentsByPath = new HashMap<String, UploadTask>();
                            imagePaths = new ArrayList<String>();
                            String dir = String.format("%s/%s", FileUtil.getAppDir(), ATTACHMENT_FOLDER);
                            for (UploadTask attachment : temp.attachments)
                            {
                                String path = String.format("%s/%s%s",
                                        dir,
                                        attachment.fileName,
                                        attachment.extName.toLowerCase());
                                imagePaths.add(path);
                                attachmentsByPath.put(path, attachment);
                                LogUtil.verbose(LOG_TAG, "this is postattalist path =" + path);
                            }

                            // previewPaths keeps image attachments only, so its indices can differ
                            // from grid positions; the tapped item is sent as imgFileName rather
                            // than as an index.
                            previewPaths.clear();
                            String tempPath = imagePaths.get(position);
                            // Takes the text between the last slash and the last dot, so
                            // .../POST_ATTACHMENT/a1.jpg gives a1.
                            String fileName = tempPath.substring(tempPath.lastIndexOf("/") + 1,
                                    tempPath.lastIndexOf("."));
                            for (String path : imagePaths)
                            {
                                // The suffix keeps its dot and is upper-cased before the lookup,
                                // so a1.jpg is checked as .JPG against BaseUtils.imageSuffixes.
                                // Non-image attachments stay in imagePaths but never reach
                                // previewPaths.
                                String suffix = path.substring(path.lastIndexOf("."), path.length());
                                LogUtil.verbose(LOG_TAG, "this is extname =" + suffix);
                                if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase()))
                                {
                                    previewPaths.add(path);
                                }
                                LogUtil.verbose(LOG_TAG, "this is prelist path =" + path);
                            }

                            Intent intent = new Intent(activity, HWPreviewActivity.class);
                            intent.putExtra("imgFileName", fileName);
                            intent.putExtra("action", "userFavor");
                            intent.putStringArrayListExtra("teach.homework.data.list",
                                                           previewPaths);
                            // Started as a plain activity, with no result expected back.
                            activity.startActivity(intent);
                        }
                    });

                }
            } else
            {
                // A BLG post without attachments hides both image views.
                holder.singleImageView.setVisibility(View.GONE);
                holder.imageGridView.setVisibility(View.GONE);
            }
        } else
        {
            // Non-BLG posts fill the quote block: thumbnail, title, and the reference cost with
            // refBeanCount formatted into quote_cost_txt.
            BitmapUtils.loadImage(holder.quoteImageView, temp.thumbnailUrl, R.drawable.image_placeholder);
            holder.quoteTitleView.setText(temp.title);

            holder.quoteCostView.setText(String.format(BaseUtils.getAppString(R.string.quote_cost_txt),
                                         temp.refBeanCount));

            // HWR posts cannot be referenced and hide the cost. Other types re-enable the button
            // here, and the later author and deleted checks may disable it again.
            if ("HWR".equals(temp.postType))
            {
                holder.refButton.setEnabled(false);
                holder.refImageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote_disable));
                holder.refTextView.setTextColor(BaseUtils
                        .getAppColor(R.color.register_edit_hint_text));
                holder.quoteCostView.setVisibility(View.GONE);
            } else
            {
                holder.refButton.setEnabled(true);
                holder.refImageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote));
                holder.refTextView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                holder.quoteCostView.setVisibility(View.VISIBLE);
            }
        }

        // True when the signed-in user wrote the post; their own non-BLG posts then keep the
        // reference button disabled below.
        boolean mine = MTApp.getInstance().getUserInfo().userId.equals(temp.authorId);

        // The text view is hidden when content is null or has no characters.
        if (temp.content == null || TextUtils.isEmpty(temp.content))
        {
            holder.postContentView.setVisibility(View.GONE);
        } else
        {
            holder.postContentView.setVisibility(View.VISIBLE);
        }

        // Deleted posts show only the deleted hint and the operate bar, disable referencing, and
        // disable the user-info and content layouts. onClick repeats the deleted check for those
        // two layouts.
        if (temp.deleted)
        {
            holder.deletedHintView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.quoteLayout.setVisibility(View.GONE);

            holder.refButton.setEnabled(false);
            holder.refImageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote_disable));
            holder.refTextView.setTextColor(BaseUtils.getAppColor(R.color.register_edit_hint_text));

            holder.operateLayout.setVisibility(View.VISIBLE);
            holder.reviewedView.setVisibility(View.GONE);
            holder.userInfoLayout.setEnabled(false);
            holder.contentLayout.setEnabled(false);
        } else
        {
            holder.deletedHintView.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            // isReference is true for BLG posts. They hide the quote block, show images by
            // attachment count, and keep the reference button disabled in every state.
            boolean isReference = "BLG".equals(temp.postType);
            if (isReference)
            {
                holder.quoteLayout.setVisibility(View.GONE);
                if (temp.attachments != null && temp.attachments.size() > 0)
                {
                    if (temp.attachments.size() == 1)
                    {
                        holder.singleImageView.setVisibility(View.VISIBLE);
                        holder.imageGridView.setVisibility(View.GONE);
                    } else
                    {
                        holder.singleImageView.setVisibility(View.GONE);
                        holder.imageGridView.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    holder.singleImageView.setVisibility(View.GONE);
                    holder.imageGridView.setVisibility(View.GONE);
                }

                holder.refButton.setEnabled(false);
                holder.refImageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote_disable));
                holder.refTextView.setTextColor(BaseUtils
                        .getAppColor(R.color.register_edit_hint_text));
            } else
            {
                // Other types show the quote block instead. Referencing is enabled only when the
                // post is not HWR and the current user did not write it.
                holder.quoteLayout.setVisibility(View.VISIBLE);
                holder.singleImageView.setVisibility(View.GONE);
                holder.imageGridView.setVisibility(View.GONE);

                if ("HWR".equals(temp.postType))
                {
                    holder.refButton.setEnabled(false);
                    holder.refImageView
                            .setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote_disable));
                    holder.refTextView.setTextColor(BaseUtils
                            .getAppColor(R.color.register_edit_hint_text));
                } else if (mine)
                {
                    holder.refButton.setEnabled(false);
                    holder.refImageView
                            .setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote_disable));
                    holder.refTextView.setTextColor(BaseUtils
                            .getAppColor(R.color.register_edit_hint_text));
                } else
                {
                    holder.refButton.setEnabled(true);
                    holder.refImageView.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.circle_quote));
                    holder.refTextView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
                }
            }

            // A post with reviewFlag false swaps the operate bar for the reviewed label and
            // disables taps on user info and content. onClick also checks reviewFlag, so both stay
            // closed.
            if (!temp.reviewFlag)
            {
                holder.operateLayout.setVisibility(View.GONE);
                holder.reviewedView.setVisibility(View.VISIBLE);
                holder.userInfoLayout.setEnabled(false);
                holder.contentLayout.setEnabled(false);
            } else
            {
                holder.operateLayout.setVisibility(View.VISIBLE);
                holder.reviewedView.setVisibility(View.GONE);
                holder.userInfoLayout.setEnabled(true);
                holder.contentLayout.setEnabled(true);
            }
        }

        // Tags are reassigned on every bind so recycled views never carry an earlier row's post.
        // loadMoreView never gets a tag, so its tag is null in onClick.
        holder.removeButton.setTag(temp);
        holder.refButton.setTag(temp);
        holder.quoteLayout.setTag(temp);
        holder.avatarView.setTag(temp);
        holder.nameView.setTag(temp);
        holder.userInfoLayout.setTag(temp);

        return convertView;
    }

    /**
     * The tag is cast before the switch. The load-more case is the one branch that never reads it,
     * which fits its null tag.
     */
    @Override
    public void onClick(View view)
    {
        final PostBean tag = (PostBean) view.getTag();

        switch (view.getId())
        {
            case R.id.my_favor_load_more_tv_id:
            {
                activity.loadFavors();
            }
                break;

            case R.id.my_favorite_user_info:
            {
                // Deleted or unreviewed posts open nothing here, matching the enabled state
                // getView set on this layout.
                if (!tag.deleted && tag.reviewFlag)
                {
                    Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                    intent.putExtra("miPost", tag);
                    intent.putExtra("come_from_favor", true);
                    // The details screen is opened for a result with REQUEST_POST. The result is
                    // handled by the activity.
                    activity.startActivityForResult(intent, UserFavorActivity.REQUEST_POST);
                }
            }
                break;

            // Avatar and name open the author's zone with no deleted or review check. Their own
            // listeners still fire even when userInfoLayout has been disabled.
            case R.id.my_favorite_user_avatar_id:
            {
                openUserZone(tag);
            }
                break;

            case R.id.my_favorite_user_name_id:
            {
                openUserZone(tag);
            }
                break;

            case R.id.my_favorite_content_layout_id:
            {
                if (!tag.deleted && tag.reviewFlag)
                {
                    Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                    intent.putExtra("miPost", tag);
                    intent.putExtra("come_from_favor", true);
                    activity.startActivityForResult(intent, UserFavorActivity.REQUEST_POST);
                }
            }
                break;

            // Builds the path of the first attachment only. previewPaths ends with at most one
            // entry, and with none when the suffix is not an image; HWPreviewActivity is started
            // either way, and imagePaths is left as a new empty list.
            case R.id.my_favorite_post_img_one_id:
            {
                attachmentsByPath = new HashMap<String, UploadTask>();
                imagePaths = new ArrayList<String>();
                String dir = String.format("%s/%s", FileUtil.getAppDir(), ATTACHMENT_FOLDER);
                UploadTask attachment = tag.attachments.get(0);
                String path = String.format("%s/%s%s",
                        dir,
                        attachment.fileName,
                        attachment.extName.toLowerCase());
                attachmentsByPath.put(path, attachment);
                previewPaths.clear();
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                String suffix = path.substring(path.lastIndexOf("."), path.length());
                if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase()))
                {
                    previewPaths.add(path);
                }
                Intent intent = new Intent(activity, HWPreviewActivity.class);
                intent.putExtra("imgFileName", fileName);
                intent.putExtra("action", "userFavor");
                intent.putStringArrayListExtra("teach.homework.data.list", previewPaths);
                activity.startActivity(intent);
            }
                break;

            case R.id.my_favorite_quote_layout:
            {
                // Quote taps route by type. RES posts load the resource; QUIZ in type2 opens
                // IATestActivity at once with the post id and no interaction; everything else
                // loads the interaction first.
                if (!tag.deleted && tag.reviewFlag)
                {
                    if ("RES".equals(tag.postType))
                    {
                        new ResourceLoadTask(tag.id).execute();
                    } else if ("QUIZ".equals(tag.type2))
                    {
                        startInteractionActivity(null, IATestActivity.class, null, tag.id);
                    } else
                    {
                        new InteractionLoadTask(tag.id).execute();
                    }
                }
            }
                break;

            case R.id.my_favorite_remove_btn_id:
            {
                // Removal needs confirmation. Only the positive button reaches deletePost; the
                // negative one just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.confirm_prompt);
                builder.setMessage(R.string.delete_post_alert_title_txt);
                builder.setPositiveButton(BaseUtils.getAppString(R.string.true_delete_has_no_attachment),
                                          new DialogInterface.OnClickListener()
                                          {

                                              @Override
                                              public void onClick(DialogInterface dialog, int which)
                                              {
                                                  deletePost(tag);
                                              }
                                          });
                builder.setNegativeButton(BaseUtils.getAppString(R.string.cancel),
                                          new AlertDialog.OnClickListener()
                                          {
                                              @Override
                                              public void onClick(DialogInterface dialog, int which)
                                              {
                                                  dialog.dismiss();
                                              }
                                          });
                builder.show();
            }
                break;

            case R.id.my_favorite_ref_btn_id:
            {
                // Users with authLevel 0 are sent to bind a phone, and the handler returns before
                // any refresh or bean check.
                if (MTApp.getInstance().getUserInfo().authLevel == 0)
                {
                    activity.showBindPhone();
                    return;
                }

                // Starts a SessionInfoTask for this adapter before the bean check below reads
                // amount.
                refreshFavors();

                // When the bean count is below the post's quote cost, showBlueBeanPanel is called
                // instead of opening the reference screen.
                if (MTApp.getInstance().getUserInfo().amount < tag.refBeanCount)
                {
                    activity.showBlueBeanPanel();
                } else
                {
                    // Equal counts pass the check: an amount of 10 with refBeanCount 10 opens
                    // DynamicReferenceActivity with the post, while an amount of 9 shows the bean
                    // panel instead.
                    Intent intent = new Intent(activity, DynamicReferenceActivity.class);
                    intent.putExtra("miPost", tag);
                    activity.startActivity(intent);
                }
            }
                break;

            default:
                break;
        }
    }

    /**
     * Shared by the avatar and name taps; the whole post goes in under miPost.
     */
    private void openUserZone(PostBean tag)
    {
        Intent intent = new Intent(activity, UserZoneActivity.class);
        intent.putExtra("miPost", tag);
        activity.startActivity(intent);
    }

    /**
     * The loading dialog shown here is closed by DeletePostTask's onPostExecute, whether or not
     * the removal succeeds.
     */
    private void deletePost(PostBean tag)
    {
        activity.showLoadingDialog();
        new DeletePostTask(this, tag).execute();
    }

    /**
     * Runs a SessionInfoTask constructed with this adapter.
     */
    private void refreshFavors()
    {
        new SessionInfoTask(this).execute();
    }

    /**
     * Loads a post's interaction by id under the loading dialog and opens a screen chosen by
     * response.type: HWR, VOTE, STORM or QUIZ. Any other type, or a failed response, only closes
     * the dialog.
     */
    private class InteractionLoadTask extends BaseAsyncTask
    {

        private String interactionId;

        public InteractionLoadTask(String interactionId)
        {
            this.interactionId = interactionId;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog opens before the background load starts and is closed in showInteraction.
            activity.showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // doInBackground and onPostExecute delegate to typed helpers, casting the untyped
            // parameters and the result.
            return loadInteraction((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showInteraction((PostInteractionResponse) result);
        }

        protected PostInteractionResponse loadInteraction(Void... args)
        {
            return dataService.getPostInteraction(interactionId);
        }

        protected void showInteraction(PostInteractionResponse response)
        {
            // Dialogs close first, so they close on failure too. super.onPostExecute is called
            // here because the override above does not call it.
            activity.dismissDialogs();
            super.onPostExecute(response);
            if (response.isSuccess())
            {
                if ("HWR".equals(response.type))
                {
                    // HWR passes the whole response. The other three pass response.activity with a
                    // null postId, so startInteractionActivity reads the interaction extras from
                    // it; only VOTE adds an action extra.
                    Intent intent = new Intent(activity, MIPostHwResultActivity.class);
                    intent.putExtra("postInteraction", response);
                    activity.startActivity(intent);
                } else if ("VOTE".equals(response.type))
                {
                    startInteractionActivity("reslut",
                                             IAVoteActivity.class,
                                             response.activity,
                                             null);
                } else if ("STORM".equals(response.type))
                {
                    startInteractionActivity(null,
                                             IAStormResultActivity3.class,
                                             response.activity,
                                             null);
                } else if ("QUIZ".equals(response.type))
                {
                    startInteractionActivity(null,
                                             IATestActivity.class,
                                             response.activity,
                                             null);
                }
            }
        }
    }

    /**
     * Loads a post's resource details under the loading dialog. The id passed in from onClick
     * arrives in resourceUrl and is sent to getCirclePostDetailRes.
     */
    private class ResourceLoadTask extends BaseAsyncTask
    {

        private String resourceUrl;

        public ResourceLoadTask(String resourceUrl)
        {
            this.resourceUrl = resourceUrl;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return loadResource((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showResource((PostDetailResponse) result);
        }

        protected PostDetailResponse loadResource(Void... args)
        {
            return dataService.getCirclePostDetailRes(resourceUrl);
        }

        protected void showResource(PostDetailResponse response)
        {
            super.onPostExecute(response);
            activity.dismissDialogs();
            // On success, HTML and URL resources open at once, and any other resource opens only
            // when isShared() is false, so shared ones open nothing. A failed response only closes
            // the dialog.
            if (response.isSuccess())
            {
                pendingResource = response.post;
                if (MimeTypes.isHtml(pendingResource.mimeType)
                        || MimeTypes.isUrl(pendingResource.mimeType))
                {
                    openResource(pendingResource);
                } else if (!pendingResource.isShared())
                {
                    openResource(pendingResource);
                }
            }
        }

    }

    /**
     * Cached child views of one row, kept in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder
    {
        private RelativeLayout userInfoLayout; // 用户信息布局
        private ImageView avatarView; // 用户头像视图
        private TextView nameView; // 用户昵称视图
        private TextView createTimeView; // 创建时间视图

        private RelativeLayout contentLayout; // 动态内容布局（只有动态存在）
        private TextView postContentView; // 动态内容
        private TextView deletedHintView;
        private ImageView singleImageView; // 单个图片视图（单个图片）
        private MyGridView imageGridView; // 图片布局（图片数大于1的时候）

        private RelativeLayout quoteLayout; // 引用布局 （引用资源/问答/投票/风暴）
        private TextView quoteTitleView;
        private ImageView quoteImageView;
        private TextView quoteCostView;

        private LinearLayout operateLayout;
        private TextView reviewedView;
        private RelativeLayout removeButton;
        private RelativeLayout refButton;
        private ImageView refImageView;
        private TextView refTextView;

        private LinearLayout bottomLayout;
        private TextView loadMoreView;
    }

    /**
     * Wraps the view's text as the single argument of favor_format_text. A null view or empty text
     * is left untouched, and a second call on the same text would wrap it again.
     */
    private void formatText(TextView view)
    {
        if (view != null)
        {
            String content = view.getText().toString();
            if (!TextUtils.isEmpty(content))
            {
                view.setText(getString(R.string.favor_format_text, new Object[]{content}));
            }
        }
    }

    /**
     * With a postId, only post_id identifies the target and interaction may be null. With a null
     * postId, interaction must be non-null, since its obtainScore and courseId are read. Here
     * miPost is a boolean true, unlike the PostBean put under the same key by the detail and
     * reference intents.
     */
    private void startInteractionActivity(String action, Class targetActivity, Interaction interaction, String postId)
    {
        Intent intent = new Intent(activity, targetActivity);

        if (!TextUtils.isEmpty(action))
        {
            intent.putExtra("action", action);
        }
        intent.putExtra("miPost", true);
        intent.putExtra("post_id", postId);

        if (postId == null)
        {
            intent.putExtra("interaction", interaction);
            intent.putExtra("obtain_score", interaction.obtainScore);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        }

        activity.startActivity(intent);
    }

    /**
     * Checks run in order and the first match wins: video opens the player with record true, audio
     * with record false, then images, then HTML, URL or document files in the web preview without
     * download, and anything else in the generic preview.
     */
    private void openResource(CourseResourceBean temp)
    {
        if (MimeTypes.isVideo(temp.mimeType))
        {
            openVideoPlayer(temp, true);
        } else if (MimeTypes.isAudio(temp.mimeType))
        {
            openVideoPlayer(temp, false);
        } else if (MimeTypes.isImage(temp.mimeType))
        {
            openImageViewer(temp);
        } else if (MimeTypes.isHtml(temp.mimeType) || MimeTypes.isUrl(temp.mimeType)
                || BaseUtils.isDocumentFile(temp.extName))
        {
            openWebPreview(temp, false);
        } else
        {
            openOtherPreview(temp);
        }
    }

    private void openOtherPreview(CourseResourceBean resource)
    {
        LogUtil.verbose("CircleDynamicAdapter", "other");
        Intent intent = new Intent(activity, CCResOtherPreviewActivity.class);
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", resource);
        activity.startActivity(intent);
    }

    private void openImageViewer(CourseResourceBean resource)
    {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        ImgViewerArguments viewerArguments = new ImgViewerArguments();
        viewerArguments.url = resource.content;
        // filePath and previewKey both hold the cache path derived from the resource's content
        // URL; the viewer is set as not editable and as coming from a post.
        viewerArguments.filePath = FileUtil.getCacheFilePath(resource.content);
        viewerArguments.previewKey = FileUtil.getCacheFilePath(resource.content);
        viewerArguments.editable = false;
        viewerArguments.type = 1;

        viewerArguments.resourceId = resource.resId;
        viewerArguments.title = resource.getFileName();
        viewerArguments.fromPost = true;
        intent.putExtra("object", viewerArguments);
        intent.putExtra("miPost", true);
        activity.startActivity(intent);
    }

    /**
     * openResource, the only caller shown, always passes needDownload as false.
     */
    private void openWebPreview(CourseResourceBean resource, boolean needDownload)
    {
        Intent intent = new Intent(activity, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("remoteUrl", resource.content);
        intent.putExtra("needDownload", needDownload);
        activity.startActivity(intent);
    }

    /**
     * needShowToolBar travels under the record key: openResource passes true for video and false
     * for audio.
     */
    private void openVideoPlayer(CourseResourceBean temp, boolean needShowToolBar)
    {
        Intent intent = new Intent(activity, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", temp);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", needShowToolBar);
        activity.startActivity(intent);
    }
}
