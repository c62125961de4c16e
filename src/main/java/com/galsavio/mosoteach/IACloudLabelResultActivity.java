/*
 * Shows a result screen with the word cloud title and a save action. Only the back arrow does
 * anything: it finishes the activity. A click on the save action falls to the default branch, and
 * the result list view is looked up but gets no adapter here.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ia词云贴标签结果Activity
 */
public class IACloudLabelResultActivity extends MBaseActivity implements View.OnClickListener{
    
    private TextView titleBackView;
    private TextView titleActionView;
    private ListView resultListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ia_cloud_label_result_activity);
        initViews();
    }

    private void initViews() {
        
        titleBackView = (TextView)findViewById(R.id.title_back_id);
        titleActionView = (TextView)findViewById(R.id.title_action_id);
        resultListView = (ListView)findViewById(R.id.cloud_label_result_lv_id);
        
        titleBackView.setText(R.string.cloud_label_txt);
        titleActionView.setText(R.string.save_text);
        
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled; every other click, save included, is ignored.
        switch (v.getId()) {
            case R.id.title_back_id:
                this.finish();
                break;
            default:
                break;
        }
    }
    
}
