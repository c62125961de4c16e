/*
 * Handles clicks from the chat screen's title bar and input bar by mapping each view id to an
 * action on the shared IAAQActivity. Back leaves the chat, and the action button either opens the
 * history screen or clears the quote, depending on titleKey. The right button toggles the theme
 * panel, the go-down button scrolls to the bottom, and the send button sends the trimmed input.
 * Every value read or changed lives on the activity; the listener keeps no state of its own.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    ActionBarClickListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.activity.exitChat();
                break;
            case R.id.title_action_id:
                // Only the "history_text" title key opens the history screen. Every other key goes
                // to clearQuote, which drops the quoted answer.
                if (TextUtils.equals(this.activity.titleKey, "history_text")) {
                    // The history screen gets the group id and course id from the activity's
                    // current interaction, plus the cc_is_open flag and the creator id.
                    Intent intent = new Intent(this.activity, IAAQHistoryActivity.class);
                    intent.putExtra("emGroupId", this.activity.interaction.emGroupId);
                    intent.putExtra("com.galsavio.mosoteach.clazzCourseId", this.activity.interaction.courseId);
                    intent.putExtra("cc_is_open", this.activity.ccOpen);
                    intent.putExtra("creater_id", this.activity.creatorId);
                    // Started for a result with request code 13, which lets the activity tell this
                    // launch apart when the history screen returns.
                    this.activity.startActivityForResult(intent, 13);
                } else {
                    this.activity.clearQuote();
                }
                break;
            case R.id.title_right_id:
                // Toggles the panel from its current visibility, and each direction runs a
                // different icon rotation: 360 when closing, 180 when opening.
                if (this.activity.themeScrollView.getVisibility() == View.VISIBLE) {
                    // it's show now, hide it
                    this.activity.themeScrollView.setVisibility(View.GONE);
                    this.activity.rotateThemeIcon360();
                }
                else {
                    //it's hidden now, show it.
                    this.activity.themeScrollView.setVisibility(View.VISIBLE);

                    String s = this.activity.themeText.getText().toString();

                    // Inside the opened panel, an empty theme text stays hidden and any text is
                    // shown.
                    if (TextUtils.isEmpty(s)) {
                        this.activity.themeText.setVisibility(View.GONE);
                    }
                    else {
                        this.activity.themeText.setVisibility(View.VISIBLE);
                    }

                    this.activity.rotateThemeIcon180(this.activity.titleDownImage);
                }
                break;
            case R.id.ia_qa_go_to_down_rl:
                this.activity.scrollToBottom();
                break;
            case R.id.et_sendmessage:
                onInputClick();
                break;
            case R.id.btn_send:
                this.sendInput();
                break;
        }
    }

    private void sendInput() {
        // Trims before checking, so "  hi " is sent as "hi", while "   " sends nothing and only
        // clears the field.
        String content = this.activity.messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            this.activity.sendTextMessage(content);
        } else {
            this.activity.messageInput.setText("");
        }
    }

    private void onInputClick() {

    }


    final IAAQActivity activity;
}// end of ActionBarClickListener
