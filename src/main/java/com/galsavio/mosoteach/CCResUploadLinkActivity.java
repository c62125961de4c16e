/*
 * Form for creating or editing a link resource of a course, held in one CourseResourceBean. Each
 * field is edited in a separate activity started for result with one of the REQ_ codes.
 * onActivityResult copies the returned value into the bean, updates its view and sets modified
 * when the value changed. Release settings switch releaseStatus between "Y" and "N" and
 * releaseType between "MANUAL" and "TIMED", with a date-picker overlay for the timed case. submit
 * checks the required fields before starting AddLinkTask. Saved state uses the same keys that
 * loadArguments reads from the intent extras, so a restored form takes the same path as one opened
 * from an intent.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CCResUploadLinkActivity extends MBaseActivity {

	private static final String TAG = "CCResUploadLinkActivity";

	/**
	 * Consecutive request codes 1 to 7; onActivityResult tells the returning editor apart by them.
	 */
	public static final int REQ_TITLE = 1;
	public static final int REQ_GROUP = REQ_TITLE + 1;
	public static final int REQ_TYPE = REQ_GROUP + 1;
	public static final int REQ_LINK = REQ_TYPE + 1;
	public static final int REQ_KP = REQ_LINK + 1;
	public static final int REQ_LEARN_REQ = REQ_KP + 1;
	public static final int REQ_EXP = REQ_LEARN_REQ + 1;

	private RelativeLayout rootLayout;
	private View timePickerView;
	private MIDatePicker datePicker;
	TextView chosenTimeText;

	private DialogInterface.OnClickListener giveUpListener;

	private String courseId;
	CourseResourceBean resource;

	private TextView linkView, expView, kpView, learnReqView;

	TextView titleView;

	private TextView groupView, typeView, releaseView, noReleaseView, manualView, timedView;

	/**
	 * Release time to send; stays null until a saved TIMED time parses, and formatReleaseDate
	 * receives it even when null.
	 */
	Date releaseDate;

	ApiClient resourceService;

	private LinearLayout releaseMethodLayout;
	ScrollView scrollView;
	Handler uiHandler;

	MTTextView releaseTimeView;
	private TextView titleLabel;
	private Button submitButton;
	/**
	 * Set only when an editor returns a value different from the current one; onKeyDown uses it to
	 * decide whether to ask before leaving.
	 */
	boolean modified;

	/**
	 * Chooses what setTimedRelease does: false opens the picker overlay, true just shows the
	 * existing time row.
	 */
	boolean timedSet = false;

	/**
	 * Both listeners are built at field initialization, before onCreate, so initViews can attach
	 * them.
	 */
	private MIDatePicker.DateChangeListener timeChangeListener = new LinkDateSetListener(this);

	private View.OnClickListener clickListener = new LinkClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_ccresource_link);
		// initViews must come first because loadArguments writes into the views it looks up.
		initViews();
		loadArguments(savedInstanceState);

		uiHandler = new LinkUploadHandler(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// releaseTime is refreshed from releaseDate before the bean is saved, so a recreated form
		// keeps the chosen time.
		resource.releaseTime = formatReleaseDate(releaseDate);
		outState.putSerializable("CCResourceBean", resource);
		outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
	}

	private void loadArguments(Bundle savedInstanceState) {
		titleLabel.setText(R.string.resource_add_link_title);

		if (null == savedInstanceState) {
			// Falls back to the intent extras, which carry the same two keys as the saved state.
			savedInstanceState = getIntent().getExtras();
		}

		courseId = savedInstanceState.getString("com.galsavio.mosoteach.clazzCourseId");
		resource = (CourseResourceBean) savedInstanceState.getSerializable("CCResourceBean");

		// A null bean means a new link. Defaults are score 2, the "not grouped" group text and
		// releaseStatus "Y"; only the score is written to its view.
		if (null == resource) { // add
			resource = new CourseResourceBean();
			resource.clazzCourseId = courseId;
			resource.score = 2;
			resource.groupName = getString(R.string.not_group_text);
			resource.releaseStatus = "Y";
			BaseUtils.setTextOrEmpty(expView, resource.score + "");
		} else { // modify
			BaseUtils.setTextOrEmpty(titleView, resource.getFileName());
			BaseUtils.setTextOrEmpty(linkView, resource.content);
			BaseUtils.setTextOrEmpty(groupView, resource.groupName);
			BaseUtils.setTextOrEmpty(typeView, resource.typeName);
			BaseUtils.setTextOrEmpty(expView, resource.score + "");
			BaseUtils.setTextOrEmpty(kpView, resource.kpList);
			BaseUtils.setTextOrEmpty(learnReqView, resource.learnRequirement);
			refreshReleaseSettings();
		}
	}

	private void refreshReleaseSettings() {
		// "Y" hides the release method row and "N" shows it; any other value leaves the row as it
		// is.
		if ("Y".equals(resource.releaseStatus)) {
			releaseMethodLayout.setVisibility(View.GONE);
		} else if ("N".equals(resource.releaseStatus)) {
			releaseMethodLayout.setVisibility(View.VISIBLE);
			if ("TIMED".equals(resource.releaseType)) {
				// setTimedRelease runs while timedSet is still false, so it opens the picker
				// overlay. That also creates datePicker, which the setSelected call below needs.
				setTimedRelease();

				timedSet = true;
				try {
					// A null or malformed releaseTime makes parse throw; the exception is printed
					// and releaseDate stays unchanged.
					Date parsedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(resource.releaseTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(parsedDate);

					releaseDate = parsedDate;
					datePicker.setSelected(calendar.getTimeInMillis());

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				setManualRelease();
			}
		}
	}

	private void initViews() {
		titleLabel = (TextView) findViewById(R.id.title_back_id);
		linkView = (TextView) findViewById(R.id.resource_upload_link_tv);
		findViewById(R.id.resource_upload_link_rl).setOnClickListener(clickListener);

		titleView = (TextView) findViewById(R.id.resource_upload_title_tv);
		findViewById(R.id.resource_upload_title_rl).setOnClickListener(clickListener);

		groupView = (TextView) findViewById(R.id.resource_upload_groupname_tv);
		findViewById(R.id.resource_upload_groupname_rl).setOnClickListener(clickListener);

		typeView = (TextView) findViewById(R.id.resource_upload_type_tv);
		findViewById(R.id.resource_upload_type_rl).setOnClickListener(clickListener);

		expView = (TextView) findViewById(R.id.resource_upload_exp_tv);
		findViewById(R.id.resource_upload_exp_rl).setOnClickListener(clickListener);

		kpView = (TextView) findViewById(R.id.resource_upload_kp_tv);
		findViewById(R.id.resource_upload_kp_rl).setOnClickListener(clickListener);

		learnReqView = (TextView) findViewById(R.id.resource_upload_learn_req_tv);
		findViewById(R.id.resource_upload_learn_req_rl).setOnClickListener(clickListener);

		releaseView = (TextView) findViewById(R.id.resource_upload_release_tv);
		noReleaseView = (TextView) findViewById(R.id.resource_upload_no_release_tv);
		releaseMethodLayout = (LinearLayout) findViewById(R.id.resource_upload_release_method_ll);
		manualView = (TextView) findViewById(R.id.resource_release_by_manual);
		timedView = (TextView) findViewById(R.id.resource_upload_timed);

		scrollView = (ScrollView) findViewById(R.id.resource_upload_link_scrollview);
		submitButton = (Button) findViewById(R.id.resource_upload_btn);

		rootLayout = (RelativeLayout) findViewById(R.id.res_uplad_link_root_view_ll);
		releaseTimeView = (MTTextView) findViewById(R.id.resource_upload_release_time_mt);
		releaseTimeView.setOnClickListener(clickListener);

		submitButton.setOnClickListener(clickListener);
		titleLabel.setOnClickListener(clickListener);
		releaseView.setOnClickListener(clickListener);
		noReleaseView.setOnClickListener(clickListener);
		manualView.setOnClickListener(clickListener);
		timedView.setOnClickListener(clickListener);

		resourceService = ApiClient.getInstance(CCResUploadLinkActivity.this);
	}

	/**
	 * 设置资源发布时间
	 */
	final void showReleaseTimeDialog() {
		// The overlay is inflated once and reused. On the first show it is added to rootLayout,
		// and afterwards it is only made visible again.
		if (null == timePickerView) {
			timePickerView = BaseUtils.inflateViewWithParent(CCResUploadLinkActivity.this, rootLayout, R.layout.resource_set_release_time_layout);
			initTimePicker();
		}
		if (rootLayout.indexOfChild(timePickerView) != -1) {
			timePickerView.setVisibility(View.VISIBLE);
		} else {
			rootLayout.addView(timePickerView);
		}

		// The picker starts at releaseDate when one is set and otherwise at the current time.
		Calendar calendar = Calendar.getInstance();
		if (null != releaseDate) {
			calendar.setTime(releaseDate);
		}

		datePicker.setSelected(calendar.getTimeInMillis());
	}

	/**
	 * Cancel and done in the overlay go through the same clickListener as the form rows.
	 */
	private void initTimePicker() {
		timePickerView.setClickable(true);
		timePickerView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
		timePickerView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);

		chosenTimeText = (TextView) timePickerView.findViewById(R.id.resource_upload_release_time_choosed);
		datePicker = (MIDatePicker) timePickerView.findViewById(R.id.resource_time_picker_set_time);
		datePicker.setOnChangerListener(timeChangeListener);
	}

	final void confirmGiveUp() {
		// The give-up listener is created on first use and reused afterwards.
		if (null == giveUpListener) {
			giveUpListener = new LinkFinishListener(this);
		}
		showConfirmCancelDialog(getConfirmIds(), getString(R.string.confirm_giveup_upload_link), giveUpListener);
	}

	final void editKp() {
		// Shows a two-button dialog built from the time dialog array, with confirm and cancel
		// handled by the two listeners.
		showDialogTwoButtons(R.array.setting_resource_time_dialog_array, new LinkTimedConfirmListener(this), new LinkTimedCancelListener(this));
	}

	final void hideTimePicker() {
		// Hides the overlay only when it exists and is attached; otherwise it does nothing.
		if (timePickerView != null && rootLayout.indexOfChild(timePickerView) != -1) {
			timePickerView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && 0 == event.getRepeatCount()) {

			// An unchanged form leaves directly. A changed one shows the give-up dialog, and the
			// key is consumed here.
			if (modified) {
				// The key is consumed here, so the activity stays open until the dialog is
				// answered.
				confirmGiveUp();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is applied. Each case compares before assigning,
		// so modified reflects a real change.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			case REQ_TITLE:
				if (!data.getStringExtra("text").equals(resource.getFileName())) {
					modified = true;
				}
				resource.setFileName(data.getStringExtra("text"));
				BaseUtils.setTextOrEmpty(titleView, resource.getFileName());
				break;

			case REQ_GROUP:
				if (!data.getStringExtra("text").equals(resource.groupName)) {
					modified = true;
				}
				resource.groupName = data.getStringExtra("text");
				BaseUtils.setTextOrEmpty(groupView, resource.groupName);
				break;

			case REQ_TYPE:
				if (!data.getStringExtra("typeName").equals(resource.typeName)) {
					modified = true;
				}
				// An empty typeId clears the shown type but leaves the previous typeName in the
				// bean.
				resource.typeCodeValue = data.getStringExtra("typeId");
				if (TextUtils.isEmpty(resource.typeCodeValue)) {
					typeView.setText("");
				} else {
					resource.typeName = data.getStringExtra("typeName");
					typeView.setText(resource.typeName);
				}
				break;

			case REQ_LINK:
				if (!data.getStringExtra("text").equals(resource.content)) {
					modified = true;
				}
				resource.content = data.getStringExtra("text");
				updateLinkText(resource.content);
				break;

			case REQ_KP:
				if (!data.getStringExtra("text").equals(resource.kpList)) {
					modified = true;
				}
				resource.kpList = data.getStringExtra("text");
				kpView.setText(resource.kpList);
				break;

			case REQ_LEARN_REQ:
				if (!data.getStringExtra("text").equals(resource.learnRequirement)) {
					modified = true;
				}
				resource.learnRequirement = data.getStringExtra("text");
				learnReqView.setText(resource.learnRequirement);
				break;

			case REQ_EXP:
				// A missing extra counts as 2. For example, score 2 and a returned 3 sets modified
				// and shows "3".
				if (data.getIntExtra("text", 2) != resource.score) {
					modified = true;
				}
				resource.score = data.getIntExtra("text", 2);
				expView.setText(String.valueOf(resource.score));
				break;
			default:
				break;
			}

		}
	}

	private void updateLinkText(String url) {
		// The shown text is taken from resource.content. Each non-empty link starts a new
		// LinkTitleFetcher thread.
		if (TextUtils.isEmpty(resource.content)) {
			linkView.setText("");
		} else {
			linkView.setText(resource.content);

			Thread thread = new Thread(new LinkTitleFetcher(this));

			thread.start();
		}
	}

	final void setNoRestriction() {
		// Manual is marked as well, but releaseType is left as it was; only releaseStatus becomes
		// "Y".
		BaseUtils.setCheckedIcon(releaseView);
		BaseUtils.setCheckedIcon(manualView);

		BaseUtils.setUncheckedIcon(noReleaseView);
		BaseUtils.setUncheckedIcon(timedView);

		releaseMethodLayout.setVisibility(View.GONE);

		resource.releaseStatus = "Y";
	}

	final void setReleaseRestricted() {
		BaseUtils.setCheckedIcon(noReleaseView);
		BaseUtils.setUncheckedIcon(releaseView);
		releaseMethodLayout.setVisibility(View.VISIBLE);
		resource.releaseStatus = "N";

		// Restricting always starts from manual release, which resets releaseType to "MANUAL" and
		// hides the time row.
		setManualRelease();
	}

	final void setManualRelease() {
		BaseUtils.setCheckedIcon(manualView);
		BaseUtils.setUncheckedIcon(timedView);
		resource.releaseType = "MANUAL";

		releaseTimeView.setVisibility(View.GONE);
	}

	final void setTimedRelease() {
		BaseUtils.setCheckedIcon(timedView);
		BaseUtils.setUncheckedIcon(manualView);
		// The scroll is posted so that it runs after the current layout pass.
		scrollView.post(new LinkScrollRunnable(this));

		resource.releaseType = "TIMED";

		if (!timedSet) {
			showReleaseTimeDialog();
		} else {
			releaseTimeView.setVisibility(View.VISIBLE);
		}
	}

	final void editLink() {
		// EditActivity is configured through a DisplayItemBean: count carries the hint string,
		// title the current value, index the heading string and emptyTextRes the text for an empty
		// value.
		Intent intent = new Intent(getApplicationContext(), EditActivity.class);
		DisplayItemBean editObj = new DisplayItemBean();
		editObj.count = R.string.resource_upload_et_hint_link;
		editObj.title = resource.content;
		editObj.index = R.string.resource_upload_link_title;
		editObj.emptyTextRes = R.string.resource_upload_set_link;
		intent.putExtra("editObj", editObj);
		startActivityForResult(intent, REQ_LINK);
	}

	final void editTitle() {
		Intent intent = new Intent(getApplicationContext(), EditActivity.class);
		DisplayItemBean editObj = new DisplayItemBean();
		editObj.count = R.string.resource_upload_et_hint_filename;
		editObj.title = resource.getFileName();
		editObj.index = R.string.resource_upload_filename_title;
		editObj.emptyTextRes = R.string.resource_upload_set_name;
		// The title editor also sets position, and the knowledge-point and requirement editors
		// below set it to other values together with their checked, editable and visible flags.
		editObj.position = 20;
		intent.putExtra("editObj", editObj);
		startActivityForResult(intent, REQ_TITLE);
	}

	final void chooseGroup() {
		Intent intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
		intent.putExtra("com.galsavio.mosoteach.fromwhere", CCSetGroupAndTypeActivity.GROUP_MODE);
		intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
		intent.putExtra("groupName", resource.groupName);
		startActivityForResult(intent, REQ_GROUP);
	}

	final void chooseType() {
		Intent intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
		intent.putExtra("com.galsavio.mosoteach.fromwhere", CCSetGroupAndTypeActivity.TYPE_MODE);
		intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
		intent.putExtra("typeId", resource.typeCodeValue);
		startActivityForResult(intent, REQ_TYPE);
	}

	/**
	 * Passes the current score together with the range limits 0 and 3.
	 */
	final void chooseExpValue() {
		Intent intent = new Intent(this, ChooseExpValueActivity.class);
		intent.putExtra("text", resource.score);
		intent.putExtra("minSize", 0);
		intent.putExtra("maxSize", 3);
		startActivityForResult(intent, REQ_EXP);
	}

	final void editKpText() {
		Intent intent = new Intent(getApplicationContext(), EditActivity.class);
		DisplayItemBean editObj = new DisplayItemBean();
		editObj.count = R.string.resource_upload_kp_hint;
		editObj.title = resource.kpList;
		editObj.index = R.string.resource_upload_kp_title;
		editObj.position = 100;
		editObj.checked = true;
		editObj.editable = true;
		editObj.visible = true;
		intent.putExtra("editObj", editObj);
		startActivityForResult(intent, REQ_KP);
	}

	final void editLearnRequirement() {
		Intent intent = new Intent(getApplicationContext(), EditActivity.class);
		DisplayItemBean editObj = new DisplayItemBean();
		editObj.count = R.string.resource_upload_learn_req_hint;
		editObj.title = resource.learnRequirement;
		editObj.index = R.string.requirement_text;
		editObj.position = 500;
		editObj.checked = true;
		editObj.editable = true;
		editObj.visible = true;
		intent.putExtra("editObj", editObj);
		startActivityForResult(intent, REQ_LEARN_REQ);
	}

	private String formatReleaseDate(Date date) {
		return DateFormatUtils.formatDateTime(date);
	}

	final void submit() {
		// The button is disabled before validation so a second tap cannot start another task. Each
		// failed check re-enables it and shows a toast.
		disableSubmit();
		// Checks run in order: link, title, group, type. The first empty one stops; with a link
		// but no title, the toast is please_input_title_text.
		if (TextUtils.isEmpty(resource.content)) {
			enableSubmit();
			ToastUtil.showResource(R.string.resource_upload_et_hint_link);
		} else if (TextUtils.isEmpty(resource.getFileName())) {
			enableSubmit();
			ToastUtil.showResource(R.string.please_input_title_text);
		} else if (TextUtils.isEmpty(resource.groupName)) {
			enableSubmit();
			ToastUtil.showResource(R.string.resource_upload_no_complete_group);
		} else if (TextUtils.isEmpty(resource.typeCodeValue)) {
			enableSubmit();
			ToastUtil.showResource(R.string.resource_upload_no_complete_type);
		} else {
			// releaseTime is filled from releaseDate whatever the release type. After the task
			// starts, the button stays disabled until enableSubmit is called.
			resource.releaseTime = formatReleaseDate(releaseDate);
			new AddLinkTask(this).execute(new Object[0]);

		}
	}

	final void showUploadMenu() {
		showDialog(R.array.res_one_array, false);
	}

	final void enableSubmit() {
		submitButton.setClickable(true);
	}

	private void disableSubmit() {
		submitButton.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		// datePicker exists only if the overlay was ever shown, so its timer is stopped only then.
		if (null != datePicker) {
			datePicker.stopTimer();
		}
		super.onDestroy();
	}
}
