/*
 * Binds the rows of a list of typed items (STORM, VOTE, QA, QUIZ, HOMEWORK) and routes taps on
 * them to the matching screen. getView inflates or reuses a row, and bindItem fills its section
 * header, score text, status, icon, badge and menu button from one Interaction. The adapter is its
 * own click listener. A tap on the menu button rotates it and asks the fragment for the operation
 * menu. A tap on the row starts one of the inner async tasks, which fetch fresh data through the
 * shared courseApi and then pick an activity from the item's type, status and the viewer's role.
 * Each of the five inner tasks runs with the activity's loading indicator shown and dismisses it
 * when its result arrives.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.SessionBean;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.HWEditActivity;
import com.galsavio.mosoteach.HWTeamListActivity;
import com.galsavio.mosoteach.HomeWorkActivity;
import com.galsavio.mosoteach.IAAQEditActivity;
import com.galsavio.mosoteach.IAStormActivity;
import com.galsavio.mosoteach.IAStormActivity2;
import com.galsavio.mosoteach.IAStormEditActivity;
import com.galsavio.mosoteach.IAStormResultActivity3;
import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.IAVoteActivity;
import com.galsavio.mosoteach.IAVoteEditActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.QuizBeginActivity;
import com.galsavio.mosoteach.QuizRankListActivity;
import com.galsavio.mosoteach.QuizStudentResultActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.fragement.InteractFragment;

import app.api.ApiClient;
import app.response.ActivityResponse;
import app.response.AppraiseDetailResponse;
import app.response.AppraiseDetailWithResultResponse;
import app.response.FirstSubmitResponse;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * Serves as both the list adapter and the click listener for its rows. Role and course flags are
 * read once in the constructor and are not refreshed afterwards.
 */
public class InteractionAdapter extends BaseListAdapter<Interaction> implements View.OnClickListener {
    private InteractFragment fragment;
    private int padding10dp;
    private int margin24dp;
    private int margin32dp;
    private int margin2dp;
    String logTag = "CCInteractionAdapter";
    /**
     * Fixed at construction from the activity's member info. It selects the teacher or student
     * branch in row binding, score text and click routing.
     */
    private boolean isTeacher;
    /**
     * Holds the member info's role value and is sent as the member argument of the homework and
     * interaction detail requests.
     */
    private int memberId;
    ClazzCourseActivity activity;
    /**
     * Snapshot of the activity's isCcOpen at construction, forwarded as the cc_is_open extra by
     * startInteractionActivity.
     */
    private boolean ccOpen;
    ApiClient courseApi;
    /**
     * Loaded lazily on first use and reused for every later rotation.
     */
    private Animation rotate180Anim;
    private Animation rotate360Anim;
    /**
     * The last menu button handed to startRotate180; startRotate360 animates this same view.
     */
    ImageView rotatingView;
    boolean pending = false;
    private String currentUser;
    private final int viewTypeCount = 2;

    /**
     * The base adapter gets the application context, while the activity itself is kept for
     * starting screens, showing loading and reading course data. Dimensions are resolved to pixels
     * once here, so bindItem and bindBadge don't resolve them on every bind.
     */
    public InteractionAdapter(ClazzCourseActivity activity, ArrayList<Interaction> data, InteractFragment fragment) {
        super(activity.getApplicationContext(), data);
        this.activity = activity;
        this.ccOpen = activity.isCcOpen;
        this.courseApi = ApiClient.getInstance(context);
        this.fragment = fragment;
        this.padding10dp = BaseUtils.getDimenPixelSize(context, R.dimen.dip_10);
        this.margin2dp = BaseUtils.getDimenPixelSize(context, R.dimen.dip_2);
        this.margin24dp = BaseUtils.getDimenPixelSize(context, R.dimen.dip_24);
        this.margin32dp = BaseUtils.getDimenPixelSize(context, R.dimen.dip_32);
        this.isTeacher = activity.getMemberInfo().isTeacher;
        this.memberId = activity.getMemberInfo().role;
        this.currentUser = MTApp.getInstance().getUserInfo().userId;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. Its views are cached in a
        // ViewHolder stored as the row's tag, and this adapter is registered as click listener
        // once per inflated row.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = BaseUtils.inflateViewWithParent(this.context,
                    parent, R.layout.interact_list_item);
            holder.sortKeyView = (TextView) convertView.findViewById(R.id.ccInteractionItem_sortKey_id);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.ccInteractionItem_imgId_id);
            holder.titleView = (TextView) convertView.findViewById(R.id.ccInteractionItem_title_id);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.ccInteractionItem_description_id);
            holder.statusView = (TextView) convertView.findViewById(R.id.ccInteractionItem_status_id);
            holder.expView = (TextView) convertView.findViewById(R.id.ccInteractionItem_exp_tv);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ccInteractionItem_contentLayout_id);
            holder.menuButton = (ImageView) convertView.findViewById(R.id.res_open_operaor_menu_img);
            holder.unreadBadge = (TextView)convertView.findViewById(R.id.unread_msg_number);
            holder.referenceIcon = (ImageView)convertView.findViewById(R.id.reference_icon);
            holder.releaseView = (TextView)convertView.findViewById(R.id.ccInteractionItem_release_view);
            holder.menuButton.setOnClickListener(this);

            holder.contentLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position and button are set again on every bind because a recycled row may now show
        // another item; onClick reads both tags back.
        holder.menuButton.setTag(R.id.position_id,position);
        holder.menuButton.setTag(R.id.holder_id, holder.menuButton);
        bindItem(holder, position);
        return convertView;
    }

    /**
     * Fills every view of a row from the item at position. A null item leaves the recycled row's
     * old content untouched.
     */
    private void bindItem(ViewHolder holder, int position) {
        Interaction item = getItem(position);
        if (item != null) {
            // bindSectionHeader shows the header whenever this predecessor is null or belongs to
            // another group, which covers the first row.
            Interaction preItem = getItem(position - 1);
            this.bindSectionHeader(holder.sortKeyView, item, preItem, position);
            holder.titleView.setText(item.title);
            // Teachers see who released an item when its operator is not the course creator;
            // students, and the creator's own items, get the line hidden.
            if (isTeacher && !TextUtils.equals(activity.getCourseBean().createrId, item.operaterIdText)){
                holder.releaseView.setText(getString(R.string.cp_release_role, item.operaterRoleText, item.operaterNameText));
                setViewVisibility(holder.releaseView, View.VISIBLE);
            }else {
                setViewVisibility(holder.releaseView, View.GONE);
            }
            // For a homework row with a negative obtainScore but an extra score, the text from
            // buildExpText is split into a red part for the score and a green part for the extra
            // score.
            if (item.obtainScore < 0 && "HOMEWORK".equals(item.type) && item.lastScore >= 0) {
                SpannableStringBuilder builder=new SpannableStringBuilder(buildExpText(item, holder.expView));

                ForegroundColorSpan redSpan=new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_f74c31));
                ForegroundColorSpan greenSpan=new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_8fc31f));
                // The split point is the length of the score digits plus three, for the space and
                // the two-character suffix. With score 10 and lastScore 4 the text "10 经验  4 经验"
                // is red over 0 to 5 and green from 5 to the end.
                builder.setSpan(redSpan, 0, String.valueOf(item.score).length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(greenSpan, String.valueOf(item.score).length()+3, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.expView.setText(builder);
            }else {
                holder.expView.setText(buildExpText(item, holder.expView));
            }
            this.bindActionText(holder.descriptionView, item);
            holder.contentLayout.setTag(Integer.valueOf(position));
            this.bindStatus(holder.statusView, item);
            this.bindTypeIcon(holder.typeIcon, item);
            // Stops any rotation left on a recycled menu button by a previous item.
            holder.menuButton.clearAnimation();
            // Students get no menu: the button is hidden and the content is stretched to the full
            // row. Since isTeacher is fixed per adapter, every row takes the same branch, and a
            // recycled row never needs the teacher layout restored.
            if (!isTeacher) {
                // This nested check only writes a verbose log and changes nothing on screen.
                if ("IN_PRGRS".equals(item.status) && !"STU_UPLOADING".equals(item.uploadState)) {
                    if ("STU_FAILED".equals(item.uploadState)) {
                        LogUtil.verbose(logTag ,"failed");
                    }
                }
                holder.menuButton.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
                // With the menu button gone the content spans the full row.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.contentLayout.setLayoutParams(layoutParams);
                ((RelativeLayout.LayoutParams) holder.expView.getLayoutParams()).setMargins(0, 0, padding10dp, padding10dp);
            }

            // Without a previous chat login, only homework rows may show a count; every other type
            // hides the badge.
            if (!EMClient.getInstance().isLoggedInBefore() && !"HOMEWORK".equals(item.type)) {
                holder.unreadBadge.setVisibility(View.INVISIBLE);
            }else{
                bindBadge(holder.unreadBadge, item);
            }

            if (item.isReference) {
                holder.referenceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.referenceIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also sets the text colour of the view as a side effect. Negative appraise or extra scores
     * are left out of the sum; a homework row holds its appraise score in timeLimit and its extra
     * score in lastScore. Example: a student's homework with obtainScore 5, appraise score 3
     * and extra score 2 gives "5 + 3 + 2 经验". With appraise score -1 it gives "5 + 2 经验".
     */
    private String buildExpText(Interaction item, TextView expTextView) {
        String expText;
        // Teachers always see the item's full score in grey, whatever has been obtained.
        if (isTeacher) {
            expTextView.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
            expText = item.score + " 经验";
        } else {
            // A negative obtainScore switches to red text built from item.score, followed for
            // homework by the extra score when that is zero or more.
            if (item.obtainScore < 0) {
                expTextView.setTextColor(BaseUtils.getAppColor(R.color.text_color_f74c31));
                if ("HOMEWORK".equals(item.type) && item.lastScore >= 0) {
                    expText = String.format("%d 经验  %d 经验", item.score, item.lastScore);
                } else {
                    expText = item.score + " 经验";
                }
            } else {
                expTextView.setTextColor(BaseUtils.getAppColor(R.color.text_color_8fc31f));
                // The three homework checks go from most parts to fewest. A homework row with both
                // timeLimit and lastScore negative therefore falls through to the plain
                // obtainScore text.
                if("HOMEWORK".equals(item.type) && item.timeLimit >= 0 && item.lastScore >= 0)
                {
                    expText = String.format("%d + %d + %d 经验", item.obtainScore, item.timeLimit, item.lastScore);
                }
                else if ("HOMEWORK".equals(item.type) && item.lastScore >= 0) {
                    expText = String.format("%d + %d 经验", item.obtainScore, item.lastScore);
                } else if ("HOMEWORK".equals(item.type) && item.timeLimit >= 0) {
                    expText = String.format("%d + %d 经验", item.obtainScore, item.timeLimit);
                } else {
                    expText = item.obtainScore + " 经验";
                }
            }
        }
        return expText;
    }

    /**
     * Rotates the given menu button with linear interpolation and keeps its end state (fillAfter).
     * The view is remembered so that startRotate360 can turn the same button later.
     */
    public void startRotate180(ImageView view) {
        if (rotate180Anim == null) {
            rotate180Anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
            rotate180Anim.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            rotate180Anim.setInterpolator(lin);
        }
        view.startAnimation(rotate180Anim);
        rotatingView = view;
    }

    /**
     * Plays the 360 animation on the button last rotated by startRotate180. If no button was
     * rotated yet, only the animation and its listener are prepared.
     */
    public void startRotate360() {
        if (rotate360Anim == null) {
            rotate360Anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_360_amin);
            rotate360Anim.setFillAfter(true);
            LinearInterpolator lin = new LinearInterpolator();
            rotate360Anim.setInterpolator(lin);
        }
        if (rotatingView != null) {
            rotatingView.startAnimation(rotate360Anim);
        }
        // The listener is set on every call, replacing the previous one, and is given this
        // adapter.
        rotate360Anim.setAnimationListener(new ClearAnimationListener(this));
    }

    /**
     * Only QA and HOMEWORK rows with a positive count show the badge; a zero or negative count, or
     * any other type, hides it as INVISIBLE so the row keeps its layout.
     */
    private void bindBadge(TextView badge, Interaction item) {
        if (item.type.equals("QA") || item.type.equals("HOMEWORK")) {
            int unreated = item.count;
            if (unreated > 0) {
                badge.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badge.getLayoutParams();
                // Counts above 99 are capped as "99+", which is wider, so the badge starts further
                // left at 24dp instead of 32dp. For example, 150 shows "99+" at 24dp and 7 shows
                // "7" at 32dp.
                if (unreated > 99) {
                    badge.setText("99+");
                    layoutParams.setMargins(margin24dp, margin2dp, 0, 0);
                } else {
                    badge.setText(String.format("%d", unreated));
                    layoutParams.setMargins(margin32dp, margin2dp, 0, 0);
                }
                badge.setLayoutParams(layoutParams);
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the summary line by type. STORM shows a count only when there are answers, VOTE and
     * QUIZ share the topic/result count text, and HOMEWORK uses the team text unless operaterId is
     * "NO". For any other type the text is left as it was.
     */
    private void bindActionText(TextView actionText, Interaction item) {
        if ("STORM".equals(item.type)) {
            if (item.resultCount > 0) {
                actionText.setText(context.getString(R.string.to_answer, item
                        .resultCount));
            } else {
                actionText.setText(R.string.not_to_speak);
            }
        } else if ("VOTE".equals(item.type)) {
            actionText.setText(context.getString(
                    R.string.interaction_result_count, item.topicCount,
                    item.resultCount));
        } else if ("QA".equals(item.type)) {
            actionText.setText(context.getString(R.string.to_join, item
                    .resultCount));
        } else if ("QUIZ".equals(item.type)) {
            actionText.setText(context.getString(
                    R.string.interaction_result_count, item.topicCount,
                    item.resultCount));
        } else if ("HOMEWORK".equals(item.type)) {
            if ("NO".equals(item.operaterId)) {
                actionText.setText(context.getString(R.string.to_join, item
                        .resultCount));
            } else {
                actionText.setText(context.getString(R.string.to_join_by_team,
                        item.resultCount));
            }
        }
    }

    /**
     * Maps each of the five types to its list icon; any other type keeps the icon the view already
     * had.
     */
    private void bindTypeIcon(ImageView icon, Interaction item) {
        if ("STORM".equals(item.type)) {
            icon.setImageResource(R.drawable.interaction_ic_list_brainstorm);
        } else if ("VOTE".equals(item.type)) {
            icon.setImageResource(R.drawable.interaction_ic_list_votting);
        } else if ("QA".equals(item.type)) {
            icon.setImageResource(R.drawable.interaction_ic_list_faq);
        } else if ("QUIZ".equals(item.type)) {
            icon.setImageResource(R.drawable.interaction_ic_list_test);
        } else if ("HOMEWORK".equals(item.type)) {
            icon.setImageResource(R.drawable.task_icon_list3x);
        }
    }

    /**
     * Sets text, leading icon and colour per status. Any status not matched here, END included,
     * shows the closed state.
     */
    private void bindStatus(TextView status, Interaction item) {
        if ("INIT".equals(item.status)) {
            status.setText(R.string.not_started_text);
            status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.interaction_ic_unstar, 0, 0, 0);
            status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
        } else if ("IN_PRGRS".equals(item.status)){

                status.setText(R.string.ongoing_text);
                status.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.interaction_ic_processing, 0, 0, 0);
                status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));

                // For a timed item, the status text is replaced by the remaining time. When
                // remainingTime divided by DateFormatUtils.SECONDS_PER_HOUR is below 1, the colour
                // switches to show_text_color.
                if ("Y".equals(item.timeLimitFlag) && item.remainingTime > 0) {
                    status.setText(DateFormatUtils.formatRemaining(item.remainingTime));
                    if (item.remainingTime / DateFormatUtils.SECONDS_PER_HOUR >= 1) {
                        status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
                    } else {
                        status.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                    }
                } else if ("Y".equals(item.timeLimitFlag) && item.remainingTime <= 0) {
                    // A timed item whose remaining time is zero or negative while still IN_PRGRS
                    // shows a fixed one-minute text in the highlight colour instead of a
                    // countdown.
                    status.setText(String.format("剩余 %s 分", 1));
                    status.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                }

        }else if ("UPLOADING".equals(item.status)) {
            status.setText(R.string.uploading);
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uploading3x, 0, 0, 0);
            status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
        } else if ("UPLOAD_FAILED".equals(item.status)) {
            status.setText(R.string.upload_failed_teacher);
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.faild3x, 0, 0, 0);
            status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
        } else if ("APPRAISEING".equals(item.status)) {
            status.setText(R.string.appraiseing);
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.appraising3x, 0, 0, 0);
            status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
        } else {
            status.setText(R.string.closed_text);
            status.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.interaction_ic_finished, 0, 0, 0);
            status.setTextColor(BaseUtils.getAppColor(R.color.text_color_b4b4b4));
        }
    }

    /**
     * Shows the group name only on the first row of each run of equal groupKey. TextUtils.equals
     * treats two null keys as equal, so consecutive rows without a key share one header.
     */
    private void bindSectionHeader(TextView headerView, Interaction item,
                                   Interaction preItem, int position) {
        if (preItem != null
                && TextUtils.equals(preItem.groupKey, item.groupKey)) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(item.groupName);
        }
    }

    /**
     * Ignores any click within 800 ms of the previous one. lastClickTime is also updated on
     * ignored clicks, so taps that keep coming less than 800 ms apart stay ignored until there is
     * a pause.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 800) {
            switch (v.getId()) {
                case R.id.res_open_operaor_menu_img:
                    // Both the position and the button come from the tags set in getView.
                    int position = (Integer)v.getTag(R.id.position_id);
                    startRotate180((ImageView)v.getTag(R.id.holder_id));
                    fragment.showOperationMenu(getItem(position));
                    break;
                case R.id.ccInteractionItem_contentLayout_id:
                    handleItemClick(v);
                    break;
            }
        }
        lastClickTime = currentTime;
    }

    /**
     * Time of the last click seen by onClick, whether it was accepted or not.
     */
    private long lastClickTime;
    /**
     * Time of the last row tap accepted by isRecentClick.
     */
    private long lastToggleTime;

    /**
     * Removes the bean from the backing list only. The row stays on screen until the adapter is
     * notified of the change.
     */
    public void removeItem(Interaction bean) {
        items.remove(bean);
    }


    /**
     * A second debounce for row taps returns true within 500 ms of the last accepted tap. Only
     * accepted taps move lastToggleTime, and a zero or negative difference counts as not recent.
     */
    private boolean isRecentClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastToggleTime;
        if (0 < timeDiff &&
                timeDiff < 500) {
            return true;
        } else {
            lastToggleTime = currentTime;
            return false;
        }
    }

    private void handleItemClick(View v) {
        if (isRecentClick()) {
            return;
        }
        // The content layout's tag is the boxed position set in bindItem.
        int position = (int) v.getTag();
        Interaction item = getItem(position);
        // Homework goes through HomeworkLoadTask, with recommitFlag "Y" passed as showAnswer.
        // Quizzes fetch base info before routing. All other types fetch their detail through
        // InteractionClickTask with ACTION_CLICK.
        if ("HOMEWORK".equals(item.type)) {
            LogUtil.debug(logTag, "" + item.interactionId);
            activity.showLoading();
            new HomeworkLoadTask(item.interactionId, "Y".equals(item.recommitFlag)).execute(new Void[0]);
        } else if ("QUIZ".equals(item.type)) {
            new InteractionLoadTask(item.interactionId, "QUIZ").execute(new Object[0]);
        } else {
            loadInteraction(item.interactionId, InteractionClickTask.ACTION_CLICK);
        }
    }

    /**
     * Public entry for fetching an interaction's detail and acting on it according to action, as
     * handled in InteractionClickTask.onPostExecute.
     */
    public void loadInteraction(String interactionId, int action) {
        new InteractionClickTask(interactionId, action).execute(new Object[0]);
    }

    /**
     * Opens the edit screen in modify mode for STORM, VOTE, QA or QUIZ, passing the item and the
     * course id in a bundle. Any other type returns without starting anything.
     */
    private void openEditor(Interaction item) {
        Bundle bundle = new Bundle();
        Intent intent;
        if ("STORM".equals(item.type)) {
            intent = new Intent(activity, IAStormEditActivity.class);
        } else if ("VOTE".equals(item.type)) {
            intent = new Intent(activity, IAVoteEditActivity.class);
        } else if ("QA".equals(item.type)) {
            intent = new Intent(activity, IAAQEditActivity.class);
        } else if ("QUIZ".equals(item.type)) {
            intent = new Intent(activity, IATestActivity.class);
        } else {
            return;
        }
        bundle.putString("action", "modify");
        bundle.putSerializable("interaction", item);
        bundle.putString("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Routes by status, then by role. INIT lets teachers edit and gives students the no-answer
     * toast. IN_PRGRS sends teachers to results and students to results, the quiz check or
     * answering. END always opens results. Any other status does nothing.
     */
    private void onInteractionAction(Interaction item) {
        if (TextUtils.equals(item.status, "INIT")) {
            if (isTeacher) {
                openEditor(item);
            } else {
                ToastUtil.showResource(R.string.no_answer_text);
            }
        } else if (TextUtils.equals(item.status, "IN_PRGRS")) {
            if (isTeacher) {
                openResult(item);
            } else {
                if (item.type.equals("QA")) {
                    openResult(item);
                } else if ("VOTE".equals(item.type) && "S".equals(item.resultMode) && item.obtainScore > -1) {
                    // A student goes straight to vote results only when resultMode is "S" and
                    // obtainScore is zero or more; otherwise the vote opens for answering.
                    openResult(item);
                }else if( "QUIZ".equals(item.type)){
                    // For quizzes, QuizLoadTask first asks the server about the first submission
                    // before a screen is chosen.
                    new QuizLoadTask(item).execute(new Object[0]);
                }else {
                    openAnswer(item);
                }
            }
        } else if (TextUtils.equals(item.status, "END")) {
            openResult(item);
        }
    }

    /**
     * Starts the answering screen for STORM or VOTE in "answer" mode, and for QUIZ with no action
     * extra. HOMEWORK and other types start nothing here.
     */
    private void openAnswer(Interaction item) {
        if ("STORM".equals(item.type)) {
            startInteractionActivity("answer", IAStormActivity2.class, item);
        } else if ("VOTE".equals(item.type)) {
            startInteractionActivity("answer", IAVoteActivity.class, item);
        } else if ("QUIZ".equals(item.type)) {
            startInteractionActivity(null, IATestActivity.class, item);
        } else if ("HOMEWORK".equals(item.type)) {
        }

    }

    /**
     * Works like openAnswer but in "preview" mode, and STORM uses a different activity.
     */
    private void openPreview(Interaction item) {
        if ("STORM".equals(item.type)) {
            startInteractionActivity("preview", IAStormActivity.class,
                    item);
        } else if ("VOTE".equals(item.type)) {
            startInteractionActivity("preview", IAVoteActivity.class,
                    item);
        } else if ("QUIZ".equals(item.type)) {
            startInteractionActivity(null, IATestActivity.class, item);
        }
    }

    /**
     * Opens the result screen for each type. QA starts no activity here: it shows loading,
     * requests a chat login by broadcast if none happened before, and hands over to JoinGroupTask.
     */
    private void openResult(Interaction item) {
        if ("STORM".equals(item.type)) {
            startInteractionActivity(null, IAStormResultActivity3.class,
                    item);
        } else if ("VOTE".equals(item.type)) {
            startInteractionActivity("reslut", IAVoteActivity.class, item);
        } else if ("QA".equals(item.type)) {
            activity.showLoading();
            if (!EMClient.getInstance().isLoggedInBefore()) {
                // The broadcast carries em_need_broadcast false, and loadQaDetail is called right
                // after it without waiting for the login.
                Intent em_login = new Intent("com.galsavio.mosoteach.tryLoginEM");
                em_login.putExtra("em_need_broadcast", false);
                activity.sendBroadcast(em_login);
                LogUtil.debug("isLogineeee","yes");
            }
            loadQaDetail(item);
        } else if ("QUIZ".equals(item.type)) {
            // The SessionBean fills both id fields from interactionId, both time fields from
            // totalTime and both mode fields from resultMode, the same way QuizLoadTask builds it.
            Intent intent = new Intent(activity, QuizRankListActivity.class);
            SessionBean object = new SessionBean();
            object.interactionId = item.interactionId;
            object.id = item.interactionId;
            object.timeLimit = item.totalTime;
            object.answerType = item.resultMode;
            object.title = item.title;
            object.totalTime = item.totalTime;
            object.topicCount = item.topicCount;
            object.resultMode = item.resultMode;
            object.status = item.status;
            intent.putExtra("object", object);
            activity.startActivity(intent);
        }
    }

    public void loadQaDetail(Interaction interaction) {
        new JoinGroupTask(this, interaction).execute(new Object[0]);
    }

    public void loadDetail(Interaction interaction) {
        new QuizResultTask(this, interaction).execute(new Object[0]);
    }

    /**
     * Common launcher. A null or empty actionType adds no action extra. Every launch carries the
     * item, the cc-open flag, obtainScore, the course creator id and the course id.
     */
    void startInteractionActivity(String actionType, Class<?> clz,
                                          Interaction item) {
        Intent intent = new Intent(activity, clz);
        if (!TextUtils.isEmpty(actionType)) {
            intent.putExtra("action", actionType);
        }
        intent.putExtra("interaction", item);
        intent.putExtra("cc_is_open", ccOpen);
        intent.putExtra("obtain_score", item.obtainScore);
        intent.putExtra("creater_id", activity.getCourseBean().createrId);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
        activity.startActivity(intent);
    }

    /**
     * Team list for one homework. It is used for teachers while the homework is IN_PRGRS, and for
     * APPRAISEING without showAnswer or for END.
     */
    public void openHomeworkTeams(HomeWorkBean homework) {
        Intent intent = new Intent(activity, HWTeamListActivity.class);
        intent.putExtra("homework", homework);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
        activity.startActivity(intent);
    }

    public void openHomeworkEditor(HomeWorkBean homework) {
        Intent intent = new Intent(activity, HWEditActivity.class);
        intent.putExtra("action", "modify");
        intent.putExtra("homework", homework);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
        activity.startActivity(intent);
    }

    /**
     * Fetches homework detail for the current course and member, then routes by the homework's
     * status and the viewer's role. Loading is shown by handleItemClick before execute and
     * dismissed first thing in handleHomeworkResult.
     */
    private class HomeworkLoadTask extends BaseAsyncTask<Void, Void, AppraiseDetailResponse> {
        private String homeworkId;
        /**
         * Comes from recommitFlag "Y". It is passed on as isReCommit and decides the APPRAISEING
         * route.
         */
        private boolean showAnswer;

        public HomeworkLoadTask(String homeworkId, boolean showAnswer) {
            this.homeworkId = homeworkId;
            this.showAnswer = showAnswer;
            LogUtil.debug(logTag, "作业的id" + homeworkId);
        }

        @Override
        protected AppraiseDetailResponse doInBackground(Void... params) {
            AppraiseDetailResponse response = courseApi.getHomeworkDetail(
                    homeworkId, activity.getCourseBean().clazzCourseId,
                    memberId);
            LogUtil.verbose(logTag, "doinbackground");
            return response;
        }

        @Override
        protected void onPostExecute(AppraiseDetailResponse result) {
            handleHomeworkResult(result);
        }

        protected void handleHomeworkResult(AppraiseDetailResponse response) {
            activity.dismissLoading();
            // A failed response goes to the activity's error handler; a successful response
            // without a homework does nothing.
            if (response.isSuccess()) {
                LogUtil.debug(logTag, "作业请求成功");
                HomeWorkBean homework = response.appraise;
                if (homework != null) {
                    // INIT, UPLOAD_FAILED and UPLOADING are handled alike: teachers get the editor
                    // and students get the no-answer toast.
                    if ("INIT".equals(homework.status)
                            || "UPLOAD_FAILED"
                            .equals(homework.status)
                            || "UPLOADING"
                            .equals(homework.status)) {
                        if (isTeacher) {
                            openHomeworkEditor(homework);
                        } else {
                            ToastUtil.showResource(R.string.no_answer_text);
                        }
                    } else if ("IN_PRGRS".equals(homework.status)) {
                        if (isTeacher) {
                            openHomeworkTeams(homework);
                        } else {
                            if ("IN_PRGRS".equals(homework.status)) {
                                navigateToHomework(homework, showAnswer);

                            }
                        }
                    } else if ("APPRAISEING".equals(homework.status)) {
                        // For APPRAISEING the role is not checked; showAnswer alone chooses
                        // between the homework screen and the team list.
                        if (showAnswer) {
                            navigateToHomework(homework, showAnswer);
                        } else {
                            openHomeworkTeams(homework);
                        }
                    } else if ("END".equals(homework.status)) {
                        openHomeworkTeams(homework);
                    }
                }
            } else {
                activity.handleErrorCode(response.getResultCode());
            }

        }

        /**
         * Shows loading again, since handleHomeworkResult already dismissed it, and chains into
         * HomeworkResultTask with the homework's team id.
         */
        private void navigateToHomework(HomeWorkBean homework, boolean isReCommit) {
            activity.showLoading();
            new HomeworkResultTask(homeworkId, homework.teamId, isReCommit).execute(new Void[0]);
        }
    }

    /**
     * Loads the homework together with the viewer's result, then opens the homework screen or
     * another screen depending on the result code.
     */
    private class HomeworkResultTask extends BaseAsyncTask<Void, Void, AppraiseDetailWithResultResponse> {
        private String homeworkId;
        private String teamId;
        private boolean isReCommit;

        public HomeworkResultTask(String homeworkId, String teamId, boolean flag) {
            LogUtil.debug(logTag, "RequestHomeWorkResult");
            this.homeworkId = homeworkId;
            this.teamId = teamId;
            this.isReCommit = flag;
        }

        @Override
        protected AppraiseDetailWithResultResponse doInBackground(Void... params) {
            return courseApi.getHomeworkResultDetail(homeworkId, "",
                    memberId);
        }

        @Override
        protected void onPostExecute(AppraiseDetailWithResultResponse result) {
            handleResult(result);
        }

        protected void handleResult(AppraiseDetailWithResultResponse response) {
            LogUtil.verbose(logTag, response.getResultCode()+"");
            // Loading is dismissed before any branch runs, so every outcome leaves it hidden.
            activity.dismissLoading();

            // Result code 1102 is checked before isSuccess and opens the team list with action 2
            // and the homework id.
            if (response.getResultCode() == 1102) {
                activity.dismissLoading();
                LogUtil.verbose(logTag, (response.appraise == null) + "");
                LogUtil.debug(logTag, "用户未加入小组");
                Intent intent = new Intent(activity, HWTeamListActivity.class);
                intent.putExtra("homework_id", homeworkId);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.getCourseBean().clazzCourseId);
                intent.putExtra("action", 2);
                activity.startActivity(intent);
            } else if (response.isSuccess()) {
                HomeWorkBean homework = response.appraise;
                if (homework != null) {
                    Intent intent = new Intent(activity,
                            HomeWorkActivity.class);
                    intent.putExtra("homework",
                            homework);
                    intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                            activity.getCourseBean().clazzCourseId);
                    intent.putExtra("isReCommit", isReCommit);
                    activity.startActivity(intent);
                }
            } else if (response.getResultCode() == 1101) {
                activity.dismissLoading();
                // Code 1101 shows the error_already_delete message. Any other failure goes to the
                // activity's error handler.
                ToastUtil.showResource(R.string.error_already_delete);
                LogUtil.debug(logTag, "任务被删除");
            } else {
                activity.handleErrorCode(response.getResultCode());
            }

        }
    }

    /**
     * Fetches an interaction's detail and acts on it according to action. Loading is shown in the
     * constructor, so it appears as soon as the task is created, and it is dismissed when the
     * result arrives.
     */
    private class InteractionClickTask extends BaseAsyncTask {
        private static final int ACTION_CLICK = 1;
        private static final int ACTION_SHOW = 2;
        /**
         * An instance constant with value 3, checked alongside the two static action codes.
         */
        private final int actionOpenTest = 3;
        private String interactionId;
        private int action;

        public InteractionClickTask(String interactionId, int action) {
            this.interactionId = interactionId;
            this.action = action;
            activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            LogUtil.verbose("CCInteractionAdapter", "this is click=");
            return courseApi.getInteractionDetail(
                    interactionId, memberId);
        }

        @Override
        protected void onPostExecute(Object result) {
            activity.dismissLoading();
            // getInteractionDetail returns an Interaction that carries its own success flag and
            // result code.
            Interaction bean = (Interaction) result;
            if (bean.isSuccess()) {
                bean.courseId = activity.getCourseBean().clazzCourseId;
                // Only actionOpenTest and ACTION_CLICK lead anywhere; ACTION_SHOW just dismisses
                // the loading indicator.
                if (actionOpenTest == action) {
                    // With no topics a toast replaces the dialog, and the dialog is also skipped
                    // when there is no fragment.
                    if (bean.topicCount < 1) {
                        ToastUtil.showResource(R.string.no_topic_test_text);
                    } else if (null != fragment) {
                        fragment.showEndOrAppraiseTimeDialog(false);
                    }
                } else if (ACTION_CLICK == action) {
                    LogUtil.verbose("CCInteractionAdapter", "this is ACTION_CLICK=");
                    onInteractionAction(bean);
                } else if (ACTION_SHOW == action) {
                }
            } else {
                // Code 2007 shows the activity_delete message and refreshes the fragment's list.
                // Other failures go to the activity's error handler.
                if (bean.getResultCode() == 2007) {
                    ToastUtil.showResource(R.string.activity_delete);
                    fragment.onRefresh();
                } else {
                    activity.handleErrorCode(bean.getResultCode());
                }
            }
        }
    }

    /**
     * Checks whether the quiz submission is the first one. A first submission opens the quiz start
     * screen. Otherwise resultMode "S" opens the student's own result and "E" the rank list, and
     * any other mode opens nothing.
     */
    private class QuizLoadTask extends BaseAsyncTask {

        private Interaction interaction;

        public QuizLoadTask(Interaction interaction) {
            this.interaction = interaction;
            activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return courseApi.isFirstSubmit(interaction.interactionId);
        }

        @Override
        protected void onPostExecute(Object result) {
            activity.dismissLoading();
            FirstSubmitResponse response = (FirstSubmitResponse) result;
            if (response.isSuccess()) {
                SessionBean object = new SessionBean();
                object.interactionId = interaction.interactionId;
                object.id = interaction.interactionId;
                object.timeLimit = interaction.totalTime;
                object.answerType = interaction.resultMode;
                object.title = interaction.title;
                object.totalTime = interaction.totalTime;
                object.topicCount = interaction.topicCount;
                object.resultMode = interaction.resultMode;
                object.status = interaction.status;
                if (response.firstSubmit) {
                    Intent intent = new Intent(activity, QuizBeginActivity.class);
                    intent.putExtra("object", object);
                    activity.startActivity(intent);
                } else {
                    if (object.resultMode.equals("S")) {
                        Intent intent = new Intent(activity, QuizStudentResultActivity.class);
                        intent.putExtra("object", object);
                        activity.startActivity(intent);
                    } else if (object.resultMode.equals("E")) {
                        Intent intent = new Intent(activity, QuizRankListActivity.class);
                        intent.putExtra("object", object);
                        activity.startActivity(intent);
                    }
                }
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    /**
     * Fetches base info of the given type and routes the returned interaction through
     * onInteractionAction, the same routing InteractionClickTask uses for the other types.
     */
    private class InteractionLoadTask extends BaseAsyncTask {
        private String interactionId;
        private String interactionType;

        public InteractionLoadTask(String interactionId, String interactionType) {
            this.interactionId = interactionId;
            this.interactionType = interactionType;
            activity.showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return courseApi.getInteractionBaseInfo(interactionId, interactionType);
        }

        @Override
        protected void onPostExecute(Object result) {
            activity.dismissLoading();
            ActivityResponse response = (ActivityResponse) result;
            if (response.isSuccess()) {
                onInteractionAction(response.getActivity());
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    /**
     * Views found once per inflated row and reused on every rebind of that row.
     */
    private class ViewHolder {
        RelativeLayout contentLayout;
        TextView sortKeyView;
        ImageView typeIcon;
        TextView titleView;
        TextView descriptionView;
        TextView statusView;
        ImageView menuButton;
        TextView unreadBadge;
        TextView expView;
        ImageView iconView;
        TextView labelView;
        ImageView referenceIcon;
        TextView releaseView;
    }

}
