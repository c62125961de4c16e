/*
 * Classifies a type string by a case-insensitive prefix (video, audio, image, text) or by an exact
 * case-insensitive match with two custom url and html type strings; null and empty input always
 * give false.
 */
package app.util;

/**
 * Checks common MIME types
 */
public class MimeTypes {
    public static boolean isVideo(String materialType) {
        // Checks the prefix only, so video/mp4 and also videos match, because no slash is
        // required.
        if ((materialType != null) && !"".equals(materialType)
                && materialType.toLowerCase().startsWith("video")) {
            return true;
        }
        return false;
    }

    public static boolean isAudio(String materialType) {
        if ((materialType != null) && !"".equals(materialType)
                && materialType.toLowerCase().startsWith("audio")) {
            return true;
        }
        return false;
    }

    public static boolean isImage(String materialType) {
        if ((materialType != null) && !"".equals(materialType)
                && materialType.toLowerCase().startsWith("image")) {
            return true;
        }
        return false;
    }

    public static boolean isText(String fileType) {
        if ((fileType != null) && !"".equals(fileType) && fileType.toLowerCase().startsWith("text")) {
            return true;
        }
        return false;
    }

    public static boolean isUrl(String fileType) {
        // Matches the whole string, so a type with an added parameter such as ;charset=utf-8
        // returns false.
        if ((fileType != null) && !"".equals(fileType) && "galsavio/url".equalsIgnoreCase(fileType)) {
            return true;
        }
        return false;
    }

    public static boolean isHtml(String fileType) {
        if ((fileType != null) && !"".equals(fileType) && "galsavio/html".equalsIgnoreCase(fileType)) {
            return true;
        }
        return false;
    }
}
