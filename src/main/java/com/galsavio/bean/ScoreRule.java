package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 积分规则实体类
 */
public class ScoreRule implements Serializable {
    /** 最大积分数 */
    public int maxScore;
    /** 最小积分数*/
    public int minScore;
    /** 答对奖项 */
    public ArrayList<AnswerOption> answers;
    /** 级别规则 */
    public int level;
}
