package com.galsavio.bean;

/**
 * 联系人详情信息
 */
public class ContactDetails {

    /** 联系人的名字 */
    public String name;
    /** 联系人电话号码 */
    public String phone;
    /** 联系人邮箱 */
    public String email;
    /**联系人地址 */
    public String address;
    /**联系人邮政编码 */
    public String zipCode;
    /**联系人备注*/
    public String remark;

}
