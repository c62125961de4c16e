/*
 * Shows a user's personal zone: a header with avatar, blurred cover, name and school above a list
 * of that user's posts. onCreate reads the user and post extras, starts ZoneInfoLoadTask when the
 * post has an author id, builds the views and starts ZoneFeedLoadTask to fill zonePosts. Tapping a
 * post whose reviewFlag is set opens it through ZonePostOpenTask behind a loading dialog. Changes
 * reported back from the post screen are applied to the list with the date headers recomputed, and
 * are passed on to the caller when the user leaves through the title.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavio.bean.PostBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.image.BitmapFilter.StackBlurFilter;
import com.galsavio.image.ImageLoader;
import com.galsavio.view.MyListView;
import com.galsavio.view.MyScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.adapter.ZoneAdapter;
import app.util.BaseUtils;
import app.util.ToastUtil;
import app.api.ApiClient;

public class UserZoneActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView titleBackView;
    TextView titleTextView;
    private ImageView titleActionView;
    private ImageView avatarView;
    private ImageView coverView;
    private TextView fullNameView;
    private TextView schoolView;
    private TextView extraInfoView;
    private MyListView zoneList;
    MyScrollView scrollView;
    LinearLayout emptyLayout;
    TextView emptyContentView;
    TextView sendPostHint;

    ZoneAdapter zoneAdapter;
    ApiClient userManager;
    PostBean myPost;
    UserInfo userBean;
    private ImageLoader imageLoader;

    private boolean hasChange;
    private boolean postDeleted;
    private PostBean changedPost;

    /**
     * The case label in onActivityResult uses the literal 1, which matches this value.
     */
    private final int requestCode = 1;
    int pageSize = 50;
    /**
     * Only the day part is parsed, and parse(String) ignores any trailing text, so two posts from
     * the same day compare equal in markDateHeaders.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    ArrayList<PostBean> zonePosts = new ArrayList<PostBean>();
    int lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_zone);
        userManager = ApiClient.getInstance();
        userBean = (UserInfo) getIntent().getSerializableExtra("userbean");
        myPost = (PostBean) getIntent().getSerializableExtra("miPost");
        // The info task starts before the views are found, but AsyncTask delivers its result on
        // the main thread after onCreate returns, so by then the views are set.
        if (myPost != null && !TextUtils.isEmpty(myPost.authorId)) {
            loadMyPostData();
        }
        initViews();

        refreshPosts();
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.blue_cover_id);

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleBackView.setText(BaseUtils.getAppString(R.string.my_space_txt));
        titleBackView.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText(BaseUtils.getAppString(R.string.my_space_txt));
        titleTextView.setOnClickListener(this);
        titleActionView = (ImageView) findViewById(R.id.title_action_id);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        fullNameView = (TextView) findViewById(R.id.full_name);
        schoolView = (TextView) findViewById(R.id.user_school_department);
        zoneList = (MyListView) findViewById(R.id.zone_listview);

        zoneAdapter = new ZoneAdapter(this, zonePosts, this);
        zoneList.setAdapter(zoneAdapter);
        zoneList.setOnItemClickListener(this);

        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 20);
        scrollView.setOnScrollChangeListener(new ZoneScrollListener(this));

        emptyLayout = (LinearLayout) findViewById(R.id.user_zone_empty_layout);
        emptyContentView = (TextView) findViewById(R.id.zone_content_empty);
        sendPostHint = (TextView) findViewById(R.id.send_post_hint);

        if (userBean != null) {
            showUserInfo();
        }
    }

    final void showUserInfo() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayWithResource(avatarView, userBean.avatarUrl, userBean.avatarUrl,
                R.drawable.image_placeholder);
        imageLoader.displayWithOptions(coverView, userBean.avatarUrl, null, userBean.avatarUrl,
                R.drawable.default_cover_3x, 0, new StackBlurFilter(9));
        fullNameView.setText(userBean.nickName);
        // An empty school name hides the line; the formatted text is set either way.
        if (TextUtils.isEmpty(userBean.schoolName)) {
            schoolView.setVisibility(View.GONE);
        }
        schoolView.setText(String.format("%s | %s", userBean.schoolName, userBean.departmentName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // Both title views leave the same way: with a pending change the result goes back
                // to the caller first, otherwise the screen just finishes.
                if (hasChange) {
                    returnPostChange();
                } else {
                    finish();
                }
                break;

            case R.id.title_text:
                if (hasChange) {
                    returnPostChange();
                } else {
                    finish();
                }
                break;

            case R.id.member_detail_footer_tv:
                refreshPosts();
                break;

            default:
                break;
        }
    }

    /**
     * Sends back only what the most recent post-screen result stored in changedPost and
     * postDeleted.
     */
    private void returnPostChange() {
        Intent intent = new Intent();
        intent.putExtra("changed_post", changedPost);
        intent.putExtra("post_hasChange", hasChange);
        intent.putExtra("post_deleted", postDeleted);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Each result overwrites hasChange, so a later result with no change clears an
                    // earlier one.
                    hasChange = data.getBooleanExtra("post_hasChange", false);
                    if (hasChange) {
                        postDeleted = data.getBooleanExtra("post_deleted", false);
                        changedPost = (PostBean) data.getSerializableExtra("changed_post");
                        if (postDeleted) {
                            // 删除操作，更新列表
                            zonePosts.remove(changedPost);
                            // Headers are recomputed because the post that followed the removed
                            // one may now be the first of its day.
                            markDateHeaders();
                            zoneAdapter.setItemsAndRefresh(zonePosts);
                            if (zonePosts.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An edited post replaces the equal entry at the same index, so the
                            // order is kept; if no entry matches, nothing changes.
                            int index = zonePosts.indexOf(changedPost);
                            if (index != -1) {
                                zonePosts.remove(index);
                                zonePosts.add(index, changedPost);
                                markDateHeaders();
                                zoneAdapter.setItemsAndRefresh(zonePosts);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void refreshPosts() {
        ZoneFeedLoadTask task = new ZoneFeedLoadTask(this);
        task.execute(new Object[0]);
    }

    /**
     * Sets showDate on the first post and on every post whose day differs from the one before it.
     * Flags are only ever set to true here, never cleared. Example with days A, A, B: post 0 is
     * flagged, the pair (0,1) matches so post 1 is unchanged, and the loop with i=1 finds 1 and 2
     * differ, so post 2 is flagged.
     */
    final void markDateHeaders() {
        if (zonePosts.size() == 0) {
            return;
        }
        PostBean first = zonePosts.get(0);
        first.showDate = true;
        // The second post gets a header when its date differs from the first one's; the loop
        // below compares each later post with the one before it.
        if (zonePosts.size() > 1) {
            // An unparseable createTime is logged and that pair gets no header.
            try {
                if (DATE_FORMAT.parse(first.createTime).getTime()
                        != DATE_FORMAT.parse(zonePosts.get(1).createTime).getTime()) {
                    zonePosts.get(1).showDate = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        PostBean current;
        PostBean next;
        Long currentTime;
        Long nextTime;
        // Starts at 1 because the pair (0,1) was handled above, and stops before the last index so
        // that i+1 stays in range.
        for (int i = 1; i < zonePosts.size() - 1; i++) {

            current = zonePosts.get(i);
            next = zonePosts.get(i + 1);

            try {
                currentTime = DATE_FORMAT.parse(current.createTime).getTime();
                nextTime = DATE_FORMAT.parse(next.createTime).getTime();

                // The boxed Long values are compared with equals; != would compare object
                // references.
                if (!currentTime.equals(nextTime)) {
                    next.showDate = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position is used as an index into zonePosts directly, so this holds only while the list
        // view adds no rows of its own before the posts.
        PostBean current = zonePosts.get(position);
        if (myPost != null) {
            current.source = myPost.source;
            current.sourceId = myPost.sourceId;
        }

        // A post whose reviewFlag is false only shows a toast; its detail is not opened.
        if (!current.reviewFlag) {
            ToastUtil.showResource(R.string.post_is_reviewing_txt);
        } else {
            openPostDetail(current.id);
        }
    }

    private void loadMyPostData() {
        ZoneInfoLoadTask infoLoadTask = new ZoneInfoLoadTask(this);
        infoLoadTask.execute(new Object[0]);
    }

    private void openPostDetail(String postId) {
        showLoadingDialog();
        ZonePostOpenTask postOpenTask = new ZonePostOpenTask(this, postId);
        postOpenTask.execute(new Object[0]);
    }

}
