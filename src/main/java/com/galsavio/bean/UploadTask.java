/*
 * Serializable state for one file upload: the file and its metadata, the entity it belongs to,
 * progress counters, the fields of the server's reply and a stop flag. Each new task takes a
 * sequential taskId from a static counter that all tasks share. toJson packs the server-side
 * attachment fields, and InteractionBean places them in its attachment arrays.
 */
package com.galsavio.bean;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask implements Serializable {
    
    private static final String EMPTY = "";

    /** 上传任务状态--空闲 */
    public static final int STATE_IDLE = 0;

    /** 上传任务状态--执行中 */
    public static final int STATE_RUNNING = 1;

    /** 上传任务状态--完成 */
    public static final int STATE_DONE = 2;

    /** 上传任务状态--失败 */
    public static final int STATE_FAILED = 3;

    /** 上传实体类型--图片 */
    public static final String ENTITY_IMAGE = "image";
    public static final String ENTITY_RECORD = "record";

    /** 上传实体类型--作业 */
    public static final String ENTITY_HOMEWORK = "HOMEWORK";

    /** 作业回复 */
    public static final String ENTITY_HOMEWORK_RESULT = "HOMEWORK_RESULT";

    /** 上传文件格式--图片 */
    public static final String EXT_JPG = ".JPG";
    
    /** 上传文件格式--语音 */
    public static final String EXT_MP3 = ".MP3";
    public static final String EXT_MP4 = ".MP4";
    public static final String EXT_WAV = ".WAV";

    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";

    /** 上传任务id计数 */
    private static int taskCounter = 0;

    /** 服务唯一返回的id */
    public String serverId = "-1";
    /** 文件内容 */
    public File file;
    /** 文件类型 */
    public String mimeType;
    /** 后缀名 */
    public String extName;
    /** 实体类型 */
    public String entityType;
    /** 实体id */
    public Object entityId;

    public String homeworkId;
    /** 提交作业的结果id */
    public String resultId;

    public String remoteUrl;
    /** 文件的md5码 */
    public String md5;
    public String localPath;
    public String fileName;
    /** 服务器返回的状态 成功为Y 失败为N,参照FLAG_NO,YES */
    public String uploadSuccess;

    /** 缩略图 */
    public String thumbnailUrl;

    public String description;

    /**
     * volatile together with the synchronized accessors makes a stop set on one thread visible to
     * others.
     */
    private volatile boolean stopped = false;

    public int progress = 0;

    public int uploadedBytes;
    public int totalBytes;
    public Number fileSize;
    /** 附件id */
    public String attachmentId;
    public int attachmentLength;
    /** Image size in pixels, when the file is an image. */
    public int metaWidth;
    public int metaHeight;

    /** 错误信息 */
    public String errorMessage = null;

    private int taskId = 0;

    /**
     * The counter is static and shared by every UploadTask, so the lock on the EMPTY constant
     * keeps two threads from taking the same value: the first task gets id 0, the next 1, and so
     * on. A static field is not serialized, so a deserialized task keeps its stored taskId while
     * the counter carries on from its current value in this process.
     */
    public UploadTask() {
        synchronized (EMPTY) {
            taskId = taskCounter++;
        }
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * 是否已停止/已暂停
     */
    public synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * 设置停止/暂停状态
     */
    public synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Lists only identifying fields; file, progress and the server reply fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("taskId=").append(taskId);
        builder.append(",homeworkId =").append(homeworkId);
        builder.append(",md5 = ").append(md5);
        builder.append(",extName = ").append(extName);
        builder.append(",entityType =").append(entityType);
        builder.append(",entityId = ").append(entityId);
        return builder.toString();
    }

    /**
     * 将附件上传的信息都包括起来
     */
    public JSONObject toJson() throws JSONException {
        // Only the attachment and reply fields go in; serverId is "-1" until the server supplies
        // an id, and attachmentLength is 0 unless set.
        JSONObject result = new JSONObject();

        result.put("id", serverId);
        result.put("attachment_id", attachmentId);
        result.put("name", fileName);
        result.put("ext_name", extName);
        result.put("mime_type", mimeType);
        result.put("thumbnail_url", thumbnailUrl);
        result.put("attachment_length", attachmentLength);
        result.put("upload_success", uploadSuccess);
        result.put("attachment_md5", md5);
        return result;
    }

}
