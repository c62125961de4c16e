/*
 * Small screen with a close icon and a link explaining blue beans, both handled by one onClick.
 * Close just finishes the screen. The help link opens the web guide page in its bean-help mode and
 * then finishes this screen, so backing out of the guide does not return here.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserProFileCompletedActivity extends Activity implements View.OnClickListener{

    private ImageView closeView;
    private TextView blueBeanHelpView;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_completed);
        initViews();
    }

    private void initViews() {
        blueBeanHelpView = (TextView) findViewById(R.id.what_is_blue_bean);
        closeView = (ImageView) findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        blueBeanHelpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.img_close:
            finish();
            break;

        case R.id.what_is_blue_bean:
            openBlueBeanHelp();
            break;

        default:
            break;
        }
    }

    private void openBlueBeanHelp() {

        Intent intent = new Intent(this,
                WebGuidePageActivity.class);
        // The source constant makes WebGuidePageActivity choose its own title and page, so no url
        // extra is needed.
        intent.putExtra("webUrlSource",
                WebGuidePageActivity.SOURCE_BLUE_BEAN_HELP);
        startActivity(intent);
        finish();
    }
}
