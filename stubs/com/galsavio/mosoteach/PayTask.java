// Stand-in for the payment SDK's pay call (PayTask, as BlueBeanRechargeActivity imports it): a billing stand-in that answers every payment as cancelled (resultStatus 6001), unless a test has set the next answer to paid.
package com.galsavio.mosoteach;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the form the app's PayResult reads: resultStatus={code};memo={text};result={...}.
     * Cancelled (6001) unless setPaidForTest(true) was called; then paid (9000) once.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            paidForTest = false;
            return "resultStatus={9000};memo={paid};result={}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }

    /** For tests only: the next pay() answers paid. No main code calls this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
