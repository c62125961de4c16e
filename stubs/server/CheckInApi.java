// Part of the replacement for the app's backend: check-in (attendance) calls, and the check-in socket that relays check-in arrivals, hand-ups and answer races between a class's teacher and its students.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Table "checkin" holds one row per check-in by id: clazz_course_id, type (SIMPLE one key, POINT_9
 * gesture), points (the gesture), status OPEN or CLOSED, open_time, close_time, operater_id, the
 * teacher's report_pos_flag/lat/lng, members (the user ids of the class's members when it opened:
 * students and assistants, whom the app gives the student's check-in screen) and records (user id
 * to {checkin_flag, checkin_time, absence_type, report_pos_flag, lat, lng}).
 * A class's students are its rows in ClassApi's table "member" other than assistants; its teachers
 * the creator and the assistants.
 * <p>
 * The check-in socket listens on its own port (system property mt.socket.port, which register sets
 * when it is not set; the app's check-in URLs go there when mt.socket.port is set). It speaks
 * WebSocket (RFC 6455) with JSON text messages, and answers the student's HTTP POST /checkin. A
 * connection authenticates with {command: auth, access_id, timetick, signature}, the signature being
 * HMAC-SHA1 with the session's secret over "ws://&lt;Host&gt;/&lt;access_id&gt;/&lt;timetick&gt;".
 * Sub-protocol checkin_teacher opens a check-in (open_checkin_stage) and hears member_checkin for each
 * student who checks in; handup_teacher opens a hand-up (limit_count below 1) or an answer race
 * (limit_count seats) and closes it with the members picked; handup_student waits for a class's
 * stage (wait_hand_up_stage), joins it and puts up a hand.
 */
final class CheckInApi {
    static final int NO_CHECKIN = 2404;
    static final int ALREADY_CHECKED_IN = 2409;
    static final int NOT_IN_CLASS = 2002;
    static final int NOT_TEACHER = 1002;
    static final int AUTH_UNKNOWN = 1101;
    static final int AUTH_SIGNATURE = 1102;
    static final int NOT_CLASS_TEACHER = 1103;
    static final int CHECKIN_OPEN = 1105;
    static final int STAGE_OPEN = 1110;
    static final int ALREADY_HANDED_UP = 1109;
    static final int NO_STAGE = 1112;
    static final int SEATS_TAKEN = 1113;
    static final int PAGE_SIZE = 20;

    private CheckInApi() {
    }

    static void register(ReplacementServer s) {
        s.route("checkin/current_open", r -> currentOpen(s, r));
        s.route("checkin/index", r -> list(s, r));
        s.route("checkin/detail", r -> detail(s, r));
        s.route("checkin/stat", r -> stat(s, r));
        s.route("checkin/stat_member", r -> statMember(s, r));
        s.route("checkin/save_result", r -> {
            JSONObject checkin = teacherCheckin(s, r);
            if (checkin == null) {
                return checkinError(s, r);
            }
            close(checkin);
            checkin.put("saved", "Y");
            return ReplacementServer.ok();
        });
        s.route("checkin/set_absence_type", r -> setAbsenceType(s, r));
        s.route("checkin/delete_record", r -> {
            JSONObject checkin = teacherCheckin(s, r);
            if (checkin == null) {
                return checkinError(s, r);
            }
            s.table("checkin").remove(checkin.getString("id"));
            return ReplacementServer.ok();
        });
        new CheckInSocket(s).start();
    }

    // ----------------------------------------------------------------- classes

    static JSONObject clazz(ReplacementServer s, String ccId) {
        return s.table("clazzcourse").get(ccId);
    }

    /** The class's creator or one of its assistants. */
    static boolean isTeacher(ReplacementServer s, String userId, String ccId) {
        JSONObject clazz = clazz(s, ccId);
        if (clazz == null || userId == null) {
            return false;
        }
        JSONObject member = ClassApi.member(s, ccId, userId);
        return userId.equals(clazz.optString("creater_id")) || member != null && member.optInt("role_id") == ClassApi.ROLE_ASSISTANT;
    }

    /** The user ids of the class's students (members that are no assistants), in the order they joined. */
    static List<String> students(ReplacementServer s, String ccId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject member : ClassApi.members(s, ccId)) {
            if (member.optInt("role_id", ClassApi.ROLE_STUDENT) != ClassApi.ROLE_ASSISTANT) {
                ids.add(member.optString("user_id"));
            }
        }
        return ids;
    }

    /** The user ids of all the class's members (students and assistants): those who check in. */
    static List<String> roster(ReplacementServer s, String ccId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject member : ClassApi.members(s, ccId)) {
            ids.add(member.optString("user_id"));
        }
        return ids;
    }

    /** How the app names a teacher of the class: Teacher for the creator, Assistant for the others. */
    static String roleName(ReplacementServer s, String userId, String ccId) {
        JSONObject clazz = clazz(s, ccId);
        return clazz != null && userId.equals(clazz.optString("creater_id")) ? "Teacher" : "Assistant";
    }

    /** The id of the user's row in table "member" for the class, or the user id when there is none. */
    static String memberId(ReplacementServer s, String ccId, String userId) {
        JSONObject member = ClassApi.member(s, ccId, userId);
        return member == null ? userId : member.optString("id");
    }

    /** user_id, full_name, student_no, avatar_url of a user. */
    static JSONObject person(ReplacementServer s, String userId) throws Exception {
        JSONObject user = s.table("user").get(userId);
        JSONObject out = new JSONObject().put("user_id", userId);
        out.put("full_name", user == null ? "" : AccountApi.displayName(user));
        out.put("student_no", user == null ? "" : user.optString("student_no"));
        out.put("avatar_url", user == null ? "" : user.optString("avatar_url"));
        return out;
    }

    // ----------------------------------------------------------------- check-ins

    private static void close(JSONObject checkin) throws Exception {
        if ("OPEN".equals(checkin.optString("status"))) {
            checkin.put("status", "CLOSED").put("close_time", ReplacementServer.now());
        }
    }

    /** The check-in named by checkin_id if the caller teaches its class, else null. */
    private static JSONObject teacherCheckin(ReplacementServer s, ReplacementServer.Request r) {
        JSONObject checkin = s.table("checkin").get(r.param("checkin_id"));
        return checkin != null && isTeacher(s, r.userId(), checkin.optString("clazz_course_id")) ? checkin : null;
    }

    private static JSONObject checkinError(ReplacementServer s, ReplacementServer.Request r) {
        return s.table("checkin").containsKey(r.param("checkin_id"))
                ? ReplacementServer.error(NOT_TEACHER, "not the class's teacher")
                : ReplacementServer.error(NO_CHECKIN, "no such check-in");
    }

    private static List<JSONObject> checkins(ReplacementServer s, String ccId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject checkin : s.table("checkin").values()) {
            if (ccId.equals(checkin.optString("clazz_course_id"))) {
                out.add(checkin);
            }
        }
        return out;
    }

    private static JSONObject record(JSONObject checkin, String userId) throws Exception {
        JSONObject records = checkin.getJSONObject("records");
        JSONObject record = records.optJSONObject(userId);
        if (record == null) {
            record = new JSONObject().put("checkin_flag", "N").put("checkin_time", "").put("absence_type", "")
                    .put("report_pos_flag", "N").put("lat", "").put("lng", "");
            records.put(userId, record);
        }
        return record;
    }

    private static boolean member(JSONObject checkin, String userId) throws Exception {
        JSONArray members = checkin.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getString(i))) {
                return true;
            }
        }
        return false;
    }

    private static int checkedCount(JSONObject checkin) throws Exception {
        int count = 0;
        JSONArray members = checkin.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if ("Y".equals(record(checkin, members.getString(i)).optString("checkin_flag"))) {
                count++;
            }
        }
        return count;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** Opens a check-in for the class; null and the error code in code[0] when it cannot. */
    static JSONObject open(ReplacementServer s, JSONObject teacher, JSONObject command, int[] code) throws Exception {
        String ccId = command.optString("cc_id");
        if (!isTeacher(s, teacher.optString("user_id"), ccId)) {
            code[0] = NOT_CLASS_TEACHER;
            return null;
        }
        for (JSONObject checkin : checkins(s, ccId)) {
            if ("OPEN".equals(checkin.optString("status"))) {
                code[0] = CHECKIN_OPEN;
                return null;
            }
        }
        String id = s.newId();
        JSONObject checkin = new JSONObject().put("id", id).put("clazz_course_id", ccId)
                .put("type", command.optString("checkin_type", "SIMPLE")).put("points", command.optString("points"))
                .put("status", "OPEN").put("open_time", ReplacementServer.now()).put("close_time", "")
                .put("operater_id", teacher.optString("user_id"))
                .put("report_pos_flag", command.optString("report_pos_flag", "N"))
                .put("lat", command.optString("lat")).put("lng", command.optString("lng"))
                .put("members", new JSONArray(roster(s, ccId))).put("records", new JSONObject());
        s.table("checkin").put(id, checkin);
        return checkin;
    }

    /** A student's check-in (POST /checkin); returns the reply and tells the teacher's socket. */
    static JSONObject checkIn(ReplacementServer s, JSONObject user, Map<String, String> params, CheckInSocket socket)
            throws Exception {
        JSONObject checkin = s.table("checkin").get(params.getOrDefault("checkin_id", ""));
        if (checkin == null || !"OPEN".equals(checkin.optString("status"))) {
            return ReplacementServer.error(NO_CHECKIN, "the check-in is over");
        }
        String userId = user.getString("user_id");
        if (!member(checkin, userId)) {
            return ReplacementServer.error(NOT_IN_CLASS, "not a student of the class");
        }
        JSONObject record = record(checkin, userId);
        if ("Y".equals(record.optString("checkin_flag"))) {
            return ReplacementServer.error(ALREADY_CHECKED_IN, "already checked in");
        }
        record.put("checkin_flag", "Y").put("checkin_time", ReplacementServer.now()).put("absence_type", "")
                .put("report_pos_flag", params.getOrDefault("report_pos_flag", "N"))
                .put("lat", params.getOrDefault("lat", "")).put("lng", params.getOrDefault("lng", ""));
        socket.memberCheckedIn(checkin.getString("id"), person(s, userId));
        return ReplacementServer.ok();
    }

    private static JSONObject currentOpen(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        for (JSONObject checkin : checkins(s, r.param("clazz_course_id"))) {
            if ("OPEN".equals(checkin.optString("status"))) {
                return ReplacementServer.ok().put("data", new JSONObject().put("id", checkin.getString("id"))
                        .put("type", checkin.optString("type")).put("points", checkin.optString("points")));
            }
        }
        return ReplacementServer.error(NO_CHECKIN, "no check-in is open");
    }

    /** The class's check-ins, newest first: all of them for the teacher, the caller's own for a student. */
    private static JSONObject list(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        boolean teacher = isTeacher(s, r.userId(), ccId);
        List<JSONObject> rows = new ArrayList<>();
        int checked = 0;
        for (JSONObject checkin : checkins(s, ccId)) {
            JSONObject row = new JSONObject().put("checkin_id", checkin.getString("id"))
                    .put("open_time", checkin.optString("open_time")).put("close_time", checkin.optString("close_time"))
                    .put("checkin_count", checkedCount(checkin))
                    .put("member_count", checkin.getJSONArray("members").length());
            if (teacher) {
                JSONObject operater = s.table("user").get(checkin.optString("operater_id"));
                row.put("operater_id", checkin.optString("operater_id"))
                        .put("operater_name", operater == null ? "" : AccountApi.displayName(operater))
                        .put("operater_role", roleName(s, checkin.optString("operater_id"), ccId));
            } else if (member(checkin, r.userId())) {
                JSONObject record = record(checkin, r.userId());
                row.put("checkin_time", record.optString("checkin_time"))
                        .put("checkin_flag", record.optString("checkin_flag"))
                        .put("absence_type", record.optString("absence_type"));
                if ("Y".equals(record.optString("checkin_flag"))) {
                    checked++;
                }
            } else {
                continue;
            }
            rows.add(0, row);
        }
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int pageCount = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            data.put(rows.get(i));
        }
        JSONObject reply = ReplacementServer.ok().put("data", data).put("page", page).put("page_count", pageCount)
                .put("page_size", PAGE_SIZE).put("row_count", rows.size());
        if (!teacher) {
            reply.put("checkin_percent", percent(checked, rows.size()));
        }
        return reply;
    }

    private static JSONObject detail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject checkin = s.table("checkin").get(r.param("checkin_id"));
        if (checkin == null) {
            return ReplacementServer.error(NO_CHECKIN, "no such check-in");
        }
        if (!isTeacher(s, r.userId(), checkin.optString("clazz_course_id")) && !member(checkin, r.userId())) {
            return ReplacementServer.error(NOT_IN_CLASS, "not in the class");
        }
        boolean teacherPosition = "Y".equals(checkin.optString("report_pos_flag")) && !checkin.optString("lat").isEmpty();
        JSONArray data = new JSONArray();
        JSONArray members = checkin.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject record = record(checkin, members.getString(i));
            JSONObject row = person(s, members.getString(i));
            boolean position = "Y".equals(record.optString("report_pos_flag")) && !record.optString("lat").isEmpty();
            row.put("checkin_flag", record.optString("checkin_flag")).put("checkin_time", record.optString("checkin_time"))
                    .put("absence_type", record.optString("absence_type"))
                    .put("report_pos_flag", record.optString("report_pos_flag")).put("pos_valid_flag", position ? "Y" : "N")
                    .put("distance", position && teacherPosition ? distance(checkin, record) : 0);
            data.put(row);
        }
        return ReplacementServer.ok().put("data", data).put("checkin_id", checkin.getString("id"))
                .put("checkin_count", checkedCount(checkin)).put("member_count", members.length())
                .put("report_pos_flag", checkin.optString("report_pos_flag")).put("pos_valid_flag", teacherPosition ? "Y" : "N");
    }

    /** Metres between the teacher's and the student's positions. */
    private static int distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.optString("lat")));
        double lat2 = Math.toRadians(Double.parseDouble(b.optString("lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(b.optString("lng")) - Double.parseDouble(a.optString("lng")));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Per check-in of the class: date, percent, checked and member counts; the average percent. */
    private static JSONObject stat(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        if (!isTeacher(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        JSONArray data = new JSONArray();
        int sum = 0;
        List<JSONObject> all = checkins(s, ccId);
        for (JSONObject checkin : all) {
            int members = checkin.getJSONArray("members").length();
            int checked = checkedCount(checkin);
            sum += percent(checked, members);
            data.put(new JSONObject().put("checkin_date", checkin.optString("open_time").split(" ")[0])
                    .put("checkin_percent", percent(checked, members)).put("checkin_count", checked)
                    .put("member_count", members));
        }
        return ReplacementServer.ok().put("data", data).put("attendance_count", all.size())
                .put("attendance_avg_percent", all.isEmpty() ? 0 : sum / all.size());
    }

    /** Per student of the class: percent checked in and the count of each absence type. */
    private static JSONObject statMember(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("clazz_course_id");
        if (!isTeacher(s, r.userId(), ccId)) {
            return ReplacementServer.error(NOT_TEACHER, "not the class's teacher");
        }
        JSONArray data = new JSONArray();
        for (String userId : roster(s, ccId)) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String type : new String[] { "PL", "IL", "LT", "EL", "AB" }) {
                counts.put(type, 0);
            }
            int total = 0;
            int checked = 0;
            for (JSONObject checkin : checkins(s, ccId)) {
                if (!member(checkin, userId)) {
                    continue;
                }
                total++;
                JSONObject record = record(checkin, userId);
                if ("Y".equals(record.optString("checkin_flag"))) {
                    checked++;
                } else {
                    String type = counts.containsKey(record.optString("absence_type")) ? record.optString("absence_type") : "AB";
                    counts.put(type, counts.get(type) + 1);
                }
            }
            data.put(person(s, userId).put("checkin_percent", percent(checked, total))
                    .put("personal_leave_count", counts.get("PL")).put("ill_leave_count", counts.get("IL"))
                    .put("late_count", counts.get("LT")).put("early_leave_count", counts.get("EL"))
                    .put("absence_count", counts.get("AB")));
        }
        return ReplacementServer.ok().put("data", data);
    }

    private static JSONObject setAbsenceType(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject checkin = teacherCheckin(s, r);
        if (checkin == null) {
            return checkinError(s, r);
        }
        // user_id: one id, or several separated by commas (the detail screen's multiple choice).
        String[] userIds = r.param("user_id").split(",");
        for (String userId : userIds) {
            if (!member(checkin, userId)) {
                return ReplacementServer.error(NOT_IN_CLASS, "not a student of the check-in");
            }
        }
        String type = r.param("absence_type");
        boolean checked = "Y".equals(r.param("checkin_flag"));
        if (!checked && !type.matches("AB|IL|PL|LT|EL")) {
            return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "unknown absence type");
        }
        for (String userId : userIds) {
            JSONObject record = record(checkin, userId);
            if (checked) {
                record.put("checkin_flag", "Y").put("absence_type", "");
                if (record.optString("checkin_time").isEmpty()) {
                    record.put("checkin_time", ReplacementServer.now());
                }
            } else {
                record.put("checkin_flag", "N").put("absence_type", type);
            }
        }
        return ReplacementServer.ok();
    }

    static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ----------------------------------------------------------------- the socket

    /** The check-in socket: WebSocket connections of teachers and students, and POST /checkin. */
    static final class CheckInSocket {
        /** The socket of the last server made; a new server takes over its port (the app keeps its URLs). */
        private static CheckInSocket running;
        private final ReplacementServer s;
        private final List<Client> clients = new ArrayList<>();
        /** Open hand-up / answer-race stages by class id. */
        private final Map<String, Stage> stages = new LinkedHashMap<>();
        private ServerSocket server;

        CheckInSocket(ReplacementServer s) {
            this.s = s;
        }

        /** One WebSocket connection. */
        private final class Client {
            final Socket socket;
            final OutputStream out;
            final String host;
            final String protocol;
            JSONObject user;
            String ccId;
            String checkinId;

            Client(Socket socket, String host, String protocol) throws IOException {
                this.socket = socket;
                this.out = socket.getOutputStream();
                this.host = host;
                this.protocol = protocol;
            }

            void send(JSONObject message) {
                byte[] data = message.toString().getBytes(StandardCharsets.UTF_8);
                try {
                    synchronized (out) {
                        ByteArrayOutputStream frame = new ByteArrayOutputStream();
                        frame.write(0x81);
                        if (data.length < 126) {
                            frame.write(data.length);
                        } else if (data.length < 65536) {
                            frame.write(126);
                            frame.write(data.length >> 8);
                            frame.write(data.length & 0xFF);
                        } else {
                            frame.write(127);
                            for (int i = 7; i >= 0; i--) {
                                frame.write((int) (((long) data.length >> (8 * i)) & 0xFF));
                            }
                        }
                        frame.write(data);
                        out.write(frame.toByteArray());
                        out.flush();
                    }
                } catch (IOException e) {
                    // The reader thread sees the broken connection and cleans up.
                }
            }

            void send(String type, Object... keyValues) throws Exception {
                JSONObject message = new JSONObject().put("type", type);
                for (int i = 0; i < keyValues.length; i += 2) {
                    message.put((String) keyValues[i], keyValues[i + 1]);
                }
                send(message);
            }

            String userId() {
                return user == null ? null : user.optString("user_id");
            }
        }

        /** An open hand-up (limit below 1) or answer race (limit seats) of one class. */
        private final class Stage {
            final String ccId;
            final Client teacher;
            final int limit;
            final List<JSONObject> handUps = new ArrayList<>();
            final List<String> joined = new ArrayList<>();

            Stage(String ccId, Client teacher, int limit) {
                this.ccId = ccId;
                this.teacher = teacher;
                this.limit = limit;
            }

            JSONArray members(List<JSONObject> list) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject handUp : list) {
                    out.put(new JSONObject().put("user_id", handUp.optString("user_id"))
                            .put("full_name", handUp.optString("full_name")).put("avatar_url", handUp.optString("avatar_url")));
                }
                return out;
            }
        }

        void start() {
            try {
                String setting = System.getProperty("mt.socket.port");
                int port = setting == null ? 0 : parseInt(setting, 0);
                synchronized (CheckInSocket.class) {
                    if (running != null) {
                        running.shutDown();
                    }
                    running = this;
                }
                server = new ServerSocket();
                server.setReuseAddress(true);
                try {
                    server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                } catch (java.net.BindException taken) {
                    // Another server in this JVM (another class loader) holds the port: take a free one.
                    server = new ServerSocket();
                    server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
                    port = 0;
                }
                if (setting == null || port == 0) {
                    System.setProperty("mt.socket.port", String.valueOf(server.getLocalPort()));
                }
                System.out.println("[replacement server] check-in socket on 127.0.0.1:" + server.getLocalPort()
                        + " ; start the app with -Dmt.socket.port=" + server.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        Thread t = new Thread(() -> serve(socket), "checkin-socket");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "checkin-socket-accept");
            accept.setDaemon(true);
            accept.start();
        }

        private void shutDown() {
            try {
                server.close();
                synchronized (s) {
                    for (Client client : new ArrayList<>(clients)) {
                        client.socket.close();
                    }
                }
            } catch (IOException ignored) {
            }
        }

        private void serve(Socket socket) {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                String requestLine = readLine(in);
                Map<String, String> headers = new LinkedHashMap<>();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
                if (requestLine == null) {
                    socket.close();
                } else if (requestLine.startsWith("GET ") && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    webSocket(socket, in, headers);
                } else if (requestLine.startsWith("POST /checkin")) {
                    byte[] body = new byte[parseInt(headers.getOrDefault("content-length", "0"), 0)];
                    in.readFully(body);
                    JSONObject reply = httpCheckIn(headers, new String(body, StandardCharsets.UTF_8));
                    byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                            + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.write(data);
                    out.flush();
                    socket.close();
                } else {
                    socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                    socket.close();
                }
            } catch (Exception e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private JSONObject httpCheckIn(Map<String, String> headers, String body) throws Exception {
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            synchronized (s) {
                JSONObject session = s.table("session").get(headers.getOrDefault("x-mssvc-access-id", ""));
                JSONObject user = session == null ? null : s.table("user").get(session.optString("user_id"));
                if (user == null) {
                    return ReplacementServer.error(ReplacementServer.NOT_LOGGED_IN, "not logged in");
                }
                String expected = ReplacementServer.signature("http://" + headers.get("host") + "/checkin",
                        user.getString("user_id"), headers.get("date"), session.optString("access_secret"), new ArrayList<>());
                if (!expected.equals(headers.get("x-mssvc-signature"))) {
                    return ReplacementServer.error(ReplacementServer.BAD_REQUEST, "bad signature");
                }
                return checkIn(s, user, params, this);
            }
        }

        private void webSocket(Socket socket, DataInputStream in, Map<String, String> headers) throws Exception {
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                            .getBytes(StandardCharsets.ISO_8859_1)));
            String protocol = headers.getOrDefault("sec-websocket-protocol", "");
            Client client = new Client(socket, headers.getOrDefault("host", ""), protocol);
            client.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n"
                    + (protocol.isEmpty() ? "" : "Sec-WebSocket-Protocol: " + protocol + "\r\n") + "\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            client.out.flush();
            synchronized (s) {
                clients.add(client);
            }
            try {
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = in.readUnsignedByte();
                    int b1 = in.readUnsignedByte();
                    int opcode = b0 & 0x0F;
                    long length = b1 & 0x7F;
                    if (length == 126) {
                        length = in.readUnsignedShort();
                    } else if (length == 127) {
                        length = in.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] payload = new byte[(int) length];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    if (opcode == 0x8) {
                        synchronized (client.out) {
                            client.out.write(new byte[] { (byte) 0x88, 0 });
                        }
                        break;
                    } else if (opcode == 0x9) {
                        synchronized (client.out) {
                            client.out.write(0x8A);
                            client.out.write(payload.length);
                            client.out.write(payload);
                        }
                    } else if (opcode == 0x1 || opcode == 0x0) {
                        message.write(payload);
                        if ((b0 & 0x80) != 0) {
                            String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                            message.reset();
                            synchronized (s) {
                                handle(client, new JSONObject(text));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // The connection ended.
            } finally {
                synchronized (s) {
                    left(client);
                }
                socket.close();
            }
        }

        // ------------------------------------------------------------- messages (under the server's lock)

        private void handle(Client client, JSONObject command) throws Exception {
            String name = command.optString("command");
            if ("auth".equals(name)) {
                auth(client, command);
            } else if (client.user == null) {
                client.send("auth_fail", "error_code", AUTH_UNKNOWN);
            } else if ("open_checkin_stage".equals(name)) {
                int[] code = new int[1];
                JSONObject checkin = open(s, client.user, command, code);
                if (checkin == null) {
                    client.send("stage_open_fail", "error_code", code[0]);
                } else {
                    client.checkinId = checkin.getString("id");
                    client.send("stage_open_ok", "checkin_id", client.checkinId, "total_count",
                            checkin.getJSONArray("members").length());
                }
            } else if ("close_stage_not_save".equals(name)) {
                if (client.checkinId != null) {
                    s.table("checkin").remove(client.checkinId);
                    client.checkinId = null;
                }
            } else if ("open_hand_up_stage".equals(name)) {
                openStage(client, command);
            } else if ("close_hand_up_stage".equals(name)) {
                closeStage(client, command.optJSONArray("checked_list"));
            } else if ("wait_hand_up_stage".equals(name)) {
                waitStage(client, command.optString("cc_id"));
            } else if ("join_stage".equals(name)) {
                join(client);
            } else if ("hand_up".equals(name)) {
                handUp(client);
            }
        }

        private void auth(Client client, JSONObject command) throws Exception {
            JSONObject session = s.table("session").get(command.optString("access_id"));
            JSONObject user = session == null ? null : s.table("user").get(session.optString("user_id"));
            if (user == null) {
                client.send("auth_fail", "error_code", AUTH_UNKNOWN);
                return;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(session.optString("access_secret").getBytes(), "HmacSHA1"));
            String signed = "ws://" + client.host + "/" + command.optString("access_id") + "/" + command.optString("timetick");
            if (!ReplacementServer.hex(mac.doFinal(signed.getBytes())).equals(command.optString("signature"))) {
                client.send("auth_fail", "error_code", AUTH_SIGNATURE);
                return;
            }
            client.user = user;
            client.send("auth_ok");
        }

        private void left(Client client) throws Exception {
            clients.remove(client);
            if (client.checkinId != null) {
                JSONObject checkin = s.table("checkin").get(client.checkinId);
                if (checkin != null) {
                    close(checkin);
                }
            }
            for (Stage stage : new ArrayList<>(stages.values())) {
                if (stage.teacher == client) {
                    stages.remove(stage.ccId);
                    for (Client student : students(stage.ccId)) {
                        student.send("teacher_leaved");
                    }
                }
            }
        }

        void memberCheckedIn(String checkinId, JSONObject person) throws Exception {
            for (Client client : clients) {
                if (checkinId.equals(client.checkinId)) {
                    client.send(new JSONObject(person.toString()).put("type", "member_checkin"));
                }
            }
        }

        private List<Client> students(String ccId) {
            List<Client> out = new ArrayList<>();
            for (Client client : clients) {
                if ("handup_student".equals(client.protocol) && ccId.equals(client.ccId)) {
                    out.add(client);
                }
            }
            return out;
        }

        private void openStage(Client teacher, JSONObject command) throws Exception {
            String ccId = command.optString("cc_id");
            if (!isTeacher(s, teacher.userId(), ccId)) {
                teacher.send("open_hand_up_stage_fail", "error_code", NOT_CLASS_TEACHER);
                return;
            }
            if (stages.containsKey(ccId)) {
                teacher.send("open_hand_up_stage_fail", "error_code", STAGE_OPEN);
                return;
            }
            Stage stage = new Stage(ccId, teacher, command.optInt("limit_count", -1));
            stages.put(ccId, stage);
            teacher.ccId = ccId;
            teacher.send("open_hand_up_stage_ok");
            for (Client student : students(ccId)) {
                sendStageOpen(student, stage);
            }
        }

        private void sendStageOpen(Client student, Stage stage) throws Exception {
            student.send("hand_up_stage_open", "limit_count", stage.limit, "creator_name",
                    AccountApi.displayName(stage.teacher.user), "joined", stage.joined.contains(student.userId()));
        }

        private void closeStage(Client teacher, JSONArray checked) throws Exception {
            Stage stage = teacher.ccId == null ? null : stages.get(teacher.ccId);
            if (stage == null || stage.teacher != teacher) {
                teacher.send("close_hand_up_stage_fail", "error_code", NO_STAGE);
                return;
            }
            List<JSONObject> picked = new ArrayList<>();
            for (int i = 0; checked != null && i < checked.length(); i++) {
                for (JSONObject handUp : stage.handUps) {
                    if (checked.optString(i).equals(handUp.optString("member_id")) && !picked.contains(handUp)) {
                        picked.add(handUp);
                    }
                }
            }
            stages.remove(stage.ccId);
            teacher.send("close_hand_up_stage_ok");
            for (Client student : students(stage.ccId)) {
                student.send("hand_up_stage_closed", "member_list", stage.members(picked));
            }
        }

        private void waitStage(Client student, String ccId) throws Exception {
            if (!isTeacher(s, student.userId(), ccId) && !CheckInApi.students(s, ccId).contains(student.userId())) {
                student.send("hand_up_stage_fail", "error_code", NOT_IN_CLASS);
                return;
            }
            student.ccId = ccId;
            Stage stage = stages.get(ccId);
            if (stage != null) {
                sendStageOpen(student, stage);
            }
        }

        private void join(Client student) throws Exception {
            Stage stage = student.ccId == null ? null : stages.get(student.ccId);
            if (stage == null) {
                student.send("join_fail", "error_code", NO_STAGE);
                return;
            }
            if (!stage.joined.contains(student.userId())) {
                stage.joined.add(student.userId());
            }
            student.send("join_ok", "member_list", stage.members(stage.handUps), "limit_count", stage.limit);
        }

        private void handUp(Client student) throws Exception {
            Stage stage = student.ccId == null ? null : stages.get(student.ccId);
            if (stage == null || !stage.joined.contains(student.userId())) {
                student.send("hand_up_fail", "error_code", NO_STAGE);
                return;
            }
            for (JSONObject handUp : stage.handUps) {
                if (student.userId().equals(handUp.optString("user_id"))) {
                    student.send("hand_up_fail", "error_code", ALREADY_HANDED_UP);
                    return;
                }
            }
            if (stage.limit > 0 && stage.handUps.size() >= stage.limit) {
                student.send("hand_up_fail", "error_code", SEATS_TAKEN);
                return;
            }
            JSONObject handUp = person(s, student.userId()).put("member_id", memberId(s, stage.ccId, student.userId()));
            stage.handUps.add(handUp);
            JSONObject message = new JSONObject(handUp.toString()).put("type", "member_hand_up_ok")
                    .put("hand_up_count", stage.handUps.size());
            stage.teacher.send(message);
            for (Client other : students(stage.ccId)) {
                other.send(message);
            }
        }

        private static String readLine(DataInputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    sb.append((char) c);
                }
            }
            return c == -1 && sb.length() == 0 ? null : sb.toString();
        }
    }
}
