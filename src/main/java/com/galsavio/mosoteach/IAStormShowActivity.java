/*
 * Shows a title bar with a back label and a submit action, both wired to this activity's click
 * handler; the back label closes the screen.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class IAStormShowActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleBackView, actionView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storm_show_layout);

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(R.string.answer_vote_text);
        titleBackView.setOnClickListener(this);
        actionView = (TextView) findViewById(R.id.title_action_id);
        actionView.setText(R.string.submit);
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back label has a case here; the submit action's clicks fall through to the
        // empty default.
        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        default:
            break;
        }
    }
}
