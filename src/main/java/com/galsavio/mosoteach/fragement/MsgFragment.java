package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.CCNoticeActivity;
import com.galsavio.mosoteach.CCSystemMsgActivity;
import com.galsavio.mosoteach.ClazzCourseActivity;
import com.galsavio.mosoteach.ContactActivity;
import com.galsavio.mosoteach.IAPrivateChatActivity;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.NoticeEditActivity;
import com.galsavio.mosoteach.R;

import app.adapter.MessageListAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.PrivateChatDao;
import app.response.CcNoticeParser;
import app.response.PrivateChatListResponse;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.LogUtil;
import app.util.MergeSorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class MsgFragment extends Fragment implements View.OnClickListener {

    /** 请求的标识码 */
    private static final int REQUEST_NOTICE_EDIT = 1;
    private static final int REQUEST_NOTICE = 2;
    private static final int REQUEST_CONTACT = 3;
    private static final int REQUEST_PRIVATE_CHAT = 4;
    private static final int REQUEST_SYSTEM_MSG = 5;

    /** handler的消息类型 */
    static final int MSG_REFRESH_LIST = 0;

    static final int MSG_DATA_LOAD_FINISH = 1;

    private static final String TAG = "MsgFragment";

    private ClassInfo role;
    ClazzCourseBean clazzCourse;

    private SwipeRefreshLayout refreshLayout;
    /* 数据列表相关 */
    ListView listView;
    ArrayList<CourseBean> items = new ArrayList<CourseBean>();
    MessageListAdapter adapter;

    private ApiClient dataManager;

    ClazzCourseActivity activity;

    /** 当前老师/学生 的信息 */
    UserInfo currentUser;

    EMChatManager chatManager = null;
    PrivateChatDao conversationCache;

    private boolean firstLoad = true;

    CourseBean noticeItem;
    CourseBean systemMsgItem;
    CourseBean groupItem;

    private String[] menuItems;

    /** 页面通用按钮 */
    private View titleNewMsgButton;
    private View titleContactButton;

    /** 加载的异步任务 */
    private LoadMsgTask refreshTask;
    private MarkReadTask markReadTask;

    /** 提示框的相关组件 */
    private RelativeLayout msgPromptLayout;
    // 私聊提示
    LinearLayout privateChatPromptLayout;
    // 联系人提示
    private LinearLayout contactPromptLayout;
    private LinearLayout noticePromptLayout;
    private ImageView contactPromptCloseButton;
    private ImageView noticePromptCloseButton;

    /** 消息动态更新的handler */
    Handler handler = new Handler() {

        // MSG_REFRESH_LIST starts the lighter LoadMsgTask, then recounts unread from the rows as
        // they stand before that task returns.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    refreshMessages();

                    updateUnreadCount();

                    break;
                case MSG_DATA_LOAD_FINISH:
                    // Pushes the current rows to the adapter without reloading.
                    adapter.setItemsAndRefresh(items);

                    break;
                default:
                    break;
            }
        }
    };
    // 下拉刷新listener
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new MsgRefreshListener(this);

    /** 长按选中的列表项 */
    CourseBean selectedItem = null;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MsgItemLongClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MsgItemClickListener(this);

    private EMMessageListener messageListener = new MsgMessageListener(this);

    Comparator<CourseBean> itemComparator = new MsgTimeComparator(this);


    /**
     * 创建一个消息MsgFragment实例.
     * 
     * @return MsgFragment的实例
     */
    public static MsgFragment newInstance() {
        // Sets no arguments; the caller must supply "clazzCourse" and "role", which loadArguments
        // reads from getArguments().
        return new MsgFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        // The host must be a ClazzCourseActivity; any other activity throws ClassCastException
        // here.
        this.activity = (ClazzCourseActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = ApiClient.getInstance();
        // Asks the app by broadcast to log in to the chat service when no login has been kept; the
        // check runs again in onResume.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            requestEmLogin();
        }

        // Header row for the private chat section. The list tests it by identity and not by
        // content.
        groupItem = new CourseBean();
        groupItem.conversationId = "empty";

        chatManager = EMClient.getInstance().chatManager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones loadArguments reads back.
        outState.putSerializable("clazzCourse", clazzCourse);
        outState.putSerializable("role", role);
        super.onSaveInstanceState(outState);
    }

    private void setupTitleButtons() {
        titleNewMsgButton = activity.getTitleContactBtn();
        titleNewMsgButton.setOnClickListener(this);
        setViewVisibility(titleNewMsgButton, View.VISIBLE);

        // The second title button is wired only when the course is open and the role can contact.
        if (clazzCourse.isOpen()) {
            titleContactButton = activity.getTitleNewMsgBtn();
            // 标题栏右侧按钮，教师角色具备联系人功能
            if (role.canContact) {
                titleContactButton.setOnClickListener(this);
                setViewVisibility(titleContactButton, View.VISIBLE);
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogUtil.verbose(TAG, "this is onCreateView");

        View view = inflater.inflate(R.layout.msg_fragment_layout, container, false);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.msg_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        // 设置下拉刷新的按钮的颜色
        refreshLayout.setColorSchemeResources(R.color.theme_color);

        privateChatPromptLayout = (LinearLayout)view.findViewById(R.id.private_chat_prompt_layout_id);


        // 初始化列表
        listView = (ListView)view.findViewById(R.id.msg_list_view);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);

        // 菜单项
        menuItems = new String[] {
                BaseUtils.getAppString(R.string.delete_text)
        };

        // 获取私聊数据
        conversationCache = new PrivateChatDao(activity);
        // 获取当前老师/学生 的信息
        currentUser = MTApp.getInstance().getUserInfo();

        // Must run before setupTitleButtons, initPromptViews and loadMessages, which all read
        // clazzCourse or role.
        loadArguments(savedInstanceState);

        setupTitleButtons();

        initPromptViews(view);

        loadMessages();

        updatePromptVisibility();

        return view;
    }

    /**
     * 初始化提示框的Views
     * 
     * @param view
     */
    private void initPromptViews(View view) {
        msgPromptLayout = (RelativeLayout)view.findViewById(R.id.msg_prompt_layout_id);
        contactPromptLayout = (LinearLayout)view.findViewById(R.id.contact_prompt_layout_id);
        contactPromptCloseButton = (ImageView)view.findViewById(R.id.contact_prompt_close_btn_id);
        noticePromptLayout = (LinearLayout)view.findViewById(R.id.notice_prompt_layout_id);
        noticePromptCloseButton = (ImageView)view.findViewById(R.id.notice_prompt_close_btn_id);
        contactPromptCloseButton.setOnClickListener(this);
        noticePromptCloseButton.setOnClickListener(this);

        // 该角色下联系人提示框去掉右边距
        if (2 == role.role) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contactPromptLayout.getLayoutParams();
            params.rightMargin = 0;
            contactPromptLayout.setLayoutParams(params);
        }
    }

    private void updatePromptVisibility() {
        if (AppSettings.isPromptHidden()) {
            setViewVisibility(msgPromptLayout, View.GONE);
        } else {
            setViewVisibility(msgPromptLayout, View.VISIBLE);
        }
    }

    private void reloadArguments() {
        // Always reads the fragment arguments and ignores any saved state.
        loadArguments(null);
    }

    private void loadArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // 获取传递的参数
            clazzCourse = (ClazzCourseBean)getArguments().getSerializable("clazzCourse");
            role = (ClassInfo)getArguments().getSerializable("role");
        } else {
            // 获取保存的数据
            clazzCourse = (ClazzCourseBean)savedInstanceState.getSerializable("clazzCourse");
            role = (ClassInfo)savedInstanceState.getSerializable("role");
        }

    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 列表项长按后的菜单
     */
    final void showActionMenu() {
        new AlertDialog.Builder(activity).setTitle(R.string.action_text).setItems(
                menuItems, new MsgDeleteDialogListener(this)).show();
    }

    /**
     * Once set, the flag stays set; every later updatePromptVisibility hides the prompt layout.
     */
    private void dismissPrompt() {
        // 无论点击学生通讯提示框的关闭按钮，或进入学生通讯列表界面，都认为是同一事件，均不再显示
        if (!AppSettings.isPromptHidden()) {
            AppSettings.setPromptHidden(true);
        }
    }

    final void openNotice() {
        dismissPrompt();

        Intent intent = new Intent(activity, CCNoticeActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        intent.putExtra("cc_is_open", clazzCourse.isOpen());
        startActivityForResult(intent, REQUEST_NOTICE);
    }

    final void openSystemMsg() {
        dismissPrompt();

        Intent intent = new Intent(activity, CCSystemMsgActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                clazzCourse.clazzCourseId);
        startActivityForResult(intent, REQUEST_SYSTEM_MSG);
    }

    void openPrivateChat(CourseBean item) {
        dismissPrompt();

        Intent intent = new Intent(activity, IAPrivateChatActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                clazzCourse.clazzCourseId);
        intent.putExtra("cc_is_open", clazzCourse.isOpen());
        // 打开聊天界面获取到em的groupId
        intent.putExtra("emGroupId", item.conversationId);
        intent.putExtra("isInvalidPrivateChat", item.valid);
        intent.putExtra("from_username", item.name);
        // em_id
        intent.putExtra("EM_USER_ID", item.emUserId);

        // 清零未读数
        item.unreadCount = 0;
        startActivityForResult(intent, REQUEST_PRIVATE_CHAT);
        AppSettings.markGroupOpened(item.conversationId);
    }

    private void openContacts() {
        dismissPrompt();

        Intent intent = new Intent(activity, ContactActivity.class);
        intent.putExtra("clazzCourse", clazzCourse);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    private void openNoticeEdit() {
        dismissPrompt();

        Intent intent = new Intent(activity, NoticeEditActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                clazzCourse.clazzCourseId);
        startActivityForResult(intent, REQUEST_NOTICE_EDIT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Page state 0 stops RefreshMsgTask from showing its loading dialog while hidden.
            detachClickListeners();
        } else {
            attachClickListeners();
        }

        super.onHiddenChanged(hidden);
    }

    private void detachClickListeners() {
        // 页面状态：停止
        AppSettings.setPageState(0);

        titleNewMsgButton.setOnClickListener(null);
        setViewVisibility(titleNewMsgButton, View.GONE);

        // Fetched again here because setupTitleButtons sets it only for open courses. This branch
        // checks canContact alone.
        titleContactButton = activity.getTitleNewMsgBtn();
        // 标题栏右侧按钮，教师角色具备联系人功能
        if (role.canContact) {
            titleContactButton.setOnClickListener(null);
            setViewVisibility(titleContactButton, View.GONE);
        }
    }

    private void attachClickListeners() {
        // Each time the fragment is shown, arguments are re-read, buttons re-wired and messages
        // reloaded.
        reloadArguments();

        // 页面状态：运行
        AppSettings.setPageState(1);

        updatePromptVisibility();

        setupTitleButtons();


        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_new_msg_btn:
                // Notice editing is opened only for an open course.
                if (clazzCourse.isOpen()) {
                    openNoticeEdit();
                }
                break;
            case R.id.title_contact_btn:
                openContacts();
                break;
            case R.id.contact_prompt_close_btn_id:

                dismissPrompt();
                setViewVisibility(contactPromptLayout, View.GONE);
                break;
            case R.id.notice_prompt_close_btn_id:
                dismissPrompt();
                setViewVisibility(noticePromptLayout, View.GONE);
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the list as it is; any of the five request codes with
        // RESULT_OK triggers a full reload.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_NOTICE_EDIT == requestCode) {
                loadMessages();
            } else if (REQUEST_NOTICE == requestCode) {
                loadMessages();
            } else if (REQUEST_PRIVATE_CHAT == requestCode) {
                loadMessages();
            } else if (REQUEST_CONTACT == requestCode) {
                loadMessages();
            } else if (REQUEST_SYSTEM_MSG == requestCode) {
                loadMessages();
            }
        }
    }


    private RefreshMsgTask loadMsgTask;

    final void loadMessages() {
        // Only one RefreshMsgTask at a time writes systemMsgItem, noticeItem and the list.
        cancelLoadTask();

        loadMsgTask = new RefreshMsgTask();
        // The empty array's type matches the String[] cast in doInBackground.
        loadMsgTask.execute(new String[0]);
    }

    private void cancelLoadTask() {
        // Cancels only a task that is still live. The reference is cleared in every case, so the
        // next load always starts a new task.
        if (null != loadMsgTask && !loadMsgTask.isCancelled()
                && loadMsgTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadMsgTask.cancel(true);
        }
        loadMsgTask = null;
    }

    private class LoadMsgTask extends BaseAsyncTask {
        private ArrayList<CourseBean> items;
        private int unreadCount = 0;
        private int totalUnread = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadSystemAndMessages((Void[])params);
        }

        protected PrivateChatListResponse loadSystemAndMessages(Void... params) {
            // 直接获取列表
            PrivateChatListResponse response = dataManager
                    .listPrivateChat(clazzCourse.clazzCourseId);
            if (response.isSuccess()) {
                items = new ArrayList<CourseBean>();

                // This task does not call getLastMsg; it reuses the system and notice items from
                // the last full load. An item created here first appears in the list on the next
                // load.
                if (null != systemMsgItem) {
                    items.add(systemMsgItem);
                } else {
                    systemMsgItem = new CourseBean();
                    systemMsgItem.lastMessage = getString(R.string.no_new_sys_msg_text);
                    systemMsgItem.setTimeText(null);
                }
                if (null != noticeItem) {
                    items.add(noticeItem);
                } else {
                    noticeItem = new CourseBean();
                    noticeItem.lastMessage = getString(R.string.no_new_sys_msg_text);
                    // 置顶显示
                    noticeItem.pinned = true;
                    noticeItem.setTimeText(null);
                }

                ArrayList<CourseBean> list = resolveLastMessages(response.groups);
                // Number of conversations kept after resolving, used for the prompt and not for
                // unread totals.
                unreadCount = list.size();
                if (list.size() > 0) {
                    items.add(groupItem);
                    // 偷梁换柱操作，设置头像和名字
                    for (CourseBean item : list) {
                        // Same two-member rule as in RefreshMsgTask, but emUserId is not set here,
                        // so it keeps the value it was parsed with.
                        if (currentUser.userId.equals(item.groups.get(0).userId)) {

                            item.cover = item.groups.get(1).avatarUrl;
                            item.name = item.groups.get(1).nickName;
                        } else {
                            item.cover = item.groups.get(0).avatarUrl;
                            item.name = item.groups.get(0).nickName;
                        }
                    }
                    MergeSorter.sortList(list, itemComparator);

                    items.addAll(list);

                    // 更新数据库会话内容
                    conversationCache.replaceAll(list);
                }

                if (items != null && items.size() > 0) {
                    for (CourseBean i : items) {
                        if (i != null) {
                            totalUnread += i.unreadCount;
                        }
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            onLoadMessagesResult((PrivateChatListResponse)result);
        }

        protected void onLoadMessagesResult(PrivateChatListResponse response) {
            activity.dismissLoading();
            stopRefreshing();

            if (response.isSuccess()) {
                showUnreadCount(totalUnread);

                // The badge has already been updated; list and prompt updates are skipped while
                // hidden.
                if (isHidden()) {
                    return;
                }

                // 判断是否有私聊会话， 设置提示框显隐
                if (unreadCount > 0) {
                    // The prompt is shown only when no private conversation exists.
                    setViewVisibility(privateChatPromptLayout, View.GONE);
                } else {
                    setViewVisibility(privateChatPromptLayout, View.VISIBLE);
                }

                // 信息不可重复
                MsgFragment.this.items.clear();
                MsgFragment.this.items.addAll(items);

                if (null == adapter) {
                    adapter = new MessageListAdapter(activity, MsgFragment.this.items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(MsgFragment.this.items);
                }

            } else {
                // 请求失败时，展示本地缓存数据

                if (null == systemMsgItem) {
                    systemMsgItem = new CourseBean();
                    systemMsgItem.lastMessage = "";
                    systemMsgItem.setTimeText(null);
                }
                if (null == noticeItem) {
                    noticeItem = new CourseBean();
                    noticeItem.lastMessage = "";
                    // 置顶显示
                    noticeItem.pinned = true;
                    noticeItem.setTimeText(null);
                }

                MsgFragment.this.items.clear();
                MsgFragment.this.items.add(systemMsgItem);
                MsgFragment.this.items.add(noticeItem);

                // On failure the list is rebuilt from the local cache written by the last
                // successful load.
                ArrayList<CourseBean> list = conversationCache.getAll();
                if (list.size() > 0) {
                    MsgFragment.this.items.add(groupItem);

                    list = resolveLastMessages(list);
                    MergeSorter.sortList(list, itemComparator);
                    MsgFragment.this.items.addAll(list);
                }

                if (isHidden()) {
                    return;
                }

                if (null == adapter) {
                    adapter = new MessageListAdapter(activity, MsgFragment.this.items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(MsgFragment.this.items);
                }

                // 处理错误代码
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    private class MarkReadTask extends BaseAsyncTask {
        private String conversationId;

        public MarkReadTask(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return markReadRequest((Void[])params);
        }

        @Override
        protected void onPreExecute() {
            // Shown unconditionally, unlike RefreshMsgTask, which checks the page state.
            activity.showLoading();
        }

        protected ResponseParser markReadRequest(Void... params) {
            // The server call removes the private chat; the local chat conversation is only marked
            // read.
            return dataManager.removePrivateChat(conversationId);
        }

        @Override
        protected void onPostExecute(Object result) {
            onMarkReadResult((ResponseParser)result);
        }

        protected void onMarkReadResult(ResponseParser response) {
            activity.dismissLoading();

            if (isCancelled()) {
                return;
            }

            if (response.isSuccess()) {
                // selectedItem is read when the request completes, so it must not change while the
                // task runs.
                if (!TextUtils.isEmpty(selectedItem.conversationId)) {
                    chatManager.getConversation(selectedItem.conversationId).markAllMessagesAsRead();
                }

                // 动态删掉该聊天组
                items.remove(selectedItem);
                conversationCache.deleteByGroupId(selectedItem.conversationId);

                // 只剩固定的几项时，去掉私聊分组项
                if (items.size() <= 3) {
                    items.remove(groupItem);
                }

                updateUnreadCount();

                adapter.notifyDataSetChanged();
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    /**
     * 用环信会话的最后一条消息补全列表项，移除没有会话或消息的项
     * 
     * @return 带有lastMessageText的数据列表
     */
    private ArrayList<CourseBean> resolveLastMessages(ArrayList<CourseBean> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        // Walks from the end so that removing an entry never shifts the indices still to be
        // visited. Entries with an empty groupId are kept unchanged, without message text, time or
        // unread count.
        for (int i = list.size() - 1; i >= 0; i--) {
            CourseBean item = list.get(i);

            if (TextUtils.isEmpty(item.conversationId)) {
                continue;
            }

            EMConversation emConv = chatManager.getConversation(item.conversationId);
            // A conversation with no local chat history, or with no last message, is dropped from
            // the list, so it shows neither in the list nor in the conversation count.
            if (null == emConv) {
                list.remove(item);
                continue;
            }

            EMMessage lastMsg = emConv.getLastMessage();
            if (null == lastMsg) {
                list.remove(item);
                continue;
            }

            item.unreadCount = emConv.getUnreadMsgCount();

            // Only the exact value "Y" marks a recall; a missing attribute falls back to "N" and
            // counts as a normal message.
            boolean reovkeMsg = lastMsg.getStringAttribute("revoke_flag", "N").equals("Y");
            // 判断是否撤回了信息
            if (reovkeMsg) {

                String fromEmUserId = lastMsg.getStringAttribute("EM_USER_ID", null);
                if (currentUser.userId.equals(fromEmUserId)) {
                    item.lastMessage = BaseUtils.getAppString(R.string.you_revoke_msg_txt);
                } else {
                    // For a message recalled by someone else, the text names the member who is not
                    // the current user; with several such members the last one in the list wins.
                    for (GroupBean member : item.groups) {
                        if (!currentUser.userId.equals(member.userId)) {
                            item.lastMessage = String.format(
                                    BaseUtils.getAppString(R.string.sender_revoke_msg_txt), member.nickName);
                        }
                    }
                }
            } else {
                // 判断消息类型
                if (EMMessage.Type.TXT.equals(lastMsg.getType())) {
                    EMTextMessageBody emtMsgBody = (EMTextMessageBody)lastMsg.getBody();
                    item.lastMessage = emtMsgBody.getMessage();
                } else if (EMMessage.Type.IMAGE.equals(lastMsg.getType())) {
                    // Non-text messages show a fixed label instead of their content.
                    item.lastMessage = "[图片]";
                } else if (EMMessage.Type.VOICE.equals(lastMsg.getType())) {
                    item.lastMessage = "[语音]";
                }
            }
            // Read again after the text is chosen, with the same value as above.
            item.unreadCount = emConv.getUnreadMsgCount();
            item.setTimeText(DateFormatUtils.formatDateTime(new Date(lastMsg.getMsgTime())));
            // lastMsgTime is set from the same last message as the shown time text.
            item.time = lastMsg.getMsgTime();
        }

        return list;
    }

    /**
     * Recounts from the rows already in the list, without a network call.
     */
    final void updateUnreadCount() {
        // 用缓存的数据计算unreadCount
        int totalUnread = 0;

        if (items != null && items.size() > 0) {
            for (CourseBean i : items) {
                if (i != null) {
                    totalUnread += i.unreadCount;
                }
            }
        }

        // 更新未读数
        if (null != activity.getInformTab()) {
            activity.getInformTab().setUnreadCount(totalUnread);
        }
    }

    private void showUnreadCount(int totalUnread) {
        // 更新未读数
        if (null != activity.getInformTab()) {
            activity.getInformTab().setUnreadCount(totalUnread);
        }
    }

    /**
     * Cancels any running mark-read request so that only one can finish and edit the list.
     */
    private void markConversationRead() {
        cancelMarkReadTask();

        markReadTask = new MarkReadTask(selectedItem.conversationId);
        markReadTask.execute(new Void[0]);
    }

    private void cancelMarkReadTask() {
        if (null != markReadTask && !markReadTask.isCancelled()
                && markReadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            markReadTask.cancel(true);
        }
        markReadTask = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.verbose(TAG, "this is msgFragment onDestory");
        // 页面状态：停止
        AppSettings.setPageState(0);
        // Both load tasks and the mark-read task are cancelled and pending handler messages
        // removed, so nothing touches the views after destroy.
        cancelLoadTask();
        cancelRefreshTask();
        cancelMarkReadTask();
        // Paired with the addMessageListener call in onResume.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (handler.hasMessages(MSG_REFRESH_LIST)) {
            handler.removeMessages(MSG_REFRESH_LIST);
        }
        if (handler.hasMessages(MSG_DATA_LOAD_FINISH)) {
            handler.removeMessages(MSG_DATA_LOAD_FINISH);
        }
        super.onDestroy();
    }

    // 交由宿主Activity设置可见性
    void setViewVisibility(View view, int visibility) {
        // All visibility changes go through the host activity.
        activity.setViewVisibility(view, visibility);
    }

    private void requestEmLogin() {
        Intent intent = new Intent("com.galsavio.mosoteach.tryLoginEM");
        // em_need_broadcast is sent as false with the login request.
        intent.putExtra("em_need_broadcast", false);

        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "this is onResume");
        // Registered on every resume and removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if (!EMClient.getInstance().isLoggedInBefore()) {
            requestEmLogin();
        }

        // A hidden fragment keeps page state 0 so its loads stay silent.
        if (!isHidden()) {
            // 页面状态：运行
            AppSettings.setPageState(1);
            updatePromptVisibility();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private class RefreshMsgTask extends BaseAsyncTask {

        private ArrayList<CourseBean> items;
        private int unreadCount = 0;
        private int totalUnread = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAll((String[])params);
        }

        @Override
        protected void onPreExecute() {
            // 页面运行中才显示加载框
            if (AppSettings.getPageState() == 1) {
                activity.showLoading();
            }
        }

        protected PrivateChatListResponse loadAll(String... params) {
            CcNoticeParser cp = dataManager.getLastMsg(clazzCourse.clazzCourseId);
            if (cp.isSuccess()) {
                systemMsgItem = cp.ccNotice;
                noticeItem = cp.ccMessage;
                if (null == systemMsgItem) {
                    systemMsgItem = new CourseBean();
                    systemMsgItem.lastMessage = getString(R.string.no_new_sys_msg_text);
                    systemMsgItem.setTimeText(null);
                }
                if (null == noticeItem) {
                    noticeItem = new CourseBean();
                    noticeItem.lastMessage = getString(R.string.no_new_sys_msg_text);
                    noticeItem.pinned = true;
                    noticeItem.setTimeText(null);
                }
            }

            // 直接获取列表
            PrivateChatListResponse response = dataManager
                    .listPrivateChat(clazzCourse.clazzCourseId);

            // Row order is fixed: system message, notice, the groupItem header, then the sorted
            // conversations. MarkReadTask relies on this when it counts three fixed rows.
            if (response.isSuccess()) {
                items = new ArrayList<CourseBean>();

                // If getLastMsg failed on the very first load, these two may still be null; the
                // unread sums below skip null entries.
                items.add(systemMsgItem);
                items.add(noticeItem);


                ArrayList<CourseBean> list = resolveLastMessages(response.groups);

                // This counts conversations that survived resolveLastMessages, not unread
                // messages; it decides whether the private chat prompt is shown.
                unreadCount = list.size();
                if (list.size() > 0) {
                    items.add(groupItem);
                    // 偷梁换柱操作，设置头像和名字
                    for (CourseBean item : list) {
                        if (null == item) {
                            continue;
                        }
                        // Each conversation holds exactly two members here: if the first is the
                        // current user, the row shows the second, otherwise the first. Fewer than
                        // two members throws IndexOutOfBoundsException.
                        if (currentUser.userId.equals(item.groups.get(0).userId)) {
                            // emUserId is passed to the chat screen as EM_USER_ID.
                            item.emUserId = item.groups.get(1).userId;
                            item.cover = item.groups.get(1).avatarUrl;
                            item.name = item.groups.get(1).nickName;
                        } else {
                            item.emUserId = item.groups.get(0).userId;
                            item.cover = item.groups.get(0).avatarUrl;
                            item.name = item.groups.get(0).nickName;
                        }
                    }
                    MergeSorter.sortList(list, itemComparator);
                    items.addAll(list);
                    // 更新数据库会话内容
                    conversationCache.replaceAll(list);
                }

                if (items != null && items.size() > 0) {
                    for (CourseBean i : items) {
                        if (i != null) {
                            totalUnread += i.unreadCount;
                        }
                    }
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            onRefreshResult((PrivateChatListResponse)result);
        }

        protected void onRefreshResult(PrivateChatListResponse response) {
            activity.dismissLoading();
            stopRefreshing();

            // Loading indicators are cleared before this check, so a cancelled task does not leave
            // them showing.
            if (isCancelled()) {
                return;
            }

            if (response.isSuccess()) {
                // The badge is updated before the hidden check, so it stays current while the
                // fragment is hidden.
                showUnreadCount(totalUnread);

                if (isHidden()) {
                    return;
                }

                if (unreadCount > 0) {
                    setViewVisibility(privateChatPromptLayout, View.GONE);
                } else {
                    setViewVisibility(privateChatPromptLayout, View.VISIBLE);
                }

                // The fragment's list object is kept and refilled rather than replaced, because
                // the adapter was built on it.
                MsgFragment.this.items.clear();
                MsgFragment.this.items.addAll(items);

                if (null == adapter) {
                    adapter = new MessageListAdapter(activity, MsgFragment.this.items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(MsgFragment.this.items);
                }

            } else {
                // 请求失败时，展示本地缓存数据

                if (null == systemMsgItem) {
                    systemMsgItem = new CourseBean();
                    systemMsgItem.lastMessage = "";
                    systemMsgItem.setTimeText(null);
                }

                if (null == noticeItem) {
                    noticeItem = new CourseBean();
                    noticeItem.lastMessage = "";
                    noticeItem.pinned = true;
                    noticeItem.setTimeText(null);
                }


                MsgFragment.this.items.clear();
                MsgFragment.this.items.add(systemMsgItem);
                MsgFragment.this.items.add(noticeItem);

                ArrayList<CourseBean> list = conversationCache.getAll();
                if (list.size() > 0) {
                    MsgFragment.this.items.add(groupItem);

                    list = resolveLastMessages(list);
                    MergeSorter.sortList(list, itemComparator);
                    MsgFragment.this.items.addAll(list);
                }

                // When hidden, items is already rebuilt, but the adapter and the error-code
                // handling are skipped.
                if (isHidden()) {
                    return;
                }

                if (null == adapter) {
                    adapter = new MessageListAdapter(activity, MsgFragment.this.items);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItemsAndRefresh(MsgFragment.this.items);
                }
                // 处理错误代码
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    private void cancelRefreshTask() {
        if (null != refreshTask && !refreshTask.isCancelled()
                && refreshTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            refreshTask.cancel(true);
        }
        refreshTask = null;
    }

    final void refreshMessages() {
        cancelRefreshTask();
        refreshTask = new LoadMsgTask();
        refreshTask.execute(new Void[0]);
    }

    public void reloadMessages() {
        loadMessages();
    }
}
