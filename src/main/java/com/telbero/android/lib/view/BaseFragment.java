/*
 * Base fragment for screens that show an SGWebView for a TabStack, and the place where web view
 * lifecycle events are tied to fragment transitions. onCreateAnimation loads the animation and may
 * rescale it. It classifies the animation as enter or exit by its slide resource and attaches a
 * FragmentAnimationListener, which sends the disappear events to enterFragment or exitFragment.
 * notifyWillTransition and notifyDidTransition send the matching will/did events to the preview
 * fragment and to this fragment's own web view. The stack hooks (onPreDisplay, onPoppedFromStack,
 * onRemovedFromStack, goBackInHistory) do nothing here and are meant to be overridden.
 */
package com.telbero.android.lib.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.PreviewWebViewController;
import com.telbero.android.lib.model.TabStack;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements HtmlPatterns {

    protected SGActivityAbstract activity;

    protected TabStack model;

    protected PreviewWebViewController controller;

    protected SGWebView webView;
    protected RelativeLayout contentLayout;

    /**
     * Simple name of the runtime subclass, so each subclass logs under its own name.
     */
    String tag = this.getClass().getSimpleName();

    /**
     * The four slide resources serve two purposes: they are handed out through the getters, and
     * onCreateAnimation compares them against nextAnim to decide whether an animation counts as
     * enter or exit.
     */
    protected int slideInRightAnim = AnimRes.sg_slide_in_right;

    protected int slideOutLeftAnim = AnimRes.sg_slide_out_left;

    protected int slideInLeftAnim = AnimRes.sg_slide_in_left;

    protected int slideOutRightAnim = AnimRes.sg_slide_out_right;

    /**
     * Fragment being covered or previewed; it receives the disappear events in
     * notifyWillTransition and notifyDidTransition. The setter ignores null, so once set it cannot
     * be cleared through it.
     */
    private BaseFragment previewFragment = null;

    private boolean enterPending;

    /**
     * Package-private because FragmentAnimationListener reads it directly to send the disappear
     * events.
     */
    BaseFragment enterFragment = null;

    BaseFragment exitFragment = null;

    private boolean exitPending;

    protected boolean isPreviewed = false;

    protected String source = null;

    protected String targetTab = null;

    /**
     * Duration multiplier for onCreateAnimation; -1, or any value of zero or less, leaves
     * animation durations unchanged.
     */
    protected float animationScale = -1;


    public boolean hasPreviewFragment() {
        return this.previewFragment != null;
    }

    public TabStack getModel() {
        return model;
    }

    public String getModelName() {
        return model != null ? model.getTabName() : null;
    }

    /**
     * The preview web view is skipped when it is the same instance as this fragment's own, because
     * otherwise one web view would get both viewWillDisappear and viewWillAppear. webView must be
     * set before this is called.
     */
    protected void notifyWillTransition() {
        if(hasPreviewFragment()) {
            if(previewFragment.getWebView() != this.webView) {
                previewFragment.getWebView().sendIntegerEvent("viewWillDisappear", new Integer[] { 1 });
            } else {
                Log.w(this.tag, "sendPreviewViewAnimationStartEvents/will not send SG_EVENT_VIEW_WILL_DISAPPEAR");
            }
        }
        this.webView.sendIntegerEvent("viewWillAppear", new Integer[] { 1 });
    }

    protected void notifyDidTransition() {
        if(hasPreviewFragment()) {
            if(previewFragment.getWebView() != this.webView) {
                previewFragment.getWebView().sendIntegerEvent("viewDidDisappear", new Integer[] { 1 });
            } else {
                Log.w(this.tag, "sendPreviewViewAnimationEndEvents/will not send SG_EVENT_VIEW_DID_DISAPPEAR");
            }
        }
        this.webView.sendIntegerEvent("viewDidAppear", new Integer[] { 1 });
    }

    /**
     * Null is ignored, so an existing model is never replaced by null.
     */
    public void setModel(TabStack model) {
        if (model != null) {
            this.model = model;
        }
    }

    public void setEnterFragment(BaseFragment fragment) {
        this.enterFragment = fragment;
    }

    public void setEnterPending(boolean b) {
        this.enterPending = b;
    }

    public void setAnimationScale(float scale) {
        this.animationScale = scale;
    }

    public void setExitFragment(BaseFragment fragment) {
        this.exitFragment = fragment;
    }

    public void setExitPending(boolean b) {
        this.exitPending = b;
    }

    public void setPreviewFragment(BaseFragment fragmentToPreview) {
        if (fragmentToPreview != null) {
            this.previewFragment = fragmentToPreview;
        }
    }

    /**
     * Keys that are absent leave source and targetTab at their current values rather than
     * resetting them.
     */
    public void readArguments() {
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            if(arguments.containsKey("src")) {
                source = arguments.getString("src");
            }
            if(arguments.containsKey("targetTab")) {
                targetTab = arguments.getString("targetTab");
            }
        }
    }

    public boolean isExitPending() { return exitPending; }

    public boolean isEnterPending() { return enterPending; }

    public void onPreDisplay() { }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Log.v(tag, "call onCreateAnimation: " + this.toString());
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // Used when the superclass supplies no animation. When nextAnim is 0 as well, no animation
        // exists, so no listener is attached and FragmentAnimationListener sends no events.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(this.getActivity(), nextAnim);
        }
        if (animation != null) {
            // Hardware layer for the duration of the animation;
            // FragmentAnimationListener.onAnimationEnd returns the view to LAYER_TYPE_NONE.
            this.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if ( animationScale > 0) {
                // For example, a 300 ms animation with animationScale 0.5 gets 150 ms; the product
                // is truncated to a long.
                long freshDuration = (long) (((double)animation.getDuration()) * ((double)animationScale));
                animation.setDuration(freshDuration);
            }
            // Enter is the default. Only slideInLeftAnim or slideOutRightAnim mark an exit, and
            // only when nextAnim does not also match slideInRightAnim or slideOutLeftAnim. Any
            // other resource counts as enter.
            boolean isEnterAnimation = true;
            if (nextAnim != slideInRightAnim && nextAnim != slideOutLeftAnim) {
                if (nextAnim == slideInLeftAnim || nextAnim == slideOutRightAnim) {
                    isEnterAnimation = false;
                }
            }
            animation.setAnimationListener( new FragmentAnimationListener(this, isEnterAnimation) );
        }
        return animation;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Sets the support Fragment's private mChildFragmentManager field to null after detaching,
        // so a later attach does not start with the previous child manager. If the field does not
        // exist or cannot be written, the stack trace is printed and detach still completes.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void onPoppedFromStack() {}

    public void onRemovedFromStack() {}

    public boolean goBackInHistory() {return false;}

    /**
     * Returns false when there is no web view or when its flag is still null; otherwise it returns
     * the web view's flag.
     */
    public boolean isLibDefined() {
        boolean isLibDefined = false;
        if(webView != null) {
            Boolean libIsDefined = webView.getLibIsDefined();
            if(libIsDefined != null) {
                isLibDefined = libIsDefined;
            }
        }
        return isLibDefined;
    }

    public SGWebView getWebView() {
        return webView;
    }

    public int getSlideInRightAnim() {
        return slideInRightAnim;
    }

    public int getSlideOutLeftAnim() {
        return slideOutLeftAnim;
    }

    public int getSlideInLeftAnim() {
        return slideInLeftAnim;
    }

    public int getSlideOutRightAnim() {
        return slideOutRightAnim;
    }

    public boolean hasEnterFragment() {
        return enterFragment != null;
    }

    public boolean hasExitFragment() {
        return exitFragment != null;
    }
}
