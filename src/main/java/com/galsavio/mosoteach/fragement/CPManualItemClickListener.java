/*
 * Toggles rows of the member list as a multiple choice: each tap flips the item's selected flag
 * and keeps selectedCount and selectedBeans in step with it, then refreshes the count label. Other
 * rows are never touched, so only the tapped row's checkbox needs updating.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

/**
 * description 手动选人 组员列表 item点击事件（多选）
 * @see com.galsavio.mosoteach.fragement.CPManualFragment
 */
class CPManualItemClickListener implements AdapterView.OnItemClickListener {
    
    final CPManualFragment fragment;
    
    CPManualItemClickListener(CPManualFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hideKeyboard(fragment.searchEditText);
        GroupBean item = fragment.adapter.getItem(position);
        
        // null
        if (item == null) {
            // Taps on rows without an item do nothing.
            return;
        }
        
        CheckBox checkBox = view.findViewById(R.id.cpMember_check_id);
        
        if (item.selected) {
            // 取消选中
            item.selected = false;
            // Deselecting clears the choice type but, unlike the single-choice list, leaves the
            // score as it is.
            item.chooseType = null;
            fragment.selectedCount--;
            fragment.selectedBeans.remove(item);
        } else {
            fragment.selectedCount++;
            item.selected = true;
            item.chooseType = "INVITE";
            fragment.selectedBeans.add(item);
        }
        
        // Runs after every toggle so the label shows the new total, e.g. 3 selected with one
        // tapped off shows 2.
        fragment.updateCountText();
        // 设置 选中状态
        checkBox.setChecked(item.selected);
    }
    
}
