/*
 * Plain pair of a string key and a string value.
 */
package com.galsavio.bean;

public class PairBean {
    public String key;
    public String value;
}
