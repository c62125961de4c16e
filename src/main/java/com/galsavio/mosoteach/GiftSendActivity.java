/*
 * Lists the gifts the user has sent, loading them page by page from ApiClient.listUserSentGifts.
 * One task at a time fills sentGifts. A plain load replaces the list, while a load started from
 * the footer button sets loadingMore so the page is appended. The server's hasMore and marker
 * decide whether the footer shows and which page comes next. Errors show the error view only for a
 * plain load.
 */
package com.galsavio.mosoteach;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GiftGetAdapter;
import app.api.ApiClient;
import app.response.ReplyListResponse;
import com.galsavio.bean.CoursePackBean;

import java.util.ArrayList;

/**
 * Sent gift records.
 */
public class GiftSendActivity extends MBaseActivity implements View.OnClickListener {

    private ListView giftListView;
    /**
     * Created on the first successful load and reused afterwards through setItemsAndRefresh.
     */
    private GiftGetAdapter giftAdapter;

    /**
     * Backing list given to the adapter; cleared on a plain load and appended to on load-more.
     */
    private ArrayList<CoursePackBean> sentGifts = new ArrayList<CoursePackBean>();

    /**
     * Load-more button
     */
    private TextView loadMoreButton;

    private SentGiftsLoadTask loadTask;

    /**
     * Loading more
     */
    private boolean loadingMore;

    /**
     * Load-more button height
     */
    private int loadMoreHeight;

    /**
     * Marker of the next page
     */
    private int nextPage;
    /**
     * Error view
     */
    private View errorView;
    /**
     * Empty view
     */
    private View emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_send);
        loadDimens();
        initViews();
        setupTitle();
        loadGifts();
    }

    /**
     * Load size
     */
    private void loadDimens() {
        // Pixel height used when the footer is shown; the 50 dip resource is converted for the
        // screen density.
        loadMoreHeight = getResources().getDimensionPixelSize(R.dimen.dip_50);
    }

    /**
     * For views.
     */
    private void initViews() {
        giftListView = (ListView) findViewById(R.id.send_gift_list);
        // The footer is added while the list has no adapter yet; the adapter is set only after the
        // first successful load.
        giftListView.addFooterView(createLoadMoreFooter());

        emptyLayout = findViewById(R.id.empty_layout);
        errorView = findViewById(R.id.error_view);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);

        hideError();
    }

    /**
     * Create the load-more footer.
     */
    private View createLoadMoreFooter() {
        // Inflated with a null parent; it is shown and hidden by changing its height, not by
        // removing it from the list.
        View loadMoreLayout = getLayoutInflater().inflate(R.layout.footer_loadmore_layout, null);
        loadMoreButton = (TextView) loadMoreLayout.findViewById(R.id.load_more_btn);
        loadMoreButton.setOnClickListener(this);

        return loadMoreLayout;
    }

    /**
     * Show load more
     */
    private void showLoadMore() {
        ViewGroup.LayoutParams loadMoreLayoutParams = loadMoreButton.getLayoutParams();
        // The footer is collapsed to height 0 rather than removed, and layout params are reset
        // only when the height actually changes.
        if (loadMoreLayoutParams.height == 0) {
            loadMoreLayoutParams.height = loadMoreHeight;
            loadMoreButton.setLayoutParams(loadMoreLayoutParams);
        }
    }

    /**
     * Hide load more
     */
    private void hideLoadMore() {
        ViewGroup.LayoutParams loadMoreLayoutParams = loadMoreButton.getLayoutParams();
        if (loadMoreLayoutParams.height != 0) {
            loadMoreLayoutParams.height = 0;
            loadMoreButton.setLayoutParams(loadMoreLayoutParams);
        }
    }

    private void showEmpty() {
        setViewVisibility(emptyLayout, View.VISIBLE);
    }

    private void hideEmpty() {
        setViewVisibility(emptyLayout, View.GONE);
    }

    private void showError() {
        setViewVisibility(errorView, View.VISIBLE);
    }

    private void hideError() {
        setViewVisibility(errorView, View.GONE);
    }

    private void setupTitle() {
        TextView backView = (TextView) findViewById(R.id.title_back_id);
        backView.setText(R.string.already_send_gift);

        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.title_back_id:
                onBackPressed();
                break;

            case R.id.load_more_btn:
                loadMore();
                break;

            case R.id.result_error_reload_btn:
                loadGifts();
                break;

            default:
                break;
        }
    }

    /**
     * Return to cancel the task.
     */
    @Override
    public void onBackPressed() {
        cancelLoadTask();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cancelLoadTask();
        super.onDestroy();
    }

    private void loadMore() {
        // Further taps are ignored while a page loads; the button is also disabled until
        // onPostExecute restores it.
        if (!loadingMore) {
            loadingMore = true;
            // Set the word loading , and don't allow clicks
            loadMoreButton.setText(R.string.loading_text);
            setViewEnabled(loadMoreButton, false);
            loadGifts();
        }
    }

    /**
     * Load the latest data.
     */
    private void loadGifts() {
        // Any running load is cancelled first, so a reload replaces an earlier request instead of
        // racing it; nextPage is reused as it stands.
        cancelLoadTask();
        loadTask = new SentGiftsLoadTask();
        loadTask.execute();
    }

    private class SentGiftsLoadTask extends AsyncTask<Void, Void, ReplyListResponse> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ReplyListResponse doInBackground(Void... arg0) {

            // nextPage starts at 0, and after each page with hasMore it takes the marker the
            // server returned.
            return ApiClient.getInstance().listUserSentGifts(nextPage);
        }

        @Override
        protected void onPostExecute(ReplyListResponse result) {
            dismissDialogs();
            // A cancelled load only clears loadingMore and leaves the list and views as they are.
            if (isCancelled()) {
                loadingMore = false;
                return;
            }
            if (result.isSuccess()) {
                hideError();

                if (!loadingMore) {
                    sentGifts.clear();
                }
                sentGifts.addAll(result.items);

                if (giftAdapter == null) {
                    giftAdapter = new GiftGetAdapter(GiftSendActivity.this, sentGifts);
                    giftListView.setAdapter(giftAdapter);
                } else {
                    giftAdapter.setItemsAndRefresh(sentGifts);
                }

                // Example: a response with hasMore true and marker 2 sets nextPage to 2 and shows
                // the footer; tapping it then requests marker 2 and appends that page.
                if (result.hasMore) {
                    // More pages to load further
                    nextPage = result.marker;
                    showLoadMore();
                } else {
                    hideLoadMore();
                }
                // The empty view reflects the whole list, not just the page that was just
                // received.
                if (sentGifts.isEmpty()) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
            } else {
                // A failed plain load shows the error view with its reload button; a failed
                // load-more keeps the current list and passes the code to handleResultCode.
                if (!loadingMore) {
                    showError();
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
            if (loadingMore) {
                loadingMore = false;
                // Restore the button text and allow clicks
                loadMoreButton.setText(R.string.click_to_load_more);
                setViewEnabled(loadMoreButton, true);
            }
        }

    }

    private void cancelLoadTask() {
        // Only a RUNNING task is cancelled; the reference is always cleared.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }
}
