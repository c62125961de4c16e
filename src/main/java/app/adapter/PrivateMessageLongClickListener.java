/*
 * Chooses the long-press menu for a private chat message from its direction, type, age and send
 * status, found through the position and type tags on the pressed view. Received messages in an
 * open course get reply menus; all other messages get copy or revoke menus. The adapter's
 * revokeTimedOut flag is cleared on every press before the menu is chosen.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

import java.util.Date;

class PrivateMessageLongClickListener implements View.OnLongClickListener {
    final PrivateChatAdapter outer;

    PrivateMessageLongClickListener(PrivateChatAdapter adapter) {
        outer = adapter;
    }

    @Override
    public boolean onLongClick(View arg0) {
        final int position = (Integer) arg0.getTag(R.id.position_id);
        int type = (Integer) arg0.getTag(R.id.type_id);
        outer.revokeTimedOut = false;
        EMMessage msg = outer.getMessage(position);
        // Reply menus show only when isCourseOpen returns true. Otherwise received messages
        // take the branch below.
        if(EMMessage.Direct.RECEIVE == msg.direct()&&outer.activity.isCourseOpen()){
            if (type == EMMessage.Type.TXT.ordinal()) {
                outer.showCopyReplyMenu(position);
    
            }  else{
                outer.showReplyMenu(position);
            } 
        }else{
            Date msgDate = new Date();
            if (type == EMMessage.Type.TXT.ordinal()) {
                // Revoke is offered only within two minutes of the message time (60*2*1000 =
                // 120000 ms) and only after a successful send. For example, a text sent 150
                // seconds ago gets the plain copy menu.
                if((msgDate.getTime()-msg.getMsgTime()) < 60*2*1000 && msg.status() == EMMessage.Status.SUCCESS){
                    outer.showCopyRevokeMenu(position);
                }else{
                    outer.showCopyMenu(position);
                }
            } else {
                // A non-text message outside that window, or not sent successfully, gets no menu,
                // but the press is still consumed by the final return true.
                if((msgDate.getTime()-msg.getMsgTime()) < 60*2*1000 && msg.status() == EMMessage.Status.SUCCESS){
                    outer.showRevokeMenu(position);
                }
            }
        }
        return true;
    }
}
