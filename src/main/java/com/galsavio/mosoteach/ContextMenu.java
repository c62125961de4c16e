/*
 * Shows an action menu for one chat message, choosing its layout from the message type ordinal in
 * the "type" extra. A touch that reaches the activity closes it. copy and answer return the
 * incoming "position" extra with result codes 9 and 10.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * 弹出菜单项，例如文本中的“复制”、“回答”
 */
public class ContextMenu extends BaseActivity {
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EMMessage.Type.TXT.ordinal();
        int type = getIntent().getIntExtra("type", -1);
        setTitle(R.string.action_text);
        // When HIDE_TEXT is true, the answer entry in the text layout is hidden; a type that
        // matches no branch sets no layout.
        if (type == EMMessage.Type.TXT.ordinal()) { // 复制、回答
            setContentView(R.layout.context_menu_for_text);
            boolean hide = getIntent().getBooleanExtra("HIDE_TEXT", false);
            if (hide) {
                findViewById(R.id.iaaq_adapter_contextmenu_answer).setVisibility(View.GONE);
            }
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.context_menu_for_voice);
        }
        // Defaults to -1 when absent and is returned unchanged in the result intent.
        clickedPosition = getIntent().getIntExtra("position", -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void copy(View view) {
        setResult(9, new Intent().putExtra("position", clickedPosition));
        finish();
    }

    public void answer(View view) {
        setResult(10, new Intent().putExtra("position", clickedPosition));
        finish();
    }
}
