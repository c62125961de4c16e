/*
 * Shows the name of the circle just created, passed in the "circle_name" extra, and returns to the
 * circle list when its button is pressed.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CreatePrivateCircleSuccessActivity extends MBaseActivity implements View.OnClickListener {

    private TextView nameView;
    private String circleName;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_private_circle_success_layout);
        initViews();
    }

    private void initViews() {
        circleName = getIntent().getStringExtra("circle_name");
        nameView = (TextView) findViewById(R.id.private_circle_name_tv_id);
        nameView.setText(circleName);
        backButton = (TextView) findViewById(R.id.back_to_circle_list_id);
        
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_circle_list_id:
                Intent intent = new Intent(CreatePrivateCircleSuccessActivity.this, CircleManageActivity.class);
                // CLEAR_TOP reuses an existing CircleManageActivity in the task and removes the
                // screens above it; finish also closes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }

    }
}
