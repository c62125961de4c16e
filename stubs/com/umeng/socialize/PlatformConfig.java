// Stand-in for the share SDK's platform keys (com.umeng.socialize.PlatformConfig); the share stand-in reaches no platform, so the keys are only kept.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> keys = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put("weixin", new String[] {appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put("sina", new String[] {appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("qzone", new String[] {appId, appKey});
    }
}
