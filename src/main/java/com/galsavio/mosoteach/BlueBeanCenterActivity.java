/*
 * Shows the blue bean balance and a list of bean records, and links to exchange, recharge and a
 * help page. BlueBeanLoadTask loads the balance, and BlueBeanRecordLoadTask loads the records
 * after a loading dialog is shown. Both tasks are built with this activity, beside the
 * package-visible list, cursor and flags that the reload paths reset. A successful exchange or
 * recharge reloads both from the start and sets needToChange, so that closing this screen returns
 * RESULT_OK. A JPush notification receiver is registered in onCreate and unregistered in
 * onDestroy, and the app's screen-locked flag is true only between onResume and onPause.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galsavio.bean.BlueBeanRecord;
import com.galsavio.view.MyListView;

import app.adapter.BlueBeanDetailsAdapter;
import app.api.ApiClient;

import java.util.ArrayList;

/**
 * 蓝豆中心
 * 
 */
public class BlueBeanCenterActivity extends MBaseActivity implements View.OnClickListener {

    private TextView mTitleBack;
    private TextView mTitleAction;
    TextView mTotalBlueBean;
    private TextView mCharmExchange;
    private TextView mRechargeBlueBean;
    MyListView detailsListView;
    BlueBeanDetailsAdapter detailsAdapter;

    private int mMaxBeanNum;
    /**
     * Never cleared once set, so any later exit still returns RESULT_OK.
     */
    private boolean needToChange;
    ApiClient dataManager;
    private final int EXCHANGE_REQUEST_CODE = 1;
    private final int RECHARGE_REQUEST_CODE = 2;
    /**
     * The list and lastCursor are both reset before a full reload: the cursor to null and the
     * list to a new one.
     */
    ArrayList<BlueBeanRecord> blueBeanList = new ArrayList<BlueBeanRecord>();
    /**
     * Null means the next load starts from the first page.
     */
    String lastCursor = null;
    public boolean refreshing = false;
    boolean forceRefresh = false;
    private BroadcastReceiver mPushReceiver = new BeanPackExpiredReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_bean_center_layout);

        initViews();

        dataManager = ApiClient.getInstance();

        loadBalance();

        loadDetails();
        registerPushReceiver();
    }

    private void initViews() {
        mTitleBack = (TextView) findViewById(R.id.title_back_id);
        mTitleAction = (TextView) findViewById(R.id.title_action_id);
        mTotalBlueBean = (TextView) findViewById(R.id.blue_bean_total_id);
        mCharmExchange = (TextView) findViewById(R.id.charm_exchange_blue_bean_id);
        mRechargeBlueBean = (TextView) findViewById(R.id.recharge_blue_bean_id);
        detailsListView = (MyListView) findViewById(R.id.blue_bean_details_id);
        detailsListView.setFocusable(false);

        mTitleBack.setText(R.string.blue_bean_center_txt);

        mTitleAction.setText(R.string.blue_bean_help_txt);

        mTitleBack.setOnClickListener(this);
        mTitleAction.setOnClickListener(this);
        mCharmExchange.setOnClickListener(this);
        mRechargeBlueBean.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:

                finishWithResult();
                break;
            case R.id.title_action_id:

                Intent intent = new Intent(this, WebGuidePageActivity.class);
                intent.putExtra("webUrlSource", 1);
                startActivity(intent);
                break;
            case R.id.charm_exchange_blue_bean_id:

                // 声望值换蓝豆
                Intent charmExchangeIntent =
                        new Intent(BlueBeanCenterActivity.this, BlueBeanExchangeActivity.class);
                startActivityForResult(charmExchangeIntent, EXCHANGE_REQUEST_CODE);
                break;
            case R.id.recharge_blue_bean_id:

                // 充值蓝豆
                Intent rechargeBlueBeanIntent =
                        new Intent(BlueBeanCenterActivity.this, BlueBeanRechargeActivity.class);
                startActivityForResult(rechargeBlueBeanIntent, RECHARGE_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EXCHANGE_REQUEST_CODE:
            case RECHARGE_REQUEST_CODE:
                // Only RESULT_OK from either child triggers a reload. The list is replaced by a
                // new empty one and the cursor is cleared, so the records load afresh instead of
                // being appended.
                if (resultCode == RESULT_OK) {

                    needToChange = true;
                    loadBalance();
                    lastCursor = null;
                    blueBeanList = new ArrayList<BlueBeanRecord>();
                    loadDetails();
                }
                break;
            default:
                break;
        }
    }

    private void loadBalance() {
        new BlueBeanLoadTask(this).execute();
    }

    public void loadDetails() {
        showLoadingDialog();
        new BlueBeanRecordLoadTask(this).execute();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title back button, so the caller sees the
        // result in both cases.
        finishWithResult();
    }

    private void finishWithResult() {

        // When nothing changed, no result is set and the caller gets the default RESULT_CANCELED.
        if (needToChange) setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MTApp.getInstance().setScreenLocked(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MTApp.getInstance().setScreenLocked(false);
    }

    /**
     * Unlike onActivityResult, this keeps the existing list object. Only the cursor is reset, and
     * forceRefresh is set.
     */
    final void refresh() {
        forceRefresh = true;
        lastCursor = null;
        loadBalance();
        loadDetails();
        // detailsAdapter may still be null before the first records are shown, hence the check.
        if (detailsAdapter != null) detailsAdapter.notifyDataSetChanged();
    }

    private void registerPushReceiver() {
        // Matches JPush notification-received broadcasts in the app's package category.
        IntentFilter inf = new IntentFilter();
        inf.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        inf.addCategory("com.galsavio.mosoteach");
        registerReceiver(mPushReceiver, inf);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPushReceiver != null) unregisterReceiver(mPushReceiver);
    }
}
