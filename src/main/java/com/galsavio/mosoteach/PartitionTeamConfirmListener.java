/*
 * Dialog confirm handler that starts the group info task on the partition screen; the dialog and
 * button index are not used.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/*
 * 功能：确定分组
 */
class PartitionTeamConfirmListener implements DialogInterface.OnClickListener
{
    final HWPartitionTeamActivity activity;

    /**
     * 创建 新实例
     */
    PartitionTeamConfirmListener(HWPartitionTeamActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.startGroupInfoTask();
    }
}
