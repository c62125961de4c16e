/*
 * Lets the user pick a blue bean package and pay for it. RechargeLoadTask loads the packages that
 * back the RechargeAdapter grid. Tapping a package runs PayOrderTask: it creates an order through
 * ApiClient.recharge, sends message 0 to mHandler, runs PayTask.pay with the order's payInfo, and
 * hands the status string to handlePayResult. Only a success status sets RESULT_OK and finishes,
 * which is what makes BlueBeanCenterActivity reload its balance and records.
 * RechargeLayoutListener moves the layout up while the visible window is shorter than the display.
 */
package com.galsavio.mosoteach;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.RechargeAdapter;
import app.api.ApiClient;
import app.response.PayOrderResponse;
import app.util.PayResult;
import app.util.ToastUtil;

import com.galsavio.mosoteach.PayTask;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BeanPackage;

import java.util.ArrayList;

/**
 * 充值蓝豆
 */
public class BlueBeanRechargeActivity extends MBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView mTitleBack;
    private TextView mRechargeEnter;
    private LinearLayout mRechargeRootLayout;
    private GridView mRechargeGridView;

    ApiClient mDataManager;

    RechargeAdapter mRechargeAdapter;

    /**
     * The list handed to RechargeAdapter. onItemClick reads package ids from it by position.
     */
    ArrayList<BeanPackage> mRechargeItems = new ArrayList<BeanPackage>();
    /**
     * Built with this activity. payOrder sends it message 0 from the background thread once the
     * order succeeds, before payment starts.
     */
    private Handler mHandler = new BlueBeanRechargeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_bean_recharge_layout);
        initViews();

        mDataManager = ApiClient.getInstance();

        // 充值价目表
        cancelBeanPackTask();
    }

    private void initViews() {
        mTitleBack = (TextView) findViewById(R.id.title_back_id);
        mTitleBack.setText(R.string.recharge_txt);
        mRechargeRootLayout = (LinearLayout) findViewById(R.id.recharge_root_id);
        mRechargeEnter = (TextView) findViewById(R.id.recharge_btn_id);
        mRechargeGridView = (GridView) findViewById(R.id.recharge_gridview);

        mTitleBack.setOnClickListener(this);
        mRechargeEnter.setOnClickListener(this);

        mRechargeRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new RechargeLayoutListener());

        mRechargeAdapter = new RechargeAdapter(this, mRechargeItems);
        mRechargeGridView.setAdapter(mRechargeAdapter);
        mRechargeGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
        }
    }

    private void startPay(String position) {

        new PayOrderTask(position).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the list is empty, and a package with a null id starts no order.
        if (mRechargeItems.size() == 0) return;
        String itemId = mRechargeItems.get(position).id;
        if (itemId != null) startPay(itemId);
    }

    private void handlePayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // Only "9000" counts as success. Every other status just shows a toast and keeps the
        // screen open.
        if ("9000".equals(resultStatus)) {
            ToastUtil.showResource(R.string.recharge_success);

            setResult(RESULT_OK);
            finish();
        } else {
            // “8000”、“6004” 为支付结果确认中，“6001” 为支付取消，其他值代表支付失败
            if ("8000".equals(resultStatus)
                    || "6004".equals(resultStatus)) {
                ToastUtil.showResource(R.string.recharge_unknow);
            } else if ("6001".equals(resultStatus)) {
                ToastUtil.showResource(R.string.recharge_cancel);
            } else {
                ToastUtil.showResource(R.string.recharge_fail);
            }
        }
    }

    /**
     * 获取充值价格列表
     */
    private void cancelBeanPackTask() {
        new RechargeLoadTask(this).execute();
    }

    /**
     * Works like the exchange screen's listener. The root is moved up by dip_160 while the visible
     * frame ends above the display height, and reset to 0 otherwise.
     */
    private class RechargeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int windowDisplayHeight;
        private Rect currentVisibleRect;
        private int mScreenOffset = 0
                - getResources().getDimensionPixelOffset(R.dimen.dip_160);

        @Override
        public void onGlobalLayout() {
            if (windowDisplayHeight < 1) {
                windowDisplayHeight = getWindowManager().getDefaultDisplay().getHeight();
            }
            if (currentVisibleRect == null) {
                currentVisibleRect = new Rect();
            } else {
                currentVisibleRect.setEmpty();
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame(currentVisibleRect);
            if (windowDisplayHeight > currentVisibleRect.bottom) {
                // 键盘弹出
                mRechargeRootLayout.setTranslationY(mScreenOffset);
            } else {
                // 键盘收起
                mRechargeRootLayout.setTranslationY(0);
            }
        }
    }

    private class PayOrderTask extends BaseAsyncTask<Void, Void, Object> {

        private String position;

        public PayOrderTask(String position) {
            super();
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Void... params) {
            return payOrder(params);
        }

        /**
         * The returned object encodes the outcome: the response if the order was refused, the pay
         * status string if payment ran, and null on any exception. onPostExecute tells these apart
         * by type.
         */
        protected Object payOrder(Void... params) {
            Object object = null;
            try {
                PayOrderResponse response = mDataManager.recharge(position);
                object = response;
                if (response.isSuccess()) {
                    mHandler.sendEmptyMessage(0);
                    // Called on the background thread, and the string it returns is the status
                    // that handlePayResult parses.
                    PayTask payTask = new PayTask(BlueBeanRechargeActivity.this);
                    String result = payTask.pay(response.payInfo, true);
                    object = result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                object = null;
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Only a String result reaches handlePayResult, which shows no dialog. A null result,
            // a refused order or any other object just dismisses the dialogs without a toast.
            if (result == null) {
                dismissDialogs();
            } else if (result instanceof String) {
                handlePayResult((String) result);
            } else if (result instanceof PayOrderResponse) {
                dismissDialogs();
            } else {
                dismissDialogs();
            }
        }
    }
}
