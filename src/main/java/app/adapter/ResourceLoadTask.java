/*
 * Deletes a message on the server and then refreshes the notices shown by the owning adapter. The
 * background step deletes by courseId; only if that succeeds does it refetch messages for the
 * remark, drop the local notification and, if the refetch also succeeded, replace the stored
 * notifications. onPostExecute shows the loaded list or the error code, so the loading indicator
 * shown in onPreExecute is always dismissed.
 */
package app.adapter;

import android.view.View;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.NotificationDao;
import app.response.MessageListParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseSetting;

class ResourceLoadTask extends BaseAsyncTask {
    final NoticeFragmentAdapter owner;
    final View               view;
    /**
     * Stays null unless both the delete and the refetch succeed. onPostExecute uses it to decide
     * whether to swap the list contents.
     */
    MessageListParser        reloaded;

    ResourceLoadTask(NoticeFragmentAdapter _owner, View _view) {
        this.owner = _owner;
        this.view = _view;
    }

    @Override protected void onPreExecute() {
        owner.activity.showLoading();

    }

    @Override protected Object doInBackground(Object[] params) {
        // The view's default tag must be the Integer position of the row being deleted.
        int position = (Integer) view.getTag();
        CourseSetting courseSetting = owner.getItem(position);
        ResponseParser baseResponse = ApiClient.getInstance(owner.context).deleteCcMsg(courseSetting.courseId);
        
        if (baseResponse.isSuccess()) {
            MessageListParser responser = ApiClient.getInstance(owner.context).getCcMessages(courseSetting.remark);
            NotificationDao dao = new NotificationDao(owner.context);
            dao.deleteNotification(courseSetting.courseId);
            if (responser.isSuccess()) {
                dao.replaceNotifications(responser.getMessages(), courseSetting.remark);
                reloaded = responser;
            }
        } 
        return baseResponse;
    }

    @Override protected void onPostExecute(Object result) {
        owner.activity.dismissLoadingDialog();
        ResponseParser baseResponse = (ResponseParser) result;
        // A successful delete whose refetch failed still calls notifyDataSetChanged but keeps the
        // old items.
        if (baseResponse.isSuccess()) {
            if (reloaded != null) {
                owner.items.clear();
                owner.items.addAll(reloaded.getMessages());
            }
            owner.notifyDataSetChanged();
        } else {
            owner.activity.showErrorMessage(baseResponse.getResultCode());
        }

    }
}
