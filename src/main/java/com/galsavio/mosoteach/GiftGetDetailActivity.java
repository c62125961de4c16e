/*
 * Runs only the base onCreate; it sets no layout and reads no extras.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;

public class GiftGetDetailActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
