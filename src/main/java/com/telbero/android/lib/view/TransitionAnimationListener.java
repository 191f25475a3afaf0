/*
 * Ties an animation to a pending fragment transaction of SGActivityAbstract. Exit transitions also
 * clear the activity's pending stack right after the commit. Both callbacks do nothing while the
 * activity is finishing, so in that case the transaction is never committed and the layer type is
 * not changed.
 */
package com.telbero.android.lib.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

/**
 * Toggles hardware layers on the main layout during a transition and commits the fragment
 * replacement: at start for enter transitions, at end for exit transitions.
 */
class TransitionAnimationListener implements Animation.AnimationListener {

    final SGActivityAbstract activity;
    final boolean isExit;
    final FragmentTransaction transaction;
    final BaseFragment fragment;
    /**
     * Layer type that the main layout receives once the animation ends, replacing the hardware
     * layer set at the start.
     */
    final int layerType;

    TransitionAnimationListener(SGActivityAbstract activity,
                                boolean isExit,
                                FragmentTransaction transaction,
                                BaseFragment fragment,
                                int layerType) {
        this.activity = activity;
        this.isExit = isExit;
        this.transaction = transaction;
        this.fragment = fragment;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (! activity.isFinishing()) {
            activity.layoutForMainContentAndNavigationBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (! isExit) {
                activity.commitFragmentReplacement(transaction, fragment);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (! activity.isFinishing()) {
            activity.layoutForMainContentAndNavigationBar.setLayerType(layerType, null);
            if (isExit) {
                activity.commitFragmentReplacement(transaction, fragment);
                // The pending stack is cleared only after the replacement has been committed, and
                // only for exit transitions.
                activity.clearPendingStack();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
