/*
 * Lets the user write a comment or reply on a circle post and sends it. The post comes from the
 * extra "miPost". The comment either arrives ready-made as "commentBean" or is created here with
 * userId set to the post's author. Pressing send trims the text and, if anything remains, runs
 * SendCommentTask, which saves the comment through ApiClient and returns the saved reply to the
 * caller.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.response.ReplyParser;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.CommentBean;
import com.galsavio.bean.PostBean;

/**
 * 公共讨论圈评论发表页面
 */

public class CirclePostCommentSendActivity extends MBaseActivity implements View.OnClickListener {
	private TextView titleBackText;
	/** 发送文本 **/
	TextView titleActionText;
	/** 评论/回复内容 **/
	EditText commentEditText;

	/**
	 * May be null; the result then carries the "child" flag instead of the post.
	 */
	private PostBean post;//所在帖子
	private CommentBean comment;//将要发送的评论
	private ApiClient circleManager = ApiClient.getInstance();// 圈子控制器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_post_comment);
		post = (PostBean) getIntent().getSerializableExtra("miPost");
		if (getIntent().hasExtra("commentBean")) {
			comment = (CommentBean) getIntent().getSerializableExtra("commentBean");
		} else {
			comment = new CommentBean();
			// A new comment targets the post's author.
			comment.userId = post.authorId;
		}

		initViews();
	}

	private void initViews() {
		titleBackText = (TextView) findViewById(R.id.title_back_id);
		titleBackText.setText(BaseUtils.getAppString(R.string.comment_text));
		titleBackText.setOnClickListener(this);
		titleActionText = (TextView) findViewById(R.id.title_action_id);
		titleActionText.setText(BaseUtils.getAppString(R.string.text_sent_msg));
		titleActionText.setOnClickListener(this);
		titleActionText.setEnabled(false);
		commentEditText = (EditText) findViewById(R.id.comment_et);
		commentEditText.setHint(getString(R.string.send_comment_text));

		// When the comment carries a reply nickname, the hint becomes the reply prompt for that
		// name.
		if (comment.replyNickName != null && !TextUtils.isEmpty(comment.replyNickName)) {
			String text = getString(R.string.comment_reply_text, comment.replyNickName);
			commentEditText.setHint(text);
		}
		commentEditText.addTextChangedListener(textWatcher);
		// 键盘默认弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	// 字符监听器
	private BaseTextWatcher textWatcher = new CommentTextWatcher(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_id:
			finish();
			break;
		case R.id.title_action_id:// 发送评论
			String content = commentEditText.getText().toString().trim();
			// Input that is empty or only whitespace sends nothing.
			if (!TextUtils.isEmpty(content)) {
				comment.content = content;
				new SendCommentTask().execute(new Void[0]);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * A raw BaseAsyncTask: doInBackground hands off to sendComment, and onPostExecute casts the
	 * result to ReplyParser.
	 */
	private class SendCommentTask extends BaseAsyncTask {
		@Override
		protected void onPostExecute(Object result) {
			handleSendResult((ReplyParser) result);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return sendComment((Void[]) params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		};

		protected ReplyParser sendComment(Void... data) {
			return circleManager.saveComment(comment, "");
		}

		protected void handleSendResult(ReplyParser bp) {
			// Because onPostExecute is overridden, this calls BaseAsyncTask's version explicitly
			// before dismissing the dialog.
			super.onPostExecute(bp);
			dismissDialogs();
			// On success the saved reply goes back with either the post or the "child" flag. Code
			// 1101 shows its own toast; other codes go to handleResultCode.
			if (bp.isSuccess()) {
				CommentBean reply = bp.reply;
				Intent intent = new Intent();
				intent.putExtra("miPostComment", reply);
				if (post == null) {
					intent.putExtra("child", true);
				} else {
					intent.putExtra("miPost", post);
				}
				setResult(RESULT_OK, intent);
				finish();
			} else {
				switch (bp.getResultCode()) {
				// 此评论已经删除
				case 1101:
					ToastUtil.showResource(R.string.post_comment_deleted);
					break;
				default:
					handleResultCode(bp.getResultCode());
					break;
				}
			}
		}

	}

}
