// Stand-in for the analytics SDK (com.tendcloud.tenddata.TCAgent): page and event reports go nowhere.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
