/*
 * On confirm, removes the given members from the card list and rebinds the selected card so it
 * shows the reduced member set. It then opens the resend-all dialog.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import com.galsavio.bean.CoursePackBean;

import java.util.ArrayList;

class GiftCardDeleteListener implements DialogInterface.OnClickListener {

    final ArrayList leftMembers;

    final GiftCardListActivity activity;

    GiftCardDeleteListener(GiftCardListActivity activity, ArrayList leftMembers) {
        this.activity = activity;
        this.leftMembers = leftMembers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeLeftMembers(leftMembers);

        // 更新卡片中已选人员信息
        CoursePackBean bean = activity.cardAdapter.getItem(activity.cardAdapter
                .getSelectedPosition());
        // Rebinding comes after removeLeftMembers, so the card shows the list after removal.
        activity.bindCardInfo(bean);
        activity.showResendAllDialog();
    }
}
