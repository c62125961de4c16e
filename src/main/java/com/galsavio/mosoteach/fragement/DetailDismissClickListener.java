/*
 * Closes the guide overlay on click: it clears the guide-shown setting and removes the last child
 * of the activity's root layout.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.base.AppSettings;

/**
 * 移除最上层的提示视图
 * 
 * @see com.galsavio.mosoteach.fragement.DetailFragment
 */
class DetailDismissClickListener implements View.OnClickListener {
    
    final DetailFragment fragment;
    
    DetailDismissClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // 关闭
        AppSettings.setGuideShown(false);
        // The overlay must be the root layout's last child; any view added after it would be
        // removed instead.
        fragment.clazzActivity.rootLayout.removeViewAt(fragment.clazzActivity.rootLayout.getChildCount() - 1);
    }
    
}
