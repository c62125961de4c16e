/*
 * Runs a student's one-key check-in: tapping the student image shows a loading dialog and starts a
 * LocationHelper wired to dialogCallback, and requestCheckIn submits the check-in on the shared
 * BaseAsyncTask executor. handleResultCode turns the returned code into a toast, closing the
 * screen on success or when the check-in is over. The helper is created lazily, reused across
 * taps, and stopped in onDestroy. The check-in id and teacher name come from intent extras read
 * once in onCreate.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.EmptyLocationListener;
import com.galsavio.base.LocationHelper;

public class CheckInStudentOneKeyActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "CheckInStudentOneKeyActivity";
    private final int state = 0;
    /**
     * Created on the first tap and reused by later taps; reset to null only by stopLocating.
     */
    LocationHelper oneKeyDialog;

    /** TITLE */
    private TextView backView;
    /** CHECK_IN_ID */
    String checkInId;
    /**
     * 老师姓名
     */
    private String teacherName;
    /** IMAGE_VIEW */
    ImageView oneKeyStudentImg;
    /**
     * Both coordinates start at -1 and are package-visible, so classes in this package can read or
     * set them.
     */
    double latitude = -1;
    double longitude = -1;

    Handler handler = new CheckInOneKeyHandler(CheckInStudentOneKeyActivity.this);
    
    
    /**
     * Passed to every LocationHelper this screen creates, so location callbacks always go through
     * this one listener.
     */
    private EmptyLocationListener dialogCallback = new CheckInOneKeyLocationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_student_one_key_layout);

        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setText(R.string.a_key_check_in_text);
        // Null if the starting intent did not supply this extra.
        checkInId = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_Id");
        teacherName = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_teachername");
        oneKeyStudentImg = (ImageView) findViewById(R.id.check_in_one_key_student_img);
        
        backView.setOnClickListener(this);
        oneKeyStudentImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_id:
                // 退出当前界面
                finish();
                break;
            case R.id.check_in_one_key_student_img:
                startLocating();
                break;
            default:
                break;
        }
    }

    /**
     * 提交一键签到
     */
    final void requestCheckIn() {
        // Runs on BaseAsyncTask.EXECUTOR rather than the default executor, passing this activity
        // to the task.
        new CheckInOneKeySubmitTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }


    @Override
    public void handleResultCode(int code) {
        // For example, 2409 shows the success text with the current time and closes the screen,
        // while -4 shows the failure text and keeps it open for a retry.
        switch (code) {
        // 您已完成  签到时间
            case 2409:
                showToast(getResources().getString(R.string.check_in_stu_success, DateFormatUtils.getCurrentTime()));
                finish();
                break;
         // 该签到已经结束
            case 2404:
                showToast(getResources().getString(R.string.check_in_is_over_text));
                finish();
                break;
         // 签到失败
            case -4:
                showToast(getResources().getString(R.string.check_in_stu_fail));
                break;
            case -3:
                // The no-internet dialog appears only while MTApp is not yet initialized and there
                // is no network; setting the flag afterwards makes any later -3 fall back to the
                // failure toast.
                if (!MTApp.isInitialized() && !BaseUtils.isNetworkConnected(this)) {
                    showNoInternetDialog();
                    MTApp.setInitialized(true);
                }else {
                    showToast(getResources().getString(R.string.check_in_stu_fail));
                }
                break;
            default:
                showToast(getResources().getString(R.string.check_in_stu_fail));
                break;
        }
    }

    final void showToast(String text) {
        SpannableString span = new SpannableString(text);
        // 字体大小
        span.setSpan(new RelativeSizeSpan(1.1f), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ToastUtil.showWithDuration(span, Toast.LENGTH_SHORT);
    }

    /**
     * 显示加载框并开始定位
     */
    private void startLocating() {
    	// The loading dialog is shown before locating starts, including when the helper is reused.
    	showLoadingDialog();
    	if (oneKeyDialog == null) {
    		oneKeyDialog = new LocationHelper(this, dialogCallback);
    	}
    	
    	oneKeyDialog.start();
    }

    @Override
    protected void onDestroy() {
        // Stops locating before the activity is torn down.
        stopLocating();
        super.onDestroy();
    }

    private void stopLocating() {
    	// Stops only a helper that is running; dropping it afterwards makes the next startLocating
    	// build a new one.
    	if (oneKeyDialog != null && oneKeyDialog.isStarted()) {
    		oneKeyDialog.stop();
    		oneKeyDialog = null;
    	}
    }
}
