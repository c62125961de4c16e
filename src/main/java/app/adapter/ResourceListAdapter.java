/*
 * Shows a course's resources as an expandable list: each group map holds a DigitalBook under
 * "res_group" and each child map holds a CourseResourceBean under "res_childs". getGroupView and
 * getChildView inflate or reuse a row and hand it to bind methods, which choose a layout by
 * manager role, multi-select mode and whether the entry is a digital-book entry (the
 * "digital_book" marker in the cover URL or resId). Fold state comes from the fragment's expand
 * records, saved through ExpandRecordDao, outside multi-select, and from the in-memory groupStates
 * map during multi-select. Group rows and the pinned header both read that state through
 * getGroupFoldState. Child-row clicks pass through a debounced onClick that opens, shows a menu
 * for, or checks a resource. Opening a book-type resource runs two background tasks in a chain: a
 * book request, then an app-token request.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.FileOpener;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.DigitalBook;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.ResourceBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.mosoteach.CCResOtherPreviewActivity;
import com.galsavio.mosoteach.CCResVideoActivity;
import com.galsavio.mosoteach.CCResWebViewPreviewActivity;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.fragement.MResourceFragment;
import com.galsavio.view.Space;
import com.galsavio.view.WheelButton;
import com.galsavio.view.mFoldableListView.MListView;

import app.api.ApiClient;
import app.api.ResourceDownloadManager;
import app.api.ResponseParser;
import app.dao.CourseFileCache;
import app.dao.ExpandRecordDao;
import app.response.AppTokenResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the course resource list. Each group row reads a DigitalBook under "res_group" and
 * each child row reads a CourseResourceBean under "res_childs". Through MListView.FoldableAdapter it
 * also drives the pinned header, and it is the click listener for every clickable part of a child
 * row.
 */
public class ResourceListAdapter extends SimpleExpandableListAdapter
        implements View.OnClickListener, MListView.FoldableAdapter {
    /**
     * Tag passed to every LogUtil call in this adapter.
     */
    private final String logTag = "mResAdapter";

    ApiClient dataManager = ApiClient.getInstance(this.context);

    // 分组方式
    private String groupMode = "group";
    // 分组多选
    private boolean multiSelectMode = false;

    /**
     * Fold states used only while multi-select is on, keyed by a group's cover URL (1 expanded, 0
     * collapsed). setMultiSelectMode clears the map when multi-select is turned off, so these
     * states never carry over into normal mode.
     */
    private HashMap<String, Integer> groupStates = new HashMap<String, Integer>();

    public static final String TYPE_KEY = "type";

    /**
     * Compared with groupMode. When they match, dividers follow groupId and the category text
     * shows typeName. Otherwise dividers follow typeCodeValue and the category text shows
     * groupName.
     */
    public static final String GROUP_KEY = "group";

    private Context context;

    private MListView listView;

    /**
     * Kept so the bind and click code can read beans directly by group and child position, without
     * going through the superclass maps.
     */
    private List<List<Map<String, CourseResourceBean>>> groupChildren;

    private List<Map<String, DigitalBook>> groupData;

    /**
     * Local store that receives the "Y" view status and the "N" sync flag when a resource is
     * opened.
     */
    private CourseFileCache readStatusStore;
    
    /**
     * One listener instance is shared by every child row's download button. It is built with this
     * adapter, so it can reach back into it.
     */
    private WheelButton.StatusChangedListener statusListener = new WheelClickListener(this);

    /** 小空隙 */
    private int smallMargin;

    /** 中等空隙 */
    private int mediumMargin;

    /** 大空隙 */
    private int largeMargin;

    /** 更大空隙 */
    private int extraLargeMargin;

    /**
     * Supplies the class info, course bean, loading dialog and error handling used by the bind
     * code and the background tasks.
     */
    ClazzCourseActivity activity;

    /**
     * Its isManager flag chooses between the manager layout (checkboxes, grey score, release-by
     * line) and the viewer layout (unread marker, menu arrow).
     */
    ClassInfo courseUser;

    /**
     * Owns the expand records, the selected ids, the resource list and the check and menu
     * callbacks this adapter calls into.
     */
    MResourceFragment fragment;

    private boolean courseFlag;

    /**
     * 存贮头部分组折叠信息
     */
    private ExpandRecordDao groupStateStore;

    /**
     * Loaded on first use and reused for every later menu click.
     */
    private Animation rotateUpAnim;

    private Animation rotateFullAnim;

    /**
     * Last menu arrow rotated by startRotateAnimation; startRotateBack spins this same view back.
     */
    ImageView rotatingView;


    /**
     * Login info whose createrId is compared with each resource's operatorId to decide whether the
     * release-by line shows.
     */
    private ClazzCourseBean userInfo;

    /**
     * Time of the previous click, read by onClick's 500 ms debounce.
     */
    private long lastClickTime;
    

    /**
     * Caches the views of a group row. The same type also backs the pinned header through the
     * groupHolder field, so checkImage can be null there.
     */
    class GroupHolder {
        TextView titleText;

        TextView countText;

        ImageView checkImage;

        ImageView arrowImage;

        Space lineSpace;
    }

    /**
     * 构造方法
     */
    public ResourceListAdapter(Context context, MListView listView,
            List<Map<String, DigitalBook>> groupData, int groupLayout,
            String[] groupFrom, int[] groupTo,
            List<List<Map<String, CourseResourceBean>>> childData, int childLayout,
            String[] childFrom, int[] childTo, ClazzCourseActivity activity, MResourceFragment fragment) {
        // The superclass gets the same group and child lists kept in the fields below.
        super(context, groupData, groupLayout, groupFrom, groupTo, childData,
                childLayout, childFrom, childTo);

        this.context = context;
        this.listView = listView;
        this.groupChildren = childData;
        this.groupData = groupData;
        this.activity = activity;
        // Class info is read once here, so later changes on the activity are not seen by this
        // adapter.
        this.courseUser = activity.getClassInfo();
        this.fragment = fragment;
        this.courseFlag = activity.isCourseOwner;

        // Must run after context is assigned, because the dimension lookups use it.
        loadDimens();

        readStatusStore = new CourseFileCache(context);
        // May be null; bindChildView then treats every resource as the user's own and hides the
        // release-by line.
        userInfo = MTApp.getInstance().getLoginInfo();

        groupStateStore = new ExpandRecordDao(context);
        localConfig = ResourceDownloadManager.getInstance(context);
    }

    public List<List<Map<String, CourseResourceBean>>> getGroupChildren() {
        return groupChildren;
    }

    public List<Map<String, DigitalBook>> getGroupData() {
        return groupData;
    }

    /**
     * 加载静态资源
     */
    private void loadDimens() {

        // Pixel sizes are resolved once here, so the bind code can set margins and padding without
        // a resource lookup on every row.
        smallMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_10);

        mediumMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_20);

        largeMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_50);

        extraLargeMargin = BaseUtils.getDimenPixelSize(context, R.dimen.dip_60);
    }

    private boolean isValidGroup(int groupPosition) {
        // True only for an index inside groupData; for example, with 3 groups, positions 0 to 2
        // pass and -1 or 3 fail.
        return groupPosition >= 0 && groupPosition < groupData.size();
    }

    /***
     * 分组事件
     */
    @Override
    public boolean onGroupFoldClick(ExpandableListView listView,
            int groupPosition) {
        // Returns true (consumed, nothing toggled) for the digital-book group. Otherwise it
        // returns false after toggling.
        boolean rval = true;
        LogUtil.info(logTag,
                "headerViewClick  getGroupClickStatus  groupPosition 分组多选  = "
                        + groupPosition);
        
        // Only position 0 is tested for the digital-book group, and that group is never folded.
        if (groupPosition == 0 && isDigitalBookGroup(groupPosition)){
            // 电子书分组的收缩与关闭
            return rval;
        }
        
        // A group with no record reads as 1, so its first click collapses it and records 0; the
        // next click expands it and records 1.
        if (getGroupFoldState(groupPosition) == 1) {
            listView.collapseGroup(groupPosition);
            setHeaderGroup(groupPosition, 0);
        } else {
            listView.expandGroup(groupPosition);
            setHeaderGroup(groupPosition, 1);
        }
        // Scrolls the list to the toggled group so the user stays on it.
        listView.setSelectedGroup(groupPosition);
        rval = false;
        return rval;
    }
    
    private boolean isDigitalBookGroup(int groupPosition) {
        boolean rval = false;
        // getGroup returns Object, so the group map is cast raw before reading the "res_group"
        // entry.
        DigitalBook bookGroup =  (DigitalBook) ((Map) getGroup(groupPosition)).get("res_group");
        if (bookGroup != null && "digital_book".equals(bookGroup.getCoverUrl())) {
            rval = true;
        }
        return rval;
    }

    @Override
    public boolean onHeaderGroupClick(ExpandableListView listView, View itemView,
            int groupPosition, long id) {
        LogUtil.debug(logTag, String.format("onGroupClick(groupPosition = %s)", groupPosition));
        
        // The digital-book group at position 0 ignores header clicks and still reports them as
        // handled.
        if (groupPosition == 0 && isDigitalBookGroup(groupPosition)){
            // 电子书分组的收缩与关闭
            return true;
        }

        // Only fold states 0 and 1 are acted on; any other stored value leaves the group as it is.
        // Expanding also scrolls to the group, collapsing does not.
        if (getGroupFoldState(groupPosition) == 0) {
            setHeaderGroup(groupPosition, 1);
            listView.expandGroup(groupPosition);
            listView.setSelectedGroup(groupPosition);
        } else if (getGroupFoldState(groupPosition) == 1) {
            setHeaderGroup(groupPosition, 0);
            listView.collapseGroup(groupPosition);
        }
        // Always returns true, so the list never runs its own toggle on top of this one.
        return true;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Header state codes: 2 when childPosition is the group's last child, 0 on the group row
        // of a collapsed group, 1 otherwise. For a group with 3 children, childPosition 2 gives 2.
        // An empty group has childCount 0, so childPosition -1 matches childCount - 1 and gives 2.
        // A negative position, an out-of-range position or an empty child list gives 0.
        int state = 0;
        int childCount = 0;
        if (groupPosition >= 0 && !groupChildren.isEmpty()) {
            if (groupPosition < groupChildren.size()) {
                childCount = getChildrenCount(groupPosition);
                if (childPosition == childCount - 1) {
                    state = 2;
                } else if (childPosition == -1
                        && !listView.isGroupExpanded(groupPosition)) {
                    state = 0;
                } else {
                    state = 1;
                }
            }
        }
        return state;
    }

    /**
     * 仅在可见性变化时设置
     */
    void setVisibilityIfChanged(View view, int visibility) {
        // Calls setVisibility only when the value differs, and ignores a null view. This lets
        // callers pass views a layout may lack, such as the header holder's checkImage.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /***
     * 列表头部设置
     */
    @Override
    public void configureHeaderView(View groupItemView, final int groupPosition,
            int childPosition, int alpha) {
        // The holder is built once, from the first header view passed in. Later calls reuse those
        // lookups, so the header view must stay the same instance.
        DigitalBook bookGroup =  groupData.get(groupPosition).get("res_group");
        if (null == groupHolder) {
            groupHolder = new GroupHolder();

            groupHolder.titleText = (TextView) groupItemView.findViewById(R.id.groupto_header);

            groupHolder.countText = (TextView) groupItemView.findViewById(R.id.groupto_header_count);

            groupHolder.lineSpace = (Space) groupItemView.findViewById(R.id.res_header_group_line_bottom);

            groupHolder.arrowImage = (ImageView) groupItemView.findViewById(R.id.res_btn_group_img_right);
        }
        // 多选处理
        if (courseUser.isManager && multiSelectMode) {
            groupHolder.titleText.setPadding(mediumMargin, 0,
                    groupHolder.titleText.getPaddingRight(), 0);

            // Group selection is matched by cover URL against the fragment's selected group ids.
            if (fragment.getSelectedGroupIds().contains(bookGroup.getCoverUrl())) {
                groupHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.resource_checked, 0, 0, 0);
            } else {
                groupHolder.titleText
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.resource_multi_unchecked,
                                0, 0, 0);
            }
        } else {
            groupHolder.titleText.setPadding(smallMargin, 0,
                    groupHolder.titleText.getPaddingRight(), 0);
            groupHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        groupHolder.titleText.setText(bookGroup.getTitle());

        // On the digital-book header, count and arrow are INVISIBLE rather than GONE, so the
        // header keeps its layout width.
        if("digital_book".equals(bookGroup.getCoverUrl())){
            setVisibilityIfChanged(groupHolder.countText, View.INVISIBLE);
            setVisibilityIfChanged(groupHolder.arrowImage, View.INVISIBLE);
        }else {
            setVisibilityIfChanged(groupHolder.countText, View.VISIBLE);
            setVisibilityIfChanged(groupHolder.arrowImage, View.VISIBLE);

            // Managers in multi-select see "pageCount / version" with the theme colour. Managers
            // in normal mode see only version. Other users see "pageCount / version", with the
            // colour depending on whether pageCount is 0.
            if (courseUser.isManager) {
                if (multiSelectMode) {
                    groupHolder.countText.setText(buildCountSpan(
                            bookGroup.pageCount + " / " + bookGroup.version,
                            BaseUtils
                                    .getAppColor(R.color.theme_color)));
                } else {
                    groupHolder.countText.setText(String.format("%d", bookGroup.version));
                }
            } else {
                if (bookGroup.pageCount == 0) {
                    groupHolder.countText.setText(buildCountSpan(
                            bookGroup.pageCount + " / " + bookGroup.version,
                            BaseUtils
                                    .getAppColor(R.color.app_text_color)));
                } else {
                    groupHolder.countText.setText(buildCountSpan(
                            bookGroup.pageCount + " / "
                                    + bookGroup.version,
                            BaseUtils
                                    .getAppColor(R.color.text_color_f74c31)));
                }
            }
        }
    }

    /**
     * 设置分组折叠状态
     */
    @Override
    public void setHeaderGroup(int groupPosition, int status) {
        // Out-of-range positions and the digital-book group at position 0 are ignored, so neither
        // ever gets a fold record.
        if (!isValidGroup(groupPosition) || groupPosition == 0 && isDigitalBookGroup(groupPosition))
            return;

        DigitalBook group =  groupData.get(groupPosition).get("res_group");

        // Outside multi-select, the record is found with indexOf on a new ResourceBean built from
        // the cover URL, so the match depends on ResourceBean's equals. A group with no record is
        // not saved; both the in-memory record and the stored state are updated.
        if (!multiSelectMode) {
            int index = -1;
            index = fragment.getExpandRecords().indexOf(
                    new ResourceBean(group.getCoverUrl()));
            if (index != -1) {
                fragment.getExpandRecords().get(index).type = status;
                groupStateStore.updateExpandState(fragment.getExpandRecords()
                        .get(index), status);
            }
        } else {
            // In multi-select the state lives only in memory and is dropped when multi-select
            // ends.
            groupStates.put(group.getCoverUrl(), status);
        }
    }

    @Override
    public boolean shouldDrawHeader() {
        // The pinned header is drawn only while there is at least one group.
        return !groupData.isEmpty();
    }

    public HashMap<String, Integer> getGroupStates() {
        return groupStates;
    }

    /**
     * @Description 获取分组收缩状态（1 为展开，0 为收起）
     */
    @Override
    public int getGroupFoldState(int groupPosition) {
        // Defaults to 1 (expanded) whenever no record or map entry is found.
        int rval = 1;
        DigitalBook group = null ;
        
        if(!multiSelectMode){
            // 非多选模式
            if (groupPosition >= 0 && groupPosition <= fragment.getExpandRecords().size()) {
                group =  groupData.get(groupPosition).get("res_group");
                
                int index = -1;
                
                index = fragment.getExpandRecords().indexOf(
                        new ResourceBean(group.getCoverUrl()));
                        
                if(index != -1){
                    rval = fragment.getExpandRecords().get(index).type;
                }
            }
        }else {
            // In multi-select, a group missing from groupStates keeps the default of 1.
            group = groupData.get(groupPosition).get("res_group");
            if (groupStates.containsKey(group.getCoverUrl())) {
                rval = groupStates.get(group.getCoverUrl());
            }
        }

        return rval;
    }

    @Override
    public void foldGroup(int groupPosition) {
        // Hands the group to the fragment's check handler with a null view, because no check image
        // is involved here.
        fragment.onGroupChecked((ImageView) null, groupPosition);
    }

    /**
     * @see #getGroupView(int, boolean, View, ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Inflates and looks up the views only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new GroupHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.res_group, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.groupto);

            holder.countText = (TextView) convertView
                    .findViewById(R.id.groupto_count);

            holder.arrowImage = (ImageView) convertView
                    .findViewById(R.id.res_btn_group_img_right);

            holder.checkImage = (ImageView) convertView
                    .findViewById(R.id.res_check_btn_group_img);

            holder.lineSpace = (Space) convertView.findViewById(R.id.res_group_line_bottom);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // All state-dependent content is set in bindGroupView on every call, because a recycled
        // row may still show another group's values.
        bindGroupView(holder, groupPosition, convertView);

        return convertView;
    }

    private void bindGroupHeader(GroupHolder holder, DigitalBook group){
        // The digital-book group row shows only its title. Count, arrow and checkbox are fully
        // removed.
        setVisibilityIfChanged(holder.countText, View.GONE);
        setVisibilityIfChanged(holder.arrowImage, View.GONE);
        setVisibilityIfChanged(holder.checkImage, View.GONE);
        
        holder.titleText.setText(group.getTitle());
    }
    
    private void bindGroupView(GroupHolder holder, int groupPosition, View convertView) {
        // Checkbox visibility is decided before the range and null checks, so even an unbindable
        // row updates its checkbox.
        if (courseUser.isManager && multiSelectMode) {
            setVisibilityIfChanged(holder.checkImage, View.VISIBLE);

            // The group position is stored on the check image for onClick's
            // res_check_btn_group_img case.
            holder.checkImage.setTag(R.id.group_position_id, groupPosition);

            holder.checkImage.setOnClickListener(this);
        } else {
            setVisibilityIfChanged(holder.checkImage, View.GONE);
        }
        
        if (groupPosition < 0 || groupPosition >= groupData.size())
            return ;
        
        DigitalBook group =  groupData.get(groupPosition).get("res_group");

        if(null == group){
            return;
        }
        
        // The digital-book group is recognised by the "digital_book" marker in its cover URL.
        if ("digital_book".equals(group.getCoverUrl())) {
            bindGroupHeader(holder, group);
        } else {
            setVisibilityIfChanged(holder.countText, View.VISIBLE);
            setVisibilityIfChanged(holder.arrowImage, View.VISIBLE);

            holder.titleText.setText(group.getTitle());

            if (courseUser.isManager) {
                if (multiSelectMode) {
                    holder.countText.setText(buildCountSpan(group.pageCount + " / " + group.version,
                            BaseUtils.getAppColor(R.color.theme_color)));
                } else {
                    holder.countText.setText(group.version + "");
                }

            } else {
                if (group.pageCount == 0) {
                    holder.countText.setText(
                            buildCountSpan(group.pageCount + " / " + group.version,
                                    BaseUtils.getAppColor(R.color.app_text_color)));
                } else {
                    holder.countText.setText(
                            buildCountSpan(group.pageCount + " / " + group.version,
                                    BaseUtils.getAppColor(R.color.text_color_f74c31)));
                }
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.lineSpace.getLayoutParams();
            LinearLayout.LayoutParams groupToPms = (LinearLayout.LayoutParams)holder.titleText.getLayoutParams();

            if (getGroupFoldState(groupPosition) == 1) {
                holder.arrowImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.res_group_down_arrow));
                if (multiSelectMode) {
                    params.leftMargin = extraLargeMargin;
                    groupToPms.leftMargin = 0;
                } else {
                    params.leftMargin = smallMargin;
                    groupToPms.leftMargin = smallMargin;
                }

            } else {
                holder.arrowImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.res_group_left_arrow));
                params.leftMargin = 0;
                if (multiSelectMode) {
                    groupToPms.leftMargin = 0;
                } else {
                    groupToPms.leftMargin = smallMargin;
                }
            }

            // The checkbox icon follows the fragment's selected group ids, matched by cover URL.
            if (fragment.getSelectedGroupIds().contains(group.getCoverUrl())) {
                BaseUtils.setCheckedIcon(activity, holder.checkImage);
            } else {
                holder.checkImage.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.resource_multi_unchecked));
            }
        }
    }

    /**
     * Colours the text before the last "/". In "3 / 10" the slash is at index 2, so "3 " is
     * coloured and " / 10" is not. colorId is an already resolved colour value, passed straight to
     * ForegroundColorSpan.
     */
    private SpannableStringBuilder buildCountSpan(String text, int colorId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ForegroundColorSpan(colorId), 0, text.lastIndexOf("/"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * @see #getChildView(int, int, boolean, View, ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // Click listeners are set only when a row is inflated. The positions they need are
        // refreshed through view tags on every bind, so recycled rows still report the right item.
        ChildHolder holder;
        if (null == convertView) {
            holder = new ChildHolder();

            convertView = BaseUtils.inflateViewWithParent(context, parent,
                    R.layout.clazz_course_res_creater_item_layout);

            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.resource_rl_content);
            TextView sortView = (TextView) convertView.findViewById(R.id.ccResItem_sortKey_id);
            // The sort-key view is always hidden in this list.
            setVisibilityIfChanged(sortView, View.GONE);
            holder.icon = (ImageView) convertView.findViewById(R.id.ccResItem_imgId_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.resource_item_name);

            holder.sizeText = (TextView) convertView.findViewById(R.id.resource_item_size);

            holder.viewCountText = (TextView) convertView.findViewById(R.id.resource_item_view_count);

            holder.dateText = (TextView) convertView.findViewById(R.id.resource_item_date);

            holder.categoryText = (TextView) convertView
                    .findViewById(R.id.resource_item_category);

            holder.downloadButton = (WheelButton) convertView
                    .findViewById(R.id.resource_item_download);

            holder.menuImage = (ImageView) convertView
                    .findViewById(R.id.res_open_operaor_menu_img);

            holder.statusImage = (ImageView) convertView
                    .findViewById(R.id.ccResItem_viewStatus_img);

            holder.checkImage = (ImageView) convertView
                    .findViewById(R.id.res_check_btn_img);

            holder.checkLayout = (RelativeLayout) convertView
                    .findViewById(R.id.res_check_btn_img_rl);

            holder.lineSpace = (Space) convertView.findViewById(R.id.resource_lv_item_line);

            holder.referenceIcon =  (ImageView) convertView.findViewById(R.id.reference_icon);
            
            holder.releaseByText = (TextView) convertView.findViewById(R.id.clazz_resource_release_by_tv_id);

            // The adapter itself handles content, menu and checkbox clicks and tells them apart by
            // view id in onClick.
            holder.contentLayout.setOnClickListener(this);
            holder.menuImage.setOnClickListener(this);
            holder.checkLayout.setOnClickListener(this);

            holder.downloadButton.setStatusChangedListener(statusListener);

            convertView.setTag(holder);

            // The content layout carries its row's download button, so openResource can show the
            // button again when the local file is missing.
            holder.contentLayout.setTag(R.id.download_position_id, holder.downloadButton);

        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        bindChildView(holder, groupPosition, childPosition, convertView);

        return convertView;
    }
    
    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        listView.multiSelectMode = multiSelectMode;
        if (!multiSelectMode) {
            groupStates.clear();
        }
    }

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    /**
     * Returns null for any out-of-range group or child. Because of this, the neighbour lookups at
     * the first and last child give null instead of throwing.
     */
    private CourseResourceBean getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= groupChildren.size())
            return null;

        if (childPosition < 0 || childPosition >= groupChildren.get(groupPosition).size())
            return null;

        return groupChildren.get(groupPosition).get(childPosition).get("res_childs");
    }

    /**
     * A digital-book child hides every control, spans the full screen width with no margins, shows
     * typeCodeValue as its category and typeName in the date slot, and drops the date drawable.
     */
    private void bindDigitalBookItem(ChildHolder holder, CourseResourceBean item) {
        setVisibilityIfChanged(holder.checkImage, View.GONE);
        setVisibilityIfChanged(holder.checkLayout, View.GONE);

        setVisibilityIfChanged(holder.menuImage, View.GONE);
        setVisibilityIfChanged(holder.viewCountText, View.GONE);
        setVisibilityIfChanged(holder.downloadButton, View.GONE);
        setVisibilityIfChanged(holder.statusImage, View.GONE);
        setVisibilityIfChanged(holder.releaseByText, View.GONE);
        setVisibilityIfChanged(holder.sizeText, View.GONE);
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = BaseUtils.getScreenWidth(context);
        params.setMargins(0, 0, 0, 0);
        holder.contentLayout.setLayoutParams(params);

        holder.nameText.setText(item.getFileName());
        holder.categoryText.setText(item.typeCodeValue);
        holder.dateText.setText(item.typeName);
        holder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        
        setVisibilityIfChanged(holder.referenceIcon, View.GONE);
        
        BitmapUtils.loadImage(holder.icon, item.thumbnailUrl, R.drawable.img_details_nothing);
    }
    
    /**
     * 显示私有属性
     */
    private void showItemControlsLegacy(ChildHolder holder) {
        setVisibilityIfChanged(holder.checkImage, View.VISIBLE);
        setVisibilityIfChanged(holder.checkLayout, View.VISIBLE);

        setVisibilityIfChanged(holder.menuImage, View.VISIBLE);
        setVisibilityIfChanged(holder.viewCountText, View.VISIBLE);
        setVisibilityIfChanged(holder.downloadButton, View.VISIBLE);
        setVisibilityIfChanged(holder.statusImage, View.VISIBLE);
        setVisibilityIfChanged(holder.sizeText, View.VISIBLE);
    }

    private void bindChildView(ChildHolder holder, int groupPosition, int childPosition,
            View containerView) {
        // The previous and next items are looked up so setDividerStyle can tell where a run of
        // same-group or same-type items ends.
        CourseResourceBean item = getChildItem(groupPosition, childPosition);
        CourseResourceBean prevItem = getChildItem(groupPosition, childPosition - 1);
        CourseResourceBean nextItem = getChildItem(groupPosition, childPosition + 1);

        if (item == null)
            return;

        // 设置分隔线样式
        setDividerStyle(holder.lineSpace, holder.checkLayout, item, prevItem, nextItem);

        // Positions are tagged on the content layout for openResource.
        holder.contentLayout.setTag(R.id.group_position_id, groupPosition);
        holder.contentLayout.setTag(R.id.child_position_id, childPosition);
        
        // A child is a digital-book entry when its resId is the "digital_book" marker.
        if("digital_book".equals(item.resId)){
            bindDigitalBookItem(holder, item);
        } else {
            showItemControlsLegacy(holder);
            
            holder.nameText.setText(item.getFileName());

            BitmapUtils.loadImage(holder.icon, item.thumbnailUrl, R.drawable.img_details_nothing);

            // 课程管理模式
            if (courseUser.isManager) {
                // The release-by line shows only when login info exists and another operator
                // released the resource. It then uses the res_release_role string with the
                // operator's role and name.
                if (userInfo == null || userInfo.createrId.equals(item.operatorId)) {
                    setVisibilityIfChanged(holder.releaseByText, View.GONE);
                } else {
                    setVisibilityIfChanged(holder.releaseByText, View.VISIBLE);
                    holder.releaseByText.setText(
                            context.getString(R.string.res_release_role, item.operatorRole, item.operatorName));
                }
                
                // 资源的收缩，展开与多选模式下的显示布局不同
                if (multiSelectMode) {
                    // In multi-select the content is pushed right by largeMargin and narrowed by
                    // the same amount, so the row still fits the screen next to the checkbox.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout
                            .getLayoutParams();
                    params.width = BaseUtils.getScreenWidth(context) - largeMargin;
                    params.setMargins(largeMargin, 0, 0, 0);
                    holder.contentLayout.setLayoutParams(params);

                    setVisibilityIfChanged(holder.checkImage, View.VISIBLE);
                    setVisibilityIfChanged(holder.checkLayout, View.VISIBLE);
                    // The checkbox area carries the row view and both positions, which onClick
                    // passes on to fragment.onChildChecked.
                    holder.checkLayout.setTag(R.id.holder_id, containerView);
                    holder.checkLayout.setTag(R.id.group_position_id, groupPosition);
                    holder.checkLayout.setTag(R.id.child_position_id, childPosition);

                    setVisibilityIfChanged(holder.menuImage, View.GONE);

                    // rating serves as a cached content height, with -1 meaning not measured yet.
                    // An unmeasured row posts ItemHeightUpdater so it measures after layout. A
                    // measured value, for example 180 px, is applied to the checkbox area directly
                    // on later binds.
                    if (item.rating == -1) {
                        holder.contentLayout.post(new ItemHeightUpdater(holder, item));
                    } else {
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.checkLayout
                                .getLayoutParams();
                        params2.height = item.rating;
                        holder.checkLayout.setLayoutParams(params2);
                    }
                } else {
                    setItemNormalLayout(holder);
                }

                // Managers never see the unread marker.
                setVisibilityIfChanged(holder.statusImage, View.GONE);

                // For managers, the detail line shows the item's score with the b4b4b4 colour
                // resource.
                holder.sizeText.setText(buildDetailSpan(item, item.score, R.color.text_color_b4b4b4));
            } else {
                // 查阅下布局
                setItemNormalLayout(holder);

                // Both branches set the same arrow and make it clickable, so every viewer row has
                // a working menu arrow.
                if (item.isShared() && !MimeTypes.isUrl(item.mimeType)
                        && !MimeTypes.isHtml(item.mimeType)) {
                    holder.menuImage.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.resource_arrow_down));
                    holder.menuImage.setClickable(true);
                } else {
                    holder.menuImage.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.resource_arrow_down));
                    holder.menuImage.setClickable(true);
                }

                // A viewStatus of "Y" hides the unread marker; any other value, including null,
                // shows it.
                if (TextUtils.equals("Y", item.viewStatus)) {
                    setVisibilityIfChanged(holder.statusImage, View.GONE);
                } else {
                    setVisibilityIfChanged(holder.statusImage, View.VISIBLE);
                }

                // An obtainScore above -1 means a score was earned: it is shown with the 8fc31f
                // colour resource. Otherwise the item's score is shown with the f74c31 one.
                if (item.obtainScore > -1) {
                    holder.sizeText.setText(buildDetailSpan(item, item.obtainScore,
                            R.color.text_color_8fc31f));
                } else {
                    holder.sizeText.setText(buildDetailSpan(item, item.score,
                            R.color.text_color_f74c31));
                }

            }

            // The menu tags give onClick the positions and the arrow view to rotate; holder_id
            // points at the menu image itself.
            holder.menuImage.setTag(R.id.group_position_id, groupPosition);
            holder.menuImage.setTag(R.id.child_position_id, childPosition);
            holder.menuImage.setTag(R.id.holder_id, holder.menuImage);

            // Shows unviewCount through the person_text format string.
            holder.viewCountText.setText(activity.getString(R.string.person_text, item.unviewCount));

            // An unreleased resource shows a timed or manual icon by releaseType. A released one
            // clears the icon.
            if ("N".equals(item.releaseStatus)) {
                if ("TIMED".equals(item.releaseType)) {
                    holder.dateText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.res_unrelease_timed, 0, 0, 0);
                } else if ("MANUAL".equals(item.releaseType)) {
                    holder.dateText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.res_unrelease_manual, 0, 0, 0);
                }
            } else {
                holder.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The date text comes from getStatusText, so it shows a release time, a create time or
            // the unreleased label.
            holder.dateText.setText(getStatusText(item));

            // A null selection list is treated as nothing selected.
            if (fragment.getSelectedIds() == null) {
                holder.checkImage.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.resource_multi_unchecked));
            } else {
                if (fragment.getSelectedIds().contains(item.resId)) {
                    BaseUtils.setCheckedIcon(activity, holder.checkImage);

                } else {
                    holder.checkImage.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.resource_multi_unchecked));

                }
            }

            // The download button is tagged with resId so the shared status listener can identify
            // the resource.
            holder.downloadButton.setTag(item.resId);

            // Only non-shared files that are neither URL nor HTML get a download button. Status
            // "D" restores progress: max is the file length and progress is position. "S" resets
            // the button. Any other status leaves the button as it was bound before.
            if (!item.isShared() && !MimeTypes.isUrl(item.mimeType)
                    && !MimeTypes.isHtml(item.mimeType)) {
                setVisibilityIfChanged(holder.downloadButton, View.VISIBLE);
                if (TextUtils.equals(item.downloadStatus, "D")) {
                    holder.downloadButton.setMax(item.getFileLength());
                    holder.downloadButton.setStatus(WheelButton.STATUS_ACTIVE);
                    holder.downloadButton.setProgress(item.position);
                } else if (TextUtils.equals(item.downloadStatus, "S")) {
                    holder.downloadButton.reset();
                }
            } else {
                setVisibilityIfChanged(holder.downloadButton, View.GONE);
            }

            bindItemTitle(holder.categoryText, item);
            
            // The reference icon follows the item's shared field.
            if (item.shared) {
                holder.referenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.referenceIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Normal layout: content spans the full screen width with no margins, the checkbox is hidden
     * and the menu arrow is shown.
     */
    private void setItemNormalLayout(ChildHolder holder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        params.width = BaseUtils.getScreenWidth(context);
        params.setMargins(0, 0, 0, 0);
        holder.contentLayout.setLayoutParams(params);

        setVisibilityIfChanged(holder.checkImage, View.GONE);
        setVisibilityIfChanged(holder.checkLayout, View.GONE);
        setVisibilityIfChanged(holder.menuImage, View.VISIBLE);
    }

    /**
     * 获取资源前状态
     */
    public String getStatusText(CourseResourceBean item) {

        // An unreleased item ("N") shows the unreleased label when releaseType is MANUAL, and its
        // formatted releaseTime otherwise. A released item ("Y") shows releaseTime, or createTime
        // when releaseTime is empty. Any other releaseStatus gives an empty string.
        return "N".equals(item.releaseStatus) ?
                ("MANUAL".equals(item.releaseType)
                        ? MTApp.getInstance().getString(R.string.unrelease_text)
                        : DateFormatUtils.formatMonthDayTime(item.releaseTime))
                : "Y".equals(item.releaseStatus)
                ? (TextUtils.isEmpty(item.releaseTime) ?
                DateFormatUtils.formatMonthDayTime(item.getCreateTime())
                : DateFormatUtils.formatMonthDayTime(item.releaseTime)) : "";
    }

    private SpannableStringBuilder buildDetailSpan(CourseResourceBean item, int score, int spanColor) {
        SpannableStringBuilder rval;
        // Builds "duration | size | score" when metaDuration is not -1, only the score for URL or
        // HTML items, and "size | score" otherwise. The score text is the number followed by the
        // "经验" suffix.
        String sizeText = item.getFileSizeText();

        String scoreText = score + "经验";

        // A metaDuration of -1 means no media length, so no duration part is added.
        if(item.metaDuration != -1){
            rval = colorizeAfterPipe(DateFormatUtils.formatDuration(item.metaDuration, "SECONDS")
                    + " | " + sizeText + " | " + scoreText, spanColor);
        } else {
            if(MimeTypes.isUrl(item.mimeType) || MimeTypes.isHtml(item.mimeType)){
                rval = colorizeAfterPipe(scoreText, spanColor);
            } else {
                rval = colorizeAfterPipe(sizeText + " | " + scoreText, spanColor);
            }
        }

        return rval;
    }

    /**
     * Colours only the part after the last "|". In "1.2MB | 5经验" the pipe is at index 6, so the
     * span runs from 7 to the end and covers " 5经验". With no pipe, start becomes 0 and the whole
     * text is coloured. Unlike buildCountSpan, colorId here is a resource id resolved with
     * getColor.
     */
    private SpannableStringBuilder colorizeAfterPipe(String text, int colorId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(activity.getResources().getColor(
                colorId));
        int start = text.lastIndexOf("|");
        start = start < 0 ? 0 : start + 1;
        ssb.setSpan(fcSpan, start, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 分组显示(按时间或分组的分隔线)
     */
    private void setDividerStyle(Space lineView, RelativeLayout layout, CourseResourceBean item,
            CourseResourceBean prevItem,
            CourseResourceBean nextItem) {

        // When the next item continues the same run (same groupId in group mode, same
        // typeCodeValue otherwise), the line uses the e1e1e1 drawable, is indented by smallMargin
        // and the checkbox area is transparent. At the end of a run, including the last child
        // where nextItem is null, the line uses d7d7d7 at full width and the checkbox area gets
        // the e1e1e1 background.
        if (GROUP_KEY.equals(groupMode)) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) lineView
                    .getLayoutParams();
            if (nextItem != null && nextItem.groupId.equals(item.groupId)) {
                lineView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.e1e1e1));
                layoutparams.leftMargin = smallMargin;
                layout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                layoutparams.leftMargin = 0;
                layout.setBackgroundResource(R.drawable.e1e1e1);
                lineView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.d7d7d7));
            }

        } else {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) lineView
                    .getLayoutParams();
            if (nextItem != null && nextItem.typeCodeValue.equals(item.typeCodeValue)) {
                lineView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.e1e1e1));
                layoutparams.leftMargin = smallMargin;
                layout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                lineView.setBackgroundDrawable(BaseUtils.getAppDrawable(R.drawable.d7d7d7));
                layoutparams.leftMargin = 0;
                layout.setBackgroundResource(R.drawable.e1e1e1);
            }
        }
    }

    /**
     * Runs ViewLoadTask with this adapter and the item. onClick uses it for URL resources instead
     * of the operation menu.
     */
    public void startFetchTask(CourseResourceBean item) {
        new ViewLoadTask(this, item).execute(new Object[] {});
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when more than 500 ms have passed since the previous one.
        // lastClickTime is updated even for ignored clicks, so taps at 0, 300 and 700 ms handle
        // only the first: 300 is too close to 0, and 700 is only 400 ms after 300.
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime > 500 ){
            switch (v.getId()) {
                case R.id.resource_rl_content:
                    openResource(v);
                    break;
                case R.id.res_open_operaor_menu_img:
                    // Positions come from the tags set in bindChildView.
                    int groupPosition = (Integer) v.getTag(R.id.group_position_id);
                    int childPosition = (Integer) v.getTag(R.id.child_position_id);
                    ImageView menuContainer = (ImageView) v.getTag(R.id.holder_id);
                    CourseResourceBean item = getChildItem(groupPosition, childPosition);
                    // The arrow rotates before the fetch or menu starts; startRotateBack later
                    // spins it back.
                    startRotateAnimation(menuContainer);
                    if (MimeTypes.isUrl(item.mimeType)) {
                        startFetchTask(item);
                    } else {
                        fragment.showOperationMenu(item);
                    }
                    break;
                case R.id.res_check_btn_img_rl:
                    groupPosition = (Integer) v.getTag(R.id.group_position_id);
                    childPosition = (Integer) v.getTag(R.id.child_position_id);
                    View containerView = (View) v.getTag(R.id.holder_id);
                    
                    // The row view stored under holder_id is passed along, so the fragment can
                    // update that row's check state.
                    fragment.onChildChecked(containerView, getChildItem(
                            groupPosition, childPosition), groupPosition,
                            childPosition);
                    break;
                case R.id.res_check_btn_group_img:
                    int position = (Integer) v.getTag(R.id.group_position_id);
                    fragment.onGroupChecked((ImageView) v, position);
                    break;
            }
        }

        lastClickTime = currentTime;
    }

    /**
     * 开始旋转动画
     */
    public void startRotateAnimation(ImageView imageView) {
        // The animation is loaded once. Fill-after keeps the arrow rotated once the animation
        // ends, and the linear interpolator gives a constant rotation speed.
        if (rotateUpAnim == null) {
            rotateUpAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
            rotateUpAnim.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateUpAnim.setInterpolator(interpolator);
        }

        imageView.startAnimation(rotateUpAnim);
        // Remembered so startRotateBack knows which arrow to spin back.
        rotatingView = imageView;
    }

    /**
     * 开始全旋转动画
     */
    public void startRotateBack() {
        // The full-rotation animation is loaded once. It is started only if an arrow was rotated
        // before, but its listener is set again on every call.
        if (rotateFullAnim == null) {
            rotateFullAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_360_amin);
            rotateFullAnim.setFillAfter(true);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateFullAnim.setInterpolator(interpolator);
        }

        if (rotatingView != null) {
            rotatingView.startAnimation(rotateFullAnim);
        }
        // 动画回归原点
        rotateFullAnim.setAnimationListener(new ResourceClearAnimationListener(this));
    }

    /**
     * 第三方应用打开资源
     */
    private void openResource(View containerView) {
        // Tags written by bindChildView on the content layout.
        int group = (Integer) containerView.getTag(R.id.group_position_id);
        int groupItem = (Integer) containerView.getTag(R.id.child_position_id);

        CourseResourceBean item = getChildItem(group, groupItem);

        if (item != null) {

            // A book-type resource does not open locally. It shows the loading dialog and starts
            // ResourceLoadTask, which on success chains ConfigLoadTask.
            if ("galsavio/book".equals(item.mimeType)) {
                activity.showLoading();
                new ResourceLoadTask().execute(new Void[] {});
            } else {
                // The item is marked viewed in memory and in the local store before it opens, so
                // the next bind hides its unread marker.
                item.viewStatus = "Y";
                // 资源状态变更
                readStatusStore.updateViewStatus(item.resId, "Y");

                // 未分享资源与url打开
                if (MimeTypes.isHtml(item.mimeType)
                        || MimeTypes.isUrl(item.mimeType) || !item.isShared()) {
                    openResourceByType(item);

                } else {
                    // The local path is built from clazzCourseId, resId and extName.
                    String path = FileUtil.getCcFilePath(item.clazzCourseId, item.resId,
                            item.extName);
                    File file = new File(path);

                    // A missing file shows a toast, sets the sync flag to "N" in memory and in the
                    // store, and shows the row's download button again.
                    if (!file.exists()) {
                        ToastUtil.showResource(R.string.file_not_exists);
                        item.syncFlag = "N";
                        readStatusStore.updateSyncFlag(item.resId, "N");
                        setVisibilityIfChanged((WheelButton) containerView.getTag(R.id.download_position_id), View.VISIBLE);
                        return;
                    }

                    // Video and audio from a local file both open the video screen with record set
                    // to true. openResourceByType uses false for audio instead.
                    if (MimeTypes.isVideo(item.mimeType)
                            || MimeTypes.isAudio(item.mimeType)) {
                        openVideo(item, true);
                    } else {
                        if (MimeTypes.isImage(item.mimeType)) {
                            openImageViewer(item);
                        } else {
                            FileOpener.open(context, path);
                        }
                    }
                }
            }

        }
    }

    /**
     * Checks, in order: video, audio, image, then text, HTML or URL for the web preview. Anything
     * else goes to the generic preview.
     */
    private void openResourceByType(CourseResourceBean item) {
        if (MimeTypes.isVideo(item.mimeType)) {
            openVideo(item, true);
        } else if (MimeTypes.isAudio(item.mimeType)) {
            openVideo(item, false);
        } else if (MimeTypes.isImage(item.mimeType)) {
            openImageViewer(item);
        } else {
            if (MimeTypes.isText(item.mimeType)
                    || MimeTypes.isHtml(item.mimeType)
                    || MimeTypes.isUrl(item.mimeType)) {
                openWebPreview(item, false);
            } else {
                openOtherPreview(item);
            }
        }
    }
    
    private void openOtherPreview(CourseResourceBean item){
        Intent intent  = new Intent(activity, CCResOtherPreviewActivity.class);
        intent.putExtra("CCResourceBean", item);
        activity.startActivity(intent);        
    }

    /**
     * The image viewer gets the thumbnail URL, its cache path, the local file path, the id, the
     * title and the manager flag. needDownload is set only for non-shared items, and type is
     * always 1.
     */
    private void openImageViewer(CourseResourceBean item) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);

        ImgViewerArguments bean = new ImgViewerArguments();
        bean.previewUrl = item.thumbnailUrl;
        bean.previewKey = FileUtil.getCacheFilePath(item.thumbnailUrl);
        bean.filePath = FileUtil.getCcFilePath(item.clazzCourseId, item.resId,
                item.extName);

        if (!item.isShared()) {
            bean.needDownload = true;
        }
        bean.type = 1;
        bean.resourceId = item.resId;
        bean.title = item.getFileName();
        bean.teacherMode = courseUser.isManager;

        intent.putExtra("object", bean);
        activity.startActivity(intent);
    }

    /**
     * Every call in this adapter passes false for needDownload.
     */
    private void openWebPreview(CourseResourceBean item, boolean needDownload) {
        Intent intent  = new Intent(activity, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", item);
        intent.putExtra("needDownload", needDownload);
        activity.startActivity(intent);
    }

    /**
     * needDownload is added only for a non-shared item whose download status is "S". The route
     * flag is sent as the "record" extra.
     */
    private void openVideo(CourseResourceBean item, boolean route) {
        Intent intent = new Intent(activity, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", item);
        if (!item.isShared()
                && TextUtils.equals("S", item.downloadStatus)) {
            intent.putExtra("needDownload", true);
        }
        intent.putExtra("record", route);
        activity.startActivity(intent);
    }

    /**
     * 按资源 id 查找资源
     * 
     * @param resId
     * @return CourseResourceBean
     */
    public CourseResourceBean findResourceById(String resId) {
        // Linear scan of the fragment's resource list that returns the first item with a matching
        // resId, or null when none matches.
        CourseResourceBean rval = null;
        for (CourseResourceBean item : fragment.getResourceList()) {
            if (item.resId.equals(resId)) {
                rval = item;
                break;
            }
        }
        return rval;
    }

    private void bindItemTitle(TextView titleText, CourseResourceBean item) {
        // In group mode the category slot shows typeName. Otherwise it shows groupName and clears
        // any drawable.
        if (GROUP_KEY.equals(groupMode)) {
            titleText.setText(item.typeName);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
            titleText.setText(item.groupName);
        }
    }

    /**
     * Runs the book request off the UI thread and handles the result on it. It is started only
     * from openResource after showLoading.
     */
    private class ResourceLoadTask extends BaseAsyncTask<Void, Void, ResponseParser> {

        /*
         * (non-Javadoc)
         * @see com.galsavio.base.BaseAsyncTask#onPostResult(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ResponseParser result) {
            onResourcesLoaded(result);
        }

        @Override
        protected ResponseParser doInBackground(Void[] params) {
            return loadResources(params);
        }

        protected ResponseParser loadResources(Void[] params) {
            ClazzCourseBean bean = activity.getCourseBean();

            // Requests the book using the current course bean's clazzCourseId and digitalBookId.
            return ApiClient.getInstance().requestBook(bean.clazzCourseId, bean.digitalBookId);
        }

        /**
         * @param result
         * @Description 获取资源结果回调
         */
        protected void onResourcesLoaded(ResponseParser result) {
            // On success the loading dialog stays up, and ConfigLoadTask dismisses it. Every
            // failure dismisses it here.
            if (result.isSuccess()) {// 获取资源成功
                new ConfigLoadTask().execute(new Void[] {});
            } else {
                activity.dismissLoading();
                int code = result.getResultCode();
                if (courseUser.isManager) {
                    // For managers, code 401 opens a dialog wired to ServiceCallListener, and any
                    // other code goes to the activity's error handler. Non-managers only see a
                    // toast.
                    if (401 == code) {
                        // The dialog listener is created on first need and reused afterwards.
                        if (callListener == null) {
                            callListener = new ServiceCallListener();
                        }

                        activity.showNegativeDialog(R.array.contact_galsavio, callListener);
                    } else {
                        activity.handleErrorCode(code);
                    }
                } else {
                    ToastUtil.showResource(R.string.book_not_use);
                }
            }
        }
    }

    /**
     * Second step of the book chain: it fetches an app token and passes it on with the book id.
     */
    private class ConfigLoadTask extends BaseAsyncTask<Void, Void, AppTokenResponse> {

        /*
         * (non-Javadoc)
         * @see com.galsavio.base.BaseAsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /*
         * (non-Javadoc)
         * @see com.galsavio.base.BaseAsyncTask#onPostResult(java.lang.Object)
         */
        @Override
        protected void onPostExecute(AppTokenResponse result) {
            onConfigLoaded(result);
        }

        @Override
        protected AppTokenResponse doInBackground(Void[] params) {
            return loadConfig(params);
        }

        protected AppTokenResponse loadConfig(Void[] params) {
            return ApiClient.getInstance().requestAppToken();
        }

        protected void onConfigLoaded(AppTokenResponse result) {
            // Calls the base post-execute step, then always dismisses the loading dialog. A failed
            // token response does nothing more.
            super.onPostExecute(result);
            activity.dismissLoading();
            if (result.isSuccess()) {
                ClazzCourseBean bean = activity.getCourseBean();

                // The token is passed together with the course's digitalBookId to the BaseUtils
                // helper that opens the book app.
                BaseUtils.openMosoBooksApp(bean.digitalBookId,
                        result.appToken);

            }
        }
    }

    /**
     * Set in the constructor from ResourceDownloadManager.getInstance.
     */
    ResourceDownloadManager localConfig;

    /**
     * Starts an ACTION_CALL intent to a fixed tel: URI whichever dialog button is pressed.
     */
    private class ServiceCallListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(
                    Intent.ACTION_CALL, Uri.parse("tel:5550100199"));
            activity.startActivity(intent);
        }
    }

    private ServiceCallListener callListener;

    /**
     * Holder for the pinned header, built lazily in configureHeaderView.
     */
    GroupHolder groupHolder;

    /**
     * Posted to the content layout so it runs after that view is laid out and has a height. It
     * copies the height to the checkbox area and caches it in item.rating, so later binds skip the
     * measurement.
     */
    private class ItemHeightUpdater implements Runnable {

        private ChildHolder holder;

        private CourseResourceBean item;

        public ItemHeightUpdater(ChildHolder holder, CourseResourceBean item) {
            this.holder = holder;
            this.item = item;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run() {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.checkLayout
                    .getLayoutParams();
            params.height = holder.contentLayout.getHeight();
            holder.checkLayout.setLayoutParams(params);
            // Caching the height turns rating from -1 to a size, so bindChildView stops posting
            // this runnable for the item.
            item.rating = holder.contentLayout.getHeight();
        }
    }

    /**
     * Caches a child row's views. Listeners are attached once per instance, and positions are
     * refreshed through tags on each bind.
     */
    private class ChildHolder {

        RelativeLayout contentLayout;

        ImageView icon;

        WheelButton downloadButton;

        TextView nameText;

        TextView sizeText;

        TextView categoryText;

        TextView dateText;

        Space lineSpace;

        TextView viewCountText;

        ImageView menuImage;

        ImageView checkImage;

        RelativeLayout checkLayout;

        /**
         * 资源状态
         */
        ImageView statusImage;
        
        /**
         * Shown when the resource's shared field is set.
         */
        ImageView referenceIcon;
        
        /**
         * Shown only to managers when another operator released the resource.
         */
        TextView releaseByText;
    }

}
