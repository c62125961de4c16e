package com.galsavio.bean;

/**
 * 联系人信息实体类
 */
public class ContactInfo {

    /** 联系人的名字 */
    public String name;

    /** 联系人账号 */
    public String code;

    /** 联系人的头像 */
    public String url;

}
