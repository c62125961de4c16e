/*
 * Handles clicks on the result screen's controls, chosen by view id. Back closes the activity with
 * RESULT_OK, the arrow shows or hides the result scroll view, and the edit-record entry opens the
 * edit-record activity; other ids are ignored.
 */
package com.galsavio.mosoteach.fragement;

import android.content.Intent;
import android.view.View;

import com.galsavio.mosoteach.HWChangeStuActivity;
import com.galsavio.mosoteach.HWEditRecordActivity;
import com.galsavio.mosoteach.R;

/**
 * description 查看批改结果
 * @see com.galsavio.mosoteach.fragement.CheckResultFragment
 */
class CheckResultClickListener implements View.OnClickListener {
    
    final CheckResultFragment fragment;
    
    CheckResultClickListener(CheckResultFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id: // 返回
                // The result is set before finish so that the caller receives it.
                fragment.activity.setResult(HWChangeStuActivity.RESULT_OK);
                fragment.activity.finish();
                break;
            case R.id.check_result_arrow_tv: // 查看结果
                if (fragment.resultScrollView.getVisibility() == View.GONE) {
                    fragment.resultScrollView.setVisibility(View.VISIBLE);
                    // The arrow icon follows the state: up while the result is shown, down while
                    // it is hidden.
                    fragment.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                } else {
                    fragment.resultScrollView.setVisibility(View.GONE);
                    fragment.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                // The padding is set after each icon change, keeping a 5dip gap between the text
                // and the arrow.
                fragment.arrowView.setCompoundDrawablePadding(fragment.getResources().getDimensionPixelSize(R.dimen.dip_5));
                break;
            case R.id.check_edit_record_tv: // 修改记录
                Intent it = new Intent(fragment.activity, HWEditRecordActivity.class);
                it.putExtra("homework_id", fragment.homeworkId);
                it.putExtra("team_id", fragment.homework.teamId);
                // Started on the activity with request code 1, so the result reaches the
                // activity's onActivityResult, not the fragment's.
                fragment.activity.startActivityForResult(it, 1);
                break;
            default:
        }
    }
    
}
