/*
 * Lets the user pick a textbook while creating a course. onCreate binds views, reads the current
 * bookId and course id from the intent, attaches the search key and text listeners, and starts
 * CreateCCBookLoadTask. The title bar switches between normal mode and search mode; leaving search
 * mode clears searchKeyword and reloads the list. Done returns the selected book with result code
 * 7 only when a selection exists and differs from the incoming bookId; in every other case the
 * screen just finishes.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.KeyItem;

import app.adapter.CcBookListAdapter;
import app.api.ApiClient;

import java.util.ArrayList;

/**
 * 新建授课时选择教材的列表界面
 */
public class CreateCCBookListActivity extends MBaseActivity implements View.OnClickListener {

    ListView bookListView;
    private TextView titleBackView;
    private TextView titleActionView;

    EditText searchEdit;
    ImageView searchClearButton;

    private InputMethodManager inputMethodManager;
    ApiClient dataManager;
    ArrayList<KeyItem> bookList;
    CcBookListAdapter bookPicker;
    String searchKeyword;
    /**
     * The book already chosen by the caller, compared with the adapter's selection in
     * confirmSelection.
     */
    String bookId;
    String clazzCourseId;

    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cc_booklist);
        initViews();
        // 监听回车键
        searchEdit.setOnEditorActionListener(new CreateCCBookSearchListener(this));
        // 监听搜索框中文字变化
        searchEdit.addTextChangedListener(new CreateCCBookTextWatcher(this));
        loadBooks();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initViews() {
        // Reads the incoming book and course ids before any view is bound.
        dataManager = ApiClient.getInstance(this);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        clazzCourseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        searchButton = (ImageView) findViewById(R.id.title_searchBtn_id);
        searchEdit = (EditText) findViewById(R.id.title_editText_id);
        searchEdit.setHint(R.string.create_cc_search_book);// 创课搜索教材提示语
        searchClearButton = (ImageView) findViewById(R.id.title_searchClose_id);
        bookListView = (ListView) findViewById(R.id.create_cc_book_list_lv);
        titleActionView.setText(R.string.complete_text);// 创课确定选中书籍
        titleBackView.setText(R.string.create_cc_title_book);// 新建科目 选择教材页面

        searchButton.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:// 完成按钮 选中书并退出
                confirmSelection();
                break;
            case R.id.title_searchClose_id:// 搜索输入框右边的X图标，根据search是否为空来选择清空输入框还是退出搜索
                Editable editable = searchEdit.getText();
                // With empty or null text, a tap on X leaves search mode; otherwise it only clears
                // the text. After typing "abc", the first tap clears it and the second tap exits.
                if (editable == null || editable.length() < 1) {
                    hideSearchMode();
                } else {
                    editable.clear();
                }
                break;
            case R.id.title_searchBtn_id:// 查找按钮
                showSearchMode();
                break;
        }
    }

    private void showSearchMode() {
        setVisibilityIfChanged(searchButton, View.GONE);
        setVisibilityIfChanged(searchClearButton, View.VISIBLE);// X
        setVisibilityIfChanged(searchEdit, View.VISIBLE);// 输入框
        // The title text is blanked while the search field is shown.
        titleBackView.setText("");// 搜索
        searchEdit.requestFocus();
        showKeyboard(searchEdit);
    }

    private void hideSearchMode() {
        hideKeyboard(searchEdit);
        setVisibilityIfChanged(searchButton, View.VISIBLE);// 搜索按钮显示
        setVisibilityIfChanged(searchClearButton, View.GONE);// X
        setVisibilityIfChanged(searchEdit, View.GONE);// 输入框
        titleBackView.setText(R.string.create_cc_title_book);// 新建科目 选择教材页面
        // The keyword is cleared before the reload.
        searchKeyword = null;
        loadBooks();
    }

    public void loadBooks() {
        // Builds and runs a new loader on this activity on every call.
        CreateCCBookLoadTask categroyLoader = new CreateCCBookLoadTask(this);
        categroyLoader.execute(new Object[0]);
    }

    public void confirmSelection() {
        // Three exits just finish: no adapter yet, the selected id equals the incoming bookId
        // (TextUtils.equals also counts two nulls as equal), or no item is selected.
        if (bookPicker == null) {
            finish();
        } else if (TextUtils.equals(bookPicker.getSelectedId(), bookId)) {
            finish();
        } else {
            KeyItem selectItem = bookPicker.getSelectedItem();
            if (selectItem == null) {
                finish();
            } else {
                // The result carries the book's label, keyId, value as the small image URL and tag
                // as the cover image URL.
                Intent intent = new Intent(CreateCCBookListActivity.this, CreateCCActivity.class);
                intent.putExtra("info", selectItem.label);// 图书名称
                intent.putExtra("bookId", selectItem.keyId);// 图书id
                intent.putExtra("smallImageUrl", selectItem.value);
                intent.putExtra("coverImageUrl", selectItem.tag);
                setResult(7, intent);
                finish();
            }
        }
    }

    /**
     * Fetches the input manager on every call and returns false when it or the field is null;
     * showKeyboard instead reuses a cached manager.
     */
    final boolean hideKeyboard(EditText editText) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((inputMethodManager == null) || (editText == null)) {
            return false;
        }
        return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showKeyboard(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Ignores a null view and skips setVisibility when the view already has that visibility.
     */
    private void setVisibilityIfChanged(View v, int visibility) {
        if (v == null) {
            return;
        }
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
}
