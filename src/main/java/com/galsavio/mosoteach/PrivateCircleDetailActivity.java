/*
 * Shows a private circle's followers and settings, and offers keyword editing, a recommend toggle,
 * deleting the circle and removing a member. onCreate reads the CircleBean from the
 * "currentCircle" extra and starts one task for followers and one for the circle detail. Both
 * kinds of delete share one confirm overlay: deletingCircle, set before the overlay opens, decides
 * both its texts and what its confirm button does. Keyword edits come back through
 * onActivityResult and, like the recommend toggle, start a save task behind a loading dialog. When
 * circleChanged is true, leaving the page hands the circle back with RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.FollowerAdapter;
import app.api.ApiClient;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 私有圈子详情页
 * 
 */
public class PrivateCircleDetailActivity extends MBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code for the keyword editor. onActivityResult acts only on this code, and only with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_KEYWORD = 1;

    // 视图
    private TextView titleView;
    private ImageView operateButton;

    private RelativeLayout rootView;
    private RelativeLayout keywordLayout;
    ImageView allowRecommendView;
    TextView keywordView;

    private GridView followerGrid;
    TextView followerCountView;
    FollowerAdapter followerAdapter;

    private View operateView;
    private TextView reportOrDeleteView;
    private TextView cancelView;
    private TextView removeNameView;

    // 数据
    ApiClient apiService;
    CircleBean circle;
    /**
     * Must be set before showOperatePopup, because initOperatePopup reads it to choose the overlay
     * texts. The confirm click also reads it to pick the action.
     */
    private boolean deletingCircle; // 是否删除圈子
    /**
     * Taken from the delete image's tag. It is used by the overlay text and by the confirm click
     * when deletingCircle is false.
     */
    private UserInfo pendingMember; // 待删除的圈子成员

    /**
     * Shared with FollowerAdapter, and onItemClick indexes this list with the grid position.
     */
    ArrayList<UserInfo> followers = new ArrayList<UserInfo>();

    // 关键字字段
    String keyword;
    boolean allowRecommend = false;
    /**
     * Checked when leaving by the title or the back key. When it is true, the circle is returned
     * to the caller before finishing.
     */
    boolean circleChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_circle_detail);
        circle = (CircleBean) getIntent().getSerializableExtra("currentCircle");
        apiService = ApiClient.getInstance();
        initViews();
        loadFollowers();
        loadCircleDetail();
    }

    private void initViews() {
        // 设置标题
        titleView = (TextView) findViewById(R.id.title_back_id);
        titleView.setText(circle.name);
        titleView.setOnClickListener(this);

        // 设置操作按钮
        operateButton = (ImageView) findViewById(R.id.title_operate_id);
        operateButton.setVisibility(View.VISIBLE);
        operateButton.setOnClickListener(this);

        // 关注人数、头像列表
        followerCountView = (TextView) findViewById(R.id.follower_count);
        followerGrid = (GridView) findViewById(R.id.follower_gridview);
        // onClick also handles R.id.delete_img and expects a UserInfo as that view's tag.
        followerAdapter = new FollowerAdapter(this, followers, this);
        followerGrid.setAdapter(followerAdapter);
        followerGrid.setOnItemClickListener(this);

        rootView = (RelativeLayout) findViewById(R.id.root_view);
        keywordLayout = (RelativeLayout) findViewById(R.id.private_circle_keyword_layout_id);
        keywordView = (TextView) findViewById(R.id.private_circle_keyword_tv_id);
        allowRecommendView = (ImageView) findViewById(R.id.private_circle_allow_recommend_img_id);

        allowRecommendView.setOnClickListener(this);
        keywordLayout.setOnClickListener(this);
    }

    private void loadCircleDetail() {
        new PrivateCircleDetailLoadTask(this).execute(new Object[0]);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.title_back_id:
            // 回退页面通知之前的页面
            if (circleChanged) {
                returnCircleResult();
            }
            finish();
            break;
        case R.id.title_operate_id:
            // The flag is set before showing so the overlay is labelled for deleting the circle.
            deletingCircle = true;
            showOperatePopup();
            break;
        case R.id.private_circle_keyword_layout_id:
            intent = new Intent(PrivateCircleDetailActivity.this, CircleKeyWordActivity.class);
            // The current tags go to the editor as one comma-joined string, so [a, b] is passed as
            // "a,b".
            intent.putExtra("key_word", joinKeywords(circle.tags));
            startActivityForResult(intent, REQUEST_CODE_KEYWORD);
            break;
        case R.id.private_circle_allow_recommend_img_id:
            // Flips the flag and saves right away through the same path as a keyword edit.
            if (allowRecommend) {
                allowRecommend = false;
            } else {
                allowRecommend = true;
            }
            updateCircleSettings();
            break;
        case R.id.dynamic_report_or_delete_id:
            // The action was fixed when the overlay opened. Either way the overlay is removed
            // after the task is started.
            if (deletingCircle) {
                deleteCircle();
            } else {
                removeMember(pendingMember);
            }
            dismissOperatePopup();
            break;
        case R.id.dynamic_report_or_delete_cancel_id:
            dismissOperatePopup();
            break;
        case R.id.delete_img:
            // The flag is cleared before showing so the overlay names this member and confirms a
            // removal.
            pendingMember = (UserInfo) view.getTag();
            deletingCircle = false;
            showOperatePopup();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case REQUEST_CODE_KEYWORD:
                // The edited keyword string is stored in keyword and saved immediately.
                keyword = data.getStringExtra("key_word");
                updateCircleSettings();
                break;
            default:
                break;
            }
        }
    }

    private void showOperatePopup() {
        // dismissOperatePopup nulls operateView, so each opening inflates a fresh view and
        // relabels it for the current action. Inflating with attachToRoot false leaves addView
        // below to attach it.
        if (null == operateView) {
            operateView = LayoutInflater.from(this).inflate(R.layout.dynamic_operae_layout, rootView, false);
            initOperatePopup();
        }
        rootView.addView(operateView);
        operateView.setVisibility(View.VISIBLE);
    }

    private void initOperatePopup() {
        operateView.setClickable(true);
        reportOrDeleteView = (TextView) operateView.findViewById(R.id.dynamic_report_or_delete_id);
        cancelView = (TextView) operateView.findViewById(R.id.dynamic_report_or_delete_cancel_id);
        removeNameView = (TextView) operateView.findViewById(R.id.private_circle_remove_name_tv_id);
        removeNameView.setVisibility(View.VISIBLE);

        reportOrDeleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        if (deletingCircle) {
            removeNameView.setText(R.string.delete_private_circle);
            reportOrDeleteView.setText(R.string.delete_text);
        } else {
            removeNameView.setText(getString(R.string.remove_user_for_circle, pendingMember.nickName));
            reportOrDeleteView.setText(R.string.remove_text);
        }

        operateView.setOnTouchListener(new PrivateCircleDetailTouchListener(this));
    }

    final void dismissOperatePopup() {
        // Removes the overlay only while it is attached. Nulling it forces the next
        // showOperatePopup to inflate and label a new one.
        if (null != operateView && -1 != rootView.indexOfChild(operateView)) {
            rootView.removeView(operateView);
            operateView = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing. Any other position opens UserZoneActivity with a PostBean
        // whose authorId is followers.get(position).userId.
        if (0 != position) {
            Intent intent = new Intent(PrivateCircleDetailActivity.this, UserZoneActivity.class);
            PostBean miPost = new PostBean();
            miPost.authorId = followers.get(position).userId;
            intent.putExtra("miPost", miPost);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is attached, a key press closes it and is consumed. Otherwise the back
        // key finishes the page and first passes back the circle if it changed.
        if (null != operateView && -1 != rootView.indexOfChild(operateView)) {
            rootView.removeView(operateView);
            operateView = null;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 回退页面通知之前的页面
            if (circleChanged) {
                returnCircleResult();
            }
            finish();
        }
        // After finish on the back key, the event still goes on to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    private void loadFollowers() {
        new PrivateCircleDetailInfoTask(this).execute(new Object[0]);
    }

    private void updateCircleSettings() {
        // 更新圈子设置
        showLoadingDialog();
        // The loading dialog is shown here, before the save task starts.
        new PrivateCircleDetailSaveTask(this).execute(new Object[0]);
    }

    private void deleteCircle() {
        // 发起删除圈子的异步请求
        new PrivateCircleDeleteTask(this).execute(new Object[0]);
    }

    private void removeMember(UserInfo member) {
        new PrivateCircleRemoveMemberTask(this, member).execute(new Object[0]);
    }

    private void returnCircleResult() {
        Intent intent = new Intent();
        // Uses the same extra key that onCreate reads, so the caller receives the circle under
        // "currentCircle".
        intent.putExtra("currentCircle", circle);
        setResult(RESULT_OK, intent);
    }

    String joinKeywords(ArrayList<String> keywords) {
        // Returns an empty string for a null or empty list. Otherwise it appends each tag plus a
        // comma and cuts the last character, so [x, y, z] gives "x,y,z".
        String value = "";
        if (null != keywords && keywords.size() > 0) {
            Iterator<String> iterator = keywords.iterator();
            while (iterator.hasNext()) {
                value += iterator.next() + ",";
            }
            if (null != value) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }
}
