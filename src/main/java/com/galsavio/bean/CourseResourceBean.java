/*
 * Holds one course resource (file data, type, group, release and download state) and fills it from
 * a server response in parseBody. Some values are derived on set or on first read: setFileLength
 * recomputes fileSizeText, and getMetaText builds a duration or width-by-height text and caches
 * it. getDict and getGroup build helper beans on first call from the fields present at that
 * moment, so later field changes do not reach them. Equality and hashing use resId alone, so two
 * beans with the same id count as one in a set or map.
 */
package com.galsavio.bean;

import android.content.Context;
import android.text.TextUtils;

import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import app.util.DateFormatUtils;

public class CourseResourceBean extends ResponseParser implements Serializable {
    public static final String TYPE_DIGITAL_BOOK = "digital_book";
	public static final String BOOK_PATH = "galsavio/book";
    public static final String FLAG_YES = "Y";
    public static final String FLAG_NO = "N";
    public static final String RELEASE_MANUAL = "MANUAL";
    public static final String RELEASE_TIMED = "TIMED";
    // 下载状态
    public static final String STATUS_DOWNLOADING = "D";
    public static final String STATUS_DOWNLOADED = "S";
    public static final String STATUS_FAILED = "F";

    public String resId;
    private String fileName;
    private long fileLength;
    private String fileSizeText;

    public String extName;
    public int groupType;
    public String createrId;
    public String createrFullName;
    private String createTime;

    public String groupId = "-1";
    public String groupName;
    public String typeCodeValue;
    public String typeName;
    /**
     * parseBody stores -1 for an absent meta value, which getMetaText treats as missing. A bean
     * not filled by parseBody holds 0, which getMetaText takes as a real duration.
     */
    public int metaWidth;
    public int metaHeight;
    public int metaDuration;
    private String metaText;

    public String sharedFlag;
    public String lockedFlag;
    public String typeIconUrl;
    public String thumbnailUrl;
    public String clazzCourseId;
    public int unviewCount;
    public int viewCount;
    public String viewStatus;
    public long lastUpdate;
    public long timestamp;
    /**
     * Starts as STATUS_DOWNLOADED ("S"), not as downloading or failed.
     */
    public String downloadStatus = STATUS_DOWNLOADED;
    private String localPath;

    public String extraInfo;
    public String coverPath;
    public boolean locked;
    public boolean shared;
    /**
     * -1 until assigned.
     */
    public int rating = -1;
    public int pageCount;
    public boolean selected = true;

    public String kpList;// 知识点（用逗号分隔）
    public int score;
    public int obtainScore;
    public int sortIndex;
    public String publishers;
    public String dictDescription;
    public String remark;
    public String operatorId;
    public String operatorName;
    public String operatorRole;
    public String learnRequirement;
    public String releaseStatus;
    public String releaseType;
    public String releaseTime;
    public String content;
    public String mimeType;
    public String extra;
    public String description;
    public String label;
    public String avatarUrl;
    public String source;
    public String syncFlag;
    public String deleteFlag;
    /** "Y" once the file is stored on this device; downloadDate tells when. */
    public String downloaded;
    public String downloadDate;
    /** Size of the stored copy; 0 or less until it is saved. */
    public long storedSize;
    /** Download progress. */
    public long position;
    public long releasedAt;
    public boolean shareDisabled;
    public String checkFlag;
    public String checkResult;
    public String checkComment;
    public int uncheckCount;
    private KeyValueBean dict;
    private NamedItemBean group;

    public CourseResourceBean() {}

    public CourseResourceBean(String resId) {
        this.resId = resId;
    }

    /**
     * True only when downloaded is exactly "Y"; null or any other text gives false.
     */
    public boolean isDownloaded() {
        return FLAG_YES.equals(downloaded);
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtName() {
        return extName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Built once and then cached. typeName goes to value, dictDescription to extra, typeIconUrl to
     * remark and typeCodeValue to key. A call before parseBody caches the unset values, and later
     * parsing does not refresh them.
     */
    public KeyValueBean getDict() {
        if (dict == null) {
            dict = new KeyValueBean();
            dict.setValue(typeName);
            dict.setExtra(dictDescription);
            dict.remark = typeIconUrl;
            dict.key = typeCodeValue;
        }
        return dict;
    }

    /**
     * Cached like getDict. groupName is stored as the code, groupId as the name and groupType as
     * the count, in that crossed mapping.
     */
    public NamedItemBean getGroup() {
        if (group == null) {
            group = new NamedItemBean();
            group.setCode(groupName);
            group.name = groupId;
            group.count = groupType;
        }
        return group;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileSizeText() {
        return fileSizeText;
    }

    /**
     * Always set the length through here so fileSizeText stays in step. The text comes from
     * formatFileSize with the app instance as context, and is "" if that instance is null.
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
        fileSizeText = formatFileSize(MTApp.getInstance(), fileLength);
    }

    /**
     * Divides by 1024 while the value exceeds 900, up to petabytes, then rounds half-up to a whole
     * number. For 1000 bytes: 1000 > 900 gives 0.9765625 with the kilobyte label, "%.2f" gives
     * "0.98", and rounding gives "1" plus that label. The label is read from MTApp's resources,
     * not from context.
     */
    private static String formatShortSize(Context context, final long size) {
        if (null == context) {
            return "";
        }
        float sizeNum = size;
        int sizeMark = R.string.byteShort;
        if (sizeNum > 900f) {
            sizeNum /= 1024f;
            sizeMark = R.string.kilobyteShort;
        }
        if (sizeNum > 900f) {
            sizeNum /= 1024;
            sizeMark = R.string.megabyteShort;
        }
        if (sizeNum > 900f) {
            sizeNum /= 1024;
            sizeMark = R.string.gigabyteShort;
        }
        if (sizeNum > 900f) {
            sizeNum /= 1024;
            sizeMark = R.string.terabyteShort;
        }
        if (sizeNum > 900f) {
            sizeNum /= 1024;
            sizeMark = R.string.petabyteShort;
        }
        String sizeSign;
        // Whatever the precision chosen here, the BigDecimal step below rounds to zero decimals.
        // For example, 9.96 prints as "10.0" and ends as 10.
        if (sizeNum < 1)
            sizeSign = String.format("%.2f", sizeNum);
        else if (sizeNum < 10)
            sizeSign = String.format("%.1f", sizeNum);
        else if (sizeNum < 100)
            sizeSign = String.format("%.0f", sizeNum);
        else
            sizeSign = String.format("%.0f", sizeNum);

        BigDecimal bd = new BigDecimal(sizeSign);
        return bd.setScale(0, BigDecimal.ROUND_HALF_UP)
                + MTApp.getInstance().getResources().getString(sizeMark);
    }

    /**
     * Divides by 1024 while the value is strictly above 1024, up to terabytes, so exactly 1024
     * bytes stays "1024" with the byte label. For 5,242,880 bytes: 5120 KB, then 5.0 MB, printed
     * "5.00" plus the megabyte label.
     */
    private static String formatFileSize(Context context, long len) {
        if (null == context) {
            return "";
        }
        float value = len;
        int unit = R.string.byteShort;
        if (value > 1024) {
            value /= 1024;
            unit = R.string.kilobyteShort;
        }
        if (value > 1024) {
            value /= 1024;
            unit = R.string.megabyteShort;
        }
        if (value > 1024) {
            value /= 1024;
            unit = R.string.gigabyteShort;
        }
        if (value > 1024) {
            value /= 1024;
            unit = R.string.terabyteShort;
        }
        String strUnit = context.getString(unit);
        String format;
        // Decimals depend on the unit: none for bytes and kilobytes, two for megabytes, one for
        // gigabytes, none for terabytes.
        if (unit == R.string.byteShort || unit == R.string.kilobyteShort) {
            format = String.format("%.0f%s", value, strUnit);
        } else if (unit == R.string.megabyteShort) {
            format = String.format("%.2f%s", value, strUnit);
        } else if (unit == R.string.gigabyteShort) {
            format = String.format("%.1f%s", value, strUnit);
        } else {
            format = String.format("%.0f%s", value, strUnit);
        }
        return format;
    }

    /**
     * Computed only while metaText is empty, then reused. Duration takes precedence: with
     * metaDuration -1 and 640 by 480 the text is "640x480". If all three are -1, metaText stays
     * null and the next call tries again.
     */
    public String getMetaText() {
        if (TextUtils.isEmpty(metaText)) {
            if (metaDuration != -1) {
                metaText = DateFormatUtils.formatDuration(metaDuration, "SECONDS");
            } else if (metaWidth != -1 && metaHeight != -1) {
                metaText = String.format("%sx%s", metaWidth, metaHeight);
            }
        }
        return metaText;
    }

    public Boolean isShared() {
        return FLAG_YES.equals(sharedFlag);
    }

    public Boolean isLocked() {
        return FLAG_YES.equals(lockedFlag);
    }

    /**
     * getClass is compared, so a subclass instance never equals this class. Two beans whose resId
     * are both null count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseResourceBean that = (CourseResourceBean) o;

        return resId != null ? resId.equals(that.resId) : that.resId == null;
    }

    /**
     * Matches equals: a null resId hashes to 0, otherwise to the id's hash.
     */
    @Override
    public int hashCode() {
        return resId != null ? resId.hashCode() : 0;
    }

    /**
     * Keys read with getString, getLong or getJSONArray are required. A missing one throws
     * JSONException after the fields before it have already been set.
     */
    @Override
    public void parseBody(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        resId = data.getString("id");
        groupId = data.getString("group_id");
        groupName = data.getString("group_name");
        typeCodeValue = data.getString("type_code");
        typeName = data.getString("type_name");
        if (!data.isNull("type_icon_url")) {
            typeIconUrl = data.getString("type_icon_url");
        }

        // Going through the setters keeps fileSizeText in step with the parsed length.
        setFileLength(data.getLong("length"));
        setFileName(data.getString("name"));
        if (!data.isNull("ext_name")) {
            extName = data.getString("ext_name");
        }
        // -1 marks an absent value, so getMetaText can choose between duration and dimensions.
        metaWidth = data.optInt("meta_width", -1);
        metaHeight = data.optInt("meta_height", -1);
        metaDuration = data.optInt("meta_duration", -1);

        if (!data.isNull("thumbnail_image_url")) {
            thumbnailUrl = data.getString("thumbnail_image_url");
        }

        createrId = data.getString("creater_id");
        createrFullName = data.optString("creater_full_name");
        setCreateTime(data.getString("create_time"));
        clazzCourseId = data.optString("clazz_course_id");

        unviewCount = data.optInt("unview_count");
        viewCount = data.optInt("view_count");
        viewStatus = data.optString("view_status");
        mimeType = data.optString("mime_type");

        content = data.optString("content");
        releaseStatus = data.optString("release_status");
        releaseType = data.optString("release_type");
        releaseTime = data.optString("release_time");
        score = data.optInt("score");
        obtainScore = data.optInt("obtain_score");
        // Keeps the previous learnRequirement when learn_req is missing or JSON null.
        if (!data.isNull("learn_req")) {
            learnRequirement = data.optString("learn_req");
        }

        operatorId = data.optString("operater_id");
        operatorName = data.optString("operater_name");
        operatorRole = data.optString("operater_role");

        // kps is required, and each element is cast to JSONObject, so a non-object entry throws
        // ClassCastException. Every kp is followed by a comma: two entries "a" and "b" give
        // "a,b,", and an empty array gives "".
        JSONArray kps = data.getJSONArray("kps");
        int len = kps.length();
        StringBuilder sbKp = new StringBuilder();
        for (int i = 0; i < len; i++) {
            JSONObject kpObj = (JSONObject) kps.get(i);
            sbKp.append(kpObj.optString("kp")).append(",");
        }
        kpList = sbKp.toString();
    }

    /**
     * Labelled CCResBean. dict and group print as null until getDict or getGroup has run.
     */
    @Override
    public String toString() {
        return "CCResBean{" +
                "id='" + resId + '\'' +
                ", clazzCourseId='" + clazzCourseId + '\'' +
                ", name='" + fileName + '\'' +
                ", extName='" + extName + '\'' +
                ", fileLength=" + fileLength +
                ", createrId='" + createrId + '\'' +
                ", createrFullName='" + createrFullName + '\'' +
                ", typeCode='" + typeCodeValue + '\'' +
                ", typeName='" + typeName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", dict=" + dict +
                ", downloadStatus='" + downloadStatus + '\'' +
                ", releaseStatus='" + releaseStatus + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", releaseType='" + releaseType + '\'' +
                ", group=" + group +
                '}';
    }
}
