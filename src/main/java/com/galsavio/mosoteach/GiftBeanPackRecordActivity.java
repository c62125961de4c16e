/*
 * Shows the records of a bean pack: a header describing the pack, with a list of answer entries
 * below it. onCreate reads packBean, currentBean and the result flag from saved state or the
 * launching intent, builds the views, and starts LoadRecordTask, which fetches the record by
 * currentBean.id. On success the task copies the response's fields into packBean and writes
 * currentBean.code, then refreshes the title, the header and the list adapter; refreshHeader may
 * also set currentBean.status to FINISH. When resultRequired is set, going back returns that
 * possibly updated currentBean to the caller.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BeanPackRecordAdapter;
import app.api.ApiClient;
import app.response.TaskPackResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.AnswerOption;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.ScoreRule;
import com.galsavio.image.ImageLoader;

import java.util.ArrayList;

/**
 * 蓝豆包领取列表界面
 */
public class GiftBeanPackRecordActivity extends MBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView summaryView;
    private TextView contentView;
    private TextView getCountView;
    private View hintView;
    private TextView statusView;
    private TextView expiredStatusView;

    private ListView recordList;
    private BeanPackRecordAdapter adapter;
    /**
     * Handed to the adapter on the first successful load and cleared and refilled in place on each
     * later one.
     */
    private ArrayList<AnswerOption> records = new ArrayList<AnswerOption>();

    private View errorView;

    private LoadRecordTask loadTask;
    /**
     * When true, onBackPressed sets RESULT_OK with currentBean so the caller gets the code and
     * status written during loading.
     */
    private boolean resultRequired;
    /**
     * Must be non-null before loading starts: LoadRecordTask reads its id, onPostExecute writes
     * its code and refreshHeader may write its status.
     */
    CoursePackBean currentBean;
    /**
     * May be null on entry; the first successful response creates it if needed and fills it.
     */
    private LuckyActivity packBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_record);
        readArguments(savedInstanceState);
        initViews();
        updateTitle();
        registerCloseReceiver();
        startLoad();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys readArguments reads, so a recreated activity restores these values
        // instead of going back to the intent extras.
        outState.putSerializable("object", packBean);
        outState.putSerializable("currentBean", currentBean);
        outState.putBoolean("type", resultRequired);
        super.onSaveInstanceState(outState);
    }

    private void readArguments(Bundle saved) {
        // On a fresh start there is no saved state, so the intent extras must carry the same three
        // keys.
        if (saved == null) {
            saved = getIntent().getExtras();
        }
        packBean = (LuckyActivity) saved.getSerializable("object");
        currentBean = (CoursePackBean) saved.getSerializable("currentBean");
        resultRequired = saved.getBoolean("type");
    }

    private void initViews() {
        // The header is added here, before onPostExecute attaches the adapter on the first
        // successful load.
        recordList = (ListView) findViewById(R.id.pack_record_list);
        /*加HeaderView*/
        recordList.addHeaderView(createHeaderView());

        errorView = findViewById(R.id.error_view);
        // The cast assumes the error view sits in a FrameLayout; its top margin is set from the
        // dip_50 dimension.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dip_50);
        errorView.setLayoutParams(params);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);

        // Starts hidden; only a failed response with a code other than 1101 shows it.
        hideErrorView();
    }

    private void showErrorView() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private View createHeaderView() {
        // Inflated without a parent because the list adds it as a header; the views kept here are
        // the ones refreshHeader fills.
        View header = LayoutInflater.from(this).inflate(R.layout.bean_pack_record_header, null);
        this.avatarView = (ImageView) header.findViewById(R.id.record_header_avatar_view);
        this.summaryView = (TextView) header.findViewById(R.id.record_header_summary_view);
        this.contentView = (TextView) header.findViewById(R.id.record_header_content_view);
        this.getCountView = (TextView) header.findViewById(R.id.record_header_get_count_view);
        this.hintView = header.findViewById(R.id.record_header_hint_view);
        this.statusView = (TextView) header.findViewById(R.id.record_header_status_view);
        this.expiredStatusView = (TextView) header.findViewById(R.id.expired_status_tv_id);
        return header;
    }

    private void updateTitle() {
        // The title text is only set once packBean exists, so before the first load the layout's
        // own text stays; a type other than LUCK or GENERAL gets the luck title.
        int title = R.string.luck_pack;
        TextView titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setOnClickListener(this);
        if (packBean != null) {
            if ("LUCK".equals(packBean.type)) {
                title = R.string.luck_pack;
            }
            else if ("GENERAL".equals(packBean.type)) {
                title = R.string.normal_pack;
            }
            titleView.setText(title);
        }
    }

    /**
     * Built with this activity and registered for action.gift.close from onCreate until onDestroy.
     */
    private BroadcastReceiver closeReceiver = new GiftBeanPackReceiver(this);

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.gift.close");
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;
            case R.id.result_error_reload_btn:
                startLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        if (resultRequired) {
            Intent intent = new Intent();
            intent.putExtra("currentBean", currentBean);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private void startLoad() {
        // Cancels any earlier task first, since the reload button can start a new load while one
        // is still running.
        cancelLoad();
        loadTask = new LoadRecordTask();
        loadTask.execute();
    }

    private void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled()) {
            // Only a running task is cancelled; a task in any other status is just dropped when
            // the field is nulled.
            if (loadTask.getStatus() == BaseAsyncTask.TaskStatus.RUNNING) {
                loadTask.cancel(true);
            }
        }
        loadTask = null;
    }

    private class LoadRecordTask extends BaseAsyncTask<Void, Void, TaskPackResponse> {

        @Override
        protected TaskPackResponse doInBackground(Void... params) {
            // Reads currentBean.id, so currentBean must be set before startLoad.
            return ApiClient.getInstance().getBeanPackRecord(currentBean.id);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(TaskPackResponse response) {
            // The dialog is dismissed before the cancellation check so the loading dialog closes
            // for cancelled results too.
            dismissDialogs();
            if (!isCancelled()) {
                if (response.isSuccess()) {
                    hideErrorView();
                    // Fields are copied into the existing packBean rather than replacing it; the
                    // response's luckyText goes into currentBean.code instead.
                    LuckyActivity newPackBean = response.task;
                    if (packBean == null) {
                        packBean = new LuckyActivity();
                    }
                    currentBean.code = newPackBean.luckyText;
                    packBean.activityId = newPackBean.activityId;
                    packBean.type = newPackBean.type;
                    packBean.endTime = newPackBean.endTime;
                    packBean.startTime = newPackBean.startTime;
                    packBean.prizeCount = newPackBean.prizeCount;
                    packBean.remainCount = newPackBean.remainCount;
                    packBean.shareContent = newPackBean.shareContent;
                    packBean.shareUrl = newPackBean.shareUrl;
                    packBean.rule = newPackBean.rule;
                    packBean.prizeName = newPackBean.prizeName;
                    packBean.joinCount = newPackBean.joinCount;
                    updateTitle();
                    refreshHeader();
                    // The list is rebuilt from the new rule's answers; the first load creates and
                    // attaches the adapter, and later loads pass it the same list to refresh.
                    records.clear();
                    records.addAll(packBean.rule.answers);
                    if (adapter == null) {
                        adapter = new BeanPackRecordAdapter(GiftBeanPackRecordActivity.this,
                                records);
                        recordList.setAdapter(adapter);
                    }
                    else {
                        adapter.setItemsAndRefresh(records);
                    }
                }
                else {
                    // Code 1101 only shows the server message as a toast and keeps the current
                    // content; any other failure shows the error view with its reload button and
                    // passes the code to handleResultCode.
                    if (response.getResultCode() == 1101) {
                        ToastUtil.show(response.getResultMsg());
                    }
                    else {
                        showErrorView();
                        handleResultCode(response.getResultCode());
                    }
                }
            }
        }
    }

    private void refreshHeader() {
        // The image source is packBean.shareContent, with img_details_nothing as fallback.
        ImageLoader.getInstance().displayWithResource(avatarView, packBean.shareContent,
                packBean.shareContent, R.drawable.img_details_nothing);
        summaryView.setText(packBean.endTime);
        contentView.setText(packBean.startTime);
        ScoreRule rule = packBean.rule;
        int scroe = rule.minScore;
        // A positive minScore shows the bean count with its first digits set to 50dp: for minScore
        // 12 the span covers characters 0 to 2, which relies on the formatted text starting with
        // the number. Otherwise prizeName is shown in the hint colour at 18sp and hintView is left
        // unchanged.
        if (scroe > 0) {
            String beanText = getString(R.string.blue_bean_count, scroe);
            SpannableString spanString = new SpannableString(beanText);
            spanString.setSpan(new AbsoluteSizeSpan(50, true), 0, String.valueOf(scroe).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getCountView.setText(spanString);
            setViewVisibility(hintView, View.VISIBLE);
        }
        else {
            int textColor = getResources().getColor(R.color.app_hint_text_color);
            if (rule.level >= packBean.remainCount) {
                getCountView.setTextSize(18);// 单位sp
            }
            else {
                getCountView.setTextSize(18);// 单位sp
            }
            getCountView.setTextColor(textColor);
            getCountView.setText(packBean.prizeName);
        }
        // Once rule.level reaches remainCount the pack is marked FINISH locally, e.g. level 10
        // with remainCount 10; this status also goes back to the caller through onBackPressed.
        if (rule.level >= packBean.remainCount) {
            currentBean.status = "FINISH";
        }
        String tip;
        String userFSid = MTApp.getInstance().getUserInfo().userId;
        // The viewer counts as the sender when their user id equals packBean.shareUrl.
        if (TextUtils.equals(userFSid, packBean.shareUrl)) {// 发送者查看
            if ("FINISH".equals(currentBean.status)) {
                tip = getString(R.string.send_check_finish_pack, packBean.remainCount,
                        packBean.prizeCount);
            }
            else {
                // The unfinished sender text takes level, remainCount, maxScore and prizeCount in
                // that order, matching the format string's arguments.
                tip = getString(R.string.send_check_no_finish_pack, rule.level, packBean.remainCount,
                        rule.maxScore, packBean.prizeCount);
            }
            // This method only ever sets FINISH, so EXPIRED can only come from the currentBean the
            // caller passed in; the expired line appears only when joinCount is positive.
            if ("EXPIRED".equals(currentBean.status)) {
                if(packBean.joinCount>0){
                    String expiredStr=getString(R.string.expired_return_bean_text,packBean.joinCount);
                    setViewVisibility(expiredStatusView, View.VISIBLE);
                    expiredStatusView.setText(expiredStr);
                }
            }
        }
        else {// 领取者查看
            if ("FINISH".equals(currentBean.status)) {
                tip = getString(R.string.receive_check_finish_pack, packBean.remainCount);
            }
            else {
                tip = getString(R.string.receive_check_no_finish_pack, rule.level,
                        packBean.remainCount);
            }
        }
        statusView.setText(tip);
    }

}
