package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

import java.util.Date;

/**
 * The long click listener of IAAQ message in the message list.
 */
class MessageLongClickListener implements View.OnLongClickListener {

    final IaaqMessageAdapter owner;

    public MessageLongClickListener(IaaqMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // Both tags are set when the row is bound; type is an EMMessage.Type ordinal.
        int position = (Integer)v.getTag(R.id.position_id);
        int type = (Integer)v.getTag(R.id.type_id);
        // Cleared on every long press before a menu opens; ConfirmActionListener revokes only
        // while this is false.
        owner.pendingRevoke = false;
        EMMessage msg = owner.getMessage(position);
        // Received messages get the answer menus while the interaction is open and answering is
        // allowed; everything else gets copy or revoke.
        if (EMMessage.Direct.RECEIVE == msg.direct() && !owner.activity.getInteraction().isEnded()
                && owner.activity.getClassInfo().canAnswer) {
            if (type == EMMessage.Type.TXT.ordinal()) {
                owner.showCopyAnswerDialog(position);
            } else {
                owner.showAnswerDialog(position);
            }
        } else {
            Date date = new Date();
            if (type == EMMessage.Type.TXT.ordinal()) {
                // 120000 ms is two minutes; only successfully sent messages within that window
                // offer revoke.
                if (date.getTime() - msg.getMsgTime() < 120000 && msg.status() == EMMessage.Status.SUCCESS) {
                    owner.showCopyRevokeDialog(position);
                } else {
                    owner.showCopyDialog(position);
                }
            } else {
                // Messages older than two minutes can no longer be revoked
                if (date.getTime() - msg.getMsgTime() < 120000 && msg.status() == EMMessage.Status.SUCCESS) {
                    owner.showRevokeDialog(position);
                }
            }
        }

        return true;
    }
}
