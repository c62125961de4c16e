/*
 * Searches books for the course being created, using the activity's keyword and course id, and
 * fills the book picker. A loading dialog covers the request. A failed response goes to the
 * activity's result-code handler.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.adapter.CcBookListAdapter;
import app.response.BookListParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.KeyItem;

class CreateCCBookLoadTask extends BaseAsyncTask {
    final CreateCCBookListActivity activity;

    CreateCCBookLoadTask(final CreateCCBookListActivity a) {
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return activity.dataManager.queryBooks(activity.searchKeyword, activity.clazzCourseId);
    }

    @Override
    protected void onPostExecute(final Object o) {
        activity.dismissDialogs();
        final BookListParser response = (BookListParser) o;
        if (response.isSuccess()) {
            activity.bookList = response.getBooks();
            // without a keyword, offer "no book" as the first choice
            if (TextUtils.isEmpty(activity.searchKeyword)) {
                final KeyItem none = new KeyItem();
                none.label = activity.getString(R.string.create_cc_no_set_book);
                none.tag = null;
                activity.bookList.add(0, none);
            }
            // The adapter is built only once. It is given the currently chosen book id and serves
            // as both the list's adapter and its click listener. Later searches only swap in the
            // new list.
            if (null == activity.bookPicker) {
                activity.bookPicker = new CcBookListAdapter(activity, activity.bookList);
                activity.bookPicker.setSelectedId(activity.bookId);
                activity.bookListView.setOnItemClickListener(activity.bookPicker);
                activity.bookListView.setAdapter(activity.bookPicker);
            } else {
                activity.bookPicker.setItemsAndRefresh(activity.bookList);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
