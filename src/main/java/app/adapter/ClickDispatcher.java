/*
 * Routes clicks from the vote editor's topic and option views to TopicEditAdapter by the clicked
 * view's id, so one listener instance can be attached to every clickable child. Clicks on views
 * whose ids are not listed are ignored.
 */
package app.adapter;

import android.view.View;

import com.galsavio.mosoteach.R;

class ClickDispatcher implements View.OnClickListener {

    final TopicEditAdapter owner;

    ClickDispatcher(TopicEditAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ieti_topicSubject_id:
                owner.openTopicEditor(v);
                break;
            case R.id.ieti_single_id:
                // Both type buttons share one handler and differ only in the type string they
                // pass.
                owner.toggleSelectType(v, "SINGLE");
                break;
            case R.id.ieti_mutil_id:
                owner.toggleSelectType(v, "MULTI");
                break;
            case R.id.ieti_addOptionBtn_id:
                owner.onAddOptionClick(v);
                break;
            case R.id.ieti_delTopicBtn_id:
                owner.confirmDeleteTopic(v);
                break;
            case R.id.ietio_rotationBtn_id:
                owner.rotateDeleteButton(v);
                break;
            case R.id.ietio_delOptionBtn_id:
                owner.deleteOption(v);
                break;
            case R.id.ietio_optionContent_id:
                owner.onOptionClick(v);
                break;
        }

    }

}
