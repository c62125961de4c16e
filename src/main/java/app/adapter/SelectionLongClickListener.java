package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class SelectionLongClickListener implements View.OnLongClickListener {
    final IaaqHistoryAdapter adapter;

    SelectionLongClickListener(IaaqHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        // Both tags are unboxed, so the view must carry Integer values. A missing tag throws
        // NullPointerException.
        int position = (int) v.getTag(R.id.position_id);
        // get type
        int type = (int) v.getTag(R.id.type_id);
        adapter.getMessage(position);
        // Text messages always get a menu and consume the long press. Other types get the answer
        // menu only while the class is open and selection is enabled. Otherwise it returns false.
        if (type == EMMessage.Type.TXT.ordinal()) {
            if (adapter.enableSelect && adapter.activity.ccIsOpen) {
                adapter.showAllMenu(position);
            } else {
                adapter.showTextMenu(position);
            }
            result = true;
        } else {
            if (adapter.enableSelect && adapter.activity.ccIsOpen) {
                adapter.showAnswerMenu(position);
                result = true;
            }
        }
        return result;
    }
}
