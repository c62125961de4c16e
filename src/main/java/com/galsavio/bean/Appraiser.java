package com.galsavio.bean;

import java.io.Serializable;

/**
 * Someone appointed to appraise a homework.
 */
public class Appraiser implements Serializable {
    public String userId;
    public String name;
}
