/*
 * Base for overlays placed on top of an activity's content. The constructor inflates the layout,
 * which must have an SGLayerView as its root, and loads default fade animations. show() adds that
 * view to the top-most ancestor of the content view and registers the layer for keyboard
 * callbacks. dismiss() removes the view on the UI thread and notifies the LayerListener.
 * Subclasses add their own animations around these two calls.
 */
package com.telbero.android.lib.view.custom.layer;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Interface.LayerListener;
import com.telbero.android.lib.controller.Interface.Lifecycle;
import com.telbero.android.lib.view.SGActivityAbstract;

public abstract class BaseLayer implements HtmlPatterns, Lifecycle {
    
    /**
     * Uses the runtime subclass name, so log lines read AlertLayer or NotificationLayer.
     */
    protected String tag = getClass().getSimpleName();
    
    protected ViewGroup rootContent;
    protected ViewGroup layerParent;
    protected SGLayerView layerView;
    protected SGActivityAbstract activity;
    protected Animation showAnimation;
    protected Animation hideAnimation;
    protected boolean animatingOut;
    protected boolean animatingIn;
    protected int layoutId;
    protected LayerListener listener;
    
    public BaseLayer(SGActivityAbstract act, int layId) {
        this.activity = act;
        this.layoutId = layId;
        // Resize mode makes the window shrink when the keyboard opens. SGLayerView detects that
        // height change in onMeasure and calls onStart and onStop here.
        this.activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        this.animatingIn = false;
        this.animatingOut = false;
        
        rootContent = (ViewGroup) this.activity.getWindow().getDecorView().findViewById (android.R.id.content);
        
        // set default animations
        this.loadShowAnimation(AnimRes.sg_fade_in);
        this.loadHideAnimation(AnimRes.sg_fade_out);

        // -1 means no layout resource
        if (this.layoutId != -1) {
            this.layerView = (SGLayerView) View.inflate(activity, layoutId, null);
        }
    }

    @Override
    public void onStart() {
        Log.v(tag, "onKeyboardShown");
    }
    
    /**
     * A null argument is ignored, so this method cannot clear an existing listener.
     */
    public void setListener(LayerListener listener) {
        if ( listener != null ) {
            this.listener = listener;
        }
    }
    
    @Override
    public void onStop() {
        Log.v(tag, "onKeyboardHidden");
    }

    /**
     * An argument of -1 keeps the current animation. The constructor relies on this method to set
     * the fade defaults.
     */
    public void loadShowAnimation(int anim) {
        if (anim != -1) {
            this.showAnimation = AnimationUtils.loadAnimation(activity, anim);
        }
    }
    
    public void loadHideAnimation(int anim) {
        if (anim != -1) {
            this.hideAnimation = AnimationUtils.loadAnimation(activity, anim);
        }
    }
    
    public void show() {
        // With no layout (layoutId -1) there is no view, so nothing is attached and the listener
        // is not told.
        if (this.layerView == null) return;
        
        layerView.addListener(this);

        // Add layout to layer stack, so it can be displayed
        layerParent = rootContent;
        
        // Climbs from the content view to its highest ViewGroup ancestor, so the layer covers the
        // whole window rather than only the content area. The ancestor is also stored for the
        // later removal.
        while (layerParent != null) {
            if (layerParent.getParent() != null && layerParent.getParent() instanceof ViewGroup) {
                layerParent = (ViewGroup) layerParent.getParent();
            } else {
                break;
            }
        }
        layerParent.addView(layerView);
        
        if (this.listener != null) {
            this.listener.onLayerShow(this);
        }
    }
    
    public void dismiss() {
        if (this.layerParent != null && this.layerView != null) {
            // runOnUiThread runs the removal immediately on the UI thread, or posts it from any
            // other thread. That is why dismiss can be called from timers and posted runnables.
            activity.runOnUiThread(new LayerRemoveRunnable(this));
        }
        
        // The listener is told even when there was no view to remove.
        if (this.listener != null) {
            this.listener.onLayerDismiss(this);
        }
    }
    
    public void provokeDismiss() {
        Log.v(tag, "super.call provokeDismiss: "+this);
    }
    
    public boolean isCancelable() {
        return false;
    }

}
