/*
 * Implements a search screen over course resources. Typed text filters allResources by file name
 * into searchResults. Empty text shows instead the keyword history stored for this class course
 * and resource type. Keywords are saved when the editor action fires or before the operation menu
 * opens, with at most ten kept in the history list. The operation menu's buttons are set from
 * classInfo.canManage, ccOpen and the selected resource's release status, and separate listener
 * and task classes call back into this activity's methods. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, keeps download state in step across the beans, the
 * CourseFileCache and the progress wheel tagged with each resId.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClassInfo;
import com.galsavio.bean.KeywordBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.WheelButton;
import com.galsavio.view.mTimePickerView.MIDatePicker;
import app.adapter.CCResAdapter;
import app.adapter.KeywordAdapter;
import app.api.ApiClient;
import app.dao.CourseFileCache;
import app.dao.SearchKeyWordDao;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 云课堂资源面板搜索页面
 */
public class CCResSearchActivity extends MBaseActivity {
    private String logTag = CCResSearchActivity.class.getSimpleName();
    /**
     * Full resource list taken from the app instance in onCreate; filterResources reads it, and
     * removeResource edits it in place.
     */
    ArrayList<CourseResourceBean> allResources;
    /**
     * Rebuilt on every keystroke; the adapter is given this same list instance, so clearing and
     * refilling it changes what the adapter shows.
     */
    ArrayList<CourseResourceBean> searchResults = new ArrayList<>();
    /**
     * Set by showOperationMenu and read by the menu state, info, edit, delete-reset and upload
     * code, so those paths assume a menu has been opened first.
     */
    CourseResourceBean selectedResource;

    String keyword;
    TextView releaseTimeView;
    CCResAdapter searchAdapter;

    private ListView keywordListView;
    private KeywordAdapter keywordAdapter;
    ArrayList<KeywordBean> keywordHistory;

    private TextView confirmCancelView;

    EditText searchEdit;

    private TextView noRecordPrompt;

    private TextView noSearchResultView;
    private View operationMenu;
    private View timePickerView;

    private ListView resourceListView;

    private RelativeLayout rootView;

    private MIDatePicker timePicker;

    ApiClient resourceLoader;

    private InputMethodManager inputManager;

    public static final int REQUEST_CODE_SELECT = 3456;
    public static final int REQUEST_CODE_FILE = 345;

    private SearchKeyWordDao keywordStore;
    /**
     * Together with clazzCourseId, this scopes which saved keywords are listed, inserted and
     * updated.
     */
    private String resType = "RES";

    String clazzCourseId;
    /**
     * Read from the intent with a default of false; when false, a managing user gets release,
     * delete and edit disabled in the menu.
     */
    public boolean ccOpen;
    private FileStateReceiver fileReceiver;

    private TextView deleteView;
    private TextView releaseView;
    private TextView transmitView;
    private TextView editView;
    private TextView infoView;
    private TextView itemNameView;

    CourseFileCache fileStateStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_res_search_activity_layout);
        // The list is kept as returned, so removals made by removeResource act on that same
        // object.
        allResources = MTApp.getInstance().getNotifications();
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        ccOpen = getIntent().getBooleanExtra("cc_is_open", false);

        keywordStore = new SearchKeyWordDao(this);
        confirmCancelView = (TextView) findViewById(R.id.confirm_cancel);
        searchEdit =  (EditText) findViewById(R.id.et_searchText);
        keywordListView =  (ListView) findViewById(R.id.search_text_key_words_lv);
        noRecordPrompt = (TextView) findViewById(R.id.res_search_view_no_record_prompt);
        noSearchResultView = (TextView) findViewById(R.id.tv_no_search_result);
        resourceListView = (ListView) findViewById(R.id.resource_listview);
        keywordListView.setOnItemClickListener(itemClickListener);

        resourceLoader = ApiClient.getInstance(this);
        fileStateStore = new CourseFileCache(this);
        rootView = (RelativeLayout) findViewById(R.id.res_search_key_word_rootView);

        confirmCancelView.setOnClickListener(clickListener);

        // Loads history before any text is typed, so the screen opens on past keywords or on the
        // empty-history prompt.
        loadKeywordHistory();

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEdit, 0);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                String text = c.toString();
                // keyword keeps the trimmed text, but the branch and the filter below use the raw
                // text; typing "ab " filters with "ab " including the space.
                keyword = text.trim();

                // Clearing the field swaps back from results to history and reloads history, so
                // keywords saved meanwhile appear.
                if (text.length() == 0) {
                    resourceListView.setVisibility(View.GONE);
                    keywordListView.setVisibility(View.VISIBLE);
                    noSearchResultView.setVisibility(View.GONE);

                    loadKeywordHistory();
                } else {
                    filterResources(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Focus gain shows the keyboard and focus loss hides it, both through the shared
        // inputManager.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showInput(v);
                } else {
                    hideInPutManager(v);
                }
            }
        });

        // Registered once here and unregistered in onDestroy; registerFileReceiver skips creation
        // if a receiver already exists.
        registerFileReceiver();
        searchEdit.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Shows the result list, then rebuilds searchResults by a case-insensitive match on file name.
     * For example, with files "Lab1.pdf" and "notes.doc", the text "LAB" keeps only "Lab1.pdf". A
     * null allResources gives an empty result and the no-result message.
     */
    void filterResources(String text) {
        resourceListView.setVisibility(View.VISIBLE);
        keywordListView.setVisibility(View.GONE);

        searchResults.clear();
        if (allResources != null) {
            for (CourseResourceBean resource : allResources) {
                if (BaseUtils.containsIgnoreCase(resource.getFileName(), text)) {
                    searchResults.add(resource);
                }
            }
        }

        if (searchResults.isEmpty()) {
            noSearchResultView.setVisibility(View.VISIBLE);
        } else {
            noSearchResultView.setVisibility(View.GONE);
        }

        // The adapter is created on the first search and only refreshed after that, so it always
        // wraps searchResults.
        if (searchAdapter == null) {
            searchAdapter = new CCResAdapter(CCResSearchActivity.this, searchResults);
            resourceListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.setItemsAndRefresh(searchResults);
        }
        // The no-history prompt is hidden whenever results are shown, even when there are none.
        noRecordPrompt.setVisibility(View.GONE);
    }

    @Override
    public ClassInfo getClassInfo() {
        return classInfo;
    }

    /**
     * Reads history for the current course and type. An empty result only shows the prompt and
     * leaves any existing adapter's items untouched.
     */
    private void loadKeywordHistory() {
        keywordHistory = keywordStore.listByCourseAndType(clazzCourseId, resType);
        if (keywordHistory.size() == 0) {
            noRecordPrompt.setVisibility(View.VISIBLE);
        } else {
            if (keywordAdapter == null) {
                keywordAdapter = new KeywordAdapter(CCResSearchActivity.this, keywordHistory);
                keywordListView.setAdapter(keywordAdapter);
            } else {
                keywordAdapter.setItemsAndRefresh(keywordHistory);
            }
        }
    }

    /**
     * Returns true for every action, so the editor never falls back to its default action
     * handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers the hardware enter key and IME_ACTION_DONE the keyboard's done key;
            // both save the current text and close the keyboard.
            if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                saveKeyword();
                hideInPutManager(v);
            }
            return true;
        }
    };

    void showInput(View v) {
        inputManager.showSoftInput(v, 0);
    }

    public void hideInPutManager(View v) {
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerFileReceiver in onCreate so that no broadcasts reach this activity
        // after it is destroyed.
        unregisterReceiver(fileReceiver);
    }

    /**
     * Sends selectedResource to the info screen under the key "CCResourceBean".
     */
    final void openResourceInfo() {
        Intent infoIntent = new Intent(this, CCResCheckInfoActivity.class);
        infoIntent.putExtra("CCResourceBean", selectedResource);
        startActivity(infoIntent);
    }

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private DialogInterface.OnClickListener deleteListener;
    /**
     * The delete listener is created once and reused for every later delete confirmation.
     */
    final void confirmDelete() {
        if (deleteListener == null) {
            deleteListener = new SearchDialogConfirmListener(this);
        }
        String msg = getString(R.string.confirm_delete_this_res);
        showConfirmCancelDialog(getConfirmIds(), msg, deleteListener);
    }

    /**
     * Acts only on shared resources. It returns the bean to download status "S" and sync flag "N",
     * in memory and in the cache, shows its wheel again and deletes the local copy. It needs
     * selectedResource and searchAdapter to be set.
     */
    final void resetResourceState() {
        if (selectedResource.isShared()) {
            selectedResource.downloadStatus = "S";
            selectedResource.syncFlag = "N";
            fileStateStore.updateSyncFlag(selectedResource.resId, "N");

            // Rows tag their progress wheel with the resId; the wheel is null when that row is not
            // currently laid out.
            WheelButton wheel = (WheelButton) resourceListView.findViewWithTag(selectedResource.resId);
            if (wheel != null) {
                wheel.setVisibility(View.VISIBLE);
            }
            searchAdapter.notifyDataSetChanged();
            FileUtil.deleteCcFile(selectedResource.clazzCourseId, selectedResource.resId, selectedResource.extName);
        }
    }

    /**
     * Runs the load task on the shared BaseAsyncTask executor rather than the default serial one.
     */
    public void refreshFromServer() {
        new SearchLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Removes the cache record and the local file first, then the bean from both lists, matching
     * on resId.
     */
    public void removeResource(CourseResourceBean removeBean) {
        fileStateStore.deleteFile(removeBean.resId);
        FileUtil.deleteCcFile(removeBean.clazzCourseId, removeBean.resId, removeBean.extName);
        // The break right after remove ends the for-each loop before its iterator advances again,
        // which avoids a concurrent-modification failure. Only the first match is removed.
        for (CourseResourceBean bean : allResources) {
            if (TextUtils.equals(bean.resId, removeBean.resId)) {
                allResources.remove(bean);
                break;
            }
        }

        if (searchResults != null) {
            for (CourseResourceBean bean : searchResults) {
                if (TextUtils.equals(bean.resId, removeBean.resId)) {
                    searchResults.remove(bean);
                    break;
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the delete listener, a new release listener is built for each confirmation.
     */
    final void confirmRelease() {
        DialogInterface.OnClickListener presentListener = new SearchReleaseConfirmListener(this);

        String msg = getString(R.string.confirm_release_this_res);
        showConfirmCancelDialog(getConfirmIds(), msg, presentListener);
    }

    void transmitResource(String resId, boolean cancel) {
        new ReleaseResourcesTask(this, resId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Trimmed, non-empty text is stored with the current time. An existing keyword only gets its
     * time updated. Otherwise the text is inserted while fewer than ten are held. At ten, the last
     * entry of keywordHistory is overwritten. For example, with ten saved keywords, a new "exam"
     * replaces the item at index 9.
     */
    public void saveKeyword() {
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            KeywordBean bean = new KeywordBean(clazzCourseId, resType, keyword, DateFormatUtils.getCurrentDateTime());
            // Checks for an exact, case-sensitive match against the in-memory history, so the
            // history must be loaded before this runs.
            if (isKeywordSaved(keyword)) {
                keywordStore.updateLastTime(bean);
            } else if (keywordHistory.size() < 10) {
                keywordStore.insert(bean);
            } else {
                KeywordBean last = keywordHistory.get(keywordHistory.size() - 1);
                keywordStore.updateKeyWord(bean, last);
            }
            // Reloads the history so the list and the ten-item count reflect the store.
            loadKeywordHistory();
        }
    }

    /**
     * Linear scan of the loaded history; with an empty history it returns false.
     */
    private boolean isKeywordSaved(String s) {
        for (KeywordBean bean : keywordHistory) {
            if (TextUtils.equals(s, bean.keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the menu only if it has been added to rootView, always clears the global menu-showing
     * flag and resets the adapter's arrow, so searchAdapter must already exist.
     */
    final void hideOperationMenu() {
        if (operationMenu != null) {
            if (rootView.indexOfChild(operationMenu) != -1) {
                operationMenu.setVisibility(View.GONE);
            }
        }
        AppSettings.setOperationMenuShowing(false);
        searchAdapter.rotateArrowDown();
    }

    final void hideTimePicker() {
        if (timePickerView != null) {
            if (rootView.indexOfChild(timePickerView) != -1) {
                timePickerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null resource is ignored. Otherwise the current search text is saved, the resource is
     * selected, and the menu is inflated and wired on first use only. The same view is then shown
     * again or added to rootView the first time.
     */
    public void showOperationMenu(CourseResourceBean resource) {
        if (resource == null) {
            return;
        }

        saveKeyword();
        AppSettings.setOperationMenuShowing(true);
        setSelectedResource(resource);

        if (operationMenu == null) {
            operationMenu = BaseUtils.inflateViewWithParent(this, rootView, R.layout.res_interaction_operation_menu_layout);
            operationMenu.setClickable(true);

            itemNameView = (TextView) operationMenu.findViewById(R.id.item_name);
            operationMenu.findViewById(R.id.item_cancel).setOnClickListener(clickListener);

            deleteView = (TextView) operationMenu.findViewById(R.id.tv_delete);
            releaseView = (TextView) operationMenu.findViewById(R.id.tv_release);
            transmitView = (TextView) operationMenu.findViewById(R.id.tv_transmit);
            editView = (TextView) operationMenu.findViewById(R.id.tv_edit);
            infoView = (TextView) operationMenu.findViewById(R.id.tv_info);

            infoView.setOnClickListener(clickListener);
            releaseView.setOnClickListener(clickListener);
            transmitView.setOnClickListener(clickListener);
            editView.setOnClickListener(clickListener);
            deleteView.setOnClickListener(clickListener);
        }
        // The item name and button states are refreshed on every open, because the menu view is
        // reused across resources.
        itemNameView.setText(resource.getFileName().trim());
        updateMenuState();
        // indexOfChild returns -1 until the first addView, which tells the first display apart
        // from later ones.
        if (rootView.indexOfChild(operationMenu) != -1) {
            operationMenu.setVisibility(View.VISIBLE);
        } else {
            rootView.addView(operationMenu);
        }
    }

    /**
     * A managing user with the course open gets release disabled once releaseStatus is "Y". A
     * closed course disables release, delete and edit. A non-manager loses release, transmit and
     * edit, and can delete only shared resources that are neither URL nor HTML types. Info is
     * enabled when kpList or learnRequirement is set; otherwise only a manager viewing a released
     * resource gets it.
     */
    private void updateMenuState() {
        String releaseState;
        if (classInfo.canManage) {
            if (ccOpen) {
                releaseState = selectedResource.releaseStatus;
                // equals is called on releaseStatus itself, so that field must not be null for
                // managers.
                if (releaseState.equals("Y")) {
                    disableReleaseButton();
                } else {
                    enableReleaseButton();
                }
            } else {
                // 云课堂已关闭
                disableReleaseButton();
                disableDeleteButton();
                disableEditButton();
            }
        } else {
            //判断普通账号是否有删除权限
            releaseView.setVisibility(View.GONE);
            transmitView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            if (selectedResource.isShared() && !MimeTypes.isUrl(selectedResource.mimeType)
                    && !MimeTypes.isHtml(selectedResource.mimeType)) {
                enableDeleteButton();
            } else {
                disableDeleteButton();
            }
        }
        if (TextUtils.isEmpty(selectedResource.kpList) && TextUtils.isEmpty(selectedResource.learnRequirement)) {
            if (classInfo.canManage) {
                releaseState = selectedResource.releaseStatus;
                if (releaseState.equals("Y")) {
                    enableInfoButton();
                } else {
                    disableInfoButton();
                }
            } else {
                disableInfoButton();
            }
        } else {
            enableInfoButton();
        }
    }

    /**
     * Each enable/disable helper swaps the top icon and the text colour and sets clickability;
     * setClickable(false) is what keeps a greyed-out button from reacting.
     */
    private void enableInfoButton() {
        infoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_info_menu, 0, 0);
        infoView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        infoView.setClickable(true);
    }

    private void disableInfoButton() {
        infoView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.res_info_focus, 0, 0);
        infoView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        infoView.setClickable(false);
    }

    private void enableReleaseButton() {
        releaseView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_release_menu, 0, 0);
        releaseView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        releaseView.setClickable(true);
    }

    private void disableReleaseButton() {
        releaseView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_release_focus, 0, 0);
        releaseView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        releaseView.setClickable(false);
    }

    private void disableDeleteButton() {
        deleteView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_disable, 0, 0);
        deleteView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        deleteView.setClickable(false);
    }

    private void enableDeleteButton() {
        deleteView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_delete_unfocus, 0, 0);
        deleteView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_ff5500));
        deleteView.setClickable(true);
    }

    private void enableEditButton() {
        editView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_unfocus, 0, 0);
        editView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        editView.setClickable(true);
    }

    private void disableEditButton() {
        editView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.resource_edit_focus, 0, 0);
        editView.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        editView.setClickable(false);
    }

    public void setSelectedResource(CourseResourceBean bean) {
        this.selectedResource = bean;
    }

    /**
     * Closes the menu before opening the upload screen in edit mode with the selected resource
     * attached.
     */
    final void openUploadActivity() {
        hideOperationMenu();
        Intent intent = new Intent(this, CCResUpLoadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("com.galsavio.mosoteach.fromwhere", CCResUpLoadActivity.FROM_EDIT);
        bundle.putSerializable("CCResourceBean", selectedResource);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Wires the picker's cancel and done buttons to the shared click listener and date changes to
     * timeChangeListener. It needs timePickerView to be non-null.
     */
    private void initTimePicker() {
        timePickerView.setClickable(true);
        timePickerView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
        timePickerView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);
        releaseTimeView = (TextView) timePickerView.findViewById(R.id.resource_upload_release_time_choosed);
        timePicker = (MIDatePicker) timePickerView.findViewById(R.id.resource_time_picker_set_time);
        timePicker.setOnChangerListener(timeChangeListener);
    }

    private MIDatePicker.DateChangeListener timeChangeListener = new SearchDateSetListener(this);

    private DialogInterface.OnClickListener giveUpListener;
    /**
     * The give-up listener is created lazily and reused, like the delete listener.
     */
    private void confirmGiveUpRelease() {
        if (giveUpListener == null) {
            giveUpListener = new SearchDialogCancelListener(this);
        }
        String msg = getString(R.string.confirm_giveup_set_release_time);
        showConfirmCancelDialog(getConfirmIds(), msg, giveUpListener);
    }

    private View.OnClickListener clickListener = new SearchClickListener(this);

    /**
     * Handles one action per broadcast and looks the file up by its "fileId" extra. Broadcasts
     * that arrive before any search, or for files not in the current results, are ignored.
     */
    private class FileStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String fileId = intent.getStringExtra("fileId");

            // Looked up before the adapter check; it may be null when the row is off screen, so
            // the wheel updates below are guarded while the bean and cache updates still happen.
            WheelButton wheel = (WheelButton) resourceListView.findViewWithTag(fileId);
            CCResAdapter adapter = searchAdapter;
            if (adapter == null) {
                return;
            }
            CourseResourceBean resBean = adapter.findByKey(fileId);
            if (resBean == null) {
                return;
            }

            // On finish the bean becomes synced "Y" with status "F", and the cache records sync
            // and viewed. Score is granted once: a non-video bean with obtainScore 0 and score 5
            // gets obtainScore 5 in memory and in the cache.
            if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileFinish")) {
                resBean.syncFlag = "Y";
                resBean.downloadStatus = "F";

                fileStateStore.updateSyncFlag(fileId, "Y");
                fileStateStore.updateViewStatus(fileId, "Y");
                if (resBean.obtainScore <= 0 && !MimeTypes.isVideo(resBean.mimeType)) {
                    fileStateStore.updateObtainScore(fileId, resBean.score);
                    resBean.obtainScore = resBean.score;
                }
                if (wheel != null) {
                    // The wheel is reset to status 2 with zero progress, the list is redrawn, and
                    // then the wheel is hidden.
                    wheel.setStatus(2);
                    wheel.setProgress(0L);
                    searchAdapter.notifyDataSetChanged();
                    wheel.setVisibility(View.GONE);
                }

                return;
            }

            // Progress only updates the bean's position and the wheel; nothing is written to the
            // cache.
            if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileProgress")) {
                long position = intent.getLongExtra("position", 0L);
                resBean.position = position;
                if (wheel != null) {
                    wheel.setProgress(position);
                }
                return;
            }

            // Failure returns the bean to status "S". The toast names the file when the network is
            // up, and otherwise shows a network error.
            if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileFail")) {
                resBean.downloadStatus = "S";
                if (wheel != null) {
                    wheel.setStatus(2);
                }
                boolean isNet = BaseUtils.isNetworkConnected(CCResSearchActivity.this);
                if (isNet) {
                    CourseResourceBean error = searchAdapter.findByKey(fileId);
                    String err = getString(R.string.file_down_fail, error.getFileName());

                    ToastUtil.showWithDuration(err, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showResource(R.string.network_error);
                }
                return;
            }

            // If the extra is missing, the current length is kept. The bean moves to status "D",
            // the length is saved to the cache, and the wheel's maximum is set so that later
            // progress values scale against it.
            if (TextUtils.equals(action, "com.galsavio.mosoteach.ccFileLength")) {
                long contentLength = intent.getLongExtra("fileLength", resBean.getFileLength());
                resBean.downloadStatus = "D";
                resBean.setFileLength(contentLength);
                fileStateStore.updateFileLength(fileId, contentLength);
                if (wheel != null) {
                    wheel.setMax(contentLength);
                    wheel.setStatus(1);
                    wheel.invalidate();
                }
            }
        }
    }

    /**
     * One filter covers the length, progress, fail and finish actions. The receiver is registered
     * through registerNotExported.
     */
    private void registerFileReceiver() {
        if (fileReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galsavio.mosoteach.ccFileLength");
            filter.addAction("com.galsavio.mosoteach.ccFileProgress");
            filter.addAction("com.galsavio.mosoteach.ccFileFail");
            filter.addAction("com.galsavio.mosoteach.ccFileFinish");
            fileReceiver = new FileStateReceiver();
            registerNotExported(fileReceiver, filter);
        }
    }
}
