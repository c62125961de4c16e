package com.galsavio.bean;

import java.io.Serializable;

/**
 * An appraise item of a homework and the score given for it.
 */
public class ScoreItem implements Serializable {
    public String id;
    public String name;
    public int score;
}
