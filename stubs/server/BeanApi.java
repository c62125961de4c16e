// Part of the replacement for the app's backend: blue beans (balance, records, teacher score exchange, recharge orders), gifts and cards, bean packs.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * A user's balance is the user row's "amount" plus "sys_amount"; each change adds a row to table
 * "bean_trade" (id 1, 2, ..., the fields of app.response.BalanceRecordList), and trade/list_record
 * lists them back. Payments take sys_amount first. Teacher score (ClassApi.teacherScore, less the
 * user row's teacher_score_used) buys one bean per SCORE_PER_BEAN points.
 * <p>
 * Recharge: table "bean_product" (the price list) and table "bean_order" (one row per order by
 * trade_id, status WAIT_PAY). The billing stand-in never pays, so no order is ever finished and no
 * bean is added.
 * <p>
 * Table "gift_product" holds the gifts (kind GIFT), cards (CARD) and the bean pack picture (PACK),
 * each with a plain one-colour picture this server serves. Table "gift" holds one row per gift,
 * card or bean pack that a user received (by id 1, 2, ...): user_id the receiver, from_user_id the
 * sender, entity_type, entity_id (product or pack id), source_id (the class), bean (its price),
 * image_url, content, open_flag (Y once the receiver opened it), get_flag and get_bean (bean
 * packs). A bean pack's sender gets a row for it too, so the pack shows in the sender's class list.
 * Table "bean_pack" holds the packs: creater_id, cc_id, bean, piece_count, content, status
 * (IN_PRGRS, FINISH, EXPIRED), takes (who got how many beans) and return_bean (what went back to
 * the sender when it expired after PACK_LIFETIME_MS). Table "attachment" keeps uploaded files
 * (attachment/upload) by attachment_id with their url.
 */
final class BeanApi {
    static final int SCORE_PER_BEAN = 10;
    static final long PACK_LIFETIME_MS = 24 * 60 * 60 * 1000L;
    static final int NOT_ENOUGH = 1101;
    static final int SOME_LEFT = 1102;
    static final int NOT_IN_CLASS = 2002;
    static final int CLASS_DELETED = 2003;
    static final int CLASS_ENDED = 2006;
    static final int NO_BEANS = 4004;
    static final int PAGE_SIZE = 20;

    /** id, kind, title, bean, original_bean, is_hot, is_new, content, colour. */
    static final Object[][] PRODUCTS = {
            { 1, "GIFT", "Flower", 1, 1, "N", "N", "", 0xF48FB1 },
            { 2, "GIFT", "Coffee", 5, 8, "Y", "N", "", 0x8D6E63 },
            { 3, "GIFT", "Cake", 10, 10, "N", "Y", "", 0xFFB74D },
            { 4, "GIFT", "Trophy", 50, 50, "N", "N", "", 0xFFD54F },
            { 10, "CARD", "Blank card", 1, 1, "N", "N", "", 0xFFF9C4 },
            { 11, "CARD", "Thank-you card", 2, 2, "N", "N", "Thank you!", 0x81D4FA },
            { 12, "CARD", "Good-luck card", 2, 2, "N", "N", "Good luck!", 0xA5D6A7 },
            { 13, "CARD", "Well-done card", 5, 5, "N", "Y", "Well done!", 0xCE93D8 },
            { 100, "PACK", "Bean pack", 0, 0, "N", "N", "", 0xEF5350 } };

    /** id, bean_count, bonus, price. */
    static final int[][] RECHARGE = { { 1, 10, 0, 1 }, { 2, 60, 5, 6 }, { 3, 120, 15, 12 } };

    private static final Random RANDOM = new Random();

    private BeanApi() {
    }

    static void register(ReplacementServer s) {
        s.route("user/account", r -> ReplacementServer.ok().put("data", new JSONObject()
                .put("amount", r.user.optInt("amount")).put("sys_amount", r.user.optInt("sys_amount"))));
        s.route("trade/list_record", r -> tradeRecords(s, r));
        s.route("trade/exchange_teacher_score", r -> exchange(s, r));
        s.route("trade/get_bean_products", r -> {
            seed(s);
            return ReplacementServer.ok().put("data", new JSONArray(s.table("bean_product").values()));
        });
        s.route("trade/recharge", r -> recharge(s, r));
        s.route("attachment/upload", r -> {
            ReplacementServer.Upload file = r.files.get("attachment");
            if (file == null || file.data.length == 0) {
                return ReplacementServer.error(1001, "no file");
            }
            String id = s.newId();
            s.table("attachment").put(id, new JSONObject().put("attachment_id", id).put("user_id", r.userId())
                    .put("name", file.fileName).put("url", s.saveFile(file.fileName, file.data)));
            return ReplacementServer.ok().put("rows", new JSONObject().put("entity_type", r.param("entity_type"))
                    .put("attachment_id", id).put("attachment_md5", r.param("attachment_md5")));
        });
        s.route("gift/list_gift", r -> products(s, "GIFT"));
        s.route("gift/list_card", r -> products(s, "CARD"));
        s.route("gift/send_gift", r -> sendGift(s, r));
        s.route("gift/received", r -> received(s, r));
        s.route("gift/detail", r -> giftDetail(s, r));
        s.route("gift/list_user_send", r -> sent(s, r));
        s.route("gift/summary", r -> summary(s, r));
        s.route("gift/get_cc_gift_ranking", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject entry : ranking(s, r.param("cc_id"))) {
                rows.put(entry);
            }
            return ReplacementServer.ok().put("rows", rows);
        });
        s.route("gift/get_user_ranking_in_cc", r -> {
            JSONObject mine = new JSONObject().put("gift_count", 0).put("bean_count", 0).put("ranking", 0);
            for (JSONObject entry : ranking(s, r.param("cc_id"))) {
                if (r.userId().equals(entry.getString("user_id"))) {
                    mine = entry;
                }
            }
            return ReplacementServer.ok().put("data", mine.put("avatar_url", r.user.optString("avatar_url")));
        });
        s.route("gift/list_member_received_type", r -> receivedTypes(s, r));
        s.route("user/has_new", r -> {
            String cc = r.param("source_id");
            boolean unread = !gifts(s, g -> r.userId().equals(g.optString("user_id")) && "N".equals(g.optString("open_flag"))
                    && (cc.isEmpty() || cc.equals(g.optString("source_id")))).isEmpty();
            return ReplacementServer.ok().put("data", new JSONObject().put("gift", unread ? "Y" : "N"));
        });
        s.route("bean_pack/save", r -> savePack(s, r));
        s.route("bean_pack/detail", r -> packDetail(s, r));
        s.route("bean_pack/get_bean_pack", r -> openPack(s, r));
        s.route("bean_pack/get_record", r -> packRecord(s, r));
    }

    // ----------------------------------------------------------------- beans

    /**
     * Adds beans (amount > 0, to "amount") or takes them (amount < 0, from sys_amount first) and
     * records the change. The caller has checked that the balance covers a payment.
     */
    static void change(ReplacementServer s, JSONObject user, int amount, String summary, String platform)
            throws Exception {
        int before = user.optInt("amount");
        int sysBefore = user.optInt("sys_amount");
        int after = before;
        int sysAfter = sysBefore;
        if (amount > 0) {
            after += amount;
        } else {
            int fromSys = Math.min(sysBefore, -amount);
            sysAfter -= fromSys;
            after -= -amount - fromSys;
        }
        user.put("amount", after).put("sys_amount", sysAfter);
        Map<String, JSONObject> trades = s.table("bean_trade");
        String id = String.valueOf(trades.size() + 1);
        String now = ReplacementServer.now();
        trades.put(id, new JSONObject().put("id", id).put("user_id", user.getString("user_id"))
                .put("amount", Math.abs(amount)).put("type", amount > 0 ? 1 : 2).put("balance_before", before)
                .put("balance_after", after).put("sys_balance_before", sysBefore).put("sys_balance_after", sysAfter)
                .put("create_time", now).put("finish_time", now).put("payment_platform", platform)
                .put("biz_trade_sn", "T" + id).put("summary", summary));
    }

    static int balance(JSONObject user) {
        return user.optInt("amount") + user.optInt("sys_amount");
    }

    /** The user's records, newest first, page by page: marker is the id the next page starts below. */
    private static JSONObject tradeRecords(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject trade : s.table("bean_trade").values()) {
            if (r.userId().equals(trade.optString("user_id"))) {
                mine.add(0, trade);
            }
        }
        JSONObject page = page(mine, r.param("marker"), r.param("page_size"));
        return ReplacementServer.ok().put("data", page.get("rows")).put("marker", page.get("marker"))
                .put("has_more", page.get("has_more"));
    }

    private static JSONObject exchange(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        int score = parseInt(r.param("teacher_score"));
        int used = r.user.optInt("teacher_score_used");
        int total = ClassApi.teacherScore(s, r.userId());
        if (score < SCORE_PER_BEAN || score % SCORE_PER_BEAN != 0 || score > total - used) {
            return ReplacementServer.error(NOT_ENOUGH, "not enough teacher score");
        }
        r.user.put("teacher_score_used", used + score);
        change(s, r.user, score / SCORE_PER_BEAN, "Exchanged " + score + " teacher score", "TEACHER_SCORE");
        return ReplacementServer.ok().put("teacher_score", total)
                .put("teacher_score_used", used + score);
    }

    /** Opens an order for the payment SDK; it stays WAIT_PAY until paid, which the stand-in never does. */
    private static JSONObject recharge(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        seed(s);
        JSONObject product = s.table("bean_product").get(r.param("product_id"));
        if (product == null) {
            return ReplacementServer.error(1001, "no such product");
        }
        Map<String, JSONObject> orders = s.table("bean_order");
        int tradeId = orders.size() + 1;
        orders.put(String.valueOf(tradeId), new JSONObject().put("trade_id", tradeId).put("user_id", r.userId())
                .put("product_id", product.getString("id")).put("payment_platform", r.param("payment_platform"))
                .put("status", "WAIT_PAY").put("create_time", ReplacementServer.now()));
        String payInfo = "out_trade_no=\"" + tradeId + "\"&subject=\"" + product.getInt("bean_count")
                + " blue beans\"&total_fee=\"" + product.getInt("price") + "\"";
        return ReplacementServer.ok().put("data", new JSONObject().put("trade_id", tradeId).put("payinfo", payInfo));
    }

    // ----------------------------------------------------------------- catalogue

    /** Fills the price list and the gift catalogue once the server runs (pictures need its URL). */
    static void seed(ReplacementServer s) throws Exception {
        Map<String, JSONObject> products = s.table("gift_product");
        if (!products.isEmpty()) {
            return;
        }
        for (int[] p : RECHARGE) {
            s.table("bean_product").put(String.valueOf(p[0]), new JSONObject().put("id", String.valueOf(p[0]))
                    .put("bean_count", p[1]).put("bonus", p[2]).put("price", p[3]));
        }
        for (Object[] p : PRODUCTS) {
            int colour = (Integer) p[8];
            String url = s.saveFile("product" + p[0] + ".png", picture(colour));
            products.put(String.valueOf(p[0]), new JSONObject().put("id", p[0]).put("kind", p[1]).put("title", p[2])
                    .put("bean", p[3]).put("original_bean", p[4]).put("is_hot", p[5]).put("is_new", p[6])
                    .put("content", p[7]).put("icon_url", url).put("image_url", url)
                    .put("bg_color", String.format("#%06X", colour)));
        }
    }

    /** A plain picture of one colour, as PNG. */
    static byte[] picture(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static JSONObject product(ReplacementServer s, String id) throws Exception {
        seed(s);
        return s.table("gift_product").get(id);
    }

    private static JSONObject products(ReplacementServer s, String kind) throws Exception {
        seed(s);
        JSONArray rows = new JSONArray();
        for (JSONObject p : s.table("gift_product").values()) {
            if (kind.equals(p.getString("kind"))) {
                rows.put(p);
            }
        }
        return ReplacementServer.ok().put("rows", rows);
    }

    // ----------------------------------------------------------------- classes

    /** 0 when the user may give in the class, else CLASS_DELETED, CLASS_ENDED or NOT_IN_CLASS. */
    static int classCheck(ReplacementServer s, String userId, String ccId) {
        JSONObject clazz = s.table("clazzcourse").get(ccId);
        if (clazz == null) {
            return CLASS_DELETED;
        }
        if (!clazz.optString("status").isEmpty() && !"OPEN".equals(clazz.optString("status"))) {
            return CLASS_ENDED;
        }
        return AccountApi.inClass(s, userId, clazz) ? 0 : NOT_IN_CLASS;
    }

    /** The class's creator and members. */
    static List<String> classUsers(ReplacementServer s, String ccId) {
        List<String> ids = new ArrayList<>();
        JSONObject clazz = s.table("clazzcourse").get(ccId);
        if (clazz == null) {
            return ids;
        }
        ids.add(clazz.optString("creater_id"));
        for (JSONObject member : s.table("member").values()) {
            if (ccId.equals(member.optString("clazz_course_id")) && !ids.contains(member.optString("user_id"))) {
                ids.add(member.optString("user_id"));
            }
        }
        return ids;
    }

    static String name(ReplacementServer s, String userId) {
        JSONObject user = s.table("user").get(userId);
        return user == null ? "" : AccountApi.displayName(user);
    }

    // ----------------------------------------------------------------- gifts and cards

    static List<JSONObject> gifts(ReplacementServer s, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.table("gift").values()) {
            if (filter.test(g)) {
                out.add(0, g);
            }
        }
        return out;
    }

    static boolean isGiftOrCard(JSONObject g) {
        return !"BEAN_PACK".equals(g.optString("entity_type"));
    }

    static JSONObject newGift(ReplacementServer s, String to, String from, String type, int entityId, String ccId,
            int bean, String imageUrl) throws Exception {
        Map<String, JSONObject> table = s.table("gift");
        int id = table.size() + 1;
        JSONObject g = new JSONObject().put("id", id).put("user_id", to).put("from_user_id", from)
                .put("entity_type", type).put("entity_id", entityId).put("source_type", "CC").put("source_id", ccId)
                .put("bean", bean).put("image_url", imageUrl).put("create_time", ReplacementServer.now())
                .put("open_flag", to.equals(from) ? "Y" : "N").put("get_flag", to.equals(from) ? "Y" : "N")
                .put("get_bean", 0);
        table.put(String.valueOf(id), g);
        return g;
    }

    private static JSONObject sendGift(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String type = r.param("entity_type");
        JSONObject product = product(s, r.param("entity_id"));
        if (product == null || !type.equals(product.getString("kind")) || r.param("user_ids").isEmpty()) {
            return ReplacementServer.error(1001, "no such gift or no receiver");
        }
        String ccId = r.param("to_source_id");
        int check = classCheck(s, r.userId(), ccId);
        if (check != 0) {
            return ReplacementServer.error(check, "you cannot give in this class");
        }
        List<String> members = classUsers(s, ccId);
        List<String> to = new ArrayList<>();
        JSONArray invalid = new JSONArray();
        for (String id : r.param("user_ids").split(",")) {
            if (members.contains(id) && !id.equals(r.userId())) {
                to.add(id);
            } else {
                invalid.put(id);
            }
        }
        if (to.isEmpty()) {
            return ReplacementServer.error(NOT_ENOUGH, "no receiver is in the class");
        }
        if (invalid.length() > 0) {
            return ReplacementServer.error(SOME_LEFT, "some receivers left the class")
                    .put("data", new JSONObject().put("invalid_user_ids", invalid));
        }
        int price = product.getInt("bean") * to.size();
        if (balance(r.user) < price) {
            return ReplacementServer.error(NO_BEANS, "not enough blue beans");
        }
        String title = product.getString("title");
        change(s, r.user, -price, "Gave " + title + " to " + to.size() + " people", "GIFT");
        JSONObject attachment = s.table("attachment").get(r.param("attachment_id"));
        String image = attachment == null ? product.getString("image_url") : attachment.getString("url");
        for (String id : to) {
            newGift(s, id, r.userId(), type, product.getInt("id"), ccId, product.getInt("bean"), image)
                    .put("content", r.param("content")).put("reply_id", r.param("reply_id"));
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("image_url", image)
                .put("summary", "You gave " + title + " to " + to.size() + " people").put("invalid_user_ids", new JSONArray()));
    }

    /** The text a list shows for a received row. */
    static String summary(ReplacementServer s, JSONObject g) throws Exception {
        String from = name(s, g.getString("from_user_id"));
        if (isGiftOrCard(g)) {
            return from + " gave you " + product(s, g.getString("entity_id")).getString("title");
        }
        JSONObject pack = s.table("bean_pack").get(g.getString("entity_id"));
        if (g.getString("user_id").equals(g.getString("from_user_id"))) {
            return "You sent a bean pack of " + pack.getInt("bean") + " beans";
        }
        if (g.optInt("get_bean") > 0) {
            return "You got " + g.getInt("get_bean") + " beans from " + from + "'s bean pack";
        }
        return from + " sent a bean pack: " + pack.optString("content");
    }

    /** A received row as NotificationListResponse reads it. */
    private static JSONObject receivedRow(ReplacementServer s, JSONObject g) throws Exception {
        String ccId = g.optString("source_id");
        JSONObject clazz = s.table("clazzcourse").get(ccId);
        JSONObject product = isGiftOrCard(g) ? product(s, g.getString("entity_id")) : product(s, "100");
        String status = "";
        if (!isGiftOrCard(g)) {
            JSONObject pack = s.table("bean_pack").get(g.getString("entity_id"));
            expire(s, pack);
            status = pack.getString("status");
        }
        return new JSONObject().put("id", g.getInt("id")).put("entity_type", g.getString("entity_type"))
                .put("icon_url", product.getString("icon_url")).put("bg_color", product.getString("bg_color"))
                .put("summary", summary(s, g)).put("from_user_name", name(s, g.getString("from_user_id")))
                .put("clazz_name", clazz == null ? "" : clazz.optString("clazz_name"))
                .put("course_name", clazz == null ? "" : clazz.optString("course_name"))
                .put("create_time", g.getString("create_time")).put("open_flag", g.getString("open_flag"))
                .put("anonymous_flag", "N").put("cc_delete_flag", clazz == null ? "Y" : "N")
                .put("in_cc_flag", clazz != null && AccountApi.inClass(s, g.getString("user_id"), clazz) ? "Y" : "N")
                .put("cc_status", clazz == null ? "" : clazz.optString("status", "OPEN"))
                .put("get_flag", g.getString("get_flag")).put("get_bean", g.optInt("get_bean")).put("status", status);
    }

    /** One page of rows (newest first): those below the marker id, page_size of them. */
    static JSONObject page(List<JSONObject> rows, String marker, String pageSize) throws Exception {
        int below = parseInt(marker);
        int size = parseInt(pageSize) > 0 ? parseInt(pageSize) : PAGE_SIZE;
        List<JSONObject> out = new ArrayList<>();
        boolean more = false;
        for (JSONObject row : rows) {
            if (below > 0 && row.getInt("id") >= below) {
                continue;
            }
            if (out.size() == size) {
                more = true;
                break;
            }
            out.add(row);
        }
        int next = out.isEmpty() ? 0 : out.get(out.size() - 1).getInt("id");
        return new JSONObject().put("rows", new JSONArray(out)).put("marker", next).put("has_more", more ? "Y" : "N");
    }

    private static JSONObject received(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String cc = r.param("source_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : gifts(s, g -> r.userId().equals(g.optString("user_id"))
                && (cc.isEmpty() || cc.equals(g.optString("source_id"))))) {
            rows.add(receivedRow(s, g));
        }
        return ReplacementServer.ok().put("data", page(rows, r.param("marker"), r.param("page_size")));
    }

    /** The receiver's own row by receive_id, or null. */
    static JSONObject myGift(ReplacementServer s, ReplacementServer.Request r) {
        JSONObject g = s.table("gift").get(r.param("receive_id"));
        return g != null && r.userId().equals(g.optString("user_id")) ? g : null;
    }

    private static JSONObject giftDetail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject g = myGift(s, r);
        if (g == null || !isGiftOrCard(g)) {
            return ReplacementServer.error(NOT_ENOUGH, "no such gift");
        }
        g.put("open_flag", "Y");
        JSONObject clazz = s.table("clazzcourse").get(g.optString("source_id"));
        String summary = "CARD".equals(g.getString("entity_type")) && !g.optString("content").isEmpty()
                ? g.getString("content") : summary(s, g);
        return ReplacementServer.ok().put("data", new JSONObject().put("image_url", g.getString("image_url"))
                .put("entity_type", g.getString("entity_type"))
                .put("entity_title", product(s, g.getString("entity_id")).getString("title"))
                .put("from_user_id", g.getString("from_user_id")).put("from_user_name", name(s, g.getString("from_user_id")))
                .put("summary", summary).put("source_type", g.getString("source_type"))
                .put("source_id", g.getString("source_id"))
                .put("clazz_name", clazz == null ? "" : clazz.optString("clazz_name"))
                .put("course_name", clazz == null ? "" : clazz.optString("course_name")));
    }

    private static JSONObject sent(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : gifts(s, g -> r.userId().equals(g.optString("from_user_id")) && isGiftOrCard(g))) {
            JSONObject product = product(s, g.getString("entity_id"));
            JSONObject clazz = s.table("clazzcourse").get(g.optString("source_id"));
            String to = name(s, g.getString("user_id"));
            rows.add(new JSONObject().put("id", g.getInt("id")).put("icon_url", product.getString("icon_url"))
                    .put("bg_color", product.getString("bg_color")).put("to_user_name", to)
                    .put("summary", "You gave " + product.getString("title") + " to " + to)
                    .put("clazz_name", clazz == null ? "" : clazz.optString("clazz_name"))
                    .put("course_name", clazz == null ? "" : clazz.optString("course_name"))
                    .put("create_time", g.getString("create_time")));
        }
        return ReplacementServer.ok().put("data", page(rows, r.param("marker"), r.param("page_size")));
    }

    /** The received gifts and cards by product, their count and value, and the share of users with less. */
    private static JSONObject summary(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        Map<String, JSONObject> byProduct = new LinkedHashMap<>();
        int count = 0;
        int value = 0;
        for (JSONObject g : gifts(s, g -> r.userId().equals(g.optString("user_id")) && isGiftOrCard(g))) {
            JSONObject product = product(s, g.getString("entity_id"));
            JSONObject row = byProduct.computeIfAbsent(g.getString("entity_id"), k -> new JSONObject());
            row.put("image_url", product.getString("image_url")).put("title", product.getString("title"))
                    .put("count", row.optInt("count") + 1);
            count++;
            value += g.getInt("bean");
        }
        int others = 0;
        int below = 0;
        for (String userId : s.table("user").keySet()) {
            if (!userId.equals(r.userId())) {
                others++;
                int theirs = 0;
                for (JSONObject g : gifts(s, g -> userId.equals(g.optString("user_id")) && isGiftOrCard(g))) {
                    theirs += g.getInt("bean");
                }
                below += theirs < value ? 1 : 0;
            }
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("avatar_url", r.user.optString("avatar_url"))
                .put("gift_count", count).put("bean_count", value)
                .put("position", others == 0 ? 0 : (double) below / others)
                .put("rows", new JSONArray(byProduct.values())));
    }

    /** The class's receivers of gifts and cards there, by value then count, ranked from 1. */
    static List<JSONObject> ranking(ReplacementServer s, String ccId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String userId : classUsers(s, ccId)) {
            int count = 0;
            int value = 0;
            for (JSONObject g : gifts(s, g -> userId.equals(g.optString("user_id")) && isGiftOrCard(g)
                    && ccId.equals(g.optString("source_id")))) {
                count++;
                value += g.getInt("bean");
            }
            if (count > 0) {
                JSONObject user = s.table("user").get(userId);
                out.add(new JSONObject().put("user_id", userId).put("full_name", name(s, userId))
                        .put("avatar_url", user == null ? "" : user.optString("avatar_url"))
                        .put("gift_count", count).put("bean_count", value));
            }
        }
        out.sort((a, b) -> a.optInt("bean_count") != b.optInt("bean_count")
                ? b.optInt("bean_count") - a.optInt("bean_count") : b.optInt("gift_count") - a.optInt("gift_count"));
        for (int i = 0; i < out.size(); i++) {
            out.get(i).put("ranking", i + 1);
        }
        return out;
    }

    /** For each member of the class: the kinds (GIFT, CARD) the caller has given them there. */
    private static JSONObject receivedTypes(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("cc_id");
        JSONArray data = new JSONArray();
        for (String userId : classUsers(s, ccId)) {
            List<String> types = new ArrayList<>();
            for (JSONObject g : gifts(s, g -> userId.equals(g.optString("user_id")) && isGiftOrCard(g)
                    && ccId.equals(g.optString("source_id")) && r.userId().equals(g.optString("from_user_id")))) {
                if (!types.contains(g.getString("entity_type"))) {
                    types.add(g.getString("entity_type"));
                }
            }
            data.put(new JSONObject().put("user_id", userId).put("received_types", new JSONArray(types)));
        }
        return ReplacementServer.ok().put("data", data);
    }

    // ----------------------------------------------------------------- bean packs

    /** An unfinished pack older than PACK_LIFETIME_MS expires; the beans not taken go back to the sender. */
    static void expire(ReplacementServer s, JSONObject pack) throws Exception {
        if ("IN_PRGRS".equals(pack.getString("status"))
                && System.currentTimeMillis() - pack.getLong("create_ms") > PACK_LIFETIME_MS) {
            int left = pack.getInt("bean") - taken(pack);
            pack.put("status", "EXPIRED").put("return_bean", left);
            JSONObject sender = s.table("user").get(pack.getString("creater_id"));
            if (sender != null && left > 0) {
                change(s, sender, left, "Bean pack expired: " + left + " beans returned", "BEAN_PACK");
            }
        }
    }

    static int taken(JSONObject pack) throws Exception {
        int sum = 0;
        JSONArray takes = pack.getJSONArray("takes");
        for (int i = 0; i < takes.length(); i++) {
            sum += takes.getJSONObject(i).getInt("get_bean");
        }
        return sum;
    }

    private static JSONObject savePack(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String ccId = r.param("cc_id");
        int bean = parseInt(r.param("bean"));
        int pieces = parseInt(r.param("piece_count"));
        int check = classCheck(s, r.userId(), ccId);
        if (check != 0) {
            return ReplacementServer.error(check, "you cannot send a bean pack in this class");
        }
        if (pieces < 1 || bean < pieces) {
            return ReplacementServer.error(NOT_ENOUGH, "each piece needs at least one bean");
        }
        if (balance(r.user) < bean) {
            return ReplacementServer.error(NO_BEANS, "not enough blue beans");
        }
        change(s, r.user, -bean, "Sent a bean pack of " + bean + " beans", "BEAN_PACK");
        Map<String, JSONObject> packs = s.table("bean_pack");
        int id = packs.size() + 1;
        packs.put(String.valueOf(id), new JSONObject().put("id", id).put("creater_id", r.userId()).put("cc_id", ccId)
                .put("type", r.param("type").isEmpty() ? "LUCK" : r.param("type")).put("bean", bean)
                .put("piece_count", pieces).put("content", r.param("content")).put("status", "IN_PRGRS")
                .put("create_time", ReplacementServer.now()).put("create_ms", System.currentTimeMillis())
                .put("takes", new JSONArray()).put("return_bean", 0));
        String image = product(s, "100").getString("image_url");
        for (String userId : classUsers(s, ccId)) {
            newGift(s, userId, r.userId(), "BEAN_PACK", id, ccId, 0, image);
        }
        return ReplacementServer.ok().put("data", new JSONObject().put("icon_url", image)
                .put("summary", "You sent a bean pack of " + bean + " beans in " + pieces + " pieces"));
    }

    /** Why the caller cannot open the pack any more, or null. */
    static String closedMessage(JSONObject g, JSONObject pack) throws Exception {
        if (g.getString("user_id").equals(pack.getString("creater_id"))) {
            return "You sent this bean pack";
        }
        if ("Y".equals(g.getString("get_flag"))) {
            return "You got " + g.getInt("get_bean") + " beans";
        }
        if ("EXPIRED".equals(pack.getString("status"))) {
            return "The bean pack has expired";
        }
        return "FINISH".equals(pack.getString("status")) ? "All beans have been taken" : null;
    }

    private static JSONObject packDetail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject g = myGift(s, r);
        if (g == null || isGiftOrCard(g)) {
            return ReplacementServer.error(NOT_ENOUGH, "no such bean pack");
        }
        g.put("open_flag", "Y");
        JSONObject pack = s.table("bean_pack").get(g.getString("entity_id"));
        expire(s, pack);
        JSONObject clazz = s.table("clazzcourse").get(pack.getString("cc_id"));
        String closed = closedMessage(g, pack);
        return ReplacementServer.ok().put("data", new JSONObject().put("id", pack.getInt("id"))
                .put("type", pack.getString("type")).put("status", pack.getString("status"))
                .put("finish_message", closed == null ? JSONObject.NULL : closed)
                .put("summary", pack.getInt("bean") + " beans in " + pack.getInt("piece_count") + " pieces")
                .put("content", pack.getString("content"))
                .put("clazz_name", clazz == null ? "" : clazz.optString("clazz_name"))
                .put("course_name", clazz == null ? "" : clazz.optString("course_name"))
                .put("get_flag", g.getString("get_flag")).put("image_url", product(s, "100").getString("image_url"))
                .put("list_summary", summary(s, g)));
    }

    /** Opens the pack (id) for the caller: a random share of what is left, at least one bean per piece left. */
    private static JSONObject openPack(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject pack = s.table("bean_pack").get(r.param("id"));
        List<JSONObject> mine = pack == null ? new ArrayList<>() : gifts(s, g -> "BEAN_PACK".equals(g.optString("entity_type"))
                && r.param("id").equals(g.optString("entity_id")) && r.userId().equals(g.optString("user_id")));
        if (mine.isEmpty()) {
            return ReplacementServer.error(NOT_ENOUGH, "this bean pack is not for you");
        }
        if (classCheck(s, r.userId(), pack.getString("cc_id")) != 0) {
            return ReplacementServer.error(SOME_LEFT, "you are no longer in the class");
        }
        JSONObject g = mine.get(0);
        g.put("open_flag", "Y");
        expire(s, pack);
        String closed = closedMessage(g, pack);
        if (closed == null) {
            JSONArray takes = pack.getJSONArray("takes");
            int piecesLeft = pack.getInt("piece_count") - takes.length();
            int beansLeft = pack.getInt("bean") - taken(pack);
            int share = beansLeft;
            if (piecesLeft > 1) {
                int most = Math.min(beansLeft - (piecesLeft - 1), Math.max(1, 2 * beansLeft / piecesLeft - 1));
                share = 1 + RANDOM.nextInt(most);
            }
            takes.put(new JSONObject().put("user_id", r.userId()).put("get_bean", share)
                    .put("create_time", ReplacementServer.now()));
            if (piecesLeft == 1) {
                pack.put("status", "FINISH");
            }
            g.put("get_flag", "Y").put("get_bean", share);
            change(s, r.user, share, "Bean pack from " + name(s, pack.getString("creater_id")), "BEAN_PACK");
        }
        boolean got = "Y".equals(g.getString("get_flag")) && !g.getString("user_id").equals(pack.getString("creater_id"));
        return ReplacementServer.ok().put("data", new JSONObject().put("get_status", got ? "Y" : "N")
                .put("finish_message", got ? "" : closed).put("list_summary", summary(s, g))
                .put("get_bean", g.optInt("get_bean")));
    }

    private static JSONObject packRecord(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject g = myGift(s, r);
        if (g == null || isGiftOrCard(g)) {
            return ReplacementServer.error(NOT_ENOUGH, "no such bean pack");
        }
        JSONObject pack = s.table("bean_pack").get(g.getString("entity_id"));
        expire(s, pack);
        JSONArray takes = pack.getJSONArray("takes");
        int best = -1;
        for (int i = 0; "FINISH".equals(pack.getString("status")) && i < takes.length(); i++) {
            if (best < 0 || takes.getJSONObject(i).getInt("get_bean") > takes.getJSONObject(best).getInt("get_bean")) {
                best = i;
            }
        }
        JSONArray users = new JSONArray();
        for (int i = 0; i < takes.length(); i++) {
            JSONObject take = takes.getJSONObject(i);
            JSONObject user = s.table("user").get(take.getString("user_id"));
            users.put(new JSONObject().put("avatar_url", user == null ? "" : user.optString("avatar_url"))
                    .put("full_name", name(s, take.getString("user_id"))).put("get_bean", take.getInt("get_bean"))
                    .put("create_time", take.getString("create_time")).put("is_best", i == best ? "Y" : "N"));
        }
        JSONObject sender = s.table("user").get(pack.getString("creater_id"));
        String closed = closedMessage(g, pack);
        return ReplacementServer.ok().put("data", new JSONObject().put("id", pack.getInt("id"))
                .put("type", pack.getString("type")).put("avatar_url", sender == null ? "" : sender.optString("avatar_url"))
                .put("creater_id", pack.getString("creater_id"))
                .put("summary", name(s, pack.getString("creater_id")) + "'s bean pack").put("list_summary", summary(s, g))
                .put("content", pack.getString("content")).put("pack_bean", pack.getInt("bean"))
                .put("pack_piece_count", pack.getInt("piece_count")).put("get_bean", g.optInt("get_bean"))
                .put("pack_taken_bean", taken(pack)).put("pack_taken_piece", takes.length())
                .put("return_bean_count", pack.getInt("return_bean"))
                .put("finish_message", closed == null ? "Not all beans are taken yet" : closed).put("users", users));
    }

    static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
