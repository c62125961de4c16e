/*
 * Runs the word cloud labelling flow for the interaction named by the "interactionId" extra. It
 * loads the tries-left information on start, and updateAnalyzeButton turns the award and limit
 * fields into the start button's state. Starting the analysis plays a loading animation and loads
 * the result list; showNextWord flies cloud words out of the image, and showResult runs
 * CloudLabelLoadTask and switches to the result layout. Result labels live in the labels list
 * shared with CloudLabelAdapter, and edited texts are kept in the adapter's index-keyed opinions
 * map. Deletion uses a pair of rotating icons whose state is held in deleteMode, bottomDelView and
 * topDelView. Saving turns the labels into JSON for CloudLabelSaveTask, and leaving while
 * analyzing asks for confirmation first.
 */
package com.galsavio.mosoteach;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.bean.ChoiceBean;
import com.galsavio.bean.ScoreBean;

import app.adapter.CloudLabelAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IACloudLabelActivity extends MBaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "IACloudLabelActivity";
    /**
     * deleteMode starts at MODE_EDIT; showDeleteIcon switches it to MODE_VIEW, and while it is
     * MODE_VIEW a tap on a top icon only resets the icons instead of deleting.
     */
    private static final int MODE_VIEW = 0;
    private static final int MODE_EDIT = 1;

    private TextView titleBackView;
    TextView titleActionView;
    private TextView surplusTimesView;
    private TextView startAnalyzeButton;
    private ImageView cloudLabelImageView;
    private TextView analyzePromptView;
    private TextView surplusTimesTextView;
    RelativeLayout cloudLabelRootView;
    private RelativeLayout cloudLabelRootRl;
    LinearLayout cloudLabelLayout;
    LinearLayout cloudResultLayout;
    private ListView resultListView;
    private LinearLayout startCloudLabelLayout;
    private LinearLayout errorCloudLabelLayout;
    private TextView errorTitleView;
    private TextView errorSurplusTimesView;
    private TextView errorStartAnalyzeView;
    /**
     * showNextWord shows the entry at wordIndex and does nothing when the list is null or
     * wordIndex is past its end.
     */
    ArrayList<ScoreBean> cloudWords;// 词云字典
    int wordIndex;
    CloudLabelAdapter resultAdapter; 
    // 剩余次数
    String surplusTimes;
    // 每日已奖励次数
    String dailyTimes;
    // 奖励状态
    String awardState;
    /**
     * Set once an analysis starts or a result is requested; while true, both back paths ask for
     * confirmation instead of finishing.
     */
    private boolean analyzing;
    boolean isEditing;
    ApiClient dataManager;
    AnimationDrawable loadingAnimation;
    String interactionId;
    /**
     * showNextWord picks an index with nextInt(12), so this array must keep at least 12 entries.
     */
    private int[] bgColors = {
            R.color.br_bg_color_1,
            R.color.br_bg_color_2,
            R.color.br_bg_color_3,
            R.color.br_bg_color_4,
            R.color.br_bg_color_5,
            R.color.br_bg_color_6,
            R.color.br_bg_color_7,
            R.color.br_bg_color_8,
            R.color.br_bg_color_9,
            R.color.br_bg_color_10,
            R.color.br_bg_color_11,
            R.color.br_bg_color_12
    };
    /**
     * This same list object is given to CloudLabelAdapter, so removals here show after
     * notifyDataSetChanged.
     */
    ArrayList<ChoiceBean> labels = new ArrayList<ChoiceBean>();
    int position;
    int deleteMode = MODE_EDIT;
    private ImageView bottomDelView;
    private ImageView topDelView;
    /**
     * This one listener instance, built with this activity, is attached to every delete icon
     * rotation.
     */
    private Animator.AnimatorListener animatorListener = new AnimatorEndFlagListener(this);
    private final int firstOffset = 1;
    private final int secondOffset = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ia_cloud_label_activity);
        initViews();
        loadLabelInfo();
    }

    private void initViews() {

        titleBackView = (TextView)findViewById(R.id.title_back_id);
        titleActionView = (TextView)findViewById(R.id.title_action_id);
        surplusTimesView = (TextView)findViewById(R.id.surplus_times_tv_id);
        startAnalyzeButton = (TextView)findViewById(R.id.start_analyze_btn_id);
        cloudLabelImageView = (ImageView)findViewById(R.id.cloud_label_img_id);
        analyzePromptView = (TextView)findViewById(R.id.analyze_prompt_tv_id);
        surplusTimesTextView = (TextView)findViewById(R.id.surplus_times_txt_id);
        cloudLabelRootView = (RelativeLayout)findViewById(R.id.cloud_label_root_view_id);
        cloudLabelRootRl = (RelativeLayout)findViewById(R.id.cloud_lable_root_rl_id);
        cloudLabelLayout = (LinearLayout)findViewById(R.id.ia_cloud_label);
        cloudResultLayout = (LinearLayout)findViewById(R.id.ia_cloud_result);
        resultListView = (ListView)findViewById(R.id.result_listview);
        startCloudLabelLayout = (LinearLayout)findViewById(R.id.start_cloud_label);
        errorCloudLabelLayout = (LinearLayout)findViewById(R.id.error_cloud_label);
        errorTitleView = (TextView)findViewById(R.id.error_title);
        errorSurplusTimesView = (TextView)findViewById(R.id.error_surplus_times);
        errorStartAnalyzeView = (TextView)findViewById(R.id.error_start_analyze);

        titleBackView.setText(R.string.cloud_label_txt);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        startAnalyzeButton.setOnClickListener(this);
        errorStartAnalyzeView.setOnClickListener(this);

        resultAdapter = new CloudLabelAdapter(this, labels, this);
        resultListView.setAdapter(resultAdapter);

        dataManager = ApiClient.getInstance();
        interactionId = this.getIntent().getStringExtra("interactionId");
        cloudLabelRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this));
    }

    /**
     * 根据剩余次数更新开始分析按钮
     */
    final void updateAnalyzeButton() {

        // The three fields are numeric strings; a non-empty value that is not a number makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(surplusTimes) && Integer.parseInt(surplusTimes) == 0) {

            // Example: surplus "0", daily "5" and award "0" or "18" show the award text and the
            // disabled cartoon, but keep the button enabled. Surplus "0" with daily "20" or empty
            // disables the button and greys it out. Any other surplus only updates the count text.
            if (!TextUtils.isEmpty(dailyTimes) && Integer.parseInt(dailyTimes) < 20) {

                // Operator precedence groups this as (non-empty and 0) or (non-empty and 18), so
                // only those two award states match.
                if (!TextUtils.isEmpty(awardState) && Integer.parseInt(awardState) == 0
                        || !TextUtils.isEmpty(awardState) && Integer.parseInt(awardState) == 18) {
                    startAnalyzeButton.setText(R.string.analyze_times_award_txt);
                    cloudLabelImageView.setImageResource(R.drawable.cartoon_disabled);
                }

            } else {
                startAnalyzeButton.setEnabled(false);
                startAnalyzeButton.setBackgroundResource(R.drawable.gray_circle_no_bg);
                startAnalyzeButton.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
                cloudLabelImageView.setImageResource(R.drawable.cartoon_disabled);

            }
        }
        surplusTimesView.setText(surplusTimes);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // The confirmation uses different texts and listeners depending on whether the
                // result layout is already showing.
                if (analyzing) {
                    if (cloudResultLayout.getVisibility() == View.VISIBLE) {
                        showDialogPositive(
                                R.array.cancel_cloud_result_label,
                                new BackFinishClickListener(this));// 确定

                    } else {
                        showDialogPositive(R.array.cancel_cloud_label,
                                new DismissFinishClickListener(this));// 确定

                    }
                } else {
                    this.finish();
                }
                break;
            case R.id.title_action_id:
                // Focusing the action view takes focus away from whatever view in the list held it
                // before the labels are read.
                titleActionView.setFocusable(true);
                titleActionView.setFocusableInTouchMode(true);
                titleActionView.requestFocus();
                // With no labels left, the screen closes without uploading anything.
                if (labels != null && labels.size() != 0) {
                    submitTags();
                } else {
                    this.finish();
                }
                break;
            case R.id.bottom_del_iv:

                showDeleteIcon(v);

                break;
            case R.id.top_del_iv:

                if (deleteMode == MODE_VIEW) {
                    resetDeleteIcons();
                    return;
                }

                // The top icon's tag holds the label's list position as an Integer; the cast fails
                // if the tag was never set.
                int position = (Integer)v.getTag();

                if (null != resultAdapter.opinions && resultAdapter.opinions.get(position) != null) {

                    resultAdapter.opinions.remove(position);

                }

                // Removing by position shifts later labels down. The index-keyed opinions map is
                // therefore rebuilt from the remaining labels' edited texts, or their answers when
                // unedited. Deleting index 1 of 3 leaves indexes 0 and 1, with their texts re-keyed.
                ArrayList<String> texts = new ArrayList<String>();
                for (int i = 0; i < labels.size(); i++) {
                    String text = resultAdapter.opinions.get(i);
                    texts.add(text != null ? text : labels.get(i).answer);
                }
                texts.remove(position);
                labels.remove(position);
                resultAdapter.opinions.clear();

                // With no labels left, opinions stays empty after the clear.
                if (labels.size() > 0) {

                    for (int i = 0; i < labels.size(); i++) {

                        ChoiceBean bean = labels.get(i);

                        resultAdapter.opinions.put(i, texts.get(i));
                    }
                }

                resultAdapter.notifyDataSetChanged();
                // Clears the stored icon pair after the row is gone, so the next touch release
                // does not act on stale views.
                resetDeleteIcons();

                break;
            case R.id.start_analyze_btn_id:
                // Same award condition as updateAnalyzeButton. In that state the button opens
                // UserAuthActivity instead of analyzing.
                if (!TextUtils.isEmpty(dailyTimes) && Integer.parseInt(dailyTimes) < 20
                        && (!TextUtils.isEmpty(awardState) && Integer.parseInt(awardState) == 0
                        || !TextUtils.isEmpty(awardState) && Integer.parseInt(awardState) == 18)) {
                    startActivity(new Intent(this, UserAuthActivity.class));
                } else {
                    // getDrawable must return the animation resource just set, because it is cast
                    // to AnimationDrawable before start.
                    cloudLabelImageView.setImageResource(R.drawable.cloud_label_loading_amin);
                    loadingAnimation = (AnimationDrawable)cloudLabelImageView.getDrawable();
                    loadingAnimation.start();
                    startAnalyzeButton.setVisibility(View.GONE);
                    surplusTimesTextView.setVisibility(View.GONE);
                    surplusTimesView.setVisibility(View.GONE);
                    analyzePromptView.setVisibility(View.VISIBLE);
                    // The flag is set before loading, so a back press during the fly-out already
                    // asks for confirmation.
                    analyzing = true;
                    // The words of the analysis fly out one by one; then the result shows.
                    loadResultList();
                }
                break;
            case R.id.error_start_analyze:
                // Retry after a failure goes straight to showResult and CloudLabelLoadTask without
                // replaying the word animation.
                showResult();
                break;
            default:
                break;
        }
    }

    /**
     * 展示是否要删除标签
     * 
     * @param v
     */
    private void showDeleteIcon(View v) {
        // v is the bottom icon; its top partner is found in the same parent RelativeLayout and
        // rotated the opposite way, +45 degrees against -45.
        if (deleteMode != MODE_VIEW) {

            deleteMode = MODE_VIEW;

            ImageView delView = (ImageView)((RelativeLayout)v.getParent())
                    .findViewById(R.id.top_del_iv);
            delView.setVisibility(View.VISIBLE);

            ObjectAnimator bottomIvRotate = ObjectAnimator.ofFloat(v, "rotation", 0, -45);
            ObjectAnimator topIvRotate = ObjectAnimator.ofFloat(delView, "rotation", 0, 45);

            bottomIvRotate.start();
            topIvRotate.start();

            bottomIvRotate.addListener(animatorListener);
            topIvRotate.addListener(animatorListener);

            // Remembering the pair lets resetDeleteIcons and dispatchTouchEvent undo the rotations
            // later.
            setDeleteViews((ImageView)v, delView);
        }
    }

    /**
     * 手指抬起时取消删除标签状态
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger release anywhere on the screen, while a pair is stored, resets the icons
        // before the event is passed on.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (topDelView != null && bottomDelView != null) {

                resetDeleteIcons();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setDeleteViews(ImageView bottomDelView, ImageView topDelView) {

        this.bottomDelView = bottomDelView;
        this.topDelView = topDelView;

    }

    /**
     * 取消删除标签的相关处理
     */
    private void resetDeleteIcons() {
        // The null check makes repeated resets harmless; the rotations go back to 0, the top icon
        // is hidden and both references are cleared.
        if (bottomDelView != null && topDelView != null) {

            bottomDelView.setRotation(0);
            topDelView.setRotation(0);
            topDelView.setVisibility(View.GONE);

            bottomDelView = null;
            topDelView = null;
        }
        return;
    }

    /**
     * 词云加载动画显示
     */
    final void showNextWord() {
        if (cloudWords == null || wordIndex >= cloudWords.size()) {
            return;
        }
        TextView wordView = new TextView(IACloudLabelActivity.this);
        wordView.setTextSize(10);
        // nextInt(12) returns 0 to 11, one index into bgColors per word.
        int index = new Random().nextInt(12);
        wordView.setTextColor(BaseUtils.getAppColor(bgColors[index]));
        wordView.setText(cloudWords.get(wordIndex).label);
        wordView.setTextSize(20);
        cloudLabelRootView.addView(wordView);
        // Both coordinates are in pixels and use integer halves: with an image left of 100 and
        // width 400, x is 100 + 200 - 50 = 250; y starts 250 below the image centre.
        float x = cloudLabelImageView.getLeft() + cloudLabelImageView.getWidth() / 2
                - 50;
        float y = cloudLabelImageView.getTop() + cloudLabelImageView.getHeight() / 2
                + 250;
        // 第一段动画效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        scaleAnimation.setDuration(150);
        // 第二段效果，垂直移动动画
        TranslateAnimation translateAnimationStart = new TranslateAnimation(x, x, y, y + 10);
        translateAnimationStart.setDuration(150);
        // 第三段效果，交替方向水平移动
        TranslateAnimation translateAnimation = null;
        // Words alternate by index parity: even indexes move to x -100, odd ones to 50 px past the
        // screen width, and both rise to y -100 over 850 ms.
        if (wordIndex % 2 == 0) {
            // 如果为偶数索引则向左移动
            translateAnimation = new TranslateAnimation(x, -100, y + 10, -100);
        } else {
            // 为奇数索引则向右移动直出屏幕右边为止
            translateAnimation = new TranslateAnimation(x, BaseUtils.getScreenWidth(this) + 50,
                    y + 10, -100);
        }
        translateAnimation.setDuration(850);
        // 动画效果保持到最后一帧不消失
        translateAnimation.setFillAfter(true);
        AnimationSet animationSet = null;
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimationStart);
        wordView.setAnimation(animationSet);
        wordView.startAnimation(animationSet);
        // The horizontal move is not started here; it goes to the listener of the first two phases
        // along with the word view.
        animationSet.setAnimationListener(new RepeatAnimationListener(this,wordView,
                translateAnimation));
        // The word view is handed to this listener together with the last phase's animation.
        translateAnimation.setAnimationListener(new RemoveViewAnimationListener(this,wordView));
    }

    /**
     * 显示结果
     */
    final void showResult() {
        // analyzing is set here as well, so a retry from the failure screen also makes back ask
        // for confirmation.
        analyzing = true;
        startAnalysis();
        cloudResultLayout.setVisibility(View.VISIBLE);
        cloudLabelLayout.setVisibility(View.GONE);
    }

    /**
     * 分析失败
     */
    void showFailure(boolean isEmpty) {
        // Returns to the cloud layout with the error panel showing; isEmpty hides the count and
        // retry and swaps the title to the no-label text.
        cloudResultLayout.setVisibility(View.GONE);
        cloudLabelLayout.setVisibility(View.VISIBLE);
        cloudLabelImageView.setImageResource(R.drawable.cartoon_fail);
        startCloudLabelLayout.setVisibility(View.GONE);
        errorCloudLabelLayout.setVisibility(View.VISIBLE);
        errorTitleView.setText(R.string.not_cloud_result);
        errorSurplusTimesView.setText(surplusTimes);
        // With no tries left, the retry button is drawn grey and disabled.
        if ("0".equals(surplusTimes)) {
            errorStartAnalyzeView.setEnabled(false);
            errorStartAnalyzeView.setBackgroundResource(R.drawable.gray_circle_no_bg);
            errorStartAnalyzeView.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
        }
        if (isEmpty) {
            errorSurplusTimesView.setVisibility(View.GONE);
            errorStartAnalyzeView.setVisibility(View.GONE);
            errorTitleView.setText(R.string.not_cloud_label);
        }
    }

    /**
     * 加载词云信息
     */
    private void loadLabelInfo() {
        // Each loader task receives this activity.
        new CloudLabelInfoLoadTask(this).execute();
    }

    /**
     * 加载词云结果
     */
    private void loadResultList() {
        new CloudLabelListLoadTask(this).execute();
    }

    /**
     * 开始分析
     */
    final void startAnalysis() {
        new CloudLabelLoadTask(this).execute();
    }

    /**
     * Built at field initialisation with this activity.
     */
    Handler handler = new CloudLabelTimerHandler(this);

    /**
     * Builds {"id": interactionId, "list": [{"tag": text, "result_ids": options}]}. Example: label
     * A edited to " x " and label B with an empty answer give a list holding only {"tag": "x",
     * ...}. Edited texts overwrite bean.answer in place, and a JSONException only prints the trace
     * and uploads nothing.
     */
    private void submitTags() {

        try {
            JSONArray array = new JSONArray();
            if (labels != null && labels.size() > 0) {
                for (int i = 0; i < labels.size(); i++) {
                    ChoiceBean bean = labels.get(i);
                    // An empty opinions map means nothing was edited; only edited texts are
                    // trimmed.
                    if (resultAdapter.opinions.size() > 0) {
                        if (null != resultAdapter.opinions.get(i)) {
                            bean.answer = resultAdapter.opinions.get(i).trim();
                        }

                        if (!TextUtils.isEmpty(bean.answer)) {
                            JSONObject object = new JSONObject();
                            object.put("tag", bean.answer);
                            object.put("result_ids", new JSONArray(bean.options));
                            array.put(object);
                        }
                    } else {
                        // 用户没有通过编辑，直接点击保存
                        if (!TextUtils.isEmpty(bean.answer)) {
                            JSONObject object = new JSONObject();
                            object.put("tag", bean.answer);
                            object.put("result_ids", new JSONArray(bean.options));
                            array.put(object);
                        }
                    }
                }
            }
            JSONObject object = new JSONObject();
            object.put("id", interactionId);
            object.put("list", array);
            // The upload happens even when every label had an empty tag and the list is empty.
            uploadResult(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void uploadResult(String resultJson) {
        new CloudLabelSaveTask(this, resultJson).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        /**
         * 【断言】 点击返回后,表示要返回结果
         */
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (analyzing) {
                if (cloudResultLayout.getVisibility() == View.VISIBLE) {
                    showDialogPositive(
                            R.array.cancel_cloud_result_label,
                            new CancelFinishClickListener(this));// 确定

                } else {
                    showDialogPositive(R.array.cancel_cloud_label,
                            new CloseFinishClickListener(this));// 确定

                }
            } else {
                this.finish();
            }
            isDown = true;
        }
        return isDown ? isDown : super.onKeyDown(keyCode, event);
    }

}
