/*
 * Named resource group whose entries are CommentBean2 objects.
 */
package com.galsavio.bean;

import java.util.ArrayList;

public class ResourceGroupBean
{
    public String                 groupId;
    public String                 groupName;

    public ArrayList< CommentBean2 > resources;
}
