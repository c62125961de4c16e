/*
 * When either count field gains focus, puts the cursor at the end of its text and turns on
 * select-all for later focus gains. Losing focus, and views with other ids, are ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

class GiftSendFocusListener implements View.OnFocusChangeListener {
    final GiftSendBeanPackActivity activity;

    GiftSendFocusListener(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View editText, boolean hasFocus) {
        if (hasFocus) {
            switch (editText.getId()) {
                case R.id.bean_count_etv_id:
                    // The select-all setting is read when the field gains focus, so for this focus
                    // only the cursor moves. For example, a field holding 120 gets the cursor at
                    // position 3.
                    activity.beanCountEdit.setSelection(activity.beanCountEdit.getText().length());
                    activity.beanCountEdit.setSelectAllOnFocus(true);
                    break;
                case R.id.bean_pack_count_tv_id:
                    activity.packCountEdit.setSelection(activity.packCountEdit.getText().length());
                    activity.packCountEdit.setSelectAllOnFocus(true);
                    break;
            }
        }
    }
}
