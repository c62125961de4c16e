package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.PostBean;

import app.adapter.CircleUnreadAdapter;
import app.api.ApiClient;

import java.util.ArrayList;

/**
 * 圈子未读消息: comments, replies, likes, favourites, awards and quotes of the user's posts, and
 * the follow applications of the user's private circles. A tap opens the post, or the
 * application to review.
 */
public class CircleUnreadMsgActivity extends MBaseActivity implements View.OnClickListener {

    ApiClient dataManager;
    ListView messageList;
    CircleUnreadAdapter messageAdapter;
    ArrayList<PostBean> messages = new ArrayList<PostBean>();
    /** The follow applications among the messages; those not yet handled stay unread. */
    ArrayList<PostBean> changedMessages = new ArrayList<PostBean>();
    PostBean selectedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_unread_layout);
        dataManager = ApiClient.getInstance();
        TextView titleText = (TextView) findViewById(R.id.unread_msg_title_id);
        titleText.setText(R.string.message_txt);
        titleText.setOnClickListener(this);
        messageList = (ListView) findViewById(R.id.unread_msg_list_id);
        messageList.setOnItemClickListener(new CircleUnreadItemClickListener(this));
        showLoadingDialog();
        new CircleUnreadLoadTask(this).execute();
    }

    /** Loads the post a message is about and opens it. */
    final void loadMessagesFor(String postId) {
        showLoadingDialog();
        new CircleUnreadDetailTask(this, postId).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && selectedMessage != null) {
            PostBean handled = (PostBean) data.getSerializableExtra("miPost");
            selectedMessage.processed = handled.processed;
            selectedMessage.agreed = handled.agreed;
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unread_msg_title_id) {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Tells the circle screen how many messages are still unread: the applications not handled. */
    private void finishWithResult() {
        int unread = 0;
        for (PostBean message : changedMessages) {
            if (!message.processed) {
                unread++;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("unreadMessageCount", unread));
        finish();
    }
}
