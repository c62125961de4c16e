/*
 * Serializable question with its options, answer text, analysis and score, whose equality rests on
 * the question id compared without regard to case.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问题实体
 */
public class Question implements Serializable {

    public static final String TYPE_SINGLE = "SINGLE";
    public static final String TYPE_MULTI = "MULTI";
    public static final String TYPE_UNCERTAIN = "UNCERTAIN";

    public String questionId;
    public int position;
    public String content;
    public String answerText;
    public int difficulty;
    public String analysis;
    public int score;
    public int sequence;

    // 该问题的选项
    public ArrayList<WeightedValue> options;
    public boolean checked = false;
    public String interactionId;
    public String ownerId;
    public String questionType;
    public String status;

    /** difficulty holds the percent of right answers. */
    public int getSubmitPercent() {
        return difficulty;
    }

    /**
     * Complement of getSubmitPercent: a difficulty of 70 gives 30. No range check is made, so a
     * value outside 0 to 100 gives a result outside that range too.
     */
    public int getWrongPercent() {
        return 100 - difficulty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof Question)) {
            return false;
        }

        Question other = (Question) o;
        // A null questionId makes this question unequal to every object except itself, and the
        // instanceof test lets subclasses compare equal as well.
        return null == questionId ? false : questionId
                .equalsIgnoreCase(other.questionId);
    }
}
