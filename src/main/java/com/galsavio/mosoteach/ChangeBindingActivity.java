/*
 * Shows a form for entering a new account to bind, switching its texts to the email variant when
 * launched with type Email; the title back view closes the screen.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 更改绑定
 * 
 */

public class ChangeBindingActivity extends MBaseActivity implements View.OnClickListener {

    private TextView backView;
    private TextView titleView;
    private TextView nextView;
    private EditText accountEditText;
    private String type;
    private String savedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_layout);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.binding_title);
        accountEditText = (EditText) findViewById(R.id.binding_account_number);
        backView = (TextView) findViewById(R.id.title_back_id);
        backView.setText(R.string.forget_pwd);
        backView.setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.binding_next);
        nextView.setOnClickListener(this);

        // The type extra must be present. Any value other than Email keeps the default layout
        // texts and the forget_pwd back label.
        type = getIntent().getStringExtra("type");
        if (type.equals("Email")) {

            backView.setText(R.string.change_binding_email);
            titleView.setText(R.string.change_binding_email_txt);
            accountEditText.setHint(R.string.input_email);
            nextView.setText(R.string.change_binding);
        }

    }

    /**
     * The title back view finishes the activity; clicks on other ids, the next view among them,
     * reach the default branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;

        default:
            break;
        }

    }
}
