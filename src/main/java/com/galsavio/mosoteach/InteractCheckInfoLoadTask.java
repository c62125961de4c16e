/*
 * Loads the attended and unattended users of one interaction in the background and fills
 * InteractCheckInfoActivity with them. doInBackground asks ApiClient for the records by
 * interaction id and type. onPostExecute then runs on the UI thread: it stores both lists and
 * autoEnd on the activity, labels the two tabs and shows timing rows chosen by status and type. It
 * also sets up the remind row and binds the unattended list to the list view. A failed response
 * goes to handleResultCode instead.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;
import app.adapter.CheckInfoAdapter;
import app.api.ApiClient;
import app.response.RemindResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;

class InteractCheckInfoLoadTask extends BaseAsyncTask {

    final InteractCheckInfoActivity activity;

    InteractCheckInfoLoadTask( InteractCheckInfoActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground( Object[] args ) {
        // The activity's interaction must already be set, because its id and type are read here
        // off the UI thread.
        return ApiClient.getInstance().listAttendRecords( activity.interaction.interactionId,
                activity.interaction.type );
    }

    @Override
    protected void onPostExecute( Object result ) {
        // Dialogs are dismissed before the success check, so they close on both the success and
        // the failure path.
        activity.dismissDialogs();
        RemindResponse response = (RemindResponse) result;
        if ( response.isSuccess() ) {
            activity.viewedList = response.getAttendedUsers();
            activity.unviewedList = response.getUnattendedUsers();
            // autoEnd is copied onto the interaction before the status branches below compare it
            // with "Y".
            activity.interaction.autoEnd = response.autoEnd;
            // The tab labels depend on the type. QA shows viewed and unviewed counts, HOMEWORK
            // shows submitted and not-submitted counts, and any other type shows participated
            // counts. For example, 12 attended and 3 unattended put 12 and 3 into the two format
            // strings.
            if ( "QA".equals( activity.interaction.type ) ) {
                activity.viewTab.setText( activity.getString( R.string.inter_check_info_view_count,
                        activity.viewedList.size() ) );
                activity.unviewTab.setText( activity.getString(
                        R.string.inter_check_info_unview_count,
                        activity.unviewedList.size() ) );
            } else if ( "HOMEWORK".equals( activity.interaction.type ) ) {
                activity.viewTab.setText( activity.getString(
                        R.string.has_submit_hw_text, activity.viewedList.size() ) );
                activity.unviewTab.setText( activity.getString(
                        R.string.not_submit_hw_text, activity.unviewedList.size() ) );
            } else {
                activity.viewTab.setText( activity.getString(
                        R.string.participate_ia, activity.viewedList.size() ) );
                activity.unviewTab.setText( activity.getString(
                        R.string.not_participate_ia, activity.unviewedList.size() ) );
            }
            activity.createTimeView.setText( BaseUtils.formatDateMinuteDotted( response
                    .createTime ) );
            activity.lastTimeView.setText( BaseUtils.formatDateMinuteDotted( response
                    .startTime ) );
            // The status picks which timing rows appear. IN_PRGRS shows the planned auto-appraise
            // or auto-end time when autoEnd is "Y", and a manual prompt otherwise. END shows the
            // end time. APPRAISEING shows only the appraise start. Any other status leaves both
            // rows as they were.
            if ( "IN_PRGRS".equals( activity.interaction.status ) ) {
                if ( "HOMEWORK".equals( activity.interaction.type ) ) {
                    activity.setViewVisibility( activity.appraiseLayout,
                            View.VISIBLE );
                    activity.appraiseLeftView
                            .setText( R.string.begin_appraise_type );
                    if ( TextUtils.equals( activity.interaction.autoEnd, "Y" ) ) {
                        activity.appraiseTimeView.setText( activity.getString(
                                R.string.homework_auto_appraise_time_text,
                                BaseUtils.formatDateMinuteDotted( response
                                        .planEndTime ) ) );
                    } else {
                        activity.appraiseTimeView
                                .setText( R.string.manual_start_appraise_text );
                    }
                } else {
                    activity.setViewVisibility( activity.endLayout,
                            View.VISIBLE );
                    if ( TextUtils.equals( activity.interaction.autoEnd, "Y" ) ) {
                        activity.viewRecordPromptTv
                                .setText( activity.getString( R.string.interaction_auto_end_time_text,
                                        BaseUtils.formatDateMinuteDotted( response
                                                .planEndTime ) ) );
                    } else {
                        activity.viewRecordPromptTv
                                .setText( R.string.inter_check_info_prompt_text );
                    }
                }
            } else if ( "END".equals( activity.interaction.status ) ) {
                // In the END case the end row is shown for every type, and homework also shows
                // when appraisal began.
                if ( "HOMEWORK".equals( activity.interaction.type ) ) {
                    activity.setViewVisibility( activity.appraiseLayout,
                            View.VISIBLE );
                    activity.appraiseLeftView
                            .setText( R.string.begin_appraise_time );
                    activity.appraiseTimeView.setText( BaseUtils
                            .formatDateMinuteDotted( response
                                    .startAppraiseTime ) );
                }
                activity.setViewVisibility( activity.endLayout, View.VISIBLE );
                activity.endLeftView.setText( R.string.end_time );
                activity.viewRecordPromptTv.setText( BaseUtils
                        .formatDateMinuteDotted( response.endTime ) );
            } else if ( "APPRAISEING".equals( activity.interaction.status ) ) {
                activity.setViewVisibility( activity.appraiseLayout,
                        View.VISIBLE );
                activity.appraiseLeftView.setText( R.string.begin_appraise_time );
                activity.appraiseTimeView.setText( BaseUtils
                        .formatDateMinuteDotted( response.startAppraiseTime ) );
            }
            // The remind row appears only when someone is still unattended, the interaction is in
            // progress and the class course is open. Otherwise it is hidden, so an empty
            // unattended list never offers a reminder.
            if ( activity.unviewedList.size() != 0 && TextUtils.equals( "IN_PRGRS", activity.interaction.status )
                    && activity.clazzCourse.isOpen() ) {
                activity.unviewRemindLayout.setVisibility( View.VISIBLE );
                // If the server allows a push reminder, the remind button is shown. If not, the
                // done label is shown with the last push time.
                if ( response.isAllowPushRemind() ) {
                    activity.unviewRemindTv.setVisibility( View.VISIBLE );
                    activity.unviewRemindDone.setVisibility( View.GONE );
                } else {
                    activity.unviewRemindTv.setVisibility( View.GONE );
                    activity.unviewRemindDone.setVisibility( View.VISIBLE );
                    activity.unviewRemindDone.setRightText( response.getLastPushRemindTime() );
                }
            } else {
                activity.unviewRemindLayout.setVisibility( View.GONE );
            }
            // The adapter is created once. On later loads only its items are replaced and
            // refreshed, so the list view is not rebound.
            if ( activity.checkAdapter == null ) {
                activity.checkAdapter = new CheckInfoAdapter( activity,
                        activity.unviewedList );
                activity.listView.setAdapter( activity.checkAdapter );
            } else {
                activity.checkAdapter.setItemsAndRefresh( activity.unviewedList );
            }
        } else {
            activity.handleResultCode( response.getResultCode() );
        }
    }
}
