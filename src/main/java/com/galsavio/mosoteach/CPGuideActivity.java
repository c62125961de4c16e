/*
 * Shows a full-screen guide that closes on a tap anywhere on its layout. It records in AppSettings
 * that the guide was shown as soon as it is created, before the user dismisses it.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galsavio.base.AppSettings;

public class CPGuideActivity extends Activity implements View.OnClickListener {

    private View guideLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.setGuideShown(true);
        setContentView(R.layout.cp_guide_layout);
        guideLayout = findViewById(R.id.cpGuide_layout_id);
        guideLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the click listener when the activity is destroyed.
        guideLayout.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
