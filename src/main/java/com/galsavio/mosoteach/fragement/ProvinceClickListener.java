/*
 * Dispatches clicks on the school picker screen: back, history rows, the history expand handle,
 * closing a search, and applying for a school. It shares the historyExpanded and searching flags
 * with the fragment and ProvinceSearchTask.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;
import android.view.View;

import com.galsavio.mosoteach.CCApplySchoolActivity;
import com.galsavio.mosoteach.R;

// SUPPRESS CHECKSTYLE
class ProvinceClickListener implements View.OnClickListener {

    final ProvinceFragment fragment;

    ProvinceClickListener(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
        case R.id.title_back_id :
            fragment.getActivity().finish();
            break;
        case R.id.province_history_cell_id :
            fragment.onHistoryItemClick(v);
            break;
        case R.id.province_handle_id :
            // Rotates the handle and shows or hides the history according to the current state,
            // then flips historyExpanded so the next tap does the opposite.
            if (fragment.historyExpanded) {
                fragment.rotateHandleDown();
                fragment.hideHistoryItems();
            } else {
                fragment.rotateHandleUp();
                fragment.showHistoryItems();
            }
            fragment.historyExpanded = !fragment.historyExpanded;
            break;
        case R.id.choose_province_search_close_id :
            // Leaves search mode and removes the apply footer added by ProvinceSearchTask. It then
            // reloads the default list, clears the text and hides the keyboard.
            fragment.searching = false;
            fragment.listView.removeFooterView(fragment.applyItemView);
            fragment.startLoad();
            fragment.searchEdit.getText().clear();
            fragment.hideKeyboard();
            break;
        case R.id.school_apply_btn :
            // Forwards the host activity's course, user and flow flags to the school application
            // screen.
            Intent intent = new Intent(fragment.getActivity(), CCApplySchoolActivity.class);
            intent.putExtra("clazzCourse", fragment.activity.clazzCourse);
            intent.putExtra("which", fragment.activity.which);
            intent.putExtra("userbean", fragment.activity.userBean);
            intent.putExtra("fromApplyFollow", fragment.activity.fromApplyFollow);
            intent.putExtra("is_create_cc", fragment.activity.isCreateCc);
            intent.putExtra("is_from_circle", fragment.activity.fromCircle);
            fragment.getActivity().startActivity(intent);
            break;
        default :
            break;
        }
    }
}
