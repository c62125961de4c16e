package app.adapter;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final NoticeFragmentAdapter owner;
    final int                position;

    ChoiceClickListener(NoticeFragmentAdapter _owner, int position) {
        this.owner = _owner;
        this.position = position;
    }

    /**
     * Every choice copies the content at the captured position to the clipboard, because which
     * is ignored.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        owner.fragment.getClipboardManager().setText(owner.items.get(position).name);
        owner.clearHighlight(owner.selectedLayout);
    }

}
