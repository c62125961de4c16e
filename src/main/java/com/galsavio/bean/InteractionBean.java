/*
 * Serializable interaction topic, a vote or a subjective question, that can be copied, turned into
 * JSON in two shapes and compared with another topic. toJson describes the topic itself with its
 * attachments, the user's attachments and its options, while toSubmitJson builds the user's answer
 * from topicId, selectedIndexes, content and the attachment ids in userAttachments. isSameAs and
 * its helper decide whether two topics match by id and subject, and they check the options only
 * when the type string is "VOTE".
 */
package com.galsavio.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogUtil;

public class InteractionBean implements Serializable {
    /** 投票类型 */
    public static final int TYPE_VOTE = 1;

    /** 主观题类型 */
    public static final int TYPE_SUBJECTIVE = 2;

    /** 单选类型 */
    public static final String CHOICE_SINGLE = "SINGLE";

    /** 多选类型 */
    public static final String CHOICE_MULTI = "MULTI";

    /** 不定项类型 */
    public static final String CHOICE_UNCERTAIN = "UNCERTAIN";

    /** 类型 */
    public int type = TYPE_VOTE;

    /** 选择型 */
    public String choiceType = CHOICE_SINGLE;

    /** topicId */
    public String topicId;

    /** 主题 */
    public String subject;

    public int answerIndex;

    /** 选项 */
    public ArrayList<OptionItem> options;

    /** 附件 */
    public ArrayList<UploadTask> attachments;

    /** 用户提交的答案 */
    public ArrayList<UploadTask> userAttachments;

    /** 选择的位置 */
    public ArrayList<Integer> selectedIndexes;

    /** 主观题附加答案 */
    public String content;

    /** 课中分享的题组 */
    public ArrayList<ExamPaper> questions;

    /** 分享的资源 */
    public ArrayList<InteractionTag> resources;

    public InteractionBean() {
    }

    /**
     * Copies only topicId, subject, options and both attachment lists; every other field keeps its
     * default, so type and choiceType fall back to TYPE_VOTE and CHOICE_SINGLE. Options are copied
     * item by item through OptionItem's copy constructor. The attachment lists are new lists that
     * hold the same UploadTask objects, so a change to a task shows in both beans.
     */
    public InteractionBean(InteractionBean bean) {
        topicId = bean.topicId;
        subject = bean.subject;
        if (bean.options != null) {
            options = new ArrayList<OptionItem>();
            LogUtil.debug("InteractionBean", "bean.options==null    " + (bean.options != null ? false : true));
            for (OptionItem option : bean.options) {
                options.add(new OptionItem(option));
            }
        }
        if (bean.attachments != null) {
            attachments = new ArrayList<UploadTask>();
            for (UploadTask attachment : bean.attachments) {
                attachments.add(attachment);
            }
        }
        if (bean.userAttachments != null) {
            userAttachments = new ArrayList<UploadTask>();
            for (UploadTask attachment : bean.userAttachments) {
                userAttachments.add(attachment);
            }
        }
    }

    /**
     * Always writes every key: answer is fixed at -1, type carries the choiceType string rather
     * than the int type field, and each of the three arrays is written empty when its list is null
     * or empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();

        result.put("subject", subject);
        result.put("type", choiceType);
        result.put("answer", -1);
        JSONArray attachmentArray = new JSONArray();
        if (attachments != null && attachments.size() > 0) {
            for (UploadTask index : attachments) {
                JSONObject jobj = index.toJson();
                attachmentArray.put(jobj);
            }
        }
        result.put("attachments", attachmentArray);
        JSONArray userAttachmentArray = new JSONArray();
        if (userAttachments != null && userAttachments.size() > 0) {
            for (UploadTask index : userAttachments) {
                JSONObject jobj = index.toJson();
                userAttachmentArray.put(jobj);
            }
        }
        result.put("user_attachments", userAttachmentArray);

        JSONArray optionArray = new JSONArray();
        if (options != null && options.size() > 0) {
            for (OptionItem index : options) {
                optionArray.put(index.toJson());
            }
        }
        result.put("options", optionArray);

        return result;
    }

    public JSONObject toSubmitJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("topic_id", topicId);
        jobj.put("choice", choiceJson());
        jobj.put("content", content);
        jobj.put("attachments", attachmentJson());
        return jobj;
    }

    /**
     * selectedIndexes must be non-null because its size is read without a check; indexes keep list
     * order, so [0, 2] becomes the JSON array [0,2].
     */
    public JSONArray choiceJson() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < selectedIndexes.size(); i++) {
            array.put(selectedIndexes.get(i));
        }
        return array;
    }

    /**
     * userAttachments must be non-null; each task becomes an object holding only its
     * attachment_id, in list order.
     */
    public JSONArray attachmentJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < userAttachments.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("attachment_id", userAttachments.get(i).attachmentId);
            array.put(object);
        }
        return array;
    }

    /**
     * 判断当前内容是否与给出的InteractionBean相等
     * 
     * @param bean
     *            另一个InteractionBean对象
     * @param type
     *            为 "VOTE" 时还需比较选项
     * @return true - 相等
     */
    public boolean isSameAs(InteractionBean bean, String type) {
        // TextUtils.equals treats two null ids or two null subjects as equal; both must match
        // before the options are looked at.
        if (!TextUtils.equals(topicId, bean.topicId) || !TextUtils.equals(subject, bean.subject)) return false;
        if (!isSameOptions(bean.options, type)) return false;
        return true;
    }

    /** @param options 新选项集
     * @param type 为 "VOTE" 时逐个比较选项，其余类型不比较
     * @return true - 相等 */
    private boolean isSameOptions(ArrayList<OptionItem> options, String type) {
        // The type argument is a string compared literally with "VOTE" and is separate from the
        // int type field. Options match only when both lists are null, or when they have equal
        // size and match pairwise in order, so [A, B] against [B, A] is false even with the same
        // items.
        if ("VOTE".equals(type)) {
            if (this.options == null && options == null) return true;
            if (this.options == null || options == null) return false;
            if (options.size() == this.options.size()) {
                for (int i = 0; i < this.options.size(); i++)
                    if (!this.options.get(i).isSameAs(options.get(i))) return false;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
