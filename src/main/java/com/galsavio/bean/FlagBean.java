/*
 * Plain holder of four text fields (title, subtitle, remark and summary) behind getters and
 * setters. It also provides the "Y"/"N" constants that HomeWorkBean uses as defaults and
 * comparison values for its flag fields.
 */
package com.galsavio.bean;

public class FlagBean
{

    private String title;

    private String subtitle;

    private String remark;

    private String summary;

    /**
     * HomeWorkBean.toJson compares appraisePlanFlag against this value and sends it as
     * appraise_plan_flag when the two match.
     */
    public static final String FLAG_YES = "Y";
    
    public static final String FLAG_NO = "N";

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle( String subtitle )
    {
        this.subtitle = subtitle;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark( String remark )
    {
        this.remark = remark;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary( String summary )
    {
        this.summary = summary;
    }

}
