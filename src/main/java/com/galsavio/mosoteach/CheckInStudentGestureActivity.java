/*
 * Student gesture check-in: onCreate gives the expected pattern from the intent to the gesture
 * view and starts a countdown value of five seconds. A completion listener and a handler built
 * with this activity drive the flow by calling submitCheckIn, tickCountdown, showDrawPrompt and
 * startLocation, and a location listener can write the package-visible latitude and longitude.
 * handleResultCode turns server codes into toasts and finishes the screen when the check-in is
 * over or has succeeded.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.EmptyLocationListener;
import com.galsavio.base.LocationHelper;
import com.galsavio.view.LocusPassWordView;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

public class CheckInStudentGestureActivity extends MBaseActivity {

    private static final String TAG = "CheckInStudentGestureActivity";

    private TextView titleBackView;

    LocusPassWordView gestureView;

    private TextView promptView;

    String checkInId;

    /**
     * Seconds left, starting at totalSeconds; tickCountdown displays it and finishes the screen
     * when it reaches 0.
     */
    int remainingSeconds;

    private final int initialStatus = 0;

    private int totalSeconds = 5;

    private int shakeDistance;

    double latitude = -1, longitude = -1;

    LocationHelper locationHelper;

    Handler handler = new CheckInGestureHandler(this);

    private EmptyLocationListener locationListener = new CheckInGestureLocationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_student_gesture_layout);
        initViews();
        // The pattern the student must draw comes from the same "checkin_points" extra that the
        // teacher screen sends as "points".
        gestureView.setPasswordCheckIn(getIntent().getStringExtra("com.galsavio.mosoteach.checkin_points"));
        checkInId = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_Id");
        shakeDistance = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);
        gestureView.setActivity(this, false);
        remainingSeconds = totalSeconds;

        gestureView.setOnCompleteListener(new CheckInGestureListener(this));
    }

    private void initViews() {
        gestureView = (LocusPassWordView) findViewById(R.id.check_in_plwv);
        promptView = (TextView) findViewById(R.id.tv_stu_check_in_prompt);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(getResources().getString(R.string.gesture_check_in_text));
        titleBackView.setOnClickListener(new CheckInGestureBackListener(this));
    }

    /**
     * submit the check-in
     */
    final void submitCheckIn() {
        new CheckInGestureSubmitTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
            case -4:
                showMessage(getResources().getString(R.string.check_in_stu_fail));
                break;
            case -3:
                // When there is no network and the app is not yet initialized, the no-internet
                // dialog is shown once and the app is marked initialized; after that the same case
                // shows the plain failure text.
                if (!MTApp.isInitialized() && !BaseUtils.isNetworkConnected(this)) {
                    showNoInternetDialog();
                    MTApp.setInitialized(true);
                } else {
                    showMessage(getResources().getString(R.string.check_in_stu_fail));
                }
                break;
            // 2404 means the check-in is over and 2409 shows the success text with the current
            // time; both finish the screen.
            case 2404:
                showMessage(getResources().getString(R.string.check_in_is_over_text));
                finish();
                break;
            case 2409:
                showMessage(getResources().getString(R.string.check_in_stu_success,
                        DateFormatUtils.getCurrentTime()));
                finish();
                break;
            default:
                showMessage(getResources().getString(R.string.check_in_stu_fail));
                break;
        }
    }

    final void showMessage(String message) {
        SpannableString ss = new SpannableString(message);
        // The message must have at least four characters, or setSpan throws an index exception.
        ss.setSpan(new RelativeSizeSpan(1.1f), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); // 前4个字符放大为原来的1.1倍
        ToastUtil.showWithDuration(ss, Toast.LENGTH_SHORT);
    }

    /**
     * countdown
     */
    public void tickCountdown() {
        showCountdown(remainingSeconds);
        // At zero the timeout toast is shown and the screen closes; otherwise the prompt shakes
        // sideways by shakeDistance pixels, two cycles within 300 ms.
        if (remainingSeconds == 0) {
            ToastUtil.showWithDuration(getResources().getString(R.string.check_in_stu_time_out),
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            TranslateAnimation shakeAnim = new TranslateAnimation(0, shakeDistance, 0, 0);
            shakeAnim.setInterpolator(new CycleInterpolator(2));
            shakeAnim.setDuration(300);
            promptView.startAnimation(shakeAnim);
        }
    }

    private void showCountdown(int seconds) {
        promptView.setTextColor(getResources().getColor(R.color.bg_color_ff501a));
        promptView.setText(getString(R.string.check_in_stu_rest_time, seconds));
    }

    public void showDrawPrompt() {
        promptView.setTextColor(getResources().getColor(R.color.app_text_color));
        promptView.setText(R.string.check_in_stu_draw);
    }

    /**
     * Shows the loading dialog, then starts location, reusing an existing helper.
     */
    final void startLocation() {
        showLoadingDialog();
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this, locationListener);
        }
        locationHelper.start();
    }

    private void stopLocation() {
        // The helper is cleared only when it was running; a helper that never started is kept.
        if (locationHelper != null && locationHelper.isStarted()) {
            locationHelper.stop();
            locationHelper = null;
        }
    }

    @Override
    protected void onDestroy() {

        stopLocation();
        super.onDestroy();
    }

}
