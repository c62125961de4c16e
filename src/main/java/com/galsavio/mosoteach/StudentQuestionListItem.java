package com.galsavio.mosoteach;

import java.io.Serializable;

/**
 * The question a student opens from his quiz result, handed to the quiz screen.
 */
public class StudentQuestionListItem implements Serializable {
    public String interactionId;
    public String questionId;
    public String questionType;
    public String status;
    /** Position of the question in the quiz, from 1. */
    public int index;
}
