/*
 * Lists the students who took part in appraising a homework, from the member list, a count and the
 * homework id passed in the intent. The adapter is set only when the list is non-empty.
 * openMemberDetail starts HWMemberAppraiseDetailActivity for one member. A comparator and
 * rankMembers order members by appraisal count and set their showHeader flags.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AppraiseAllStudentAdapter;
import app.api.ApiClient;
import com.galsavio.bean.GroupBean;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;


public class HWJoinAppraiseAllStudent extends MBaseActivity {
    private String TAG = " HWJoinAppraiseAllStudent ";
    ArrayList<GroupBean> members;
    private AppraiseAllStudentAdapter studentAdapter;
    private TextView titleBack;
    private ListView studentList;
    private ApiClient homeworkApi;
    private String homeworkId;
    private AppraiseRankComparator rankComparator;
    private int memberCount;
    private int zeroAppraiseCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hw_join_appraise_all_student_layout);
        studentList = (ListView) findViewById(R.id.hw_json_appraise_all_student_listView_id);
        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleBack.setText(this.getResources().getString(
                R.string.attend_appraise_socre_student_text));
        homeworkId = this.getIntent().getStringExtra("homework_id");
        studentList.setOnItemClickListener(itemClickListener);
        titleBack.setOnClickListener(backClickListener);

        // members stays null when the extra is missing; then, as with an empty list, no adapter is
        // set and the list shows nothing.
        members = (ArrayList<GroupBean>) getIntent().getSerializableExtra(
                "teach.homework.member.id.list");
        // The count goes to the adapter together with the homework id.
        memberCount = getIntent().getExtras().getInt("count");
        if (members != null && members.size() > 0) {
            LogUtil.verbose(TAG, "memberBeanList ");
            if (studentAdapter == null) {
                studentAdapter = new AppraiseAllStudentAdapter(this.getApplicationContext(),
                        members, memberCount, homeworkId);
            }
            studentList.setAdapter(studentAdapter);
        }
    }

    private View.OnClickListener backClickListener = new JoinAppraiseBackClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new JoinAppraiseItemClickListener(this);

    /**
     * Passes the member's userId, fullName and appraiseCount, plus homeworkId, to the detail
     * screen.
     */
    void openMemberDetail(GroupBean bean){
        Intent intent = new Intent(this, HWMemberAppraiseDetailActivity.class);

        intent.putExtra("teach.homework.team.member.userid", bean.userId);
        intent.putExtra("teach.homework.team.member.name", bean.fullName);
        intent.putExtra("teach.homework.appraise.number", bean.appraiseCount);

        intent.putExtra("homework_id", homeworkId);

        startActivity(intent);
    }

    private class AppraiseRankComparator implements Comparator<GroupBean> {

        @Override
        public int compare(GroupBean bean1, GroupBean bean2) {
            return compareMembers(bean1, bean2);
        }

        /**
         * Orders by appraiseCount, highest first: counts 5 and 3 give -1, so 5 sorts before 3.
         * Nulls, the same object and equal counts compare as 0, so the stable sort keeps their
         * relative order.
         */
        public int compareMembers(GroupBean bean1, GroupBean bean2) {
            if (bean1 == null || bean2 == null || bean1 == bean2
                    || (bean1.appraiseCount == bean2.appraiseCount)) {
                return 0;
            }
            int first = bean1.appraiseCount;
            int second = bean2.appraiseCount;
            if (first != second) {
                return first > second ? -1 : 1;
            }

            if (first != 0) {
                return 1;
            }
            if (second == 0) {
                return -1;
            }

            return 0;
        }

    }

    // Sorts the members, marks the first member and the first member without appraisals,
    // and returns how many members have no appraisals.
    private int rankMembers(ArrayList<GroupBean> list) {
        if (rankComparator == null) {
            rankComparator = new AppraiseRankComparator();
        }
        zeroAppraiseCount = 0;

        Collections.sort(list, rankComparator);
        // Requires a non-empty list; after the descending sort the first member always gets
        // showHeader.
        GroupBean currentBoard = list.get(0);
        currentBoard.showHeader = true;
        if (currentBoard.appraiseCount == 0) {
            zeroAppraiseCount++;
        }
        if(list.size()==1){
            return zeroAppraiseCount;
        }
        // rankBoard stays true while members with appraisals are being passed, and the first
        // zero-count member after them gets the second header. For counts 4, 2, 0, 0 the headers
        // go to indices 0 and 2 and the result is 2; if the first count is 0, all counts are 0 and
        // only index 0 gets a header.
        boolean rankBoard = currentBoard.appraiseCount == 0 ? false : true;
        for (int i = 1; i < list.size(); i++) {
            GroupBean nextBoard = list.get(i);
            if (nextBoard.appraiseCount == 0) {
                zeroAppraiseCount++;
            }
            nextBoard.showHeader = false;
            if (rankBoard && nextBoard.appraiseCount == 0) {
                nextBoard.showHeader = true;
                rankBoard = false;
            }
        }
        return zeroAppraiseCount;
    }
}
