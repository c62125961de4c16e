/*
 * Serializable label and value pair with a selected flag.
 */
package com.galsavio.bean;

import java.io.Serializable;

/**
 * 简单字段
 */
public class SimpleItem implements Serializable {
    public String label;
    public String value;
    public boolean selected;
}
