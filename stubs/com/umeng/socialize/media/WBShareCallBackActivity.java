// Stand-in for the share SDK's Weibo return screen (com.umeng.socialize.media.WBShareCallBackActivity): with no Weibo to return from, it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
