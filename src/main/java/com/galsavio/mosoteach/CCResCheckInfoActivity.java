package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CheckInfoAdapter;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Record;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MTTextView;

import java.util.ArrayList;

/**
 * Shows a resource's details (extra "CCResourceBean"). A teacher also sees who has and has not
 * viewed it, in two tabs, and can remind those who have not.
 */
public class CCResCheckInfoActivity extends MBaseActivity implements View.OnClickListener {

    CourseResourceBean resourceBean;
    ArrayList<Record> viewedRecords = new ArrayList<Record>();
    ArrayList<Record> unviewedRecords = new ArrayList<Record>();
    TextView viewTab;
    TextView unviewTab;
    LinearLayout unviewRemindLayout;
    TextView unviewRemindView;
    MTTextView unviewAlreadyRemindView;
    CheckInfoAdapter recordAdapter;
    ListView recordListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_res_check_info_layout);
        resourceBean = (CourseResourceBean) getIntent().getSerializableExtra("CCResourceBean");
        TextView titleBack = (TextView) findViewById(R.id.title_back_id);
        titleBack.setText(resourceBean.getFileName());
        titleBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.cc_res_info_name)).setText(resourceBean.getFileName());
        ((TextView) findViewById(R.id.cc_res_check_info_size)).setText(resourceBean.getFileSizeText());
        ((TextView) findViewById(R.id.cc_res_check_info_date)).setText(resourceBean.getCreateTime());
        ((TextView) findViewById(R.id.cc_res_check_info_group)).setText(resourceBean.groupName);
        ((TextView) findViewById(R.id.cc_res_check_info_category)).setText(resourceBean.typeName);
        ((TextView) findViewById(R.id.cc_res_info_operater_name_tv_id)).setText(String.format("%s%s",
                TextUtils.isEmpty(resourceBean.operatorRole) ? "" : resourceBean.operatorRole,
                TextUtils.isEmpty(resourceBean.operatorName) ? resourceBean.createrFullName : resourceBean.operatorName));
        showText(R.id.cc_res_check_info_kp_ll, R.id.cc_res_check_info_kp_tv_title, R.string.resource_upload_kp_title,
                R.id.cc_res_check_info_kp_tv, resourceBean.kpList);
        showText(R.id.cc_res_check_info_learn_req_ll, R.id.cc_res_check_info_learn_req_tv_title,
                R.string.resource_upload_learn_req_hint, R.id.cc_res_check_info_learn_req_tv,
                resourceBean.learnRequirement);
        viewTab = (TextView) findViewById(R.id.res_check_info_view_tv);
        unviewTab = (TextView) findViewById(R.id.res_check_info_unview_tv);
        unviewRemindLayout = (LinearLayout) findViewById(R.id.res_check_info_unview_remind_ll);
        unviewRemindView = (TextView) findViewById(R.id.res_check_info_unview_remind_tv);
        unviewAlreadyRemindView = (MTTextView) findViewById(R.id.res_check_info_unview_already_remind);
        recordListView = (ListView) findViewById(R.id.res_check_info_lv);
        // Only a teacher sees the view records of a published resource.
        if (getClassInfo().isTeacher && "Y".equals(resourceBean.releaseStatus)) {
            setViewVisibility(findViewById(R.id.res_check_info_view_record_title_ll), View.VISIBLE);
            viewTab.setOnClickListener(this);
            unviewTab.setOnClickListener(this);
            unviewRemindView.setOnClickListener(this);
            new ResCheckLoadTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
        } else {
            setViewVisibility(recordListView, View.GONE);
        }
    }

    /**
     * A title and text pair is shown only when the text is not empty.
     */
    private void showText(int layoutId, int titleId, int titleRes, int textId, String text) {
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(findViewById(layoutId), View.GONE);
        } else {
            ((TextView) findViewById(titleId)).setText(titleRes);
            ((TextView) findViewById(textId)).setText(text);
        }
    }

    /**
     * Reminding needs a teacher and a published resource.
     */
    boolean canRemind() {
        return getClassInfo().isTeacher && "Y".equals(resourceBean.releaseStatus);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.res_check_info_unview_tv:
            if (recordAdapter != null) {
                recordAdapter.setItemsAndRefresh(unviewedRecords);
            }
            unviewRemindLayout.setVisibility(unviewedRecords.size() == 0 || !canRemind() ? View.GONE : View.VISIBLE);
            viewTab.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            unviewTab.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            break;
        case R.id.res_check_info_view_tv:
            if (recordAdapter != null) {
                recordAdapter.setItemsAndRefresh(viewedRecords);
            }
            unviewRemindLayout.setVisibility(View.GONE);
            unviewTab.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            viewTab.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            break;
        case R.id.res_check_info_unview_remind_tv:
            showConfirmCancelDialog(getConfirmIds(), getString(R.string.res_check_info_remind_confirm),
                    new ResCheckRetryListener(this));
            break;
        default:
            break;
        }
    }

    /**
     * Sends the reminder to those who have not viewed the resource.
     */
    final void refreshRecords() {
        new ResCheckRemindTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
    }
}
