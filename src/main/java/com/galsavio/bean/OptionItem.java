/*
 * Serializable answer option with its number, text, result counters and exam papers.
 */
package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionItem implements Serializable {

    public String id;
    public int itemNo;
    public String content;
    public int total;
    public int rank;
    public ArrayList<ExamPaper> examPapers;
    public String optionId;
    /** Percent of the answers that chose this option. */
    public int percent;
    public int voteCount;

    public OptionItem(){

    }

    /**
     * Copies only id, content and itemNo; counters, percent and examPapers stay at their defaults.
     */
    public OptionItem(OptionItem optionItem){
        this.id = optionItem.id;
        this.content = optionItem.content;
        this.itemNo = optionItem.itemNo;
    }

    public OptionItem(int itemNo) {
        this.itemNo = itemNo;
    }

    /**
     * Writes only the option text; id and itemNo are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("content", content);
        return obj;
    }

    /**
     * Requires id, content and itemNo to match together; strings are compared with
     * TextUtils.equals, so two nulls match, and the counters play no part.
     */
    public boolean isSameAs(OptionItem optionItem){
        return (TextUtils.equals(id, optionItem.id)
                && TextUtils.equals(content, optionItem.content)
                && this.itemNo == optionItem.itemNo);
    }

}
