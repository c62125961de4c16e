/*
 * Removes a chosen member when its delete control is tapped: the entry at that position is taken
 * out of chosenMembers and handed to requeueMember, and then the list is redrawn.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.bean.GroupBean;

import app.adapter.RandomMemberAdapter;

/**
 * description 从已选组员列表中移除一个组员
 * @see com.galsavio.mosoteach.fragement.CPRandomFragment
 */
class CPRandomRemoveListener implements RandomMemberAdapter.ItemDeleteListener {
    
    final CPRandomFragment fragment;
    
    CPRandomRemoveListener(CPRandomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemDelete(int position) {
        GroupBean bean = fragment.chosenMembers.get(position);
        if (bean != null) {
            // Removal is by object, so it drops the first entry equal to the bean.
            fragment.chosenMembers.remove(bean);
            CPRandomFragment.requeueMember(fragment, bean);
            // 通知 列表更新
            fragment.adapter.notifyDataSetChanged();
        }
    }
    
}
