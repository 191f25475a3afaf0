/*
 * Animation listener that BaseFragment.onCreateAnimation attaches. It tells the other fragment's
 * web view that it is disappearing: enter animations address the fragment's enterFragment and exit
 * animations address its exitFragment. viewWillDisappear is sent at the start and viewDidDisappear
 * at the end. While the hosting activity is null or finishing, both callbacks only log a warning,
 * and the view also keeps the hardware layer it was given.
 */
package com.telbero.android.lib.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener {

    final BaseFragment fragment;
    /**
     * Decided in onCreateAnimation from the slide resource; it selects enterFragment or
     * exitFragment.
     */
    final boolean isEnter;

    FragmentAnimationListener(BaseFragment fragment,
                              boolean isEnter) {
        this.fragment = fragment;
        this.isEnter = isEnter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(fragment.activity != null && ! fragment.activity.isFinishing()) {
            if (isEnter) {
                Log.v(fragment.tag, "isEnterAnimation/onAnimationStart");
                if(fragment.hasEnterFragment()) {
                    fragment.enterFragment.getWebView().sendIntegerEvent("viewWillDisappear", new Integer[] { 1 });
                }
            } else {
                Log.v(fragment.tag, "isExitAnimation/onAnimationStart");
                if(fragment.hasExitFragment()) {
                    fragment.exitFragment.getWebView().sendIntegerEvent("viewWillDisappear", new Integer[] { 1 });
                }
            }
        } else {
            Log.w(fragment.tag, "can not perform onAnimationStart(), mActivity is not available.");
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(fragment.activity != null && ! fragment.activity.isFinishing()) {

            if(fragment.getView() != null) {
                // Ends the hardware layer that onCreateAnimation set when the animation started.
                fragment.getView().setLayerType(View.LAYER_TYPE_NONE, null);
            }

            if (isEnter) {
                Log.v(fragment.tag, "isEnterAnimation/onAnimationEnd");
                if(fragment.hasEnterFragment()) {
                    fragment.enterFragment.getWebView().sendIntegerEvent("viewDidDisappear",
                                                                         new Integer[] { 1 });
                }
            } else {
                Log.v(fragment.tag, "isExitAnimation/onAnimationEnd");
                if(fragment.hasExitFragment()) {
                    fragment.exitFragment.getWebView().sendIntegerEvent("viewDidDisappear", new Integer[] { 1 });
                }
            }
        } else {
            Log.w(fragment.tag, "can not perform onAnimationEnd(), mActivity is not available.");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
