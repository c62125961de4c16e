/*
 * Plain usage record for a class or course: name, id, use count, remark and a URL.
 */
package com.galsavio.bean;

/**
 * 班级，课程，班级的成员套餐使用信息
 */
public class Record {
    /** 班级，课程名字 */
    public String name;
    /** 班级，课程的ID */
    public String code;
    /** 使用成员次数 */
    public int count;
    /** 使用成员班级课程备注 */
    public String remark;
    public String url;
}
