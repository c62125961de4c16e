/*
 * Creates or edits one homework for a course, keeping the homework being edited in a static
 * HomeWorkBean that other screens can reach. onCreate binds the views, then initFromBundle fills
 * the form from a passed or saved homework (modify) or from defaults (create), and starts a
 * background load of the course members and, in create mode, a title sequence. Each form row opens
 * a sub-activity, and onActivityResult copies its result back into the static homework and the row
 * text. Submitting re-checks members in LoadMembersTask, works out added and removed attachment
 * files in prepareAndSubmit, and saves the JSON in SubmitHomeworkTask. After a successful save the
 * activity finishes while UploadAttachmentsTask uploads pending files and broadcasts progress;
 * click and picker events reach the package-visible methods here through helper listener classes.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.CommentBean2;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.HomeworkAttachmentDao;
import app.response.HomeworkInfo;
import app.response.MemberListParser;
import app.response.SequenceParser;
import app.response.HomeworkSaveParser;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MergeSorter;
import app.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class HWEditActivity extends MBaseActivity {

    /**
     * The two values of action; initFromBundle falls back to create when the bundle carries no
     * action.
     */
    public static final String MODIFY_ACTION = "modify";
    public static final String CREATE_ACTION = "create";
    /**
     * 临时文件夹
     */
    public static String TEMP_DIR_NAME = "HW_TEMP";

    /**
     * Replaced by a new or passed-in bean on every initFromBundle, written field by field by
     * onActivityResult, serialized by onSaveInstanceState and sent as JSON on submit.
     */
    public static HomeWorkBean homework;// 作业信息
    /**
     * Keyed by the local file path built in initFromBundle; filled only in modify mode and emptied
     * by clearStaticState after a successful save.
     */
    public static HashMap<String, UploadTask> attachmentsByPath = new HashMap<String, UploadTask>();// 上传文件路径

    /**
     * Request codes for the six sub-editors, matched against requestCode in onActivityResult.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_GROUP = 2;
    private static final int REQUEST_EXPERIENCE = 3;
    private static final int REQUEST_DETAIL = 4;
    private static final int REQUEST_PARTITION = 5;
    private static final int REQUEST_EVALUATE = 6;

    private String action;
    /**
     * Sequence from the server, fetched only in create mode; when non-empty it replaces the
     * default title.
     */
    private String titlePrefix;
    private ApiClient service;
    /**
     * Set from the save response's teamId and teamCount; the id then names the attachment folder
     * and the upload entity.
     */
    private String homeworkId;
    private int homeworkVersion;
    /**
     * Absolute path of the homework folder, set after a save; new attachments are renamed into it
     * and uploaded under names built from it.
     */
    private String remoteDir;
    /**
     * Short Chinese date of today followed by the homework word, used as the title when no
     * sequence is available.
     */
    private String defaultTitle;
    private View releaseTimeView;
    private TextView timePromptText;
    TextView timeChosenText;
    private MIDatePicker timePicker;
    /**
     * Initial picker selection; releaseTime wins over pendingReleaseTime, and with neither the
     * picker keeps its own default.
     */
    Date releaseTime;
    Date pendingReleaseTime;

    private TextView backView;
    private RelativeLayout titleLayout;
    private RelativeLayout groupLayout;
    private RelativeLayout experienceLayout;
    private RelativeLayout attachmentLayout;
    private RelativeLayout partitionLayout;
    private RelativeLayout evaluateLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout showTimeLayout;
    private TextView titleText;
    private TextView groupText;
    private TextView experienceText;
    private TextView attachmentText;
    private TextView partitionText;
    private TextView evaluateText;
    private ImageView timeImage;
    TextView showTimeText;
    private RelativeLayout root;

    private LoadInfoTask loadTask;
    /**
     * Raised once any sub-editor returns a change; never lowered again.
     */
    private boolean changed;
    /**
     * False while the member list loads; passed to the partition editor and also raised by its
     * result.
     */
    private boolean ready;
    private final String TAG = "HWEditActivity";

    private final String DEFAULT_EXPERIENCE = "3";
    /**
     * True in modify mode or after a title edit; only then is the title editor prefilled with the
     * current title.
     */
    private boolean edited = false;
    private DialogInterface.OnClickListener backListener;

    /**
     * Modify mode only: starts as the original attachment paths, then holds the list the detail
     * editor returns.
     */
    private ArrayList<String> modifyPaths;
    private final String TEMP_ID_KEY = "tempId";
    /**
     * Member count from the last successful load, overwritten by the count the partition editor
     * returns.
     */
    private int groupCount = 0;
    private TextView actionView;
    /**
     * Course members, sorted with memberComparator after each successful load and handed to the
     * evaluate editor.
     */
    private ArrayList<GroupBean> members = new ArrayList<GroupBean>();
    private Comparator<GroupBean> memberComparator = new HWEditSortComparator(HWEditActivity.this);
    private int[] noMemberButtons = new int[] {
            R.string.confirm_prompt, R.string.know_text
    };
    private View.OnClickListener clickListener = new HWEditClickListener(HWEditActivity.this);
    private String courseId;
    /**
     * UploadTasks built in prepareAndSubmit for files still to upload; renamed and given the
     * entity id after a successful save.
     */
    private ArrayList<UploadTask> newAttachments = new ArrayList<UploadTask>();
    /**
     * Original attachment paths in modify mode; used to restore attachmentPaths when a save fails.
     */
    private ArrayList<String> localPaths = new ArrayList<String>();
    /**
     * Copy of the homework's attachments as loaded, put back into the homework when a save fails.
     */
    private ArrayList<UploadTask> originalAttachments = new ArrayList<UploadTask>();
    private ArrayList<UploadTask> removedAttachments = new ArrayList<UploadTask>();
    /**
     * In prepareAndSubmit this collects the paths in the edited list that were not among the
     * originals, and these become the files uploaded.
     */
    private ArrayList<String> removedPaths = new ArrayList<String>();
    /**
     * Guards against starting a second submission; cleared on every failure path, while on success
     * the activity finishes.
     */
    private boolean submitting = false;
    private MIDatePicker.DateChangeListener timeChangeListener = new HWEditDatePickListener(
            HWEditActivity.this);
    private String details = "";
    private HomeworkAttachmentDao attachmentStore;
    /**
     * Create mode: the paths the detail editor returned. Modify mode: the original paths, reduced
     * in prepareAndSubmit to the ones the user dropped.
     */
    private ArrayList<String> attachmentPaths = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedState) {
        // The views must be bound before initFromBundle writes texts into them, and service must
        // exist before initFromBundle starts the member load that uses it.
        super.onCreate(savedState);
        setContentView(R.layout.hwedit_activity);
        service = ApiClient.getInstance();
        attachmentStore = new HomeworkAttachmentDao(this);
        bindViews();
        initFromBundle(savedState);
    }

    private void bindViews() {
        // Every clickable row, the title bar buttons and the shown-time row share the one
        // clickListener object.
        timePromptText = (TextView) findViewById(R.id.ia_hw_time_prompt_tv);
        backView = (TextView) findViewById(R.id.title_back_id);
        actionView = (TextView) findViewById(R.id.title_action_id);

        titleLayout = ((RelativeLayout) findViewById(R.id.homework_title_id));
        groupLayout = ((RelativeLayout) findViewById(R.id.homework_group_id));
        experienceLayout = ((RelativeLayout) findViewById(R.id.homework_experience_id));
        attachmentLayout = ((RelativeLayout) findViewById(R.id.task_id));
        partitionLayout = ((RelativeLayout) findViewById(R.id.task_group_id));
        evaluateLayout = ((RelativeLayout) findViewById(R.id.task_evaluate_id));
        timeLayout = ((RelativeLayout) findViewById(R.id.task_time_id));
        showTimeLayout = (RelativeLayout) findViewById(R.id.show_task_time_id);

        titleText = ((TextView) findViewById(R.id.homework_title_tv_id));
        groupText = ((TextView) findViewById(R.id.homework_group_tv_id));
        experienceText = ((TextView) findViewById(R.id.homework_experience_tv_id));
        attachmentText = ((TextView) findViewById(R.id.task_tv_id));
        partitionText = ((TextView) findViewById(R.id.task_group_tv_id));
        evaluateText = ((TextView) findViewById(R.id.task_evaluate_tv_id));
        timeImage = (ImageView) findViewById(R.id.task_time_iv_id);
        showTimeText = (TextView) findViewById(R.id.show_task_time_tv_id);

        root = (RelativeLayout) findViewById(R.id.hwedit_id);

        backView.setOnClickListener(clickListener);
        actionView.setOnClickListener(clickListener);
        titleLayout.setOnClickListener(clickListener);
        groupLayout.setOnClickListener(clickListener);
        experienceLayout.setOnClickListener(clickListener);
        attachmentLayout.setOnClickListener(clickListener);
        partitionLayout.setOnClickListener(clickListener);
        evaluateLayout.setOnClickListener(clickListener);
        timeLayout.setOnClickListener(clickListener);
        showTimeLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves action, course id and the static homework so a recreated activity can rebuild;
        // only the modify branch of initFromBundle reads the saved homework back, create builds a
        // fresh one.
        super.onSaveInstanceState(outState);
        outState.putString("action", action);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", HWEditActivity.homework.clazzCourseId);
        outState.putSerializable("interaction", homework);
    }

    private void initFromBundle(Bundle savedState) {
        // The chosen bundle must not be null, so the activity needs intent extras when it is not
        // being restored.
        final Bundle state = savedState != null ? savedState : getIntent().getExtras();
        courseId = state.getString("com.galsavio.mosoteach.clazzCourseId");
        action = state.getString("action", CREATE_ACTION);
        // For example today's short Chinese date followed by the homework string, shown when
        // create mode gets no title sequence.
        defaultTitle = DateFormatUtils.formatChineseShort(new Date())
                + BaseUtils.getAppString(R.string.inter_title_homework);

        // Modify mode fills every row from the homework; homework2 and its team must not be null.
        if (MODIFY_ACTION.equals(action)) {
            backView.setText(R.string.edit_homework_text);
            actionView.setText(R.string.save_text);

            // A recreated activity takes back the homework it saved, with the edits made so far.
            HomeWorkBean homework2 = (HomeWorkBean) (savedState != null ? savedState
                    .getSerializable("interaction") : getIntent().getSerializableExtra("homework"));
            // Lets the title editor open with the existing title instead of blank.
            edited = true;
            HWEditActivity.homework = homework2;
            // The course id from the bundle overrides whatever the bean carried.
            HWEditActivity.homework.clazzCourseId = courseId;
            titleText.setText(homework2.title);
            groupText.setText(homework2.groupName);
            experienceText.setText(String.valueOf(homework2.score));
            // Maps the four known team types to their labels; any other value leaves the partition
            // row text unchanged.
            if ("NO".equals(homework2.team.teamType)) {
                partitionText.setText(R.string.hw_no_partition_group);
            } else if ("RANDOM".equals(homework2.team.teamType)) {
                partitionText.setText(R.string.hw_random_partition_group);
            } else if ("OFFLINE".equals(homework2.team.teamType)) {
                partitionText.setText(R.string.hw_offline_partition_group);
            } else if ("FIXED".equals(homework2.team.teamType)) {
                partitionText.setText(R.string.use_team_plan_text);
            }

            // TEACHER and APPRAISER get their own labels; every other value, null included, shows
            // the each-other label.
            if ("TEACHER".equals(homework2.appraiseType)) {
                evaluateText.setText(R.string.show_teacher_evaluate_text);
            } else if ("APPRAISER".equals(homework2.appraiseType)) {
                final ArrayList<CommentBean2> list = homework2.recipients;
                // Names the first recipient when there is one, otherwise shows the generic
                // appointed-student label.
                if (list != null && !list.isEmpty()) {
                    evaluateText.setText(getString(R.string.appoint_member_appraise_text,
                            list.get(0).fullName));
                } else {
                    evaluateText.setText(R.string.show_appoint_student_evaluate_text);
                }
            } else {
                evaluateText.setText(R.string.each_other_evaluate_text);
            }

            // Text content wins; without it the row shows the attachment label when attachments
            // exist, else the not-set label.
            if (TextUtils.isEmpty(homework2.content)) {
                if (homework2.attachments != null && homework2.attachments.size() > 0) {
                    attachmentText.setText((BaseUtils.getAppString(R.string.detail_attachment)));
                } else {
                    attachmentText.setText(BaseUtils.getAppString(R.string.not_setup_text));
                }
            } else {
                attachmentText.setText(homework2.content);
            }

            modifyPaths = new ArrayList<String>();
            if (homework2.attachments != null && homework2.attachments.size() > 0) {

                originalAttachments.addAll(homework2.attachments);
                for (final UploadTask task : homework2.attachments) {
                    // Builds the expected local file as homework folder, md5 and lower-cased
                    // extension; e.g. folder ".../hw1", md5 "AB12" and extName ".JPG" give
                    // ".../hw1/AB12.jpg". The same path goes into attachmentPaths, modifyPaths and
                    // localPaths, so the first two start equal and diverge only after the detail
                    // editor returns.
                    String path = String.format("%s/%s%s", getHomeworkDir(), task.md5,
                            task.extName.toLowerCase());
                    LogUtil.verbose("HWEdit act", path);
                    attachmentPaths.add(path);
                    modifyPaths.add(path);
                    localPaths.add(path);
                    HWEditActivity.attachmentsByPath.put(path, task);
                }
            }
            // Homework that is in progress, being appraised or ended hides the time prompt and the
            // shown time; only the in-progress state brings the time row back, so other statuses
            // keep the layout's own visibility.
            if ("IN_PRGRS".equals(homework2.status)
                    || "APPRAISEING".equals(homework2.status)
                    || "END".equals(homework2.status)) {

                timePromptText.setVisibility(View.GONE);
                hideShowTime();
                if ("IN_PRGRS".equals(homework2.status)) {

                    timeLayout.setVisibility(View.VISIBLE);
                    // Only an explicit "N" hides the end time; any other value, null included,
                    // shows it.
                    if (TextUtils.equals("N", homework2.autoEnd)) {
                        hideShowTime();
                    } else {
                        showShowTime();
                        try {
                            if (!TextUtils.isEmpty(homework2.autoEndTime)) {
                                releaseTime = DateFormatUtils.DATE_TIME_FORMAT
                                        .parse(homework2.autoEndTime);
                                Date today = new Date();
                                Calendar calendar = Calendar.getInstance();
                                // an end time already in the past moves to 8:00 of the next day
                                if (today.getTime() > releaseTime.getTime()) {
                                    // Worked case: now is 15:30:20 on day D, so adding 24 hours
                                    // gives D+1 15:30:20 and setting hour and minute gives D+1
                                    // 08:00:20; seconds and milliseconds carry over from the
                                    // current time.
                                    long time = today.getTime() + 24 * 60 * 60 * 1000;
                                    calendar.setTimeInMillis(time);
                                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                                    calendar.set(Calendar.MINUTE, 0);
                                    releaseTime = calendar.getTime();
                                    // Written back so the saved JSON carries the moved end time,
                                    // not the past one.
                                    homework2.autoEndTime = DateFormatUtils.formatDateTime(releaseTime);
                                } else {
                                    calendar.setTime(releaseTime);
                                }
                                // The calendar holds the end time in both branches, giving e.g.
                                // month, day, weekday, then hours and minutes.
                                CharSequence autoEndTime = DateFormat.format(
                                        "MM月dd日 EEEE HH:mm",
                                        calendar);
                                showTimeText.setText(autoEndTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        } else {
            LogUtil.verbose(TAG, "create");
            // Create mode starts with no team, teacher appraisal, score 3, empty content and type
            // HOMEWORK; autoEnd stays unset.
            HWEditActivity.homework = new HomeWorkBean();
            HWEditActivity.homework.team = new HomeWorkTeamBean();
            HWEditActivity.homework.team.teamType = "NO";
            HWEditActivity.homework.groupName = getString(R.string.not_group_text);
            HWEditActivity.homework.appraiseType = "TEACHER";
            HWEditActivity.homework.score = Integer.valueOf(DEFAULT_EXPERIENCE);
            HWEditActivity.homework.content = "";
            edited = false;
            HWEditActivity.homework.clazzCourseId = courseId;
            HWEditActivity.homework.homeWorkType = "HOMEWORK";

            groupText.setText(R.string.not_group_text);
            experienceText.setText(DEFAULT_EXPERIENCE);
            partitionText.setText(R.string.hw_no_partition_group);
            evaluateText.setText(R.string.show_teacher_evaluate_text);

            backView.setText(R.string.create_homework_text);
            actionView.setText(R.string.create_text);
            attachmentText.setText(BaseUtils.getAppString(R.string.not_setup_text));
        }
        LogUtil.verbose(TAG, HWEditActivity.homework.homeWorkId);
        // Started after homework is set, because the task's onPostExecute writes the title into
        // it.
        loadMembers();
        // Only an explicit "N" shows the unselected icon, so a new homework with autoEnd unset
        // shows as selected.
        if (TextUtils.equals("N", HWEditActivity.homework.autoEnd)) {
            timeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
        } else {
            timeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
        }
    }

    private void loadMembers() {
        // A load still running is cancelled so that only the newest task's result counts.
        if (loadTask != null && !loadTask.isCancelled()
                && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        // Stays false until a load succeeds or the partition editor returns.
        ready = false;
        loadTask = new LoadInfoTask();
        loadTask.execute();
    }

    // open this dialog when there is no group member
    private void showNoMemberDialog() {
        // Confirm dialog with the two buttons in noMemberButtons; its click goes to an
        // HWEditFinishListener.
        showConfirmDialog(noMemberButtons, getString(R.string.no_member),
                new HWEditFinishListener(HWEditActivity.this));
    }

    /**
     * Package-visible so the helper listeners can call it; each of the two buttons gets its own
     * listener.
     */
    final void showInteractTimeDialog() {
        showDialogTwoButtons(R.array.setting_interact_time_dialog_array,
                new HWEditAutoEndListener(HWEditActivity.this),
                new HWEditClearTimeListener(HWEditActivity.this));
    }

    /**
     * Appends the homework id straight onto the course folder path with no separator added,
     * returns null without an SD card, and creates only the last folder since mkdir makes no
     * parents.
     */
    private String getHomeworkDir() {
        String dir = null;
        if (FileUtil.isSdCardMounted()) {
            dir = String.format("%s%s", FileUtil.getCcDir(courseId), homework.homeWorkId);
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            }
        } else {
            return null;
        }
        return dir;
    }

    /**
     * Only builds the path; unlike getHomeworkDir it creates nothing and returns null without an
     * SD card.
     */
    private String getTempDir() {

        String dir = null;
        if (FileUtil.isSdCardMounted()) {
            dir = String.format("%s/%s", FileUtil.getAppDir(), TEMP_DIR_NAME);
        } else {
            return null;
        }
        return dir;
    }

    private void showClazzNoMemberDialog() {
        // Shown at submit when the class has no members but a team type other than NO is set; its
        // listener receives the click.
        showDialog(R.array.clazz_course_no_member_array, new HWEditExitListener(
                HWEditActivity.this));
    }

    private void showAppraiserNotExistDialog() {

        // Shown at submit when the first chosen appraiser is no longer in the member list.
        showCancelableDialog(R.array.point_appraiser_not_extist_array);
    }

    /**
     * The loading dialog stays up through LoadMembersTask and SubmitHomeworkTask; each failure
     * path dismisses it and clears submitting.
     */
    final void checkMembersAndSubmit() {
        if (!submitting) {
            showLoadingDialog();
            submitting = true;
            new LoadMembersTask().execute();
        }
    }

    /**
     * Create mode uploads attachmentPaths as they are. Modify mode first compares the edited list
     * with the originals: originals [a,b] and edited [b,c] leave removedPaths [c] and
     * attachmentPaths [a], so a is deleted locally and from the store and its UploadTask dropped,
     * while c is uploaded.
     */
    private void prepareAndSubmit() {

        ArrayList<String> filesToUpload = attachmentPaths;

        if (MODIFY_ACTION.equals(action)) {
            // paths only in the edited list are new; paths left in attachmentPaths were removed
            for (final String path : modifyPaths) {
                // A path found in both lists is kept as it is and taken out of attachmentPaths, so
                // only dropped originals remain there.
                if (!attachmentPaths.contains(path)) {
                    removedPaths.add(path);
                } else {
                    attachmentPaths.remove(path);
                }
            }

            if (attachmentPaths.size() > 0) {
                for (final String path : attachmentPaths) {
                    // Takes the text between the last slash and the last dot, e.g.
                    // ".../hw1/AB12.jpg" gives "AB12"; every path must have an extension after its
                    // last slash.
                    final int start = path.lastIndexOf("/") + 1, end = path.lastIndexOf(".");
                    final String md5 = path.substring(start, end);
                    attachmentStore.deleteByEntityAndName(homework.homeWorkId, md5);
                    // Case-insensitive match against each attachment's md5; only the first match
                    // is marked removed.
                    for (final UploadTask task : homework.attachments) {
                        if (task.md5.equalsIgnoreCase(md5)) {
                            removedAttachments.add(task);
                            break;
                        }
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            if (homework.attachments != null) {
                // Removes the matched tasks from the homework so the saved JSON no longer lists
                // them.
                homework.attachments.removeAll(removedAttachments);
            }
            filesToUpload = removedPaths;
        }
        if (filesToUpload.size() > 0) {
            // Each path becomes a new UploadTask for the saved JSON and the later upload.
            for (final String path : filesToUpload) {
                LogUtil.verbose("upload test", path);
                UploadTask uploadTask = new UploadTask();
                File file = new File(path);
                // Any path containing ".jpg" or ".JPG" is treated as an image, e.g. "AB12.jpg"
                // gives ".JPG"; every other file is sent as an MP3 record.
                if (path.contains(".jpg") || path.contains(".JPG")) {
                    uploadTask.extName = ".JPG";
                    uploadTask.description = "image";
                } else {
                    uploadTask.extName = ".MP3";
                    uploadTask.description = "record";
                }
                final int start = file.getAbsolutePath().lastIndexOf("/") + 1, end = file
                        .getAbsolutePath().lastIndexOf(".");
                // Same slash-to-dot rule as above; fileName keeps this case while md5 is stored
                // upper-cased.
                String md5 = file.getAbsolutePath().substring(start, end);
                LogUtil.verbose("upload test", "MD5  " + md5);
                uploadTask.homeworkId = homework.homeWorkId;
                uploadTask.resultId = courseId;
                // Holds the local source file for now; after a save the file is renamed and
                // remoteUrl updated to the new path.
                uploadTask.remoteUrl = file.getAbsolutePath();
                uploadTask.fileName = md5;
                uploadTask.entityType = "HOMEWORK";
                // Not yet uploaded, so UploadAttachmentsTask will pick it up.
                uploadTask.uploadSuccess = "N";
                uploadTask.localPath = "Y";
                uploadTask.md5 = md5.toUpperCase();
                newAttachments.add(uploadTask);
            }
            if (homework.attachments == null) {
                homework.attachments = new ArrayList<UploadTask>();
            }
            homework.attachments.addAll(newAttachments);
        }
        try {
            // Serializes the whole static homework, including the attachment changes made above.
            new SubmitHomeworkTask(homework.toJson()).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads members, and in create mode first the title sequence, off the UI thread; the returned
     * parser is the members one, so success means the member load succeeded.
     */
    private class LoadInfoTask extends AsyncTask<Void, Void, ResponseParser> {

        /**
         * Runs on the background thread and writes groupCount and members, which the UI thread
         * reads later; both stay as they were on failure.
         */
        private MemberListParser loadMembersInfo() {

            MemberListParser result = service.listBasicMembers2(courseId);
            if (result.isSuccess()) {
                groupCount = result.getMembers().size();
                members.clear();
                members.addAll(result.getMembers());
                // Sorted with HWEditSortComparator so the evaluate editor gets a stable order.
                MergeSorter.sortList(members, memberComparator);
            }
            return result;
        }

        private void fetchTitlePrefix() {

            // A failed call leaves titlePrefix untouched, null unless set earlier.
            SequenceParser result = service.getDefaultSequence();
            if (result.isSuccess()) {
                titlePrefix = result.sequence;
            }
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {

            // Modify mode keeps its loaded title, so no sequence is fetched.
            if (!MODIFY_ACTION.equals(action)) {
                fetchTitlePrefix();
            }
            return loadMembersInfo();
        }

        @Override
        protected void onPostExecute(ResponseParser result) {

            // On success a non-empty sequence sets the title, e.g. sequence "5" gives the homework
            // word, a space and "5"; without it only create mode falls back to the date title.
            if (result.isSuccess()) {
                if (groupCount == 0) {
                }
                ready = true;
                if ((titlePrefix != null) && !titlePrefix.equals("")) {
                    titleText.setText(String.format("%s %s",
                            getString(R.string.inter_title_homework), titlePrefix));
                    HWEditActivity.homework.title = titleText.getText().toString();
                } else {
                    if (!MODIFY_ACTION.equals(action)) {
                        titleText.setText(defaultTitle);
                        HWEditActivity.homework.title = defaultTitle;
                    }
                }
            } else {
                if (!MODIFY_ACTION.equals(action)) {
                    titleText.setText(defaultTitle);
                    HWEditActivity.homework.title = defaultTitle;
                }
                handleResultCode(result.getResultCode());
            }
        }

    }

    /**
     * Saves the homework and, on success, hands its new attachments to UploadAttachmentsTask.
     */
    private class SubmitHomeworkTask extends AsyncTask<Void, Void, HomeworkSaveParser> {

        private String json;

        public SubmitHomeworkTask(String json) {

            // The JSON is fixed when the task is built, so later changes to homework do not reach
            // this request.
            this.json = json;
            LogUtil.verbose("homework json", json);
        }

        @Override
        protected HomeworkSaveParser doInBackground(Void... params) {

            return service.saveHomework(json);
        }

        @Override
        protected void onPostExecute(HomeworkSaveParser result) {

            // Dismisses the loading dialog opened by checkMembersAndSubmit.
            dismissDialogs();
            if (result.isSuccess()) {
                localPaths.clear();
                LogUtil.verbose("onCreateTask", result.teamId);
                // The response's teamId is taken as the homework id, and teamCount as
                // homeworkVersion.
                homeworkId = result.teamId;
                HWEditActivity.homework.homeWorkId = result.teamId;
                homeworkVersion = result.teamCount;
                // finish only schedules closing, so the code after it still runs and the upload
                // task goes on after the screen closes.
                clearStaticState();
                final Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

                if (HWEditActivity.homework.attachments != null
                        && HWEditActivity.homework.attachments.size() >= 1) {

                    // Records every attachment of the saved homework in the local store under the
                    // new id and the course.
                    attachmentStore.saveAll(HWEditActivity.homework.attachments,
                            homeworkId,
                            homeworkId, courseId);

                    // getHomeworkDir now uses the id just returned, so files land in the saved
                    // homework's folder.
                    File dir = new File(getHomeworkDir());
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    remoteDir = dir.getAbsolutePath();
                    // Moves each new file into the homework folder as md5 plus extension, e.g.
                    // ".../hw9/AB12.JPG", the same name the upload task builds.
                    for (final UploadTask task : newAttachments) {
                        task.entityId = homeworkId;
                        File oldFile = new File(task.remoteUrl);
                        String newFile = String.format("%s/%s%s", remoteDir, task.md5,
                                task.extName);
                        oldFile.renameTo(new File(newFile));
                        task.remoteUrl = newFile;
                    }
                    new UploadAttachmentsTask().execute();
                } else {
                    // Without attachments nothing is uploaded, so the temp folder is deleted
                    // straight away.
                    if (getTempDir() != null) {
                        FileUtil.deleteFile(getTempDir());
                    }
                }
            } else {
                submitting = false;
                if (MODIFY_ACTION.equals(action)) {
                    removedPaths.clear();
                    removedAttachments.clear();
                    attachmentPaths.clear();
                    attachmentPaths.addAll(localPaths);
                    if (homework.attachments != null) {
                        homework.attachments.clear();
                        homework.attachments.addAll(originalAttachments);
                    }
                    newAttachments.clear();
                } else {
                    if (homework.attachments != null) {
                        homework.attachments.clear();
                    }
                    newAttachments.clear();
                }
                // Certain result codes get their own toast or dialog; any other code goes to
                // handleResultCode.
                if (result.getResultCode() == 1104) {
                    ToastUtil.showResource(R.string.work_is_delete);
                } else if (result.getResultCode() == 1105) {
                    ToastUtil.showResource(R.string.appraise_team_error);
                } else if (result.getResultCode() == 1106) {
                    ToastUtil.showResource(R.string.plan_has_been_delete);
                } else if (result.getResultCode() == 2008) {
                    showAutoAppraiseErrorDialog();
                } else {
                    handleResultCode(result.getResultCode());
                }

            }
        }

    }

    /**
     * Fetches the members again at submit time, so the checks below use the current class list.
     */
    private class LoadMembersTask extends AsyncTask<Void, Void, MemberListParser> {

        @Override
        protected MemberListParser doInBackground(Void... params) {

            return service.listBasicMembers2(courseId);
        }

        @Override
        protected void onPostExecute(MemberListParser result) {

            // No members with a team type other than NO blocks the submit. With members and
            // APPRAISER type, the first appraiser must still be found by indexOf, which relies on
            // GroupBean's equals, and appraisers must hold at least one entry. Every other case,
            // including no members with type NO, goes on to prepareAndSubmit.
            if (result.isSuccess()) {
                if ((result.members.size() == 0)
                        && !"NO".equals(homework.team.teamType)) {
                    showClazzNoMemberDialog();
                    dismissDialogs();

                    submitting = false;
                } else if ((result.members.size() > 0) && "APPRAISER".equals(homework.appraiseType)) {// 指定互评人

                    GroupBean appraiser = homework.appraisers.get(0);
                    if (result.members.indexOf(appraiser) == -1) {
                        showAppraiserNotExistDialog();
                        dismissDialogs();
                        submitting = false;
                    } else {
                        prepareAndSubmit();
                    }
                } else {
                    prepareAndSubmit();
                }
            } else {
                // A failed member call clears submitting and the dialog so the user can try again.
                submitting = false;
                dismissDialogs();
                handleResultCode(result.getResultCode());
                LogUtil.debug("getResultCode", "getResultCode>>" + result.getResultCode());
            }

        }

    }

    private void showAutoAppraiseErrorDialog() {

        // Dialog for the auto-appraise error code from the save.
        showDialog(R.array.interaction_edit_auto_appraise_error_array, false);
    }

    /**
     * Broadcasts a start action, uploads the attachments one by one, then broadcasts a finish
     * action.
     */
    private class UploadAttachmentsTask extends AsyncTask<Void, Void, HomeworkInfo> {

        @Override
        protected void onPreExecute() {

            sendActionBroadcast("teach.homework.start");
        }

        @Override
        protected HomeworkInfo doInBackground(Void... params) {

            HomeworkInfo result = null;
            // Only attachments not marked "Y" are sent; a failed upload is reported and the loop
            // carries on with the next one.
            for (UploadTask attachment : HWEditActivity.homework.attachments) {
                if (!"Y".equals(attachment.uploadSuccess)) {
                    attachment.entityType = "HOMEWORK";
                    attachment.entityId = homeworkId;
                    LogUtil.verbose("request", attachment.toString());
                    // Same folder, md5 and extension as the renamed local file.
                    String remoteName = String.format("%s/%s%s", remoteDir, attachment.md5, attachment.extName);
                    LogUtil.verbose("request", remoteName);
                    result = service.uploadAttachment(attachment, remoteName);
                    if (result.isSuccess()) {
                        // Marks the attachment uploaded in the local store, so getPendingByEntity
                        // no longer returns it.
                        attachmentStore.markUploadedByEntity(HWEditActivity.homework.homeWorkId,
                                attachment.md5);
                        sendStatusBroadcast(true, attachment.md5);
                    } else {
                        sendStatusBroadcast(false, attachment.md5);
                    }
                }
            }
            // Runs after the loop whatever the outcome; the result holds the last upload's
            // response, or null when nothing was sent.
            attachmentStore.setUploadingByEntity(HWEditActivity.homework.homeWorkId, "N");
            return result;
        }

        @Override
        protected void onPostExecute(HomeworkInfo result) {

            sendActionBroadcast("teach.homework.finish");
            ArrayList<UploadTask> taskList = attachmentStore
            .getPendingByEntity(HWEditActivity.homework.homeWorkId);
            // The temp folder is kept while the store still lists pending attachments for this
            // homework, and deleted only when none remain.
            if (taskList != null && taskList.size() > 0) {
                LogUtil.info(TAG, "have attachments do not upload success");
            } else {
                if (getTempDir() != null) {
                    FileUtil.deleteFile(getTempDir());
                }
            }
        }

    }

    /**
     * Reports one file's upload outcome, md5 under "imgFileName" and success under "type"; only
     * receivers holding the named permission get it.
     */
    private void sendStatusBroadcast(boolean status, String md5) {

        Intent intent = new Intent("com.galsavio.mosoteach.teacher.update.status");
        LogUtil.verbose(TAG, md5 + "  " + status);
        intent.putExtra("imgFileName", md5);
        intent.putExtra("type", status);
        sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
        LogUtil.verbose(TAG, "parserok");
    }

    /**
     * The parameter action shadows the activity's action field; the homework id goes along so
     * receivers can match it.
     */
    private void sendActionBroadcast(String action) {

        LogUtil.verbose("broadcast", "" + action);
        Intent intent = new Intent("com.galsavio.mosoteach.upload");
        intent.putExtra("action", action);
        intent.putExtra("homework_id", HWEditActivity.homework.homeWorkId);
        sendBroadcast(intent, "com.galsavio.mosoteach.BROADCAST_RECEIVER");
    }

    /**
     * The picker layout is inflated once and reused; later calls only show it again or re-attach
     * it to root.
     */
    final void showReleaseTimePicker() {

        if (releaseTimeView == null) {
            releaseTimeView = BaseUtils.inflateViewWithParent(this, root,
                    R.layout.resource_set_release_time_layout);
            initReleaseTimePicker();
        }
        if (root.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            root.addView(releaseTimeView);
        }
        // A time of 0 means no time is known, and the picker keeps its current selection.
        long time = 0;
        if (releaseTime != null) {
            time = releaseTime.getTime();
        } else if (pendingReleaseTime != null) {
            time = pendingReleaseTime.getTime();
        }
        if (time > 0) {
            timePicker.setSelected(time);
        }

    }

    /**
     * Cancel and done share clickListener with the form rows, and date changes go to
     * timeChangeListener.
     */
    private void initReleaseTimePicker() {

        releaseTimeView.setClickable(true);

        releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
        releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);
        timeChosenText = (TextView) releaseTimeView.findViewById(R.id.resource_upload_release_time_choosed);
        timeChosenText.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
        timePicker = (MIDatePicker) releaseTimeView.findViewById(R.id.resource_time_picker_set_time);
        timePicker.setOnChangerListener(timeChangeListener);
    }

    final void hideReleaseTimePicker() {

        // Nothing to hide before the picker is inflated and attached.
        if ((releaseTimeView != null) && (root.indexOfChild(releaseTimeView) != -1)) {
            releaseTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Static state outlives this activity, so it is reset here; the detail screen's record index
     * and audio tasks are reset along with this class's path map.
     */
    final void clearStaticState() {
        HomeWorkDetailActivity.recordIndex = 0;
        HomeWorkDetailActivity.audioTasks.clear();
        attachmentsByPath.clear();
        localPaths.clear();
    }

    /**
     * Back never closes the screen directly; it always asks through the abandon dialog.
     */
    final void onBackRequested() {

        showAbandonDialog();
    }

    final void clearTempDir() {
        // Same path as getTempDir but without the SD card check.
        FileUtil.deleteFile(String.format("%s/%s", FileUtil.getAppDir(), TEMP_DIR_NAME));
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    private void showAbandonDialog() {

        // Created once and reused on every back press.
        if (backListener == null) {
            backListener = new HWEditLeaveListener(HWEditActivity.this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_abandon_text),
                backListener);
    }

    final void openTitleEditor() {
        DisplayItemBean item = new DisplayItemBean();
        // A new homework opens the title editor blank, even though the row shows the default
        // title.
        if (edited) {
            item.title = HWEditActivity.homework.title;
        }
        // The bean carries the label and hint string resources for the generic editor.
        item.index = R.string.title_text;
        item.position = 100;
        item.count = R.string.please_input_title_text;
        item.expanded = true;
        final Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("editObj", item);
        startActivityForResult(intent, REQUEST_TITLE);
    }

    final void openGroupPicker() {

        Intent i = new Intent(this, IAGroupActivity.class);
        // Passes the current group id, name and course so the picker can mark the current choice.
        i.putExtra("groupId", HWEditActivity.homework.sourceId);
        i.putExtra("text", HWEditActivity.homework.groupName);
        i.putExtra("com.galsavio.mosoteach.clazzCourseId", HWEditActivity.homework.clazzCourseId);
        i.putExtra("type", "HOMEWORK");
        startActivityForResult(i, REQUEST_GROUP);
    }

    final void openExperiencePicker() {

        final Intent intent = new Intent(this, ChooseExpValueActivity.class);
        intent.putExtra("text", HWEditActivity.homework.score);
        // The experience picker is limited to values 0 to 5.
        intent.putExtra("minSize", 0);
        intent.putExtra("maxSize", 5);
        startActivityForResult(intent, REQUEST_EXPERIENCE);
    }

    final void openDetailEditor() {

        Intent intent = new Intent(this, HomeWorkDetailActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
        intent.putExtra("teach.homework.details", HWEditActivity.homework.content);
        LogUtil.verbose(TAG, action);
        intent.putExtra("action", action);
        intent.putExtra("homework_id", HWEditActivity.homework.homeWorkId);
        // Modify mode sends modifyPaths and create mode sends attachmentPaths under different
        // keys; onActivityResult reads each back from its matching key.
        if (MODIFY_ACTION.equals(action)) {
            intent.putExtra("teach.homework.detail.modify.list", modifyPaths);
        } else {
            intent.putExtra("teach.homework.attachments", attachmentPaths);
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    final void openPartitionEditor() {

        Intent intent = new Intent(this, HWPartitionTeamActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", HWEditActivity.homework.clazzCourseId);
        // The member count and ready flag let the partition editor know whether members have
        // loaded.
        intent.putExtra("count", groupCount);
        intent.putExtra("flag", ready);
        intent.putExtra("teach.homework.group.type", HWEditActivity.homework.team.teamType);
        // Only the extras that the current team type uses are sent.
        if ("RANDOM".equals(HWEditActivity.homework.team.teamType)) {
            intent.putExtra("teach.homework.group.divide",
                    HWEditActivity.homework.team.teamDivideOption);
            intent.putExtra("teach.homework.group.count", HWEditActivity.homework.team.teamCount);
            intent.putExtra("teach.homework.group.member.count",
                    HWEditActivity.homework.team.teamMemberCount);
        } else if ("OFFLINE".equals(HWEditActivity.homework.team.teamType)) {
            intent.putExtra("teach.homework.group.count", HWEditActivity.homework.team.teamCount);
        } else if ("FIXED".equals(HWEditActivity.homework.team.teamType)) {
            intent.putExtra("plan.id", HWEditActivity.homework.fixedTeamPlanId);
            intent.putExtra("screenshot", HWEditActivity.homework.chapters);
        }
        startActivityForResult(intent, REQUEST_PARTITION);
    }

    final void openEvaluateEditor() {
        Intent intent = new Intent(this, HWEvaluateActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", HWEditActivity.homework.clazzCourseId);
        // Sends the sorted member list loaded by LoadInfoTask.
        intent.putExtra("teach.homework.data.list", members);
        intent.putExtra("type", HWEditActivity.homework.appraiseType);
        LogUtil.verbose("appraiseType", HWEditActivity.homework.appraiseType);

        if ("APPRAISER".equals(homework.appraiseType)) {
            // The appraiser list is created if needed so the editor always gets a list.
            if (HWEditActivity.homework.appraisers == null) {
                HWEditActivity.homework.appraisers = new ArrayList<GroupBean>();
            }
            intent.putExtra("teach.homework.member.id.list", HWEditActivity.homework.appraisers);
        } else if ("EACH_OTHER".equals(homework.appraiseType)) {
            if (HWEditActivity.homework.appraiseItems != null) {
                intent.putExtra("teach.homework.point.list", HWEditActivity.homework.appraiseItems);
            }
            intent.putExtra("planFlag", "Y".equals(HWEditActivity.homework.appraisePlanFlag));
            intent.putExtra("isAnonymity", "Y".equals(HWEditActivity.homework.anonymousFlag));
            intent.putExtra("minimumAppraiseNum", HWEditActivity.homework.appraiseQuota);
            LogUtil.verbose(getLocalClassName(), "homeWorkBean.isAllowAppraise "
                    + HWEditActivity.homework.allowAppraise);
            intent.putExtra("allowAppraise", "Y".equals(HWEditActivity.homework.allowAppraise));

            intent.putExtra("extraScore", HWEditActivity.homework.appraiseScore);

        }
        startActivityForResult(intent, REQUEST_EVALUATE);
    }

    final void setTimeEnabled() {
        // Stores the choice on the homework and updates the toggle icon to match.
        HWEditActivity.homework.autoEnd = "Y";
        timeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
    }

    final void setTimeDisabled() {
        HWEditActivity.homework.autoEnd = "N";
        timeImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
    }

    final void hideShowTime() {
        showTimeLayout.setVisibility(View.GONE);
    }

    final void showShowTime() {
        showTimeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_PARTITION)) {
            groupCount = data.getIntExtra("count", 0);
            if (!ready && (groupCount >= 0)) {
                ready = true;
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TITLE:
                    LogUtil.verbose("hweditactivity", "title:" + data.getStringExtra("text"));
                    HWEditActivity.homework.title = data.getStringExtra("text");
                    if (!changed && data.getBooleanExtra("has_changed", false)) {
                        changed = true;
                    }
                    edited = true;
                    // An empty title shows the not-set label.
                    setTextOrDefault(titleText, homework.title, R.string.not_setup_text);
                    break;
                case REQUEST_GROUP:
                    HWEditActivity.homework.sourceId = data.getStringExtra("groupId");
                    HWEditActivity.homework.groupName = data.getStringExtra("text");
                    if (!changed && data.getBooleanExtra("has_changed", false)) {
                        changed = true;
                    }

                    setTextOrDefault(groupText, homework.groupName, R.string.not_group_text);
                    break;
                case REQUEST_EXPERIENCE:
                    LogUtil.verbose("hweditactivity", "groupname:"
                            + data.getIntExtra("text", 3));
                    // Falls back to 3, the default experience value, when the extra is missing.
                    HWEditActivity.homework.score = data.getIntExtra("text", 3);
                    setTextOrDefault(experienceText, String.valueOf(homework.score),
                            R.string.not_setup_text);
                    break;
                case REQUEST_DETAIL:
                    // Replaces the matching path list with the one the detail editor returns.
                    details = data.getStringExtra("teach.homework.details");
                    HWEditActivity.homework.content = details;
                    if (MODIFY_ACTION.equals(action)) {
                        modifyPaths.clear();
                        modifyPaths.addAll(data
                                .getStringArrayListExtra("teach.homework.detail.modify.list"));
                    } else {
                        attachmentPaths.clear();
                        attachmentPaths.addAll(data
                                .getStringArrayListExtra("teach.homework.attachments"));
                    }
                    if (!changed) {
                        changed = true;
                    }

                    setTextOrDefault(attachmentText, String.valueOf(homework.content),
                            R.string.not_setup_text);
                    // With no text but at least one attachment the row shows the attachment label,
                    // e.g. content "" and modifyPaths [x].
                    if ((modifyPaths != null && modifyPaths.size() > 0 && homework.content.length() == 0)
                            || (attachmentPaths != null && attachmentPaths.size() > 0 && homework.content
                            .length() == 0)) {

                        attachmentText.setText((BaseUtils.getAppString(R.string.detail_attachment)));
                    }

                    break;
                case REQUEST_PARTITION:
                    // Team fields are reset first, so counts or a plan id from the earlier type
                    // never carry over.
                    HWEditActivity.homework.team.teamCount = 0;
                    HWEditActivity.homework.team.teamDivideOption = "";
                    HWEditActivity.homework.team.teamMemberCount = 0;
                    HWEditActivity.homework.fixedTeamPlanId = null;
                    // A missing type yields "teach.data.null", which falls through to the
                    // no-partition branch.
                    HWEditActivity.homework.team.teamType = data.getExtras().getString(
                            "teach.homework.group.type", "teach.data.null");
                    if ("RANDOM".equals(HWEditActivity.homework.team.teamType)) {
                        HWEditActivity.homework.team.teamDivideOption = data
                                .getStringExtra("teach.homework.group.divide");
                        HWEditActivity.homework.team.teamCount = data.getExtras().getInt(
                                "teach.homework.group.count");
                        HWEditActivity.homework.team.teamMemberCount = data.getExtras().getInt(
                                "teach.homework.group.member.count");
                        partitionText.setText(R.string.hw_random_partition_group);
                    } else if ("OFFLINE".equals(HWEditActivity.homework.team.teamType)) {
                        HWEditActivity.homework.team.teamCount = data.getExtras().getInt(
                                "teach.homework.group.count");
                        // Offline teams are always divided by team count.
                        HWEditActivity.homework.team.teamDivideOption = "TEAM_COUNT";
                        partitionText.setText(R.string.hw_offline_partition_group);
                    } else if ("FIXED".equals(HWEditActivity.homework.team.teamType)) {
                        String planId = data.getStringExtra("plan.id");
                        HWEditActivity.homework.fixedTeamPlanId = planId;
                        partitionText.setText(R.string.use_team_plan_text);
                    } else {
                        // Without partition the team count is set to the member count.
                        HWEditActivity.homework.team.teamCount = groupCount;
                        partitionText.setText(R.string.hw_no_partition_group);
                    }
                    if (!changed) {
                        changed = true;
                    }

                    break;
                case REQUEST_EVALUATE:
                    // Both lists are cleared before refilling, so switching type drops the old
                    // selection.
                    if (HWEditActivity.homework.appraisers != null) {
                        HWEditActivity.homework.appraisers.clear();
                    }
                    if (HWEditActivity.homework.appraiseItems != null) {
                        HWEditActivity.homework.appraiseItems.clear();
                    }

                    HWEditActivity.homework.appraiseType = data.getStringExtra("type");

                    if ("APPRAISER".equals(HWEditActivity.homework.appraiseType)) {
                        if (HWEditActivity.homework.appraisers == null) {
                            HWEditActivity.homework.appraisers = new ArrayList<GroupBean>();
                        }
                        // The member list extra must be present, since addAll needs a non-null
                        // list.
                        HWEditActivity.homework.appraisers.addAll((ArrayList<GroupBean>) data
                                .getSerializableExtra("teach.homework.member.id.list"));

                        evaluateText.setText(R.string.show_appoint_student_evaluate_text);

                        HWEditActivity.homework.anonymousFlag = "N";

                    } else if ("EACH_OTHER".equals(HWEditActivity.homework.appraiseType)) {
                        if (HWEditActivity.homework.appraiseItems == null) {
                            HWEditActivity.homework.appraiseItems = new ArrayList<ApiStatus>();
                        }
                        HWEditActivity.homework.appraiseItems.addAll((ArrayList<ApiStatus>) data
                                .getSerializableExtra("teach.homework.point.list"));

                        // An empty point list gets one default item carrying the total-evaluation
                        // text.
                        if (HWEditActivity.homework.appraiseItems.size() == 0) {
                            ApiStatus bean = new ApiStatus();
                            bean.message = getString(R.string.total_evaluate_text);
                            HWEditActivity.homework.appraiseItems.add(bean);
                        }

                        boolean isAnonymous = data.getBooleanExtra("isAnonymity", false);

                        if (data.hasExtra("isAnonymity") && isAnonymous) {
                            HWEditActivity.homework.anonymousFlag = "Y";
                        } else {
                            HWEditActivity.homework.anonymousFlag = "N";
                        }

                        HWEditActivity.homework.appraisePlanFlag = data.getBooleanExtra(
                                "planFlag", false) ? "Y" : "N";

                        // Quota and extra score change only when the quota extra is present;
                        // otherwise the earlier values stay.
                        if (data.hasExtra("minimumAppraiseNum")) {
                            HWEditActivity.homework.appraiseQuota = data.getIntExtra(
                                    "minimumAppraiseNum", 0);
                            HWEditActivity.homework.appraiseScore = data.getIntExtra("extraScore",
                                    0);
                        }

                        if (data.getBooleanExtra("allowAppraise", false)) {
                            HWEditActivity.homework.allowAppraise = "Y";
                        } else {
                            HWEditActivity.homework.allowAppraise = "N";
                        }

                        evaluateText.setText(R.string.each_other_evaluate_text);
                    } else {
                        evaluateText.setText(R.string.show_teacher_evaluate_text);
                        HWEditActivity.homework.anonymousFlag = "N";
                    }

                    if (!changed) {
                        changed = true;
                    }

                    break;
                default:

            }
        }
    }

    /**
     * Null or empty text shows the given string resource instead.
     */
    private void setTextOrDefault(TextView view, String what, int defValue) {

        if (TextUtils.isEmpty(what)) {
            view.setText(defValue);
        } else {
            view.setText(what);
        }

    }

    @Override
    protected void onDestroy() {
        // The picker is only created once the release time view is shown, so it may be null here.
        if (timePicker != null) {
            timePicker.stopTimer();
        }
        super.onDestroy();
    }

}
