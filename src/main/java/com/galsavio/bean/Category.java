/*
 * Plain holder pairing a category label with its level.
 */
package com.galsavio.bean;

public class Category {

    /** 层级 */
    public int level;

    /** 分类的名字 */
    public String label;
}
