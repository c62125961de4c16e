/*
 * Sends a report about one target, given by its type and id, with a reason and detail, through the
 * owner's dataService in the background. On the UI thread it dismisses the activity's dialogs,
 * then shows report_success_txt on success or passes the result code to handleResultCode.
 */
package app.adapter;

import app.api.ResponseParser;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.R;

class ReportTask extends BaseAsyncTask {

    final CircleDynamicAdapter owner;
    final String reason;
    final String targetType;
    final String targetId;
    final String detail;

    /**
     * The constructor takes targetType and targetId before reason and detail. This matches the
     * argument order passed to reportIllegal, not the order of the field declarations.
     */
    ReportTask(
            CircleDynamicAdapter circleDynamicAdapter,
            String targetType,
            String targetId,
            String reason,
            String detail) {
        super();
        this.owner = circleDynamicAdapter;
        this.targetType = targetType;
        this.targetId = targetId;
        this.reason = reason;
        this.detail = detail;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.dataService.reportIllegal(targetType, targetId, reason, detail);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        owner.activity.dismissDialogs();
        ResponseParser response = (ResponseParser)result;
        if (response.isSuccess()) {
            ToastUtil.showResource(R.string.report_success_txt);
        } else {
            owner.activity.handleResultCode(response.getResultCode());
        }
    }
}
