/*
 * Runs the two steps of a random pick that arrive as messages: message 10, posted by the shake
 * listener, starts the shake animation, and RANDOM_PICK_MESSAGE ends the pick. When every picked
 * member has been chosen, it rebuilds the activity's allMembers from chosenMembers, marks the
 * fragment complete and refreshes the home view.
 */
package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

import app.util.ToastUtil;

/**
 * description 随机上人
 * @see com.galsavio.mosoteach.fragement.CPRandomFragment
 */
class CPRandomHandler extends Handler {
    
    final CPRandomFragment fragment;
    
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on a thread that has one, such as the main thread.
     */
    CPRandomHandler(CPRandomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                fragment.playShakeAnimation();
                break;
            // RANDOM_PICK_MESSAGE ends a pick. It clears isPicking so a new shake is accepted, and restores the
            // idle icon, hints and empty avatar.
            case CPRandomFragment.RANDOM_PICK_MESSAGE:
                fragment.isPicking = false;
                fragment.iconView.setVisibility(View.VISIBLE);
                fragment.shakeHintView.setText(R.string.shake_hint);
                fragment.memberNameView.setText(R.string.shake_action_hint);
                fragment.iconView.getDrawable().setAlpha(255);
                fragment.avatarView.setVisibility(View.GONE);
                fragment.avatarView.setImageBitmap(null);
                
                // All members count as chosen when chosenMembers holds as many entries as the
                // picked list, e.g. 4 of 4; with 3 of 4, only the idle UI is restored.
                if (fragment.chosenMembers.size() == fragment.activity.getPickedMembers().size()) {
                    ToastUtil.showResource(R.string.all_been_chosen);
                    ArrayList<GroupBean> groupList = fragment.activity.getPickedMembers();
                    if (groupList != null) {
                        // 选中状态置为false，扣分置为20
                        for (GroupBean chiefGoup : fragment.activity.allMembers) {
                            chiefGoup.selected = false;
                            chiefGoup.chooseType = null;
                        }
                        if (fragment.chosenMembers != null) {
                            // 以chosenMembers中的数据为准
                            fragment.activity.allMembers.clear();
                            for (GroupBean allGroup : fragment.chosenMembers) {
                                if (groupList.contains(allGroup)) {
                                    // The instance from the picked list is stored, not the
                                    // chosenMembers entry; contains and indexOf match by equals,
                                    // and only the score is copied across.
                                    GroupBean group = groupList.get(groupList.indexOf(allGroup));
                                    group.selected = true;
                                    group.chooseType = "RANDOM";
                                    group.score = allGroup.score;
                                    // allMembers ends up in chosenMembers order and holds only
                                    // members found in the picked list.
                                    fragment.activity.allMembers.add(group);
                                }
                            }
                        }
                        // Any picked member not marked selected above gets a score of -20.
                        for (GroupBean groupBean : groupList) {
                            if (!groupBean.selected) {
                                groupBean.score = -20;
                            }
                        }
                        
                        fragment.isCompleted = true;
                        
                        fragment.activity.refreshHome();
                    }
                }
                
                break;
        }
    }
}
