/*
 * Logs a push alias response code and marks push registration as done only when the code is 0; any
 * other code leaves the stored setting as it was.
 */
package com.galsavio.base;

import app.util.LogUtil;

class JPushResponseRunnable implements Runnable {
    final MIService.AliasCallback owner;
    final int responseCode;


    JPushResponseRunnable(MIService.AliasCallback owner, int responseCode)
    {
        this.owner = owner;
        this.responseCode = responseCode;
    }


    @Override
    public void run()
    {
        LogUtil.info("MIService", "jpush responseCode = " + responseCode);
        // 只有极光返回0（已经成功）时，才置为true
        if (responseCode == 0)
        {
            AppSettings.setPushRegistered(true);
        }
    }
}
