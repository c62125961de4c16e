/*
 * Lets the user pick one whole-number experience value from a list that runs from minSize to
 * maxSize inclusive. Bounds and the starting value come from intent extras, the adapter tracks the
 * selection, and tapping complete returns the chosen value with a has_changed flag. The back
 * button closes the screen without setting a result.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ChooseExpValueAdapter;

import java.util.ArrayList;

/**
 * 选择经验值
 */
public class ChooseExpValueActivity extends MBaseActivity implements View.OnClickListener {

    /** EXPLIST */
    private ListView expListView;
    private ArrayList<Integer> values;
    /** 选择后的值 */
    private int selectedValue;
    private int minSize;
    private int maxSize;
    /** TITLE */
    private TextView backView;
    /** COMPLETE */
    private TextView actionView;

    private ChooseExpValueAdapter expAdapter;
    private boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.res_upload_choose_exp_layout);
        // Defaults of 1 and 3 give a list of 1, 2 and 3; the starting selection defaults to
        // minSize.
        minSize = this.getIntent().getIntExtra("minSize", 1);
        maxSize = this.getIntent().getIntExtra("maxSize", 3);
        selectedValue = this.getIntent().getIntExtra("text", minSize);
        initValues();
        initViews();
    }

    private void initViews() {

        expAdapter = new ChooseExpValueAdapter(this, values);
        expAdapter.setSelectedValue(selectedValue);
        expListView = (ListView) findViewById(R.id.choose_exp_lv);
        expListView.setOnItemClickListener(expAdapter);
        expListView.setAdapter(expAdapter);
        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setText(R.string.experience_text);
        backView.setOnClickListener(this);
        actionView = (TextView) findViewById(R.id.title_action_id);
        actionView.setText(R.string.complete_text);
        actionView.setOnClickListener(this);
    }

    /**
     * Builds minSize up to maxSize inclusive: with min 2 and max 5 the list is 2, 3, 4, 5. When
     * maxSize is not above minSize the loop does not run and the list holds only minSize.
     */
    private void initValues() {
        values = new ArrayList<Integer>();
        values.add(minSize);
        for (int i = minSize; i < maxSize; i++) {
            values.add(i + 1);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                // 当选择的值与初始值不一样时
                if (selectedValue != expAdapter.getSelectedValue()) {
                    hasChanged = true;
                }
                Intent intent = new Intent();
                intent.putExtra("has_changed", hasChanged);
                // Returned under the same "text" key that supplied the starting value.
                intent.putExtra("text", expAdapter.getSelectedValue());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
