/*
 * Handles taps on the team list rows. Row 0 is ignored, and every other row maps to teamList index
 * position - 1, so row 3 maps to index 2. Teachers in status IN_PRGRS start HWChangeStuActivity
 * with request code 1. In status APPRAISEING or END, the team's result opens when its resultId is
 * not "-1"; in every other case nothing happens.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.HomeWorkTeamBean;

class TeamItemClickListener implements AdapterView.OnItemClickListener
{

    final HWTeamListActivity activity;
    
    TeamItemClickListener(HWTeamListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position == 0) {
            return;
        }
        HomeWorkTeamBean homeWorkTeamBean = activity.teamList.get(position - 1);

        if ("IN_PRGRS".equals(activity.status) && activity.classInfo.isTeacher) {
            Intent intent = new Intent(activity, HWChangeStuActivity.class);
            intent.putExtra("type", activity.partitionType);
            intent.putExtra("homework_id", activity.homeworkId);
            intent.putExtra("homework", homeWorkTeamBean);
            intent.putExtra("position", position - 1);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            activity.startActivityForResult(intent, 1);
        } else if (("APPRAISEING".equals(activity.status) || "END"
                .equals(activity.status)) && !"-1".equals(homeWorkTeamBean.resultId)) {

            activity.openResult(homeWorkTeamBean);
        }
    }
}
