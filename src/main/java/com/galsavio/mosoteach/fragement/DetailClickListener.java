package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * Routes taps on the course detail screen to the fragment.
 */
class DetailClickListener implements View.OnClickListener {
    final DetailFragment detailFragment;

    DetailClickListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The row and its checkbox both toggle joining, so a tap on either works.
            case R.id.detail_join_id_rl:// 是否允许加入班课按钮
                detailFragment.toggleJoin();
                break;
            case R.id.detail_join_checkBox:// 是否允许加入班课按钮
                detailFragment.toggleJoin();
                break;
            case R.id.detail_study_requir:// 学习要求
                detailFragment.toggleRequirEllipsis();
                break;
            case R.id.detail_study_process:// 学习进度
                detailFragment.toggleProcessEllipsis();
                break;
            case R.id.detail_exam_arrange:// 考试安排
                detailFragment.toggleExamScheduleEllipsis();
                break;
            case R.id.detail_ll_operation_record://操作记录
            	detailFragment.loadOperationRecord();
            	break;
            case R.id.detail_ll_copy_cc:
                detailFragment.copyCc();
                break;
            case R.id.detail_ll_edit_cc:
                detailFragment.editCc();
                break;
            case R.id.detail_ll_close_cc:
                // Closing goes through the action sheet, which DetailDialogItemListener handles.
                detailFragment.showMenuDialog();
                break;
            case R.id.detail_ll_quit_cc:
            	detailFragment.confirmExit();
                break;
            case R.id.detail_ll_delete_cc:
            	detailFragment.showDeleteMenu();
                break;
            default:
                break;
        }
    }
}
