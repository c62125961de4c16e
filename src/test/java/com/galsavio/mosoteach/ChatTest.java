/*
 * Robolectric tests of private chat, class messages and push delivery, built on MemberTest's class
 * setup and NoticeTest's login switching and row helpers. A message sent in the app is checked
 * three ways: the chat adapter's rows (shown), the server's chat_message table (stored), and the
 * other member's messages tab, reached as class page 3. Messages from "another phone" are posted
 * straight to the server's chat/send call with a token from chat/login, so the app under test
 * receives them as incoming. Pushes arrive as broadcasts carrying the push SDK's extras. Many
 * checks wait with AppRun.waitFor because their results show up only after later rounds of the app
 * running.
 */
package com.galsavio.mosoteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import server.ReplacementServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Chat and push: private chat, class group messages, the service and the push receivers. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The teacher opens the private chat with Student 1 from the member's details. */
    static IAPrivateChatActivity teacherChat() throws Exception {
        // Page 1 of the class is the member list, where Student 1 is found by name.
        ClazzCourseActivity cc = MemberTest.openClass(1);
        MembersDetailsActivity details = MemberTest.openMember((ListView) cc.findViewById(R.id.member_listview_lv), "Student 1");
        return (IAPrivateChatActivity) AppRun.click(details.findViewById(R.id.chat_btn));
    }

    /** Types a text and taps send. */
    static void send(Activity chat, String text) throws Exception {
        ((TextView) chat.findViewById(R.id.et_sendmessage)).setText(text);
        AppRun.click(chat.findViewById(R.id.btn_send));
    }

    /** The texts of the chat's rows (images and voice clips as their type). */
    static String shown(IAPrivateChatActivity chat) {
        StringBuilder out = new StringBuilder();
        // Walks the adapter in order. Text bodies give their message and other kinds give their
        // type name, joined by "|". A photo then a voice clip give "IMAGE|VOICE".
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            EMMessage m = (EMMessage) chat.messageAdapter.getItem(i);
            out.append(i == 0 ? "" : "|").append(m.getType() == EMMessage.Type.TXT
                    ? ((EMTextMessageBody) m.getBody()).getMessage() : m.getType().toString());
        }
        return out.toString();
    }

    /** The stored chat messages' bodies of a group, oldest first. */
    static String stored(String groupId) {
        StringBuilder out = new StringBuilder();
        // Keeps only messages addressed to the group. Each takes its first body: "txt" gives the
        // text and other kinds give the body type, e.g. "img|audio".
        for (JSONObject m : AppRun.server.table("chat_message").values()) {
            if (groupId.equals(m.optString("to"))) {
                JSONObject body = m.optJSONObject("payload").optJSONArray("bodies").optJSONObject(0);
                out.append(out.length() == 0 ? "" : "|").append(body.optString("type").equals("txt") ? body.optString("msg") : body.optString("type"));
            }
        }
        return out.toString();
    }

    @Test
    public void privateTextMessagesReachTheOtherMember() throws Exception {
        // classWith returns the class id, unused here.
        MemberTest.classWith("chat-text-t@example.com", "chat-text-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "hello there");
        assertEquals("hello there", shown(chat));
        // The sent message reached SUCCESS, which means it went through the server.
        assertEquals(EMMessage.Status.SUCCESS, ((EMMessage) chat.messageAdapter.getItem(0)).status());
        assertEquals("hello there", stored(chat.groupId));

        NoticeTest.switchTo("chat-text-s@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        ListView tab = cc.findViewById(R.id.msg_list_view);
        // The tab fills in asynchronously. Row 3 is the private chat with the teacher.
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);
        assertEquals("Teacher", NoticeTest.rowText(tab, 3, R.id.msg_item_name_view));
        assertEquals("hello there", NoticeTest.rowText(tab, 3, R.id.msg_item_summary_view));
        // One unread message, the teacher's.
        assertEquals("1", NoticeTest.rowText(tab, 3, R.id.unread_count_view));
        IAPrivateChatActivity reply = (IAPrivateChatActivity) NoticeTest.tapRow(tab, 3);
        assertEquals("hello there", shown(reply));
        send(reply, "hi teacher");
        // Back from the chat, the row shows the reply and no unread badge, since the student has
        // read it.
        assertEquals(cc, AppRun.back());
        assertEquals("hi teacher", NoticeTest.rowText(tab, 3, R.id.msg_item_summary_view));
        assertEquals(View.GONE, tab.getAdapter().getView(3, null, tab).findViewById(R.id.unread_count_view).getVisibility());
        // Both sides write to one chat group, so both texts are stored under the same id in send
        // order.
        assertEquals("hello there|hi teacher", stored(reply.groupId));
    }

    /** Taps the photo button, "take photo", and plays the camera: it writes a picture and answers OK. */
    static void sendPhoto(IAPrivateChatActivity chat) throws Exception {
        // The photo button opens a sheet. Its "take photo" item is found by its text.
        AppRun.click(chat.findViewById(R.id.btn_set_pic));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.click(viewWithText(sheet, chat.getString(R.string.take_photo)));
        // The black picture is written where the camera would put it, then the pending request
        // gets RESULT_OK.
        AppRun.writePicture(Color.BLACK);
        AppRun.answer(Activity.RESULT_OK, new Intent());
    }

    /** Holds the talk button for a second while the microphone fills the clip, then lets go. */
    static void sendVoice(IAPrivateChatActivity chat) throws Exception {
        // Switches the input to voice mode, which shows the talk button.
        AppRun.click(chat.findViewById(R.id.btn_set_mode_voice));
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        // Pressing starts recording. Bytes are then written to the recorder's file so the clip is
        // not empty.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        try (FileOutputStream out = new FileOutputStream(chat.voiceRecorder.getVoiceFilePath())) {
            out.write("#!AMR\n".getBytes());
        }
        // The recorder times the clip on the wall clock: the user holds the button that long.
        Thread.sleep(1100);
        // Releasing the button sends the clip, and the pump lets the send run.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.pump();

    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or
     * null. contentEquals also matches styled CharSequence text.
     */
    static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = viewWithText(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void picturesAndVoiceClipsReachTheOtherMember() throws Exception {
        MemberTest.classWith("chat-media-t@example.com", "chat-media-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        sendPhoto(chat);
        sendVoice(chat);
        assertEquals("IMAGE|VOICE", shown(chat));
        assertEquals("img|audio", stored(chat.groupId));
        // The clip's length is in seconds. The 1100 ms hold makes it at least 1.
        int seconds = ((EMVoiceMessageBody) ((EMMessage) chat.messageAdapter.getItem(1)).getBody()).getLength();
        assertTrue(seconds >= 1);

        NoticeTest.switchTo("chat-media-s@example.com");
        ListView tab = MemberTest.openClass(3).findViewById(R.id.msg_list_view);
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);
        // The row's summary for a voice clip, the last message.
        assertEquals("[语音]", NoticeTest.rowText(tab, 3, R.id.msg_item_summary_view));
        IAPrivateChatActivity received = (IAPrivateChatActivity) NoticeTest.tapRow(tab, 3);
        assertEquals("IMAGE|VOICE", shown(received));
        ListView rows = received.findViewById(R.id.list);
        // The row after the headers plus 1 is the second message, the voice clip.
        View voiceRow = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        // The length label is the seconds followed by a double quote, e.g. 1 gives 1".
        assertEquals(seconds + "\"", ((TextView) voiceRow.findViewById(R.id.tv_length)).getText().toString());
        EMImageMessageBody image = (EMImageMessageBody) ((EMMessage) received.messageAdapter.getItem(0)).getBody();
        // The received image has a non-empty thumbnail on disk.
        assertTrue(new File(image.thumbnailLocalPath()).length() > 0);
    }

    /** Long-presses the message row n and picks the menu item. */
    static void menu(IAPrivateChatActivity chat, int n, int item) throws Exception {
        // Long-pressing the content area opens the message menu. The item index picks the action:
        // 0 copies and 1 revokes in the test below.
        row(chat, n).findViewById(R.id.rl_content_msg).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        AppRun.pump();
    }

    static View row(IAPrivateChatActivity chat, int n) {
        ListView rows = chat.findViewById(R.id.list);
        // Builds row n's view through the adapter, past the header views.
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + n, null, rows);
    }

    @Test
    public void messagesAreCopiedRevokedAndLeaveTheHistory() throws Exception {
        MemberTest.classWith("chat-rev-t@example.com", "chat-rev-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "first words");
        send(chat, "oops, wrong chat");
        menu(chat, 0, 0);
        assertEquals("first words", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Revokes the second message; its first-time tip dialog follows.
        menu(chat, 1, 1);
        // The first revoke shows its tip once; then it goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.pump();
        // The revoked row shows the revoke notice in place of the message.
        assertEquals(chat.getString(R.string.you_revoke_msg_txt), NoticeTest.text(row(chat, 1), R.id.revoke_msg_tv_id));
        // The title action opens the history, where only the message that was not revoked remains.
        Activity history = AppRun.click(chat.findViewById(R.id.title_action_id));
        ListView list = history.findViewById(R.id.lv_test);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("first words", NoticeTest.rowText(list, 0, R.id.tv_chatcontent));

        // The other member's copy of the message turns into the revoke notice too.
        AppRun.back();
        AppRun.back();
        NoticeTest.switchTo("chat-rev-s@example.com");
        ListView tab = MemberTest.openClass(3).findViewById(R.id.msg_list_view);
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);
        IAPrivateChatActivity received = (IAPrivateChatActivity) NoticeTest.tapRow(tab, 3);
        // The revoke reaches the student asynchronously, so the test waits for the notice to show.
        AppRun.waitFor(() -> row(received, 1).findViewById(R.id.revoke_msg_tv_id).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.sender_revoke_msg_txt, "Teacher"), NoticeTest.text(row(received, 1), R.id.revoke_msg_tv_id));
    }

    /** The newest view of the type in a popup window (popups are windows of their own). */
    static <T extends View> T inPopup(View root, Class<T> type) {
        // Pre-order search: the root itself if it matches, otherwise the first match among its
        // children in order, or null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T hit = inPopup(((ViewGroup) root).getChildAt(i), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void aStudentStartsAChatFromTheContacts() throws Exception {
        // Two students, so the contacts list holds a teacher and another student.
        String id = MemberTest.classWith("chat-contact-t@example.com", "chat-contact-1@example.com", "chat-contact-2@example.com");
        NoticeTest.switchTo("chat-contact-1@example.com");
        ClazzCourseActivity cc = MemberTest.openClass(3);
        Activity contacts = AppRun.click(cc.findViewById(R.id.title_contact_btn));
        ListView list = contacts.findViewById(R.id.contact_list_view);
        // The teacher heads the list; then each letter's group: S (Student 2), T (Teacher).
        assertEquals("Teacher", NoticeTest.rowText(list, 1, R.id.contact_item_name_view));
        assertEquals("Student 2", NoticeTest.rowText(list, 3, R.id.contact_item_name_view));
        // The count includes more than the name rows checked above.
        assertEquals(6, list.getAdapter().getCount());

        AppRun.click(contacts.findViewById(R.id.contact_search_btn));
        // The search popup is a separate window, so the newest root view is taken from the window
        // manager.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        View popup = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        // Typing "stud" leaves one match, Student 2.
        inPopup(popup, EditText.class).setText("stud");
        ListView found = inPopup(popup, ListView.class);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Student 2", NoticeTest.rowText(found, 0, R.id.contact_item_name_view));
        AppRun.click(popup.findViewById(R.id.search_cancel_btn));

        IAPrivateChatActivity chat = (IAPrivateChatActivity) NoticeTest.tapRow(list, 1);
        assertEquals("Teacher", NoticeTest.text(chat, R.id.title_back_id));
        send(chat, "a question");
        assertEquals("a question", stored(chat.groupId));
        // The group made from the contacts is recorded on the server against this class.
        JSONObject group = AppRun.server.table("em_group").get(chat.groupId);
        assertEquals(id, group.getString("cc_id"));
    }

    @Test
    public void aPrivateChatIsDeletedFromTheMessagesTab() throws Exception {
        MemberTest.classWith("chat-del-t@example.com", "chat-del-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "see you");
        // Kept for the check after the chat is closed.
        final String group = chat.groupId;
        AppRun.back();
        AppRun.back();
        // Two backs return to the class screen, whose page 3 is the messages tab.
        ClazzCourseActivity cc = (ClazzCourseActivity) AppRun.current();
        cc.switchPage(3);
        AppRun.pump();
        ListView tab = cc.findViewById(R.id.msg_list_view);
        assertEquals(4, tab.getAdapter().getCount());
        // Calls the long-click listener directly. Menu item 0 deletes the chat, which leaves two
        // rows.
        tab.getOnItemLongClickListener().onItemLongClick(tab, tab.getAdapter().getView(3, null, tab), 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        AppRun.pump();
        assertEquals(2, tab.getAdapter().getCount());
        // The chat's messages are cleared on the phone, so a reload keeps it out of the list.
        cc.switchPage(1);
        cc.switchPage(3);
        AppRun.pump();
        assertEquals(2, tab.getAdapter().getCount());
        // The conversation on the phone holds no messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(group).getAllMessages().size());
    }

    /** Delivers a push as the push SDK does: a broadcast to the app with the message's extras. */
    static void push(String action, String message, String... extras) throws Exception {
        JSONObject json = new JSONObject();
        // Extras come as key/value pairs in order: ("type","PC") gives {"type":"PC"}. An odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            json.put(extras[i], extras[i + 1]);
        }
        // The category is the app's package, and the message id is fixed at "1".
        Intent intent = new Intent(action).addCategory("com.galsavio.mosoteach")
                .putExtra(JPushInterface.EXTRA_EXTRA, json.toString()).putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "1");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Pumps so the receivers run before the caller checks.
        AppRun.pump();
    }

    @Test
    public void pushesReachTheOpenScreensAndTheNotifications() throws Exception {
        String id = MemberTest.classWith("chat-push-t@example.com", "chat-push-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "call me");
        String group = chat.groupId;
        AppRun.back();
        NoticeTest.switchTo("chat-push-s@example.com");
        // Waits until the student's chat client holds the conversation, so the push below refers
        // to a known group.
        AppRun.waitFor(() -> EMClient.getInstance().chatManager().getConversation(group) != null);

        // A private chat message pushed while its chat is closed becomes a notification that opens the chat.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "call me", "type", "PC", "cc_id", id, "em_group_id", group,
                "from_user_name", "Teacher");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with the group id as its tag and id 1. Its title is the count
        // text for 1.
        Notification notification = shadowOf(manager).getNotification(group, 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_msg_count_text, 1),
                shadowOf(notification).getContentTitle().toString());
        assertEquals("call me", shadowOf(notification).getContentText().toString());
        // Starts the notification's saved intent, which opens the private chat.
        IAPrivateChatActivity opened = (IAPrivateChatActivity) AppRun.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("call me", shown(opened));
        assertEquals("Teacher", NoticeTest.text(opened, R.id.title_back_id));
        AppRun.back();

        // A notice pushed while the notices are open shows there and on the messages tab.
        ClazzCourseActivity cc = MemberTest.openClass(3);
        // Row 0 of the messages tab leads to the class notices.
        Activity notices = NoticeTest.tapRow((ListView) cc.findViewById(R.id.msg_list_view), 0);
        ListView list = notices.findViewById(R.id.clazz_notice_lv_id);
        assertEquals(1, list.getAdapter().getCount());
        // The notice is stored on the server first, so the push of type "N" finds it when the
        // screens reload.
        noticeFromTheTeacher(id, "Room changed");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "Room changed", "type", "N", "cc_id", id);
        // The new notice appears at row 0 on both screens.
        assertEquals("Room changed", NoticeTest.rowText(list, 0, R.id.clazz_notice_content_tv_id));
        assertEquals("Room changed", NoticeTest.rowText((ListView) cc.findViewById(R.id.msg_list_view), 0, R.id.msg_item_summary_view));
    }

    /** The teacher, on another phone, sends a notice to the class: the server keeps it as its notices. */
    static void noticeFromTheTeacher(String classId, String content) throws Exception {
        // The notice's creater_id is copied from the class row, so it reads as the teacher's.
        JSONObject clazz = AppRun.server.table("clazzcourse").get(classId);
        String noticeId = AppRun.server.newId();
        AppRun.server.table("ccmsg").put(noticeId, new JSONObject().put("id", noticeId).put("clazz_course_id", classId)
                .put("kind", "NOTICE").put("content", content).put("creater_id", clazz.getString("creater_id"))
                .put("creater_name", "Teacher").put("create_time", ReplacementServer.now()));
    }

    /** The user on another phone: logs in to the chat relay as the chat client does; returns the token. */
    static String otherPhone(String account) throws Exception {
        JSONObject user = AppRun.user(account);
        // Uses the chat account stored on the user row; chat/login answers with the token that
        // chat/send needs.
        return AppRun.call("chat/login", "username", user.getString("em_user"), "password", user.getString("em_pwd"))
                .getString("token");
    }

    @Test
    public void aMessageArrivingUpdatesTheOpenMessagesTab() throws Exception {
        String id = MemberTest.classWith("chat-live-t@example.com", "chat-live-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "first");
        String group = chat.groupId;
        AppRun.back();
        NoticeTest.switchTo("chat-live-s@example.com");
        ListView tab = MemberTest.openClass(3).findViewById(R.id.msg_list_view);
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);

        // The teacher writes again from another phone while the student's tab is open.
        JSONObject teacher = AppRun.user("chat-live-t@example.com");
        // The "9" + nanoTime msg_id differs for every call. The ext carries the class id, sender
        // id, name, mi_uuid and chat type that the app's own private messages carry.
        JSONObject message = new JSONObject().put("msg_id", "9" + System.nanoTime()).put("to", group)
                .put("chat_type", "groupchat").put("timestamp", System.currentTimeMillis())
                .put("payload", new JSONObject().put("bodies", new org.json.JSONArray().put(new JSONObject().put("type", "txt").put("msg", "second")))
                        .put("ext", new JSONObject().put("cc_id", id).put("EM_USER_ID", teacher.getString("user_id"))
                                .put("from_username", "Teacher").put("mi_uuid", "u-second").put("chat_type", "PRIVATE_CHAT")));
        AppRun.call("chat/send", "token", otherPhone("chat-live-t@example.com"), "message", message.toString());
        // Waits for the open tab to show the new text. Both messages are unread, so the count is
        // 2.
        AppRun.waitFor(() -> "second".equals(NoticeTest.rowText(tab, 3, R.id.msg_item_summary_view)));
        assertEquals("2", NoticeTest.rowText(tab, 3, R.id.unread_count_view));
    }

    @Test
    public void aFileFromAnotherPhoneShowsInThePrivateChat() throws Exception {
        String id = MemberTest.classWith("chat-file-t@example.com", "chat-file-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "first");
        String group = chat.groupId;
        AppRun.back();
        // The teacher's other phone sends a file, a kind of message this app only shows.
        JSONObject teacher = AppRun.user("chat-file-t@example.com");
        // A "file" body that holds only a url.
        JSONObject message = new JSONObject().put("msg_id", "9" + System.nanoTime()).put("to", group)
                .put("chat_type", "groupchat").put("timestamp", System.currentTimeMillis())
                .put("payload", new JSONObject().put("bodies", new org.json.JSONArray().put(new JSONObject().put("type", "file").put("url", "http://localhost/notes.pdf")))
                        .put("ext", new JSONObject().put("cc_id", id).put("EM_USER_ID", teacher.getString("user_id"))
                                .put("from_username", "Teacher").put("mi_uuid", "u-file").put("chat_type", "PRIVATE_CHAT")));
        AppRun.call("chat/send", "token", otherPhone("chat-file-t@example.com"), "message", message.toString());

        NoticeTest.switchTo("chat-file-s@example.com");
        ListView tab = MemberTest.openClass(3).findViewById(R.id.msg_list_view);
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);
        IAPrivateChatActivity received = (IAPrivateChatActivity) NoticeTest.tapRow(tab, 3);
        assertEquals("first|FILE", shown(received));
        // The file row is laid out as a visible message row.
        assertEquals(View.VISIBLE, row(received, 1).findViewById(R.id.message_root_layout_id).getVisibility());
    }

    /** A text the teacher's other phone sends into the chat; mi_uuid null leaves the id out, as older clients do. */
    static void fromOtherPhone(String token, String classId, String group, String text, String miUuid) throws Exception {
        // Unlike the other senders, this ext has no EM_USER_ID.
        JSONObject ext = new JSONObject().put("cc_id", classId).put("from_username", "Teacher").put("chat_type", "PRIVATE_CHAT");
        if (miUuid != null) {
            ext.put("mi_uuid", miUuid);
        }
        JSONObject message = new JSONObject().put("msg_id", "9" + System.nanoTime()).put("to", group)
                .put("chat_type", "groupchat").put("timestamp", System.currentTimeMillis())
                .put("payload", new JSONObject().put("bodies", new org.json.JSONArray().put(new JSONObject().put("type", "txt").put("msg", text)))
                        .put("ext", ext));
        AppRun.call("chat/send", "token", token, "message", message.toString());
    }

    @Test
    public void aRevokeReachesTheOpenChatPastAMessageWithoutId() throws Exception {
        String id = MemberTest.classWith("chat-noid-t@example.com", "chat-noid-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        send(chat, "first");
        String group = chat.groupId;
        AppRun.back();
        String token = otherPhone("chat-noid-t@example.com");
        // The first message has no mi_uuid; "oops" gets "u-oops", which the revoke below names.
        fromOtherPhone(token, id, group, "from an old phone", null);
        fromOtherPhone(token, id, group, "oops", "u-oops");

        NoticeTest.switchTo("chat-noid-s@example.com");
        ListView tab = MemberTest.openClass(3).findViewById(R.id.msg_list_view);
        AppRun.waitFor(() -> tab.getAdapter().getCount() == 4);
        IAPrivateChatActivity received = (IAPrivateChatActivity) NoticeTest.tapRow(tab, 3);
        assertEquals("first|from an old phone|oops", shown(received));
        // The teacher takes "oops" back while the student has the chat open.
        JSONObject revoke = new JSONObject().put("msg_id", "9" + System.nanoTime()).put("to", group)
                .put("chat_type", "groupchat").put("timestamp", System.currentTimeMillis())
                .put("payload", new JSONObject().put("bodies", new org.json.JSONArray().put(new JSONObject().put("type", "cmd").put("action", "REVOKE_FLAG")))
                        .put("ext", new JSONObject().put("msg_mi_uuid", "u-oops").put("em_group_id", group).put("revoke_msg_id", "1")));
        AppRun.call("chat/send", "token", token, "message", revoke.toString());
        // Row 2 ("oops") turns into the revoke notice, while row 1, the message without an id,
        // keeps its text.
        AppRun.waitFor(() -> row(received, 2).findViewById(R.id.revoke_msg_tv_id).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(received, 1).findViewById(R.id.revoke_msg_tv_id).getVisibility());
    }

    @Test
    public void withoutStorageTheTalkButtonSendsNothingAndFreesTheOtherButtons() throws Exception {
        MemberTest.classWith("chat-nosd-t@example.com", "chat-nosd-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        sendVoice(chat);
        assertEquals("VOICE", shown(chat));
        // Storage is removed after one clip has been sent normally.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        View talk = chat.findViewById(R.id.btn_press_to_speak);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.pump();
        // The press and release with storage removed added no message in the chat or on the
        // server.
        assertEquals("VOICE", shown(chat));
        assertEquals("audio", stored(chat.groupId));
        assertTrue(chat.findViewById(R.id.btn_set_mode_keyboard).isEnabled());
        assertTrue(chat.findViewById(R.id.btn_set_pic).isEnabled());
    }

    @Test
    public void aLaterLoginElsewhereEndsTheChat() throws Exception {
        MemberTest.classWith("chat-twice-t@example.com", "chat-twice-s@example.com");
        IAPrivateChatActivity chat = teacherChat();
        // A second chat login for the teacher's account makes the open app show its conflict
        // dialog.
        otherPhone("chat-twice-t@example.com");
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog conflict = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chat.getString(R.string.em_conflict_text), shadowOf(conflict).getMessage().toString());
        // The app is marked not ready while the conflict dialog shows.
        assertTrue(!MTApp.getInstance().appReady);
        // OK leaves the chat for the member details, with the chat client logged out.
        conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.pump() instanceof MembersDetailsActivity);
        assertTrue(!EMClient.getInstance().isLoggedInBefore());
    }
}
