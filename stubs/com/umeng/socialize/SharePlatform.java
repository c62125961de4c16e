// Stand-in for the share SDK's platform list (com.umeng.socialize): the places the app shares to, under the name the app gives them.
package com.umeng.socialize;

public enum SharePlatform {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    /** The package of the client app that shares there. */
    final String clientPackage;

    SharePlatform(String clientPackage) {
        this.clientPackage = clientPackage;
    }
}
