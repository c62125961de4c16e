/*
 * Dispatches clicks on the vote answering or preview screen by view id. The handled ids are back,
 * the title action, the numbered topic chips, option rows and the ordering toggles. Each case
 * reads state from IAVoteActivity, such as answering, action and interaction, and then calls back
 * into it. Unknown ids do nothing.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

final class IAVoteActivityClickListener implements View.OnClickListener {

    final IAVoteActivity activity;

    IAVoteActivityClickListener(IAVoteActivity iAVoteActivity) {
        this.activity = iAVoteActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // While an answer is in progress, back asks the user to confirm giving up instead
                // of closing at once.
                if (activity.answering) {
                    activity.confirmGiveUp();
                } else {
                    activity.finish();
                }
                break;
            case R.id.title_action_id:
                // Only "preview" and "answer" have a title action; any other action value makes
                // the button do nothing.
                if (TextUtils.equals(activity.action, "preview")) {
                    Intent intent = new Intent(activity, IAVoteEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("interaction", activity.interaction);
                    bundle.putString("action", "modify");
                    intent.putExtras(bundle);
                    // Request code 100 identifies the editor's result when it returns to this
                    // activity.
                    activity.startActivityForResult(intent, 100);
                } else if (TextUtils.equals(activity.action, "answer")) {
                    activity.checkAllAnswered();
                }
                break;
            case R.id.topic_number_id:
                TextView textView = (TextView) v;
                // Chip text is the 1-based topic number, so "3" selects page index 2; non-numeric
                // text would throw NumberFormatException.
                int page = Integer.valueOf(textView.getText().toString());
                activity.viewPager.setCurrentItem(page - 1, true);
                break;
            case R.id.iatio_optionContent_id:
                activity.onOptionClick(v);
                break;
            case R.id.irti_orderBtn_rl:
                // A click on the row container doesn't reach the toggle, so its checked state is
                // flipped here by hand before the update.
                ToggleButton toggleButton = (ToggleButton) v.findViewById(R.id.irti_orderBtn_id);
                toggleButton.setChecked(!toggleButton.isChecked());
                // The toggle's tag must hold the Integer topic id, or this cast fails.
                int topicId = (Integer) toggleButton.getTag();
                activity.updateOptionState(toggleButton, topicId);
                break;
            case R.id.irti_orderBtn_id:
                // A direct click has already toggled the button itself, so only the state update
                // is needed.
                ToggleButton button = (ToggleButton) v;
                int topic = (Integer) v.getTag();
                activity.updateOptionState(button, topic);
                break;
        }
    }
}
