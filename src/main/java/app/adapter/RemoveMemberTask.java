/*
 * Removes one course member through an async task and updates the list adapter that started it.
 * onPreExecute shows the activity's loading indicator, and doInBackground reads the member at the
 * stored position and calls ApiClient.removeMember. onPostExecute hides the indicator; on success
 * it deletes the member's local rows, removes the list item, updates the fragment's count and
 * refreshes, and on failure it shows a message chosen by the result code.
 */
package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseMemberDao;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.R;

class RemoveMemberTask extends BaseAsyncTask {
    final int position;
    private GroupBean member;
    final MemberListAdapter adapter;

    RemoveMemberTask(MemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        adapter.activity.showLoading();
    };

    @Override
    protected Object doInBackground(Object[] arg0) {
        // member is kept for onPostExecute, which needs its userId for the local delete.
        member = adapter.getItem(position);
        return ApiClient.getInstance().removeMember(member.clazzCourseId, member.userId);
    }

    @Override
    protected void onPostExecute(Object obj) {
        adapter.activity.dismissLoading();
        ResponseParser response = ((ResponseParser) obj);
        if (response.isSuccess()) {
            if (null == adapter.memberDao) {
                adapter.memberDao = new ClazzCourseMemberDao(adapter.context);
            }
            adapter.memberDao.deleteMembersByUser(member.userId);
            // The position captured at construction is reused here, so it must still point at the
            // same member when the call returns.
            adapter.items.remove(position);
            adapter.fragment.setMemberCount(adapter.items.size());
            adapter.notifyDataSetChanged();
        } else {
            // Two result codes get their own toast text; every other failure goes to the
            // activity's generic handler.
            if (1101 == response.getResultCode()) {
                adapter.activity
                        .showCodeToast(R.string.can_not_remove_oneself_text, response.getResultCode());
            } else if (1102 == response.getResultCode()) {
                adapter.activity
                        .showCodeToast(R.string.can_not_remove_assistant_text, response.getResultCode());
            } else {
                adapter.activity.handleErrorCode(response.getResultCode());
            }
        }
    }
}
