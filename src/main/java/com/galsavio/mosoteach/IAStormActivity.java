/*
 * Shows an interaction's first topic either as a read-only preview or with an answer form, chosen
 * by the action extra. In preview mode the action title opens IAStormEditActivity for a result,
 * and any non-cancelled return reloads the interaction by id through StormLoadTask. In answer mode
 * the action title writes the trimmed answer into the first topic and starts StormResultLoadTask.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.TextLimitWatcher;
import com.galsavio.bean.Interaction;

public class IAStormActivity extends MBaseActivity implements View.OnClickListener
{

    /**
     * Only this value selects preview mode; any other action, including none, gives answer mode.
     */
    public static final String PREVIEW_ACTION = "preview";
    public static final String ANSWER_ACTION = "answer";

    /**
     * Matched in onActivityResult to reload after editing.
     */
    public static final int REQUEST_EDIT = 10;

    private LinearLayout answerLayout;
    /**
     * Bound only in answer mode; submitAnswer, which reads it, is reached only when the action is
     * not preview.
     */
    private EditText answerEdit;
    TextView backTitleView;
    TextView topicView;
    private TextView actionTitleView;
    private TextView countView;
    private String action;
    Interaction interaction;
    ApiClient service;

    @Override
    protected void onCreate(Bundle arg0)
    {
        super.onCreate(arg0);
        setContentView(R.layout.ia_storm_answer_preview_layout);
        topicView = (TextView) findViewById(R.id.ia_storm_answer_topic_content_tv);
        backTitleView = (TextView) findViewById(R.id.title_back_id);
        actionTitleView = (TextView) findViewById(R.id.title_action_id);
        answerLayout = (LinearLayout) findViewById(R.id.ia_storm_answer_ll);
        action = getIntent().getStringExtra("action");
        topicView.setMovementMethod(new ScrollingMovementMethod());
        interaction = (Interaction) getIntent().getSerializableExtra("interaction");
        // The course id extra overwrites the deserialized value, so the edit screen later receives
        // this id.
        interaction.courseId = getIntent().getStringExtra(
                "com.galsavio.mosoteach.clazzCourseId");

        service = ApiClient.getInstance(getApplicationContext());
        if (TextUtils.equals(action, PREVIEW_ACTION)) {
            actionTitleView.setText(R.string.edit_text);
            // INVISIBLE hides the answer form but keeps its layout space.
            answerLayout.setVisibility(View.INVISIBLE);
        } else {
            actionTitleView.setText(R.string.submit_text);
            answerLayout.setVisibility(View.VISIBLE);
            answerEdit = (EditText) findViewById(R.id.ia_storm_answer_et);
            countView = (TextView) findViewById(R.id.ia_storm_answer_text_count_tv);
            answerEdit.addTextChangedListener(new TextLimitWatcher(countView, 500));
            // Prefills the answer with the topic's current content.
            answerEdit.setText(interaction.topics.get(0).content);
        }
        actionTitleView.setOnClickListener(this);
        backTitleView.setOnClickListener(this);
        backTitleView.setText(interaction.title);
        // Both branches read topic 0, so the interaction must carry at least one topic.
        topicView.setText(interaction.topics.get(0).content);

    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.title_action_id:
            if (TextUtils.equals(action, PREVIEW_ACTION)) {
                Intent edit = new Intent(getApplicationContext(),
                        IAStormEditActivity.class);
                Bundle bundle = new Bundle();
                // Tells the edit screen to modify this existing interaction.
                bundle.putString("action", "modify");
                bundle.putString("com.galsavio.mosoteach.clazzCourseId",
                        interaction.courseId);
                bundle.putSerializable("interaction", interaction);
                edit.putExtras(bundle);
                startActivityForResult(edit, REQUEST_EDIT);
            } else {
                submitAnswer();
            }
            break;
            
        default:
            break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED from the edit screen reloads the interaction by
        // its id.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case REQUEST_EDIT:
                loadInteraction(interaction.interactionId);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 判断答案是不是为空，不为空则提交
     */
    private void submitAnswer()
    {
        // Trimming makes a whitespace-only answer count as empty.
        String answer = answerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            ToastUtil.showResource(R.string.storm_no_answer_prompt);
        } else {
            // The answer is stored in the first topic before the task starts.
            interaction.topics.get(0).content = answer;
            new StormResultLoadTask(this).execute(new Object[0]);
        }

    }

    private void loadInteraction(String interactionId)
    {
        new StormLoadTask(this,interactionId).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

}
