/*
 * Runs, in doInBackground of a BaseAsyncTask, the course API call notifyEmMemberJoin for one
 * interaction's id through the given adapter's courseApi. It only logs the parsed result code
 * under the adapter's log tag.
 */
package app.adapter;

import app.api.ResponseParser;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;

class QuizResultTask extends BaseAsyncTask {

    final InteractionAdapter adapter;

    final Interaction interaction;

    QuizResultTask(InteractionAdapter adapter, Interaction interaction) {
        this.adapter = adapter;
        this.interaction = interaction;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ResponseParser parser = adapter.courseApi.notifyEmMemberJoin(interaction.interactionId);
        if (!parser.isSuccess()) {
            LogUtil.debug(adapter.logTag, "请求参加答疑的服务:error   parser.getResultCode()  =    "
                    + parser.getResultCode());
        } else {
            LogUtil.debug(adapter.logTag, "请求参加答疑的服务:success   parser.getResultCode()  =    "
                    + parser.getResultCode());
        }
        // Returns null whether or not the call succeeded, so a failure is recorded only in the
        // debug log.
        return null;
    }
}
