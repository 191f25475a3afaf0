/*
 * Shows web content as an animated notification overlay. The web view comes from LayerController
 * for the given url and is hosted in a wrapper that is placed according to the presentation type.
 * show() attaches the layer, registers this object as a web view listener, starts loading the
 * page, api binding or inline HTML, and builds the enter and exit animations. The layer appears in
 * onWebViewReady, which animates it in and may start a timer. When the timer ends, or
 * provokeDismiss is called directly, the exit animation plays and the exit listener chain calls
 * dismiss. The web view is sent viewWillAppear, viewDidAppear, viewWillDisappear and
 * viewDidDisappear in that order.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimRes;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.common.NotificationPresentationType;
import com.telbero.android.lib.controller.Interface.Dismissible;
import com.telbero.android.lib.controller.Interface.WebViewCallback;
import com.telbero.android.lib.controller.Interface.WebViewUpdateListener;
import com.telbero.android.lib.controller.LayerController;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public class NotificationLayer extends BaseLayer implements WebViewUpdateListener,
        Dismissible, WebViewCallback {

    // UI
    private ViewGroup wrapper;
    /**
     * Package-private so the enter and exit runnables can send it lifecycle events.
     */
    SGWebView webView;
    // members
    private CountDownTimer timer;
    /**
     * In seconds. A value of 0 or less (default -1) means no auto-dismiss timer or default
     * animation length, per hasDelay and hasDuration.
     */
    private float delaySeconds = -1;
    private float durationSeconds = -1;
    private Animation inAnimation;
    private Animation outAnimation;
    private String url;
    private String content;
    private JSONObject params;
    private String baseUrl;
    private NotificationPresentationType presentation;

    public NotificationLayer(SGActivityAbstract act, NotificationPresentationType presentationType, String url,
            String content, JSONObject params, String baseUrl, float delaySeconds,
            float durationSeconds) {

        super(act, LayoutRes.sg_layer_notification);

        this.presentation=presentationType;
        this.url = url;
        this.content = content;
        this.params = params;
        this.baseUrl = baseUrl;
        this.delaySeconds = delaySeconds;
        this.durationSeconds = durationSeconds;

        // The order matters: the wrapper must be found before margins are applied and before the
        // web view is added into it.
        this.wrapper = (ViewGroup) layerView.findViewById(IdRes.rlContentWrapper);

        applyPresentationMargins();
        webView = LayerController.getInstance(activity).getWebViewBySource(this.url);
        attachWebView();
    }

    /**
     * Android allows a view only one parent, so the web view is first taken from any earlier host,
     * such as a previous notification, before being added to the wrapper.
     */
    private void attachWebView() {
        // need to detach from eventually already attached WebView parent!
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (webView.getParent() == null) {
            wrapper.addView(webView);
        }
    }
    
    /**
     * The top margin is the system status bar height when the platform exposes the
     * status_bar_height dimension. getIdentifier returns 0 when it is absent, leaving the margin
     * at 0. The margin applies to every presentation.
     */
    private void applyPresentationMargins() {
        int topMargin = 0; // px
        
        // get system heights
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if ( statusBarHeightId > 0 ) {
            topMargin = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        
        // The cast requires the wrapper's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams wrapperParams = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();

        wrapperParams.topMargin = topMargin;
        
        // Every listed presentation centres the wrapper horizontally. PUSH_BOTTOM and PUSH_TOP
        // also pin it to the bottom or top edge. The other types keep the layout's vertical
        // placement, and the default adds no rules. presentation must be non-null, since a switch
        // on a null enum throws.
        switch ( presentation ) {
            case PRESENTATION_TOP_TO_BOTTOM:
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case PRESENTATION_CENTERED_FADE:
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case PRESENTATION_LEFT_TO_RIGHT:
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case PRESENTATION_PUSH_BOTTOM:
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case PRESENTATION_PUSH_TOP:
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            default:
                break;
        }
        Log.v(tag, "setTopMarginAsStatusBarLength: "+wrapperParams.topMargin);
    }
    
    /**
     * Replaces any running timer. For delaySeconds 2.5 this builds NotificationTimer(2500, 2501),
     * and the notification starts its exit 2.5 s after appearing.
     */
    protected void startTimer(final long milliSeconds) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new NotificationTimer(this, milliSeconds, milliSeconds + 1).start();
    }

    @Override
    public void onWebViewReady(SGWebView webView) {
        // inAnimation is null until setUpAnimations has run in show(), so a readiness callback
        // that arrives earlier is ignored. Nothing animates while the activity is finishing.
        if (webView == null || inAnimation == null || showAnimation == null || activity == null
                || activity.isFinishing()) { // avoid animation if Activity is dying
            return;
        }
        // The web view is told it will appear before the layer becomes visible and the animations
        // start.
        webView.queryContentSize(true);
        webView.sendIntegerEvent("viewWillAppear", new Integer[] { Integer.valueOf(1) });

        layerView.setVisibility(View.VISIBLE);

        wrapper.startAnimation(inAnimation); // wrapper contains webview, place it first
        layerView.startAnimation(showAnimation); // show parent layerView

        // The display countdown starts when the layer appears, not when show() is called.
        if (hasDelay()) {
            // start timer with milliseconds
            this.startTimer((long) (delaySeconds * 1000));
        }

        // Template parameters are sent last, after loading has finished.
        if (params != null) {
            webView.sendTemplateUpdate(params);
        }
    }

    public boolean hasDuration() {
        return this.durationSeconds > 0;
    }

    public boolean hasDelay() {
        return this.delaySeconds > 0;
    }

    /**
     * Chooses the enter and exit animations for the presentation and scales all four animations,
     * including BaseLayer's show and hide. The base length is 300 ms per unit of durationSeconds,
     * or 300 ms when no duration is set.
     */
    protected void setUpAnimations() {
        double duration = 1;
        Log.v(tag, "setUpAnimations");

        if (hasDuration() && durationSeconds >= 0) {
            duration = durationSeconds;
        }

        switch ( presentation ) {
            case PRESENTATION_CENTERED_FADE: 
                
                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_fade_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_fade_out);

                break;
            case PRESENTATION_LEFT_TO_RIGHT: 
                
                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_slide_in_left);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_slide_out_right);
                
                break;
            case PRESENTATION_TOP_TO_BOTTOM:
                
                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_pull_down_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_pull_down_out);

                break;
            case PRESENTATION_PUSH_BOTTOM:

                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_push_up_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_pull_down_out);

                break;
            case PRESENTATION_PUSH_TOP:

                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_pull_down_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_push_up_out);

                break;
            default:
                
                inAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_fade_in);
                outAnimation = AnimationUtils.loadAnimation(activity, AnimRes.sg_fade_out);
                
                break;
        }
        // Worked example: durationSeconds 2 gives 600 ms, 0.5 gives 150 ms, and -1 falls back to 1
        // and gives 300 ms.
        long animationDuration = (long) (duration * 300);
        Log.v(tag, "set animationDuration: "+animationDuration);
        inAnimation.setDuration(animationDuration);
        outAnimation.setDuration(animationDuration);
        showAnimation.setDuration(animationDuration);
        hideAnimation.setDuration(animationDuration);

        // Only the wrapper animations carry listeners, so their ends drive the appear and
        // disappear events and the final dismiss.
        inAnimation.setAnimationListener(new NotificationEnterListener(this));
        outAnimation.setAnimationListener(new NotificationExitListener(this));
    }

    @Override
    public void show() {
        super.show();
        // The view is already attached at this point, so on this path dismiss() removes it
        // immediately without an exit animation.
        if (animatingIn || activity.isFinishing()) {
            // don't interrupt either animation or stop showing because Activity is dying
            dismiss();
            return;
        }

        registerWebViewListeners();

        // Source priority: an api url binds web view storage; otherwise inline HTML with a base
        // url is loaded; otherwise the plain url is loaded. If none applies, nothing loads.
        if (activity.isApiUrl(url)) {
            activity.bindWebViewStorage(this.webView, url);
        } else if (SGCommand.areValidAttributeValues(content, baseUrl)) {
            Log.v(tag, "load site with baseUrl: '" + baseUrl + "' and content: '" + content + "'");
            this.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", null);
        } else if (SGCommand.isValidAttributeValue(url)) {
            this.webView.loadUrl(url);
        }
        setUpAnimations();
    }

    protected void registerWebViewListeners() {
        if (webView != null) {
            this.webView.addHttpErrorListener(this);
            this.webView.addPageLoadListener(this);
            this.webView.addGeneralListener(this);
        }
    }

    /**
     * Besides removing the view, it frees the web view from its parent so it can be attached again
     * later, unregisters all three listener kinds, and cancels the timer so it cannot fire after
     * the notification is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Log.v(tag, "call dismissLayer()");

        // need to detach from eventually already attached WebView parent!
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeHttpErrorListener(this);
        webView.removePageLoadListener(this);
        webView.removeGeneralListener(this);
        if (timer != null) {
            Log.v(tag, "cancel timer");
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void provokeDismiss() {
        super.provokeDismiss();

        // A repeat request during the exit, or a finishing activity, dismisses at once. Otherwise
        // the web view is warned, and the two exit animations run together; the exit listener
        // completes the dismissal.
        if (animatingOut || activity.isFinishing()) {
            this.dismiss();
            return;
        }
        if (this.webView != null) {
            webView.sendIntegerEvent("viewWillDisappear", new Integer[] { Integer.valueOf(1) });
        }
        if (wrapper != null) {
            Log.v(tag, "startAnimation/Exit");
            wrapper.startAnimation(outAnimation); // first wrapper with webView inside
            layerView.startAnimation(hideAnimation); // hide parent layer
        }
    }

    /**
     * Overrides BaseLayer, which reports false.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

}
