package com.telbero.android.lib.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

/**
 * Toggles hardware layers on the main layout during a transition and commits the fragment
 * replacement: at start for exit transitions, at end for enter transitions.
 */
class TransitionAnimationListener implements Animation.AnimationListener {

    final SGActivityAbstract activity;
    final boolean isEnter;
    final FragmentTransaction transaction;
    final BaseFragment fragment;
    final int layerType;

    TransitionAnimationListener(SGActivityAbstract activity,
                                boolean isEnter,
                                FragmentTransaction transaction,
                                BaseFragment fragment,
                                int layerType) {
        this.activity = activity;
        this.isEnter = isEnter;
        this.transaction = transaction;
        this.fragment = fragment;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Skipped while the activity is finishing so no fragment transaction is committed on a
        // closing activity.
        if (! activity.isFinishing()) {
            activity.layoutForMainContentAndNavigationBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (! isEnter) {
                activity.commitFragmentReplacement(transaction, fragment);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (! activity.isFinishing()) {
            // Restores the layer type that was in use before the animation.
            activity.layoutForMainContentAndNavigationBar.setLayerType(layerType, null);
            if (isEnter) {
                activity.commitFragmentReplacement(transaction, fragment);
                activity.clearPendingStack();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

}
