/*
 * Handles a tap in a circle's action sheet. When the tapped item id equals
 * R.string.no_follow_circle_txt, it calls applyFollowCircle on the owning adapter for this circle
 * and then hides the sheet. Any other item does nothing.
 */
package app.adapter;

import com.galsavio.bean.CircleBean;
import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

class CircleOptionListener implements ActionSheetDialog.ActionSheetListener
{
    final CircleListAdapter owner;
    final CircleBean        circle;
    final ActionSheetDialog dialog;

    CircleOptionListener(CircleListAdapter adapter, CircleBean bean, ActionSheetDialog sheet)
    {
        owner = adapter;
        circle = bean;
        dialog = sheet;
    }

    @Override
    public void onSheetItemClick(int which)
    {
        // Item ids are compared with string resource ids, so the sheet must offer its entries
        // under those same ids for a case to match.
        switch (which)
        {
            case R.string.no_follow_circle_txt:
                owner.applyFollowCircle(circle);
                dialog.hideSheet();
            default:
                break;
        }
    }
}
