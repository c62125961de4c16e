package com.galsavio.bean;

import java.io.Serializable;

/**
 * One change of a blue bean balance (BalanceRecordList).
 */
public class BlueBeanRecord implements Serializable {
    /** type: 1 adds to the balance, anything else takes from it. */
    public static final int TYPE_ADD = 1;

    public String id;
    public int amount;
    public int balanceBefore;
    public int balanceAfter;
    public int sysBalanceBefore;
    public int sysBalanceAfter;
    public String createTime;
    public String paymentPlatform;
    public String finishTime;
    public String bizTradeSn;
    public int type;
    public String summary;
}
