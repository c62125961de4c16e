package app.adapter;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;
import com.galsavio.mosoteach.IAAQActivity;

/**
 * Joins the current user to a Q&A interaction's chat group, then opens the discussion. The loading
 * indicator was shown by the caller.
 */
class JoinGroupTask extends BaseAsyncTask {

    final InteractionAdapter adapter;
    final Interaction interaction;

    JoinGroupTask(InteractionAdapter adapter, Interaction interaction) {
        this.adapter = adapter;
        this.interaction = interaction;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return adapter.courseApi.joinEmGroup(interaction.interactionId);
    }

    @Override
    protected void onPostExecute(Object result) {
        adapter.activity.dismissLoading();
        ResponseParser parser = (ResponseParser) result;
        if (parser.isSuccess()) {
            adapter.startInteractionActivity(null, IAAQActivity.class, interaction);
        } else {
            adapter.activity.handleErrorCode(parser.getResultCode());
        }
    }
}
