/*
 * Backs the list of course resources on the resource search screen. Each row shows a thumbnail,
 * the name, a subtitle of duration, size and experience score, the release state or time, the
 * unviewed count and a download wheel. getView reuses a view holder, and bindItem fills it,
 * reading the neighbouring items to style group dividers. onClick ignores taps that come too close
 * together: a row tap opens the resource and closes the screen, and an arrow tap shows the
 * operation menu, first fetching a view URL through ResourceOpenTask for links. groupBy, changed
 * by setDataListWithGroup, decides how rows are grouped and labelled.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.FileOpener;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.CCResSearchActivity;
import com.galsavio.mosoteach.CCResVideoActivity;
import com.galsavio.mosoteach.CCResWebViewPreviewActivity;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.view.Space;
import com.galsavio.view.WheelButton;

import java.io.File;
import java.util.ArrayList;

import app.api.ApiClient;
import app.api.ResourceDownloadManager;
import app.dao.CourseFileCache;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

/**
 * 用作班课资源列表
 */
public class CCResAdapter extends BaseListAdapter<CourseResourceBean> implements View.OnClickListener {
    private final String logTag = "CCResAdapter";

    /**
     * Shared API client; ResourceOpenTask reads it directly to request a resource's view URL.
     */
    ApiClient resourceService;

    /**
     * Pixel sizes resolved once in the constructor so that binding a row does not look up
     * dimension resources again.
     */
    private int margin80;
    private int margin40;
    private int margin10;
    private int margin50;
    private int margin100;
    private int margin8;

    /**
     * Class context taken from the activity: its teacher flag picks which score the subtitle
     * shows, and its role is sent when ResourceOpenTask requests a view URL.
     */
    ClassInfo clazzInfo;
    CCResSearchActivity activity;
    /**
     * Built in the constructor; rotateArrowUp rebuilds it only if it is null. setFillAfter keeps
     * the arrow in its rotated pose after the animation ends.
     */
    private Animation rotate180Animation;

    /**
     * Loaded lazily on the first rotateArrowDown call.
     */
    private Animation rotate360Animation;

    /**
     * The arrow last rotated up. rotateArrowDown and CCResClearAnimationListener act on it, so it
     * stays null until rotateArrowUp has run.
     */
    ImageView arrowView;
    private boolean selectMode;

    ResourceDownloadManager resourceCache;
    // 当前用户是否老师身份
    private boolean teacherMode;

    /**
     * Local store of each resource's view status and sync flag, written when a row is opened.
     */
    private CourseFileCache statusDb;
    /**
     * Time of the previous click in milliseconds, compared by onClick against a 500 ms window.
     */
    private long lastClickTime;
    /**
     * Values for groupBy. GROUP_KEY groups rows by groupId and labels them with typeName; any
     * other value, such as TYPE_KEY, groups by typeCodeValue and labels them with groupName.
     */
    public static final String TYPE_KEY = "type";
    public static final String GROUP_KEY = "group";
    private String groupBy;

    /**
     * Joins the subtitle parts; colorizeAfterSeparator looks for its last '|' so that only the
     * final experience part is coloured.
     */
    private String separator = " | ";

    /**
     * The base adapter gets the application context, but the activity is kept for resources,
     * strings and starting screens. Grouping starts as GROUP_KEY, and the teacher flag comes from
     * the activity's ccOpen.
     */
    public CCResAdapter(CCResSearchActivity activity, ArrayList<CourseResourceBean> items) {
        super(activity.getApplicationContext(), items);
        this.resourceService = ApiClient.getInstance(context);
        this.groupBy = GROUP_KEY;

        clazzInfo = activity.getClassInfo();
        teacherMode = activity.ccOpen;
        this.activity = activity;
        statusDb = new CourseFileCache(context);

        margin10 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_10);
        margin8 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_8);
        margin40 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_40);
        margin80 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_80);
        margin50 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_50);
        margin100 = BaseUtils.getDimenPixelSize(context, R.dimen.dip_100);

        resourceCache = ResourceDownloadManager.getInstance(context);

        rotate180Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
        rotate180Animation.setFillAfter(true);
        LinearInterpolator lir = new LinearInterpolator();
        rotate180Animation.setInterpolator(lir);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and listeners attached only when a row is first inflated; per-row
        // data reaches the listeners later through view tags set in bindItem.
        CCResViewHolder holder = null;
        if (convertView == null) {
            holder = new CCResViewHolder();
            convertView = BaseUtils.inflateViewWithParent(context, parent, R.layout.clazz_course_res_creater_item_layout);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.resource_rl_content);
            holder.sortKeyView = (TextView) convertView.findViewById(R.id.ccResItem_sortKey_id);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ccResItem_imgId_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.resource_item_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.resource_item_size);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.resource_item_view_count);
            holder.dateView = (TextView) convertView.findViewById(R.id.resource_item_date);
            holder.categoryView = (TextView) convertView.findViewById(R.id.resource_item_category);
            holder.downloadButton = (WheelButton) convertView.findViewById(R.id.resource_item_download);
            holder.operatorMenuView = (ImageView) convertView.findViewById(R.id.res_open_operaor_menu_img);
            holder.viewStatusView = (ImageView) convertView.findViewById(R.id.ccResItem_viewStatus_img);
            holder.checkView = (ImageView) convertView.findViewById(R.id.res_check_btn_img);
            holder.checkContainer = (RelativeLayout) convertView.findViewById(R.id.res_check_btn_img_rl);
            holder.lineView = (Space) convertView.findViewById(R.id.resource_lv_item_line);
            holder.container.setOnClickListener(this);
            holder.operatorMenuView.setOnClickListener(this);
            holder.checkContainer.setOnClickListener(this);
            // Every row's download wheel gets the same listener instance.
            holder.downloadButton.setStatusChangedListener(statusListener);
            convertView.setTag(holder);
            // The row container carries its own download button so that openResource can show the
            // button again when the local file is missing.
            holder.container.setTag(R.id.download_position_id, holder.downloadButton);
        } else {
            holder = (CCResViewHolder) convertView.getTag();
        }

        bindItem(holder, position, convertView);
        return convertView;
    }

    /**
     * Teachers see the resource's full score in one colour; students see obtainScore in another
     * once it is above 0, and otherwise the score still to be earned in a third.
     */
    private void bindItem(CCResViewHolder holder, int position, View convertView) {
        CourseResourceBean resource = getItem(position);
        // The neighbouring items decide the header and divider style; bindGroupHeader treats a
        // null neighbour as a group boundary.
        CourseResourceBean preRes = getItem(position - 1);
        CourseResourceBean nextRes = getItem(position + 1);
        // The position is tagged again on every bind because a recycled view can move to another
        // position; openResource reads this tag.
        holder.container.setTag(R.id.position_id, position);
        // Layout is reset on every bind so that a recycled row starts from the same margins and
        // visibility.
        applyItemLayout(holder);

        holder.operatorMenuView.setImageDrawable(activity.getResources().getDrawable(
                R.drawable.resource_arrow_down));

        // 经验值
        if (clazzInfo.teacher) {
            // 老师身份显示
            holder.sizeView.setText(buildSubtitle(resource, resource.score, R.color.text_color_b4b4b4));
        } else {
            // 学生身份
            if (resource.obtainScore > 0) {
                // 已领取
                holder.sizeView.setText(buildSubtitle(resource, resource.obtainScore,
                        R.color.text_color_8fc31f));
            } else {
                // 显示要领取的
                holder.sizeView
                        .setText(buildSubtitle(resource, resource.score, R.color.text_color_f74c31));
            }
        }

        // Set item tag
        holder.operatorMenuView.setTag(R.id.position_id, Integer.valueOf(position));
        // The arrow tags itself so that onClick can animate exactly this view.
        holder.operatorMenuView.setTag(R.id.holder_id, holder.operatorMenuView);

        bindGroupHeader(holder.sortKeyView, holder.lineView, holder.checkContainer, resource,
                preRes, nextRes);

        loadImage(holder.imageView, resource.thumbnailUrl, R.drawable.img_details_nothing);
        holder.nameView.setText(resource.getFileName());
        // Shows the unviewed count through the formatted person_text string.
        holder.viewCountView.setText(activity.getString(R.string.person_text, resource.unviewCount));
        // Unreleased resources get an icon for timed or manual release, and released ones have the
        // icon cleared.
        if ("N".equals(resource.releaseStatus)) {
            if ("TIMED".equals(resource.releaseType)) {
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.res_unrelease_timed, 0, 0, 0);
            } else if ("MANUAL".equals(resource.releaseType)) {
                holder.dateView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.res_unrelease_manual, 0, 0, 0);
            }
        } else {
            holder.dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.dateView.setText(getStatusText(resource));

        holder.downloadButton.setTag(resource.resId);

        // isShared() 为真的资源以及链接、网页资源不显示下载按钮
        if (resource.isShared() || MimeTypes.isUrl(resource.mimeType)
                || MimeTypes.isHtml(resource.mimeType)) {
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            // 'D' means a download is in progress, so the wheel is scaled to the file length and
            // moved to the saved position; 'S' resets the wheel.
            if (TextUtils.equals(resource.downloadStatus, "D")) {
                holder.downloadButton.setMax(resource.getFileLength());
                holder.downloadButton.setStatus(WheelButton.STATUS_ACTIVE);
                holder.downloadButton.setProgress(resource.position);
            } else if (TextUtils.equals(resource.downloadStatus, "S")) {
                holder.downloadButton.reset();
            }
        }
        // The category label shows the dimension opposite to the one the list is grouped by.
        bindName(holder.categoryView, resource);
    }

    /**
     * 应用记录列表中子项均布局
     */
    private void applyItemLayout(CCResViewHolder holder) {
        RelativeLayout.LayoutParams containerP = (android.widget.RelativeLayout.LayoutParams) holder.container
                .getLayoutParams();
        containerP.width = BaseUtils.getScreenWidth(context);
        containerP.setMargins(0, 0, 0, 0);
        holder.container.setLayoutParams(containerP);

        holder.checkView.setVisibility(View.GONE);
        holder.checkContainer.setVisibility(View.GONE);
        holder.operatorMenuView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams viewCountParams = (LinearLayout.LayoutParams) holder.viewCountView
                .getLayoutParams();
        // The existing params objects of the count and date views are edited in place.
        viewCountParams.setMargins(0, 0, margin10, margin8);

        RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams) holder.dateView
                .getLayoutParams();
        dateParams.setMargins(0, 0, margin10, margin8);
    }

    /**
     * 返回发布状态或发布时间的文字
     */
    public String getStatusText(CourseResourceBean resource) {
        if ("N".equals(resource.releaseStatus)) {
            if ("MANUAL".equals(resource.releaseType)) {
                return MTApp.getInstance().getString(R.string.unrelease_text);
            } else {
                return DateFormatUtils.formatMonthDayTime(resource.releaseTime);
            }
        } else if ("Y".equals(resource.releaseStatus)) {
            if (TextUtils.isEmpty(resource.releaseTime)) {
                return DateFormatUtils.formatMonthDayTime(resource.getCreateTime());
            } else {
                return DateFormatUtils.formatMonthDayTime(resource.releaseTime);
            }
        }
        return "";
    }

    /**
     * Example with score 5: a resource with a duration becomes "<duration> | <size> | 5经验", a link
     * or web page becomes "5经验", and any other file becomes "<size> | 5经验".
     */
    private SpannableStringBuilder buildSubtitle(CourseResourceBean resource, int score, int colorId) {
        String fileSize = resource.getFileSizeText();
        String totalScore = String.valueOf(score);

        String subTitle = new StringBuilder().append(totalScore).append("经验").toString();
        // -1 marks a missing duration. This check runs before the link test, so any resource with
        // a duration gets the three-part form.
        if (resource.metaDuration != -1) {
            subTitle = new StringBuilder()
                    .append(DateFormatUtils.formatDuration(resource.metaDuration, "SECONDS")).append(separator)
                    .append(fileSize).append(separator).append(subTitle).toString();
        } else if (MimeTypes.isUrl(resource.mimeType) || MimeTypes.isHtml(resource.mimeType)) {
            // 链接和网页资源只显示经验值
        } else {
            subTitle = new StringBuilder().append(fileSize).append(separator).append(subTitle)
                    .toString();
        }

        // The colour is applied to the score part that follows the last bar.
        return colorizeAfterSeparator(subTitle, colorId);
    }

    /**
     * 给最后一个分隔符之后的文字上颜色
     */
    private SpannableStringBuilder colorizeAfterSeparator(String text, int colorId) {
        // Example: in "2MB | 5经验" the last '|' is at index 4, so the span runs from index 5 to the
        // end and covers " 5经验" with its leading space. When there is no '|', the whole text is
        // coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(
                colorId));

        int start = text.lastIndexOf("|");
        if (start < 0) {
            start = 0;
        } else
            start += 1;

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span uncoloured.
        builder.setSpan(redSpan, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Neighbours are compared on groupId under GROUP_KEY and on typeCodeValue otherwise. When the
     * next row is in the same group, the divider uses the e1e1e1 drawable with a margin10 indent
     * and the check area is transparent. At the end of a group, or at the last row, the divider
     * spans the full width with the d7d7d7 drawable and the check area gets a background. The
     * header text is set only at the first row of a group.
     */
    private void bindGroupHeader(TextView headerTitleView, Space line, RelativeLayout check,
            CourseResourceBean resource, CourseResourceBean preRes, CourseResourceBean nextRes) {

        // 按组分类
        if (GROUP_KEY.equals(groupBy)) {
            // header title
            if (preRes != null && preRes.groupId.equals(resource.groupId)) {
                headerTitleView.setVisibility(View.GONE);
            } else {
                headerTitleView.setVisibility(View.GONE);
                headerTitleView.setText(resource.groupName);
            }

            // list divider line
            RelativeLayout.LayoutParams lineParams = (android.widget.RelativeLayout.LayoutParams) line
                    .getLayoutParams();
            if (nextRes != null && nextRes.groupId.equals(resource.groupId)) {
                line.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.e1e1e1));
                lineParams.leftMargin = margin10;
                check.setBackgroundColor(Color.TRANSPARENT);
            } else {
                lineParams.leftMargin = 0;
                check.setBackgroundResource(R.drawable.e1e1e1);
                line.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.d7d7d7));
            }
        } else {
            // header title
            if (preRes != null && preRes.typeCodeValue.equals(resource.typeCodeValue)) {
                headerTitleView.setVisibility(View.GONE);
            } else {
                headerTitleView.setVisibility(View.GONE);
                headerTitleView.setText(resource.typeName);
            }

            // list divider line
            RelativeLayout.LayoutParams lineParams = (android.widget.RelativeLayout.LayoutParams) line
                    .getLayoutParams();
            if (nextRes != null && nextRes.typeCodeValue.equals(resource.typeCodeValue)) {
                line.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.e1e1e1));
                lineParams.leftMargin = margin10;
                check.setBackgroundColor(Color.TRANSPARENT);
            } else {
                line.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.d7d7d7));
                lineParams.leftMargin = 0;
                check.setBackgroundResource(R.drawable.e1e1e1);
            }
        }
    }

    /**
     * 请求资源的查看地址，成功后显示操作菜单
     */
    public void requestOpen(final CourseResourceBean resource) {
        new ResourceOpenTask(this, resource).execute(new Object[0]);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the previous click are ignored. lastClickTime is updated after
        // every click, ignored ones included, so the window restarts with each tap.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {

            activity.hideInPutManager(v);
            switch (v.getId()) {
            // Opening a row also saves the search keyword. The search screen is finished after
            // openResource, which may already have started another screen.
            case R.id.resource_rl_content: {
                activity.saveKeyword();
                openResource(v);
                activity.finish();
            }
                break;
            case R.id.res_open_operaor_menu_img: {
                // The index and the arrow view come from the tags set in bindItem.
                int index = (Integer) v.getTag(R.id.position_id);
                ImageView holder = (ImageView) v.getTag(R.id.holder_id);
                CourseResourceBean resource = getItem(index);
                // The arrow turns up before the menu appears. Link resources need a view URL
                // first, so for them the menu is shown later by ResourceOpenTask.
                rotateArrowUp(holder);
                if (MimeTypes.isUrl(resource.mimeType)) {
                    requestOpen(resource);
                } else {
                    activity.showOperationMenu(resource);
                }
            }
                break;

            case R.id.res_check_btn_img_rl: {
                int index = (Integer) v.getTag(R.id.position_id);
                View holder = (View) v.getTag(R.id.holder_id);
            }
                break;

            default:
                break;
            }
        }
        lastClickTime = currentTime;
    }

    /**
     * Remembers the arrow so that rotateArrowDown can later animate the same view.
     */
    public void rotateArrowUp(ImageView arrowView) {
        if (rotate180Animation == null) {
            rotate180Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
            rotate180Animation.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            rotate180Animation.setInterpolator(lir);
        }
        arrowView.startAnimation(rotate180Animation);
        this.arrowView = arrowView;
    }

    /**
     * Relies on an earlier rotateArrowUp because it uses arrowView directly. Each call attaches a
     * new CCResClearAnimationListener, which clears the arrow's animation when the rotation ends.
     */
    public void rotateArrowDown() {
        if (rotate360Animation == null) {
            rotate360Animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_360_amin);
            rotate360Animation.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            rotate360Animation.setInterpolator(lir);
        }
        arrowView.startAnimation(rotate360Animation);
        rotate360Animation.setAnimationListener(new CCResClearAnimationListener(this));
    }

    /**
     * Per-row view references, kept as the row's tag so that a recycled row skips findViewById.
     */
    private class CCResViewHolder {
        RelativeLayout container;
        TextView sortKeyView;
        ImageView imageView;
        TextView nameView;
        TextView sizeView;
        TextView viewCountView;
        TextView dateView;
        TextView categoryView;
        WheelButton downloadButton;
        ImageView operatorMenuView;
        ImageView viewStatusView;
        ImageView checkView;
        RelativeLayout checkContainer;
        Space lineView;
    }

    /**
     * 打开下载的资源
     */
    private void openResource(View v) {
        int position = (Integer) v.getTag(R.id.position_id);
        CourseResourceBean resource = getItem(position);
        if (resource != null) {
            // 打开都表示已经预览
            resource.viewStatus = "Y";
            statusDb.updateViewStatus(resource.resId, "Y");

            if (!MimeTypes.isHtml(resource.mimeType) && !MimeTypes.isUrl(resource.mimeType)
                    && resource.isShared()) {
                // 打开本地文件

                String filePath = FileUtil.getCcFilePath(resource.clazzCourseId, resource.resId,
                        resource.extName);
                if (!new File(filePath).exists()) {
                    ToastUtil.showResource(R.string.file_not_exists);
                    resource.syncFlag = "N";
                    statusDb.updateSyncFlag(resource.resId, resource.syncFlag);
                    WheelButton downloadButton = (WheelButton) v.getTag(R.id.download_position_id);
                    downloadButton.setVisibility(View.VISIBLE);
                } else {
                    if (MimeTypes.isVideo(resource.mimeType)
                            || MimeTypes.isAudio(resource.mimeType)) {
                        openVideo(resource, true);
                    } else if (MimeTypes.isImage(resource.mimeType)) {
                        openImageViewer(resource);
                    } else {
                        FileOpener.open(activity, filePath);
                    }
                }
            } else {
                previewResource(resource);
            }
        }
    }

    /**
     * 按类型预览资源
     */
    private void previewResource(CourseResourceBean resource) {
        LogUtil.info(logTag, String.format("mimeType = %s", resource.mimeType));
        if (MimeTypes.isVideo(resource.mimeType)) {
            // 打开视频
            openVideo(resource, true);
        } else if (MimeTypes.isAudio(resource.mimeType)) {
            openVideo(resource, false);
        } else if (MimeTypes.isImage(resource.mimeType)) {
            openImageViewer(resource);
        } else if (MimeTypes.isText(resource.mimeType) || MimeTypes.isHtml(resource.mimeType)
                || MimeTypes.isUrl(resource.mimeType)) {
            openWebPreview(resource, false);
        } else {
            ToastUtil.showResource(R.string.not_support_preview);
        }
    }

    /**
     * 打开图片浏览界面
     */
    private void openImageViewer(CourseResourceBean resource) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        ImgViewerArguments imgArg = new ImgViewerArguments();
        imgArg.previewUrl = resource.thumbnailUrl;
        imgArg.previewKey = FileUtil.getCacheFilePath(resource.thumbnailUrl);
        imgArg.filePath = FileUtil.getCcFilePath(resource.clazzCourseId, resource.resId,
                resource.extName);
        if (!resource.isShared()) {
            imgArg.needDownload = true;
        }
        imgArg.teacherMode = clazzInfo.teacher;
        // 打开图片预览
        imgArg.type = 1;
        imgArg.resourceId = resource.resId;
        imgArg.title = resource.getFileName();
        intent.putExtra("object", imgArg);
        activity.startActivity(intent);
    }

    /**
     * 打开Web预览
     */
    private void openWebPreview(CourseResourceBean resource, boolean needDownload) {
        // The whole bean goes to the preview screen under the CCResourceBean key.
        Intent intent = new Intent(activity, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resource);
        intent.putExtra("needDownload", needDownload);
        activity.startActivity(intent);
    }

    /**
     * A single listener for every row's download wheel, created together with the adapter.
     */
    private WheelButton.StatusChangedListener statusListener = new ResourceWheelListener(this);

    /**
     * 打开video界面
     */
    private void openVideo(CourseResourceBean resource, boolean record) {
        Intent intent = new Intent(activity, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resource);
        if (!resource.isShared() && "S".equals(resource.downloadStatus)) {
            intent.putExtra("needDownload", true);
        }
        intent.putExtra("record", record);
        activity.startActivity(intent);
    }

    /**
     * Under GROUP_KEY the label shows typeName; otherwise any compound drawable is cleared and
     * groupName is shown.
     */
    private void bindName(TextView categoryView, CourseResourceBean resource) {
        if (GROUP_KEY.equals(groupBy)) {
            categoryView.setText(resource.typeName);
        } else {
            categoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            categoryView.setText(resource.groupName);
        }
    }

    /**
     * 删除item
     */
    public void removeItem(CourseResourceBean resource) {
        synchronized (lock) {
            items.remove(resource);
            notifyDataSetChanged();
        }
    }

    /**
     * The list reference is replaced rather than copied, and groupBy is switched in the same
     * locked step, so headers and labels are rebuilt under the new grouping.
     */
    public void setDataListWithGroup(ArrayList<CourseResourceBean> items, String groupBy) {
        LogUtil.debug(logTag, String.format("setDataList(2)"));
        synchronized (lock) {
            this.groupBy = groupBy;
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        LogUtil.debug(logTag, String.format("notifyDataSetChanged()"));
        super.notifyDataSetChanged();
    }

    @Override
    public void setItemsAndRefresh(ArrayList<CourseResourceBean> items) {
        LogUtil.debug(logTag, String.format("setDataList(1)"));
        super.setItemsAndRefresh(items);
    }

    /**
     * Searches linearly by resId under the lock and returns the first match, or null when nothing
     * matches.
     */
    public CourseResourceBean findByKey(String refKey) {
        synchronized (lock) {
            for (CourseResourceBean ref : items) {
                if (ref.resId.equals(refKey)) {
                    return ref;
                }
            }
            return null;
        }
    }
}
