/*
 * Plain holder of options, an answer, a multiple flag and two counters.
 */
package com.galsavio.bean;

import java.util.ArrayList;

public class ChoiceBean {
    public ArrayList<String> options;
    public String answer;
    public boolean multiple;
    public int index;
    public int maxCount;
}
