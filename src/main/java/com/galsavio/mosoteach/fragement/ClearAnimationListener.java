/*
 * Animation listener that clears the animation from the province arrow view when the animation
 * ends; the start and repeat events need no action.
 */
package com.galsavio.mosoteach.fragement;

import android.view.animation.Animation;

/**
 * description 省份选择图标动画移除监听
 * @see com.galsavio.mosoteach.fragement.SchoolFragment
 */
class ClearAnimationListener implements Animation.AnimationListener {
    
    final SchoolFragment fragment;
    
    ClearAnimationListener(SchoolFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // clearAnimation detaches the finished animation from the view.
        fragment.provinceArrow.clearAnimation();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
}
