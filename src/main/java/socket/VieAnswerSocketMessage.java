package socket;

import com.galsavio.bean.GroupBean;

import java.util.ArrayList;

/**
 * The answer-race screen's view of a socket message: the same message, read with that screen's names.
 */
public class VieAnswerSocketMessage extends SocketMessage {

    public VieAnswerSocketMessage(String json) {
        super(json);
    }

    public ArrayList<GroupBean> getMembers() {
        return getMemberList();
    }

    public ArrayList<GroupBean> getClosedMembers() {
        return getMemberList();
    }

    public boolean isJoined() {
        return !needJoinStage();
    }
}
