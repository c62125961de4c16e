/*
 * Loads the members of one class course, minus the logged-in user, into a letter-sectioned contact
 * list, and opens a private chat with a chosen member. onCreate reads clazzCourse from the saved
 * state or the launching intent, then binds views, then starts LoadContactsTask. That task's
 * worker thread builds displayContacts in a fixed order: one leading header, then sorted copies of
 * members with role 1 or 3, then every member sorted by name with a header before each new letter.
 * It also records each header's index in letterPositions. loadPrivateChat asks the server for a
 * chat group and opens the chat screen for a result, and an OK result from that screen closes this
 * one with RESULT_OK too.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.contactListView.ContactAdapter;
import com.galsavio.view.contactListView.ContactItem;
import com.galsavio.view.contactListView.LetterIndexView;
import com.galsavio.view.contactListView.PinnedSectionListView;

import app.api.ApiClient;
import com.galsavio.view.ContactSearchPopup;
import app.response.ContactListResponse;
import app.response.EmGroupParser;
import app.util.MergeSorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class ContactActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "ContactActivity";
    /**
     * Request code for the chat screen, matched in onActivityResult so only that screen's result
     * can close this one.
     */
    private static final int REQUEST_CHAT = 1;
    /**
     * Saved under "clazzCourse" in onSaveInstanceState and read back in restoreState; its
     * clazzCourseId feeds both server requests, so it must be set before loadContacts runs.
     */
    ClazzCourseBean clazzCourse;
    private InputMethodManager inputMethodManager;
    private ApiClient dataManager;
    private LoadPrivateChatTask loadChatTask;
    private LoadContactsTask loadContactsTask;
    private UserInfo loginUser;
    private int itemHeight;

    // views
    private View rootView;
    private View toolbarView;
    private TextView titleView;

    private LetterIndexView letterIndexView;
    TextView letterHintView;
    PinnedSectionListView contactListView;
    private View contentLayout;
    private View hintLayout;
    SwipeRefreshLayout refreshLayout;
    ContactSearchPopup searchPopup;

    // data
    private ArrayList<ContactItem> allContacts = new ArrayList<ContactItem>();
    /**
     * The adapter's backing list, handed to ContactAdapter by reference; fetchContacts fills it on
     * the worker thread, and later loads only call notifyDataSetChanged, so this object must not
     * be replaced.
     */
    ArrayList<ContactItem> displayContacts = new ArrayList<ContactItem>();
    private ArrayList<ContactItem> friendContacts = new ArrayList<ContactItem>();
    ArrayList<ContactItem> pendingContacts = new ArrayList<ContactItem>();
    /**
     * Maps a section letter to the index of its header item in displayContacts; during grouping it
     * also serves as the set of letters already given a header.
     */
    HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    private ContactAdapter contactAdapter;


    private final int initialState = 0;

    /**
     * restoreState must run first because loadContacts needs clazzCourse and dataManager, and
     * initViews must run before it because fetchContacts reads loginUser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        restoreState(savedInstanceState);
        initViews();
        initToolbar();
        loadContacts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(Bundle savedInstanceState) {
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
        dataManager = ApiClient.getInstance();
        // A fresh launch takes the course from the intent; a recreated activity takes it from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            clazzCourse = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
    }

    private void initViews() {
        AppSettings.setState(initialState);
        rootView = findViewById(R.id.contact_root_view);
        findViewById(R.id.contact_search_btn).setOnClickListener(this);
        letterIndexView = (LetterIndexView) findViewById(R.id.letter_index_view);
        letterHintView = (TextView) findViewById(R.id.letter_hint_view);
        letterIndexView.setLetterSelectListener(letterIndexListener);
        contactListView = (PinnedSectionListView) findViewById(R.id.contact_list_view);
        contactListView.setOnItemClickListener(itemClickListener);
        contentLayout = findViewById(R.id.contact_content_layout);
        hintLayout = findViewById(R.id.contact_hint_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        // fetchContacts compares every member's uid with this user's id, so it must be set before
        // the load task starts.
        loginUser = MTApp.getInstance().getUserInfo();
    }

    private void showEmptyHint() {
        setViewVisibility(contentLayout, View.GONE);
        setViewVisibility(hintLayout, View.VISIBLE);
    }

    private void showContactList() {
        setViewVisibility(contentLayout, View.VISIBLE);
        setViewVisibility(hintLayout, View.GONE);
    }

    private void initToolbar() {
        toolbarView = findViewById(R.id.contact_toolbar);
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(R.string.start_private_chat_text);
        titleView.setOnClickListener(this);
    }

    /**
     * Field initializers run before onCreate, so these listener objects already exist when
     * initViews registers them.
     */
    private LetterIndexView.LetterSelectListener letterIndexListener = new ContactLetterListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new ContactRefreshListener(this);

    @Override
    public void onClick(View v) {
        // The search clear and cancel ids belong to the popup's views, which reach this method
        // because showSearchPopup registers this activity as the popup's click listener.
        switch (v.getId()) {
            case R.id.title_back_id:
                finishWithResult();
                break;
            case R.id.contact_search_btn:
                showSearchPopup();
                break;
            case R.id.search_clear_btn:
                closeSearchPopup();
                break;
            case R.id.search_cancel_btn:
                cancelSearchPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the chat screen started with REQUEST_CHAT closes this screen; any
        // other result leaves it open.
        if (resultCode == RESULT_OK && REQUEST_CHAT == requestCode) {
            finishWithResult();
        }
    }

    /**
     * Every exit, including back and the title tap, reports RESULT_OK to the caller.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private Handler handler = new ContactHandler(this);

    private void showSearchPopup() {
        // The popup is created once and reused, but its listeners are attached again on every
        // show.
        if (searchPopup == null) {
            searchPopup = new ContactSearchPopup(this);
        }
        searchPopup.setOnClickListener(this);
        searchPopup.setTextWatcher(popupListener);
        searchPopup.setOnItemClickListener(popupItemClickListener);
        searchPopup.show(rootView);
        // Message 0 goes to ContactHandler 200 ms after the popup is shown.
        handler.sendEmptyMessageDelayed(0, 200);
    }

    private boolean cancelSearchPopup() {
        // Returns false if the popup was never created; otherwise returns the popup's own hide
        // result.
        return searchPopup == null ? false : searchPopup.hide();
    }

    private void closeSearchPopup() {
        if (searchPopup != null) {
            searchPopup.clearText();
        }
    }

    private BaseTextWatcher popupListener = new ContactSearchWatcher(this);

    /** Runs the popup's filter again for the text it already holds. */
    void filterContacts(String keyword) {
        // Wraps the keyword in a new Editable and calls afterTextChanged directly, so filtering
        // takes the same path as typing into the popup.
        popupListener.afterTextChanged(Editable.Factory.getInstance().newEditable(keyword));
    }

    private AdapterView.OnItemClickListener popupItemClickListener = new ContactSearchItemClickListener(this);

    private void loadContacts() {
        // Any load still running is cancelled first, so only one task writes into the shared
        // lists.
        cancelContactsTask();
        loadContactsTask = new LoadContactsTask();
        loadContactsTask.execute(new Void[0]);
    }

    private class LoadContactsTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchContacts((Void[]) params);
        }

        protected ContactListResponse fetchContacts(Void... voids) {
            ContactListResponse response = dataManager.listBasicMember(clazzCourse.clazzCourseId,
                    null, "Y");
            if (response.isSuccess()) {
                // Replaces allContacts with the server list; the current user is then removed from
                // it below.
                allContacts = response.getContacts();
                // A header-kind item (kind 1, the same kind used for letter headers) always sits
                // at index 0, before the owner group.
                ContactItem title = new ContactItem();
                title.setName("!");
                title.kind = 1;
                displayContacts.add(title);
                // The loop walks backwards so removing the current user only shifts elements
                // already visited, and none is skipped.
                for (int i = allContacts.size() - 1; i >= 0; i--) {
                    ContactItem c = allContacts.get(i);
                    if (loginUser.userId.equals(c.uid)) {
                        allContacts.remove(c);
                    } else {
                        // Members with role 1 or 3 get a separate copy flagged isOwner, with their
                        // own roles list, while the original stays in allContacts; such a member
                        // therefore appears twice, in the top group and under its letter.
                        if (c.roles.contains(1)
                                || c.roles.contains(3)) {
                            ContactItem ownerCopy = new ContactItem();
                            ownerCopy.uid = c.uid;
                            ownerCopy.setName(c.getName());
                            ownerCopy.phone = c.phone;
                            ownerCopy.avatarUrl = c.avatarUrl;
                            ownerCopy.roles = new ArrayList<Integer>();
                            ownerCopy.roles.addAll(c.roles);
                            ownerCopy.isOwner = true;
                            friendContacts.add(ownerCopy);
                        }
                    }
                }
                if (friendContacts != null && friendContacts.size() > 0) {
                    // The owner copies are sorted with sectionComparator and placed right after
                    // the leading header.
                    MergeSorter.sortList(friendContacts, sectionComparator);
                    displayContacts.addAll(friendContacts);
                }
                MergeSorter.sortList(allContacts, nameComparator);
                // 将排在最前面的“#”联系人移到列表末尾
                ArrayList<ContactItem> tempList = new ArrayList<ContactItem>();
                // The loop stops at the first contact whose letter is not "#", so only the leading
                // run is moved; for example [#a, #b, A, C] becomes [A, C, #a, #b].
                for (ContactItem c : allContacts) {
                    if ("#".equals(c.letter)) {
                        tempList.add(c);
                    } else {
                        break;
                    }
                }
                if (!tempList.isEmpty()) {
                    allContacts.removeAll(tempList);
                }
                allContacts.addAll(tempList);
                // 按首字母分组，每组前插入标题项
                for (ContactItem c : allContacts) {
                    // The first contact of each new letter gets a header named after that contact;
                    // its index is size-1 right after it is added, so with [header, owner1,
                    // owner2] already present the new header lands at index 3.
                    if (!letterPositions.containsKey(c.letter)) {
                        ContactItem section = new ContactItem();
                        section.setName(c.getName());
                        section.kind = 1;
                        displayContacts.add(section);
                        letterPositions.put(section.letter, displayContacts.size() - 1);
                    }
                    displayContacts.add(c);
                }
            }
            // On failure the response is still returned, with the lists left unchanged, so
            // onContactsLoaded can report its result code.
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            onContactsLoaded((ContactListResponse) result);
        }

        protected void onContactsLoaded(ContactListResponse response) {
            dismissDialogs();
            if (response.isSuccess()) {
                // Index 0 is always the leading header, so a size of 1 means there are no contacts
                // and the hint is shown instead.
                if (displayContacts.size() > 1) {
                    setViewVisibility(contentLayout, View.VISIBLE);
                    setViewVisibility(hintLayout, View.GONE);
                } else {
                    setViewVisibility(contentLayout, View.GONE);
                    setViewVisibility(hintLayout, View.VISIBLE);
                }
                // The adapter is created once over displayContacts; later loads only notify it,
                // because the list object stays the same.
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(ContactActivity.this, displayContacts);
                    contactListView.setAdapter(contactAdapter);
                } else {
                    contactAdapter.notifyDataSetChanged();
                }
            } else {
                setViewVisibility(contentLayout, View.GONE);
                setViewVisibility(hintLayout, View.VISIBLE);
                handleResultCode(response.getResultCode());
            }
        }
    }

    private void cancelContactsTask() {
        // A task is cancelled only if it is neither already cancelled nor finished; the field is
        // cleared in every case.
        if (loadContactsTask != null && !loadContactsTask.isCancelled()) {
            if (loadContactsTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
                loadContactsTask.cancel(true);
            }
        }
        loadContactsTask = null;
    }

    /**
     * Cancels any chat request still running, then starts a new one for the given member in this
     * course.
     */
    void loadPrivateChat(String userId, String username) {
        cancelChatTask();
        loadChatTask = new LoadPrivateChatTask(clazzCourse.clazzCourseId, userId, username);
        loadChatTask.execute(new Void[0]);
    }

    private void cancelChatTask() {
        if (loadChatTask != null && !loadChatTask.isCancelled()) {
            if (loadChatTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
                loadChatTask.cancel(true);
            }
        }
        loadChatTask = null;
    }

    private class LoadPrivateChatTask extends BaseAsyncTask {

        private String courseId;
        private String userId;
        private String fromUsername;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchChatInfo((Void[]) params);
        }

        protected EmGroupParser fetchChatInfo(Void... voids) {
            return dataManager.createPrivateChat(courseId, userId);
        }

        @Override
        protected void onPostExecute(Object result) {
            onChatInfoLoaded((EmGroupParser) result);
        }

        protected void onChatInfoLoaded(EmGroupParser response) {
            dismissDialogs();
            // On success the chat screen receives the course id, its open flag, the group id and
            // the member name, and is started with REQUEST_CHAT so its OK result also closes this
            // screen.
            if (response.isSuccess()) {
                Intent intent = new Intent(ContactActivity.this, IAPrivateChatActivity.class);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourse.clazzCourseId);
                intent.putExtra("cc_is_open", clazzCourse.isOpen());
                intent.putExtra("emGroupId", response.emGroupId);
                intent.putExtra("from_username", fromUsername);
                startActivityForResult(intent, REQUEST_CHAT);
            } else {
                handleResultCode(response.getResultCode());
            }
        }

        public LoadPrivateChatTask(String courseId, String userId, String fromUsername) {
            this.courseId = courseId;
            this.userId = userId;
            this.fromUsername = fromUsername;
        }
    }

    private void showKeyboard(View editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(editText, 0);
    }

    private boolean hideKeyboard(View editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Both background tasks are cancelled before the activity is torn down.
        cancelContactsTask();
        cancelChatTask();
        super.onDestroy();
    }

    /**
     * Orders allContacts by name before the "#" run is moved and the letter headers are inserted.
     */
    private Comparator<ContactItem> nameComparator = new ContactNameComparator(this);

    /**
     * Orders only the owner copies shown at the top of the list.
     */
    private Comparator<ContactItem> sectionComparator = new ContactOrderComparator(this);

}
