// Part of the replacement for the app's backend: a class's resources (files, links, pictures, videos), their groups and types, releasing, view records and reminders, sorting, the upload from a PC with a code, the library import and the video watch records.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Table "ccfile": rows by id with clazz_course_id, name, ext_name, mime_type, length, url (the
 * stored file, or the address of a link), thumbnail_image_url, meta_width, meta_height, type_code,
 * group_id, creater_id, create_time, release_status (Y/N), release_type (MANUAL/TIMED),
 * release_time, score, learn_req, kps (array of strings), drag_allowed, sort_order and, for an
 * upload from a PC, air_drop_code. A TIMED resource counts as released once its release_time has
 * passed. Table "ccfile_group": a class's resource groups (clazz_course_id, name, sort_order).
 * <p>
 * Table "ccfile_view": who viewed or downloaded which resource, by "fileId/userId" with file_id,
 * clazz_course_id, user_id, view_time and the score the student obtained. Table "ccfile_remind":
 * by file id, when its unviewed students were last reminded (push_time); a reminder adds rows to
 * AccountApi's table "pn". Table "air_drop": the upload codes (id, code, status WAITING or
 * CONNECTED, creater_id, create_time, expire_time, clazz_course_id). Table "res_video_record": by
 * "resId/userId" how far a user watched a video (watch_to the furthest, last_watch_to the last
 * position, in seconds).
 * <p>
 * Roles come from table "member" (role 3 assistant, else student); the creator of a class is its
 * teacher. A class whose status is CLOSED takes no changes. ClassApi's ccfile/transmit copies these
 * rows to other classes.
 */
final class ResourceApi {
    static final int NOT_ALLOWED = 1002;
    static final int NOT_IN_CLASS = 2002;
    static final int CLASS_CLOSED = 2006;
    static final int NOT_FOUND = 1101;
    static final int CODE_EXPIRED = 1102;
    static final int REMINDED = 1006;
    static final long CODE_LIFETIME_MS = 30 * 60 * 1000;
    static final int THUMBNAIL_WIDTH = 160;

    /** The resource types (dictionary 02): id, code, title. */
    static final String[][] TYPES = { { "1", "01", "Courseware" }, { "2", "02", "Teaching video" },
            { "3", "03", "Exercises" }, { "4", "04", "Reference material" }, { "5", "05", "Other" } };
    /** Where an upload from a PC goes when the PC names no group or type. */
    static final String PC_GROUP = "Ungrouped";
    static final String PC_TYPE = "05";

    private ResourceApi() {
    }

    static void register(ReplacementServer s) {
        s.route("ccfile/index", r -> list(s, r));
        s.route("ccfile/upload", r -> upload(s, r));
        s.route("ccfile/upload_content", r -> uploadLink(s, r));
        s.route("ccfile/change_info", r -> changeInfo(s, r));
        s.route("ccfile/request_file_content", r -> detail(s, r));
        s.route("ccfile/list_groups", r -> listGroups(s, r));
        s.route("cc_lib/list_group", r -> listLibraryGroups(s, r));
        s.route("basedata/list_dict_items", r -> listTypes(r));
        s.route("ccfile/release", r -> release(s, r));
        s.route("ccfile/set_release_time", r -> setReleaseTime(s, r));
        s.route("ccfile/delete_file", r -> delete(s, r));
        s.route("ccfile/get_file_url", r -> fileUrl(s, r));
        s.route("ccfile/view_records", r -> viewRecords(s, r));
        s.route("ccmsg/push_remind", r -> remind(s, r));
        s.route("ccfile/request_air_drop_code", r -> requestCode(s, r));
        s.route("ccfile/check_air_drop_code_status", r -> checkCode(s, r));
        s.openRoute("ccfile/air_drop_upload", r -> pcUpload(s, r));
        s.route("cc_lib/list_res", r -> listLibrary(s, r));
        s.route("ccfile/import_res_from_libraries_v2", r -> importFromLibrary(s, r));
        s.route("ccfile/change_order", r -> changeFileOrder(s, r));
        s.route("cc_group/change_order", r -> changeGroupOrder(s, r));
        s.route("cc_record/save_res_video_record", r -> saveVideoRecord(s, r));
        s.route("cc_record/get_video_record", r -> videoRecord(s, r));
    }

    // ----------------------------------------------------------------- roles and checks

    static boolean teaches(ReplacementServer s, String userId, String clazzCourseId) {
        int role = InteractionApi.role(s, userId, clazzCourseId);
        return role == 1 || role == 3;
    }

    /** Null when the user may change the class's resources, else the error reply. */
    static JSONObject checkTeacher(ReplacementServer s, String userId, String clazzCourseId) {
        int role = InteractionApi.role(s, userId, clazzCourseId);
        if (role == 0) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        if (role == 2) {
            return ReplacementServer.error(NOT_ALLOWED, "only a teacher may do this");
        }
        if ("CLOSED".equals(s.table("clazzcourse").get(clazzCourseId).optString("status"))) {
            return ReplacementServer.error(CLASS_CLOSED, "the class is closed");
        }
        return null;
    }

    /** The resource, with a TIMED release that has come due marked released. */
    static JSONObject file(ReplacementServer s, String id) throws Exception {
        JSONObject f = s.table("ccfile").get(id);
        if (f != null && "N".equals(f.optString("release_status")) && "TIMED".equals(f.optString("release_type"))
                && !f.optString("release_time").isEmpty()
                && f.optString("release_time").compareTo(ReplacementServer.now()) <= 0) {
            f.put("release_status", "Y").put("released_at", System.currentTimeMillis());
        }
        return f;
    }

    static boolean released(JSONObject f) {
        return "Y".equals(f.optString("release_status"));
    }

    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ----------------------------------------------------------------- groups and types

    /** The class's group of that name, made when missing. */
    static JSONObject group(ReplacementServer s, String clazzCourseId, String name) throws Exception {
        int count = 0;
        for (JSONObject g : s.table("ccfile_group").values()) {
            if (clazzCourseId.equals(g.optString("clazz_course_id"))) {
                if (name.equals(g.optString("name"))) {
                    return g;
                }
                count++;
            }
        }
        JSONObject g = new JSONObject().put("id", s.newId()).put("clazz_course_id", clazzCourseId).put("name", name)
                .put("sort_order", count + 1);
        s.table("ccfile_group").put(g.getString("id"), g);
        return g;
    }

    static String typeName(String code) {
        for (String[] type : TYPES) {
            if (type[1].equals(code)) {
                return type[2];
            }
        }
        return "";
    }

    private static JSONObject listGroups(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        if (InteractionApi.role(s, r.userId(), ccId) == 0) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject g : s.table("ccfile_group").values()) {
            if (ccId.equals(g.optString("clazz_course_id"))) {
                groups.add(g);
            }
        }
        groups.sort(Comparator.comparingInt(g -> g.optInt("sort_order")));
        JSONArray data = new JSONArray();
        for (JSONObject g : groups) {
            data.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")));
        }
        return ReplacementServer.ok().put("data", data);
    }

    /** The group names of every class the user teaches, each once. */
    private static JSONObject listLibraryGroups(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        List<String> names = new ArrayList<>();
        for (JSONObject g : s.table("ccfile_group").values()) {
            if (teaches(s, r.userId(), g.optString("clazz_course_id")) && !names.contains(g.optString("name"))) {
                names.add(g.optString("name"));
                data.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")));
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject listTypes(ReplacementServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        if ("02".equals(r.param("dict_id"))) {
            for (String[] type : TYPES) {
                data.put(new JSONObject().put("id", type[0]).put("code", type[1]).put("title", type[2]));
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    // ----------------------------------------------------------------- listing

    /** A resource as ResourceDetailParser and CourseResourceBean read it, seen by the user. */
    static JSONObject out(ReplacementServer s, JSONObject f, String userId) throws Exception {
        JSONObject group = s.table("ccfile_group").get(f.optString("group_id"));
        JSONObject creator = s.table("user").get(f.optString("creater_id"));
        String ccId = f.optString("clazz_course_id");
        int viewed = 0;
        List<String> students = InteractionApi.students(s, ccId);
        for (String student : students) {
            if (s.table("ccfile_view").containsKey(f.optString("id") + "/" + student)) {
                viewed++;
            }
        }
        JSONObject view = s.table("ccfile_view").get(f.optString("id") + "/" + userId);
        JSONArray kps = new JSONArray();
        JSONArray points = f.optJSONArray("kps");
        for (int i = 0; points != null && i < points.length(); i++) {
            kps.put(new JSONObject().put("kp", points.getString(i)));
        }
        JSONObject out = new JSONObject().put("id", f.getString("id")).put("group_id", f.optString("group_id"))
                .put("group_name", group == null ? "" : group.optString("name"))
                .put("type_code", f.optString("type_code")).put("type_name", typeName(f.optString("type_code")))
                .put("length", f.optLong("length")).put("name", f.optString("name"))
                .put("ext_name", f.optString("ext_name")).put("creater_id", f.optString("creater_id"))
                .put("creater_full_name", creator == null ? "" : AccountApi.displayName(creator))
                .put("create_time", f.optString("create_time")).put("clazz_course_id", ccId)
                .put("mime_type", f.optString("mime_type")).put("view_count", viewed)
                .put("unview_count", students.size() - viewed).put("view_status", view == null ? "N" : "Y")
                .put("content", f.optString("url")).put("release_status", f.optString("release_status"))
                .put("release_type", f.optString("release_type")).put("release_time", f.optString("release_time"))
                .put("score", f.optInt("score")).put("learn_req", f.optString("learn_req")).put("kps", kps)
                .put("obtain_score", view == null ? 0 : view.optInt("score"))
                .put("operater_id", f.optString("creater_id"))
                .put("operater_name", creator == null ? "" : AccountApi.displayName(creator));
        if (f.has("thumbnail_image_url")) {
            out.put("thumbnail_image_url", f.getString("thumbnail_image_url"));
        }
        if (f.has("meta_width")) {
            out.put("meta_width", f.getInt("meta_width")).put("meta_height", f.getInt("meta_height"));
        }
        return out;
    }

    /**
     * The class's resources in group order, then in their set order; a student sees the released
     * ones only. With a code, only what was uploaded from a PC with that code.
     */
    private static JSONObject list(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        int role = InteractionApi.role(s, r.userId(), ccId);
        if (role == 0) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        List<JSONObject> files = new ArrayList<>();
        for (String id : new ArrayList<>(s.table("ccfile").keySet())) {
            JSONObject f = file(s, id);
            if (ccId.equals(f.optString("clazz_course_id")) && (role != 2 || released(f))
                    && (r.param("code").isEmpty() || r.param("code").equals(f.optString("air_drop_code")))) {
                files.add(f);
            }
        }
        Map<String, JSONObject> groups = s.table("ccfile_group");
        files.sort(Comparator.comparingInt((JSONObject f) -> groups.containsKey(f.optString("group_id"))
                ? groups.get(f.optString("group_id")).optInt("sort_order") : 0)
                .thenComparingInt(f -> f.optInt("sort_order")));
        JSONArray data = new JSONArray();
        for (JSONObject f : files) {
            data.put(out(s, f, r.userId()));
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject detail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject f = file(s, r.param("file_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        int role = InteractionApi.role(s, r.userId(), f.optString("clazz_course_id"));
        if (role == 0) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        if (role == 2 && !released(f)) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        return ReplacementServer.ok().put("data", out(s, f, r.userId()));
    }

    // ----------------------------------------------------------------- adding and changing

    /** Sets what the upload and change forms send: type, group, score, learning need, points, release. */
    static void setInfo(ReplacementServer s, JSONObject f, ReplacementServer.Request r, String typeKey, String groupKey)
            throws Exception {
        String ccId = f.getString("clazz_course_id");
        if (!r.param(typeKey).isEmpty()) {
            f.put("type_code", r.param(typeKey));
        }
        if (!r.param(groupKey).isEmpty()) {
            f.put("group_id", group(s, ccId, r.param(groupKey).trim()).getString("id"));
        }
        if (r.params.containsKey("score")) {
            f.put("score", parseInt(r.param("score"), 0));
        }
        if (r.params.containsKey("learn_req")) {
            f.put("learn_req", r.param("learn_req"));
        }
        if (r.params.containsKey("kps")) {
            JSONArray kps = new JSONArray();
            for (String kp : r.param("kps").split("[,，]")) {
                if (!kp.trim().isEmpty()) {
                    kps.put(kp.trim());
                }
            }
            f.put("kps", kps);
        }
        if (!r.param("release_status").isEmpty()) {
            setRelease(f, r.param("release_status"), r.param("release_type"), r.param("release_time"));
        }
    }

    /** Y releases now; N keeps it back, by hand (MANUAL) or until release_time (TIMED). */
    static void setRelease(JSONObject f, String status, String type, String time) throws Exception {
        if ("Y".equals(status)) {
            if (!released(f)) {
                f.put("release_status", "Y").put("release_type", "MANUAL").put("release_time", ReplacementServer.now())
                        .put("released_at", System.currentTimeMillis());
            }
        } else {
            boolean timed = "TIMED".equals(type) && !time.isEmpty();
            f.put("release_status", "N").put("release_type", timed ? "TIMED" : "MANUAL")
                    .put("release_time", timed ? time : "");
        }
    }

    static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A new resource of the class, not yet stored. */
    static JSONObject newFile(ReplacementServer s, String ccId, String userId) throws Exception {
        return new JSONObject().put("id", s.newId()).put("clazz_course_id", ccId).put("creater_id", userId)
                .put("create_time", ReplacementServer.now()).put("release_status", "N").put("release_type", "MANUAL")
                .put("release_time", "").put("score", 0).put("kps", new JSONArray()).put("sort_order", 0);
    }

    /** Keeps an uploaded file: name and extension from its file name, type, size, picture size. */
    static void store(ReplacementServer s, JSONObject f, ReplacementServer.Upload upload) throws Exception {
        String fileName = upload.fileName;
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        String mime = URLConnection.guessContentTypeFromName(fileName);
        if (mime == null) {
            mime = "mp4".equals(ext) ? "video/mp4" : "mp3".equals(ext) ? "audio/mpeg" : "application/octet-stream";
        }
        String url = s.saveFile(fileName, upload.data);
        f.put("name", dot < 0 ? fileName : fileName.substring(0, dot)).put("ext_name", ext).put("mime_type", mime)
                .put("length", upload.data.length).put("url", url);
        if (mime.startsWith("image")) {
            f.put("thumbnail_image_url", url);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.data));
            if (image != null) {
                f.put("meta_width", image.getWidth()).put("meta_height", image.getHeight());
                // The list shows a small copy, kept apart from the picture itself.
                int width = Math.min(THUMBNAIL_WIDTH, image.getWidth());
                int height = Math.max(1, image.getHeight() * width / image.getWidth());
                BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                thumbnail.getGraphics().drawImage(image, 0, 0, width, height, null);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(thumbnail, "png", png);
                f.put("thumbnail_image_url", s.saveFile("thumbnail.png", png.toByteArray()));
            }
        }
    }

    private static JSONObject upload(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        ReplacementServer.Upload upload = r.files.get("userfile");
        if (upload == null || r.param("resource_group_name").trim().isEmpty() || r.param("resource_type_code").isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "file, group and type needed");
        }
        JSONObject f = newFile(s, ccId, r.userId());
        store(s, f, upload);
        setInfo(s, f, r, "resource_type_code", "resource_group_name");
        s.table("ccfile").put(f.getString("id"), f);
        return ReplacementServer.ok().put("data", out(s, f, r.userId()));
    }

    /** Adds a link, or changes the link whose id is sent. */
    private static JSONObject uploadLink(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        if (r.param("content").trim().isEmpty() || r.param("file_name").trim().isEmpty()
                || r.param("resource_group_name").trim().isEmpty() || r.param("resource_type_code").isEmpty()) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "link, title, group and type needed");
        }
        JSONObject f = r.param("id").isEmpty() ? null : file(s, r.param("id"));
        if (f == null) {
            f = newFile(s, ccId, r.userId()).put("mime_type", "galsavio/url").put("ext_name", "").put("length", 0);
        }
        f.put("name", r.param("file_name").trim()).put("url", r.param("content").trim());
        setInfo(s, f, r, "resource_type_code", "resource_group_name");
        s.table("ccfile").put(f.getString("id"), f);
        return ReplacementServer.ok().put("data", out(s, f, r.userId()));
    }

    private static JSONObject changeInfo(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject f = file(s, r.param("file_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        JSONObject denied = checkTeacher(s, r.userId(), f.optString("clazz_course_id"));
        if (denied != null) {
            return denied;
        }
        if (!r.param("new_name").trim().isEmpty()) {
            f.put("name", r.param("new_name").trim());
        }
        if ("galsavio/url".equals(f.optString("mime_type")) && !r.param("content").trim().isEmpty()) {
            f.put("url", r.param("content").trim());
        }
        if (r.params.containsKey("drag_allowed")) {
            f.put("drag_allowed", r.param("drag_allowed"));
        }
        setInfo(s, f, r, "new_type_code", "new_group_name");
        return ReplacementServer.ok().put("data", out(s, f, r.userId()));
    }

    // ----------------------------------------------------------------- releasing and deleting

    /** The resources of ids; null when one is missing or the user may not change it. */
    static List<JSONObject> ownFiles(ReplacementServer s, ReplacementServer.Request r, JSONObject[] error)
            throws Exception {
        List<JSONObject> files = new ArrayList<>();
        for (String id : ids(r.param("ids"))) {
            JSONObject f = file(s, id);
            if (f == null) {
                error[0] = ReplacementServer.error(NOT_FOUND, "no such resource");
                return null;
            }
            error[0] = checkTeacher(s, r.userId(), f.optString("clazz_course_id"));
            if (error[0] != null) {
                return null;
            }
            files.add(f);
        }
        if (files.isEmpty()) {
            error[0] = ReplacementServer.error(ReplacementServer.BAD_REQUEST, "no resource named");
            return null;
        }
        return files;
    }

    private static JSONObject release(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject[] error = new JSONObject[1];
        List<JSONObject> files = ownFiles(s, r, error);
        if (files == null) {
            return error[0];
        }
        JSONArray data = new JSONArray();
        for (JSONObject f : files) {
            setRelease(f, "Y", "", "");
            data.put(new JSONObject().put("id", f.getString("id")).put("release_status", "Y")
                    .put("release_time", f.getString("release_time")));
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject setReleaseTime(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if (r.param("release_time").compareTo(ReplacementServer.now()) <= 0) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "the release time has passed");
        }
        JSONObject[] error = new JSONObject[1];
        List<JSONObject> files = ownFiles(s, r, error);
        if (files == null) {
            return error[0];
        }
        for (JSONObject f : files) {
            if (!released(f)) {
                setRelease(f, "N", "TIMED", r.param("release_time"));
            }
        }
        return ReplacementServer.ok();
    }

    /** Deletes the resources; revoke_student_score Y also takes back the scores students obtained. */
    private static JSONObject delete(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject[] error = new JSONObject[1];
        List<JSONObject> files = ownFiles(s, r, error);
        if (files == null) {
            return error[0];
        }
        for (JSONObject f : files) {
            String id = f.getString("id");
            s.table("ccfile").remove(id);
            s.table("ccfile_remind").remove(id);
            s.table("res_video_record").keySet().removeIf(k -> k.startsWith(id + "/"));
            if ("Y".equals(r.param("revoke_student_score"))) {
                s.table("ccfile_view").keySet().removeIf(k -> k.startsWith(id + "/"));
                ClassApi.dropExp(s, id, null);
            }
        }
        return ReplacementServer.ok();
    }

    // ----------------------------------------------------------------- viewing

    /**
     * The address to view or download a resource. A student who views or downloads a released
     * resource of a class is recorded as having seen it and obtains its score.
     */
    private static JSONObject fileUrl(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject f = file(s, r.param("file_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        String ccId = f.optString("clazz_course_id");
        int role = InteractionApi.role(s, r.userId(), ccId);
        if (role != 1 && role != 3 && !released(f)) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        String key = f.getString("id") + "/" + r.userId();
        if (role == 2 && !s.table("ccfile_view").containsKey(key)) {
            s.table("ccfile_view").put(key, new JSONObject().put("file_id", f.getString("id")).put("clazz_course_id", ccId)
                    .put("user_id", r.userId()).put("view_time", ReplacementServer.now()).put("score", f.optInt("score")));
            ClassApi.exp(s, ccId, r.userId(), f.getString("id"), "", f.optInt("score"));
        }
        return ReplacementServer.ok().put("rows", new JSONObject().put("url", f.optString("url"))
                .put("mime_type", f.optString("mime_type")));
    }

    static JSONObject member(ReplacementServer s, String userId, int progress) throws Exception {
        JSONObject user = s.table("user").get(userId);
        return new JSONObject().put("user_id", userId).put("full_name", user == null ? "" : AccountApi.displayName(user))
                .put("avatar_url", user == null ? "" : user.optString("avatar_url"))
                .put("student_no", user == null ? "" : user.optString("student_no")).put("progress", progress);
    }

    /** Today's date when the resource's students were reminded today, else null. */
    static String remindedToday(ReplacementServer s, String fileId) {
        JSONObject remind = s.table("ccfile_remind").get(fileId);
        String time = remind == null ? "" : remind.optString("push_time");
        return !time.isEmpty() && time.substring(0, 10).equals(ReplacementServer.now().substring(0, 10)) ? time : null;
    }

    /** Which students have viewed the resource and which have not. */
    private static JSONObject viewRecords(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject f = file(s, r.param("res_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        String ccId = f.optString("clazz_course_id");
        if (!teaches(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_ALLOWED, "only a teacher may do this");
        }
        JSONArray viewed = new JSONArray();
        JSONArray unviewed = new JSONArray();
        for (String student : InteractionApi.students(s, ccId)) {
            JSONObject video = s.table("res_video_record").get(f.getString("id") + "/" + student);
            int progress = video == null || video.optInt("duration") <= 0 ? 0
                    : Math.min(100, 100 * video.optInt("watch_to") / video.optInt("duration"));
            if (s.table("ccfile_view").containsKey(f.getString("id") + "/" + student)) {
                viewed.put(member(s, student, progress));
            } else {
                unviewed.put(member(s, student, progress));
            }
        }
        JSONObject remind = s.table("ccfile_remind").get(f.getString("id"));
        return ReplacementServer.ok().put("allow_push_remind", remindedToday(s, f.getString("id")) == null ? "Y" : "N")
                .put("last_push_remind_time", remind == null ? "" : remind.optString("push_time"))
                .put("viewed", viewed).put("unview", unviewed);
    }

    /** Reminds the students who have not viewed a resource (type N_V_R), once a day. */
    private static JSONObject remind(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if ("N_J_A".equals(r.param("type")) || "N_J_H".equals(r.param("type"))) {
            return InteractionApi.remind(s, r);
        }
        if (!"N_V_R".equals(r.param("type"))) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "unknown reminder type");
        }
        JSONObject f = file(s, r.param("entity_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        String ccId = f.optString("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        if (remindedToday(s, f.getString("id")) != null) {
            return ReplacementServer.error(REMINDED, "already reminded today");
        }
        String now = ReplacementServer.now();
        s.table("ccfile_remind").put(f.getString("id"), new JSONObject().put("push_time", now));
        for (String student : InteractionApi.students(s, ccId)) {
            if (!s.table("ccfile_view").containsKey(f.getString("id") + "/" + student)) {
                s.table("pn").put(s.newId(), new JSONObject().put("user_id", student).put("clazz_course_id", ccId)
                        .put("read", "N").put("type", "N_V_R").put("entity_id", f.getString("id")).put("create_time", now));
            }
        }
        return ReplacementServer.ok().put("push_time", now);
    }

    // ----------------------------------------------------------------- upload from a PC

    static JSONObject codeOut(JSONObject code) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] { "id", "code", "status", "creater_id", "create_time", "expire_time",
                "clazz_course_id" }) {
            out.put(key, code.optString(key));
        }
        return out;
    }

    static JSONObject activeCode(ReplacementServer s, String code) {
        for (JSONObject row : s.table("air_drop").values()) {
            if (code.equals(row.optString("code")) && System.currentTimeMillis() < row.optLong("expire_at")) {
                return row;
            }
        }
        return null;
    }

    /** A six-digit code, valid for 30 minutes, under which a PC uploads into the class. */
    private static JSONObject requestCode(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        String code;
        do {
            code = s.newId().replaceAll("[^0-9]", "");
        } while (code.length() < 6 || activeCode(s, code.substring(0, 6)) != null);
        code = code.substring(0, 6);
        long expire = System.currentTimeMillis() + CODE_LIFETIME_MS;
        JSONObject row = new JSONObject().put("id", s.newId()).put("code", code).put("status", "WAITING")
                .put("creater_id", r.userId()).put("create_time", ReplacementServer.now())
                .put("expire_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expire)))
                .put("expire_at", expire).put("clazz_course_id", ccId);
        s.table("air_drop").put(row.getString("id"), row);
        return ReplacementServer.ok().put("data", codeOut(row));
    }

    private static JSONObject checkCode(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        for (JSONObject row : s.table("air_drop").values()) {
            if (r.param("code").equals(row.optString("code"))
                    && r.param("clazz_course_id").equals(row.optString("clazz_course_id"))) {
                if (!r.userId().equals(row.optString("creater_id"))) {
                    return ReplacementServer.error(NOT_ALLOWED, "not your code");
                }
                return ReplacementServer.ok().put("data", codeOut(row));
            }
        }
        return ReplacementServer.error(NOT_FOUND, "no such code");
    }

    /**
     * The PC's side: a browser that entered the code connects, and each file it sends (userfile,
     * with resource_group_name and resource_type_code when chosen) becomes a released resource of
     * the code's class, made by the code's owner.
     */
    private static JSONObject pcUpload(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject code = activeCode(s, r.param("code"));
        if (code == null) {
            return ReplacementServer.error(NOT_FOUND, "wrong or expired code");
        }
        code.put("status", "CONNECTED");
        ReplacementServer.Upload upload = r.files.get("userfile");
        if (upload == null) {
            return ReplacementServer.ok();
        }
        String ccId = code.getString("clazz_course_id");
        JSONObject f = newFile(s, ccId, code.getString("creater_id")).put("air_drop_code", code.getString("code"));
        store(s, f, upload);
        f.put("type_code", PC_TYPE).put("group_id", group(s, ccId, PC_GROUP).getString("id"));
        setInfo(s, f, r, "resource_type_code", "resource_group_name");
        setRelease(f, "Y", "", "");
        s.table("ccfile").put(f.getString("id"), f);
        return ReplacementServer.ok();
    }

    // ----------------------------------------------------------------- library and sorting

    /** A copy of the resource in another class, in a group of the same name. */
    static JSONObject copy(ReplacementServer s, JSONObject from, String ccId, String userId) throws Exception {
        JSONObject f = newFile(s, ccId, userId);
        for (String key : new String[] { "name", "ext_name", "mime_type", "length", "url", "thumbnail_image_url",
                "meta_width", "meta_height", "type_code", "score", "learn_req", "kps" }) {
            if (from.has(key)) {
                f.put(key, from.get(key));
            }
        }
        JSONObject group = s.table("ccfile_group").get(from.optString("group_id"));
        f.put("group_id", group(s, ccId, group == null ? PC_GROUP : group.optString("name")).getString("id"));
        s.table("ccfile").put(f.getString("id"), f);
        return f;
    }

    /**
     * The library: the resources of the classes the user teaches whose course is course_id (any
     * course when empty), by class and group, a page at a time.
     */
    private static JSONObject listLibrary(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String courseId = r.param("course_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : s.table("ccfile").values()) {
            JSONObject clazz = s.table("clazzcourse").get(f.optString("clazz_course_id"));
            if (clazz != null && teaches(s, r.userId(), clazz.optString("id"))
                    && (courseId.isEmpty() || courseId.equals(clazz.optString("course_id")))) {
                rows.add(f);
            }
        }
        rows.sort(Comparator.comparing((JSONObject f) -> f.optString("clazz_course_id"))
                .thenComparing(f -> f.optString("group_id")));
        int pageSize = Math.max(1, parseInt(r.param("page_size"), 20));
        int pageCount = Math.max(1, (rows.size() + pageSize - 1) / pageSize);
        int page = Math.min(Math.max(1, parseInt(r.param("page_index"), 1)), pageCount);
        JSONArray out = new JSONArray();
        for (JSONObject f : rows.subList(Math.min(rows.size(), (page - 1) * pageSize), Math.min(rows.size(), page * pageSize))) {
            JSONObject group = s.table("ccfile_group").get(f.optString("group_id"));
            out.put(new JSONObject().put("id", f.getString("id")).put("lib_id", f.getString("id"))
                    .put("title", f.optString("name")).put("thumbnail_image_url", f.optString("thumbnail_image_url"))
                    .put("group_id", f.optString("group_id")).put("group_name", group == null ? "" : group.optString("name"))
                    .put("ext_name", f.optString("ext_name")).put("from_circle_post", "N")
                    .put("mime_type", f.optString("mime_type")));
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("page_count", pageCount)
                .put("row_count", rows.size()).put("page_size", pageSize).put("page", page).put("rows", out));
    }

    /** The resources of ids that the user may copy (from classes the user teaches); null if one is not. */
    static List<JSONObject> sources(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> files = new ArrayList<>();
        for (String id : ids(r.param("ids"))) {
            JSONObject f = file(s, id);
            if (f == null || !teaches(s, r.userId(), f.optString("clazz_course_id"))) {
                return null;
            }
            files.add(f);
        }
        return files.isEmpty() ? null : files;
    }

    private static JSONObject importFromLibrary(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        List<JSONObject> files = sources(s, r);
        if (files == null) {
            return ReplacementServer.error(NOT_FOUND, "no such library resource");
        }
        for (JSONObject from : files) {
            setRelease(copy(s, from, ccId, r.userId()), r.param("release_status"), r.param("release_type"),
                    r.param("release_time"));
        }
        return ReplacementServer.ok();
    }

    /** json_content {cc_id, group_id, item_order [{key: resource id, order}]}. */
    private static JSONObject changeFileOrder(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject json = new JSONObject(r.param("json_content"));
        String ccId = json.optString("cc_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        JSONArray order = json.getJSONArray("item_order");
        for (int i = 0; i < order.length(); i++) {
            JSONObject f = s.table("ccfile").get(order.getJSONObject(i).optString("key"));
            if (f == null || !ccId.equals(f.optString("clazz_course_id"))) {
                return ReplacementServer.error(NOT_FOUND, "no such resource");
            }
            f.put("sort_order", order.getJSONObject(i).optInt("order"));
        }
        return ReplacementServer.ok();
    }

    /** json_content {clazz_course_id, item_order [{key: group id, order}]}. */
    private static JSONObject changeGroupOrder(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject json = new JSONObject(r.param("json_content"));
        String ccId = json.optString("clazz_course_id");
        JSONObject denied = checkTeacher(s, r.userId(), ccId);
        if (denied != null) {
            return denied;
        }
        JSONArray order = json.getJSONArray("item_order");
        for (int i = 0; i < order.length(); i++) {
            JSONObject g = s.table("ccfile_group").get(order.getJSONObject(i).optString("key"));
            if (g != null && ccId.equals(g.optString("clazz_course_id"))) {
                g.put("sort_order", order.getJSONObject(i).optInt("order"));
            }
        }
        return ReplacementServer.ok();
    }

    // ----------------------------------------------------------------- video watch records

    private static JSONObject saveVideoRecord(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject f = file(s, r.param("res_id"));
        if (f == null) {
            return ReplacementServer.error(NOT_FOUND, "no such resource");
        }
        if (InteractionApi.role(s, r.userId(), f.optString("clazz_course_id")) == 0) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        String key = f.getString("id") + "/" + r.userId();
        JSONObject record = s.table("res_video_record").get(key);
        if (record == null) {
            record = new JSONObject().put("res_id", f.getString("id")).put("clazz_course_id", f.optString("clazz_course_id"))
                    .put("user_id", r.userId());
            s.table("res_video_record").put(key, record);
        }
        record.put("watch_to", Math.max(record.optInt("watch_to"), parseInt(r.param("watch_to"), 0)))
                .put("last_watch_to", parseInt(r.param("current_watch_to"), 0))
                .put("duration", Math.max(record.optInt("duration"), parseInt(r.param("duration"), 0)))
                .put("update_time", ReplacementServer.now());
        return ReplacementServer.ok();
    }

    private static JSONObject videoRecord(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject record = s.table("res_video_record").get(r.param("res_id") + "/" + r.userId());
        return ReplacementServer.ok().put("data", new JSONObject()
                .put("last_watch_to", record == null ? 0 : record.optInt("last_watch_to"))
                .put("watch_to", record == null ? 0 : record.optInt("watch_to")));
    }
}
