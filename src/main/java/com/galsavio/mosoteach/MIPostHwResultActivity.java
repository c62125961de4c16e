/*
 * Shows the result of a submitted homework task: onCreate takes the homework from the intent,
 * bindViews looks up each view once, and bindData fills in the team, appraiser, title, content,
 * submitted files and score. The header content starts hidden. Once layout has run,
 * adjustHeaderLayout uses line counts to decide whether to clamp the text to one line and offer
 * the arrow. Clicks on the arrow or the blank space beside it flip the expanded flag and animate
 * the arrow; the first opening also builds the header attachment grid. The static attachmentNames
 * list and attachmentsByName map are shared by all instances and are handed to the preview screen
 * whenever an attachment is opened.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsavio.base.BeanMapHolder;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.UploadTask;

import app.adapter.AttachmentListAdapter;
import app.response.PostInteractionResponse;
import app.util.BaseUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MIPostHwResultActivity extends MBaseActivity implements View.OnClickListener{

    /** 描述 : 记录任务附件名称 */
    public static ArrayList<String> attachmentNames = new ArrayList<String>();
   
    /** 描述 : 记录任务附件名称与附件对象的键值对 */
    public static HashMap<String,UploadTask> attachmentsByName = new HashMap<String,UploadTask>();
    
    /** 描述 : 传入的互动数据 */
    private PostInteractionResponse postInteraction = null;
    
    /** 描述 : 记录当前展开收起状态 */
    private boolean expanded = true;
    
    /** 描述 : 记录PostInteractionResponse实例对象内的HomeWorkBean对象*/
    HomeWorkBean homework;
    
    /** 描述 : 顶部团队类型TextView*/
    private TextView teamTypeView;
    
    private View secondDivideLine;
    
    /** 描述 : 顶部团队分组数量TextView*/
    private TextView teamCountView;
    
    /** 描述 : 任务详情评价者名称TextView*/
    private TextView appraiserView;
    
    /** 描述 : 标题栏返回按钮TextView*/
    private TextView titleBackView;
    
    /** 描述 : 作业任务标题TextView*/
    private TextView homeworkTitleView;
    
    /** 描述 : 作业任务内容TextView*/
    private TextView homeworkContentView;
    
    /** 描述 : 更多任务内容布局LinearLayout*/
    private LinearLayout moreInfoLayout;
    
    /** 描述 : 更多任务内容TextView*/
    private TextView moreContentView;
    
    /** 描述 : 向下的箭头图片ImageView*/
    private ImageView arrowView;
    
    /** 描述 : 分行线TextView*/
    private TextView moreContentLineView;
    
    /** 描述 : 作业附件布局 HorizontalScrollView*/
    private HorizontalScrollView attachmentScroll;
    
    /** 描述 : 作业附件 GridView*/
    private GridView attachmentGrid;
    
    /** 描述 : 作业附件数量 TextView*/
    private TextView attachmentCountView;
    
    /** 描述 : 箭头空白处 View*/
    private TextView arrowSpaceView;
    
    /** 描述 : 设置评分显示TextView*/
    private TextView scoreView;
    
    /** 描述 : 作业内容结果布局*/
    private LinearLayout resultAttachmentLayout;
    
    /** 描述 : 作业提交传图布局*/
    private GridView resultAttachmentGrid;
    
    /** 描述 : 作业提交附件数*/
    private TextView resultAttachmentPromptView;
    
    /** 描述 : 作业提交信息TextView*/
    TextView resultContentView;
    
    /** 描述 : 页面滚动视图*/
    ScrollView scrollView;
    
    /** 描述 : 任务背景*/
    private RelativeLayout headBgLayout;

    
    /** 描述 : 头部展开动画*/
    private Animation expandAnimation;
    
    /** 描述 : 头部收起动画*/
    private Animation collapseAnimation;  
    
    /** 描述 : 箭头*/
    ImageView arrowImage;
    
    /** focusPending 是否首次处理窗口焦点变化*/
    boolean focusPending = true;
    int pendingCount;

    int visibleHeight = 0;
  
    
	/* (non-Javadoc)
	 * @see com.galsavio.mosoteach.MBaseActivity#onCreate(android.os.Bundle)
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipost_hwresult);
		// A PostInteractionResponse extra takes precedence; the homework is read from the
		// "homework" extra only when it is absent. bindData dereferences homework and its team
		// straight away, so one of the two extras must carry a homework.
		postInteraction = (PostInteractionResponse)getIntent().getSerializableExtra("postInteraction");
		if (postInteraction != null) {
		    homework = postInteraction.homework;
		}else{
		    homework = (HomeWorkBean)getIntent().getSerializableExtra("homework");
		}
		// Views must be looked up before bindData writes to them.
		bindViews();
		bindData();
	}
	
	private void bindViews() {
	    titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(BaseUtils.getAppString(R.string.inter_title_homework));
        titleBackView.setOnClickListener(this);
        teamTypeView = (TextView)findViewById(R.id.head_team_type_tv);
        secondDivideLine = findViewById(R.id.head_second_divide_line);
        teamCountView = (TextView)findViewById(R.id.head_team_count_tv);
        appraiserView = (TextView)findViewById(R.id.head_who_appraise_tv);
        homeworkTitleView = (TextView)findViewById(R.id.head_hw_title_tv);
        homeworkContentView = (TextView)findViewById(R.id.head_hw_content_tv);
        moreInfoLayout = (LinearLayout)findViewById(R.id.head_hw_more_info_ll);
        moreContentView = (TextView)findViewById(R.id.head_hw_more_content_tv);
        arrowView = (ImageView)findViewById(R.id.head_arrow_iv);
        arrowView.setOnClickListener(this);
        arrowSpaceView = (TextView)findViewById(R.id.head_arrow_space);
        arrowSpaceView.setOnClickListener(this);
        moreContentLineView = (TextView)findViewById(R.id.more_content_line_tv);
        attachmentScroll =  (HorizontalScrollView)findViewById(R.id.head_attachment_scroll);
        attachmentGrid = (GridView)findViewById(R.id.head_attachment_grid_view);
        attachmentCountView = (TextView)findViewById(R.id.head_attachment_count_tv);
        
        scoreView = (TextView)findViewById(R.id.show_appraise_score_textview_id);
        
        resultAttachmentLayout = (LinearLayout)findViewById(R.id.hw_show_result_attachment_layout_id);
        resultAttachmentGrid = (GridView)findViewById(R.id.show_result_attachment_list_id);
        resultAttachmentPromptView = (TextView)findViewById(R.id.show_result_attachment_begin_prompt_id);
        resultContentView = (TextView)findViewById(R.id.hw_result_content_text_id);
        resultContentView.setMovementMethod(new ScrollingMovementMethod());
        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        headBgLayout = (RelativeLayout)findViewById(R.id.head_set_bg_rl);
	}
	
	/**
	 *  描述：bindData(将作业数据填充到控件)
	 */
    private void bindData() {
	    // A teamType of "NO" hides the divider and the team count; "RANDOM" and every other value
	    // show the count and differ only in the label.
	    if ("NO".equals(homework.team.teamType)) {
	        secondDivideLine.setVisibility(View.GONE);
            teamCountView.setVisibility(View.GONE);
            teamTypeView.setText(R.string.hw_no_partition_group);
        }else if ("RANDOM".equals(homework.team.teamType)) {
            teamCountView.setText(String.format(getString(R.string.team_random_count_text),
                    homework.team.teamCount));
            teamTypeView.setText(R.string.hw_random_partition_group);
        }else{
            teamCountView.setText(String.format(getString(R.string.team_random_count_text),
                    homework.team.teamCount));
            teamTypeView.setText(R.string.hw_offline_partition_group);
        }
        
        // Any appraiseType other than "TEACHER" or "APPRAISER" is shown as mutual evaluation.
        if ("TEACHER".equals(homework.appraiseType)) {
            appraiserView.setText(R.string.appraise_by_teacher_text);
        }else if ("APPRAISER".equals(homework.appraiseType)) {
            appraiserView.setText(R.string.show_appoint_student_evaluate_text);
        }else{
            appraiserView.setText(R.string.each_other_evaluate_text);
        }
        
        /** 描述 : 设置作业标题 */
        homeworkTitleView.setText(homework.title);

        /** 描述 : 设置作业内容 ，当作业内容为空时,设置为无正文*/
        homeworkContentView.setVisibility(View.INVISIBLE);
        // The content view was made invisible rather than gone, so it still takes part in layout
        // and its line count can be measured before adjustHeaderLayout reveals it.
        if ( homework.content != null && ! homework.content.equals("")) {
            homeworkContentView.setText(homework.content);
        }else{
            homeworkContentView.setText(R.string.no_task_details_text);
        }
        
        // The submitted-files section appears only when at least one result file exists, which
        // also keeps configureAttachmentGrid from receiving a zero count.
        if (homework.resultFiles != null && homework.resultFiles.size() >0) {
            resultAttachmentLayout.setVisibility(View.VISIBLE);
            resultAttachmentPromptView.setText(getString(R.string.show_attachment_number, homework.resultFiles.size()));
            configureAttachmentGrid(resultAttachmentGrid,homework.resultFiles);
            AttachmentListAdapter mAdapter = new AttachmentListAdapter(getApplicationContext(), homework.resultFiles);
            resultAttachmentGrid.setOnItemClickListener(resultAttachmentClickListener);
            resultAttachmentGrid.setAdapter(mAdapter);
        }else{
            resultAttachmentLayout.setVisibility(View.GONE);
        }
        
        /** 描述 : 设置作业提交结果*/
        resultContentView.setText(homework.publishTime);
        // The result text shows publishTime. The layout listener is registered after the header
        // texts are set, because their line counts only mean anything after a layout pass.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new PostResultLayoutListener(this));
        scoreView.setText(buildScoreText());
        
    }

    /**
     * Measures the part of the window not covered by system decorations such as the status bar or
     * an open soft keyboard, and returns its height in pixels.
     */
    final int getVisibleFrameHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 仅在第一次焦点变化时交给父类处理
        if (focusPending && homework!= null) {
            // Clearing the flag first means every later focus change skips super entirely; with a
            // null homework, no change is ever forwarded.
            focusPending = false;
            super.onWindowFocusChanged(hasFocus);
        }
    }
    
    /**
     * 描述：adjustHeaderLayout(调整头部滑动布局)
     */
    final void adjustHeaderLayout() {
        // Relies on line counts, which reflect the text only after the views are laid out. If
        // either the content or the title wraps, both are cut to one line (the content with a
        // trailing ellipsis), and the full content is copied into moreContentView for the opened
        // panel.
        if (homeworkContentView.getLineCount() > 1
                || homeworkTitleView.getLineCount() > 1) {
            
            homeworkContentView.setMaxLines(1);
            homeworkContentView.setEllipsize(TextUtils.TruncateAt.END);
            homeworkTitleView.setMaxLines(1);
            moreContentView.setText(homework.content);
            arrowView.setVisibility(View.VISIBLE);
            arrowSpaceView.setVisibility(View.VISIBLE);
        }else{
            // Text that fits gets a cap of 3000 lines and no arrow.
            homeworkContentView.setMaxLines(3000);
            arrowView.setVisibility(View.GONE);
            arrowSpaceView.setVisibility(View.GONE);
            
        }
        // Attachments bring the arrow back even when the text fits, because opening the panel is
        // what calls setupHeadAttachments.
        if (homework.attachments.size() > 0) {
            arrowView.setVisibility(View.VISIBLE);
            arrowSpaceView.setVisibility(View.VISIBLE);
        }
        // Reveals the content view hidden in bindData, now that its line count has been used.
        homeworkContentView.setVisibility(View.VISIBLE);
    }
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            this.finish();
            break;
        case R.id.head_arrow_iv:
            
            // Opening: the arrow rotates, the extra panel shows, and the content gets the down
            // background.
            if (expanded  ) {
                expanded = false;
                rotateArrowDown((ImageView)v) ;
                moreInfoLayout.setVisibility(View.VISIBLE);
                homeworkContentView.setBackgroundResource(R.drawable.ff_e1_down);
                // && binds tighter than ||, so this holds when either the content or the title is
                // an ellipsized single line. In that case the full text in moreContentView
                // replaces the clamped content, and the title may wrap again.
                if (  homeworkContentView.getEllipsize() == TextUtils.TruncateAt.END 
                        && homeworkContentView.getMaxLines() == 1
                        || homeworkTitleView.getEllipsize() == TextUtils.TruncateAt.END 
                        && homeworkTitleView.getMaxLines() == 1) {
                    moreContentView.setVisibility(View.VISIBLE);
                    homeworkContentView.setVisibility(View.GONE);
                    homeworkTitleView.setSingleLine(false);
                }
                // With attachments, the grid and count are shown and the divider line is hidden;
                // setupHeadAttachments builds the grid only on the first opening.
                if (homework.attachments.size() > 0) {
                    attachmentCountView.setVisibility(View.VISIBLE);
                    attachmentScroll.setVisibility(View.VISIBLE);
                    moreContentLineView.setVisibility(View.GONE);
                    setupHeadAttachments();
                }
            }else{
                // Closing reverses the opening steps: transparent background, arrow rotated back,
                // clamped content shown again, title back to one line, and the attachment row and
                // count hidden.
                expanded = true;
                homeworkContentView.setBackgroundColor(BaseUtils.getAppColor(R.color.transparent));
                rotateArrowUp();
                homeworkContentView.setVisibility(View.VISIBLE);
                moreContentView.setVisibility(View.GONE);
                homeworkTitleView.setSingleLine();
                moreContentLineView.setVisibility(View.GONE);
                attachmentCountView.setVisibility(View.GONE);
                attachmentScroll.setVisibility(View.GONE);
            }
            break;
        case R.id.head_arrow_space:
            // The blank area beside the arrow reuses the arrow's click, so both take the same
            // toggle path.
            arrowView.performClick();
            break;
        default:
            break;
        }
    }
    
    /**
     * 描述：setupHeadAttachments(配置附件内容，仅首次执行)
     */
    private void setupHeadAttachments() {
        // The adapter doubles as the first-run marker: once it is set, later openings reuse the
        // grid as built.
        if (attachmentAdapter == null) {
            configureHeadGrid();
            attachmentAdapter = new AttachmentListAdapter(this,homework.attachments);
            attachmentGrid.setAdapter(attachmentAdapter);
            attachmentGrid.setOnItemClickListener(headAttachmentClickListener);
            attachmentCountView.setText(getString(R.string.show_attachment_number,
                    homework.attachments.size()));
        }
    }
    
    /** 描述 : 作业任务附件 */
    private AttachmentListAdapter attachmentAdapter;
    /**
     * 描述：openAttachmentPreview(打开附件)
     * @param uploadTask 
     */
    void openAttachmentPreview(UploadTask uploadTask) {
        // The attachment's md5 is passed as the image file name, together with the homework and
        // course ids and the shared static name list and map, so the preview screen gets
        // everything in one intent.
        Intent intent = new Intent(MIPostHwResultActivity.this,HWPreviewActivity.class);
        intent.putExtra("imgFileName", uploadTask.md5);
        intent.putExtra("action", "miPostHw");
        intent.putExtra("homework_id", homework.homeWorkId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", homework.clazzCourseId);
        intent.putStringArrayListExtra("teach.homework.data.list", attachmentNames);
        BeanMapHolder PFilesHolder = new BeanMapHolder();
        PFilesHolder.setBeanMap(attachmentsByName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", PFilesHolder);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 描述：configureHeadGrid(配置附件GridView)
     */
    private void configureHeadGrid() {
        // Sizes the grid to hold every header attachment in one row inside the horizontal scroll,
        // using width = n × item + (n + 1) × padding. For 3 attachments with a 120 px item and 20
        // px padding, that is 3×120 + 4×20 = 440 px. NO_STRETCH keeps each column at the item
        // width, and n columns keep everything on one row. This is reached only with a non-empty
        // list.
        final int numAttachments = homework.attachments.size();
        
        Resources r = getResources();
        float itemWidth = r.getDimensionPixelSize(R.dimen.dip_60);
        float padding = r.getDimensionPixelSize(R.dimen.dip_10);

        int width = (int) ((numAttachments * itemWidth) + ((numAttachments + 1) * padding));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        attachmentGrid.setLayoutParams(params);
        attachmentGrid.setColumnWidth((int) itemWidth);
        attachmentGrid.setHorizontalSpacing((int) padding);
        attachmentGrid.setStretchMode(GridView.NO_STRETCH);
        attachmentGrid.setNumColumns(numAttachments);
    }
    
    /**
     * 描述：configureAttachmentGrid(设置附件布局的属性)
     * @param gridView 
     * @param resultfiles 
     */
    private void configureAttachmentGrid(GridView gridView, ArrayList<UploadTask> resultfiles) {
        // Same one-row layout for the submitted files, but with one gap per item instead of n + 1:
        // 3 files at 120 px with 20 px padding give 3×120 + 3×20 = 420 px.
        final int numAttachments = resultfiles.size();
        
        Resources r = getResources();
        float itemWidth = r.getDimensionPixelSize(R.dimen.dip_60);
        float padding = r.getDimensionPixelSize(R.dimen.dip_10);

        int width = (int) ((numAttachments * itemWidth) + (numAttachments * padding));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) itemWidth);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(numAttachments);
    }
    
    /** 描述 : 作业任务Header监听 */
    private AdapterView.OnItemClickListener headAttachmentClickListener = new PostResultListClickListener(this);
    
    /** 描述 : 作业任务提交Result监听 */
    private AdapterView.OnItemClickListener resultAttachmentClickListener = new PostResultReviewClickListener(this);
    
    /**
     * 描述：rotateArrowDown(箭头动画展开)
     * @param arrowAnimation 
     */ 
    public void rotateArrowDown(final ImageView arrowAnimation) {
        // Loaded once and reused. fillAfter keeps the arrow in its rotated pose after the
        // animation ends, and the linear interpolator turns it at constant speed. The view is
        // remembered so rotateArrowUp can turn the same one back.
        if (expandAnimation == null) {
            expandAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_180_amin);
            expandAnimation.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            expandAnimation.setInterpolator(lir);
        }
        arrowAnimation.startAnimation(expandAnimation);
        arrowImage = arrowAnimation;
    }
    
    /**
     * 描述：rotateArrowUp(箭头动画回收)
     */
     public void rotateArrowUp() {
        if (collapseAnimation == null) {
            collapseAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360_amin);
            collapseAnimation.setFillAfter(true);
            LinearInterpolator lir = new LinearInterpolator();
            collapseAnimation.setInterpolator(lir);
        }
        // Before any downward rotation there is no remembered view, so nothing is animated.
        if (arrowImage != null) {
            arrowImage.startAnimation(collapseAnimation);
        }
        // An animation holds one listener, so each call replaces the one set by the previous
        // close.
        collapseAnimation.setAnimationListener(new PostResultAnimationListener(this));
     }
     
     /**
      * 描述：buildScoreText(组建评分部分的内容TextView)
      */
     private SpannableStringBuilder buildScoreText() {
         // The false flag means the size is in pixels, not dip.
         AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().
                 getDimensionPixelSize(R.dimen.text_size_12sp), false);
         ForegroundColorSpan scoreColor = new ForegroundColorSpan(
                 getResources().getColor(R.color.show_text_color));
         ForegroundColorSpan finalRankColor = new ForegroundColorSpan(
                 getResources().getColor(R.color.show_text_color));
         String zongfen = getResources().getString(R.string.all_of_score_text);
         String fen = getResources().getString(R.string.homework_all_score);
         int zongfenLength = getResources().getString(R.string.all_of_score_text).length();
         int fenLength = getResources().getString(R.string.homework_all_score).length();
         int sortOrder = homework.sortOrder;
         int totalScore = (homework.totalScore >=0) ? homework.totalScore:0;
         // Builds "label score unit rank" separated by single spaces; a negative total is shown as
         // 0.
         String scores = String.format("%s %s %s %s", zongfen,totalScore,fen,sortOrder);
         SpannableStringBuilder style = new SpannableStringBuilder(scores);
         // The offsets assume a one-digit score at 9 or below and count the digits above it. For
         // example, with a 2-character label and a score of 85, " 85 " occupies [2, 6), and the
         // rank span starts at the space after the unit.
         if (homework.totalScore > 9) {
             // 总分
             style.setSpan(scoreColor, zongfenLength, zongfenLength + String.valueOf(totalScore).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             // 排名
             style.setSpan(finalRankColor, (zongfenLength + String.valueOf(totalScore).length() + 2) + fenLength, scores.length(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         } else {
             // A total of 9 or less, including a negative one shown as 0, is a single digit, so a
             // span of 3 covers space, digit, space. With a 2-character label, score 7 and a
             // 1-character unit, the label is [0,2), " 7 " is [2,5) and the unit is [5,6); the
             // rank span runs from 6, the space before the rank, to the end.
             style.setSpan(scoreColor, zongfenLength, zongfenLength + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

             style.setSpan(finalRankColor, (zongfenLength + 3) + fenLength, scores.length(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         }
         // The size span covers the whole string, on top of both colour spans.
         style.setSpan(sizeSpan, 0, scores.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         return style;
        } 
}
