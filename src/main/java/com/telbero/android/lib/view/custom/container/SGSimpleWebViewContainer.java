/*
 * A base container that wraps one SGWebView with a loading overlay and shares its setup with the
 * navigation bar, menu bar and background menu containers. initViews runs from every constructor,
 * inflates the layout and picks a web view role and size from the runtime subclass. loadFromBundle
 * then sets the source and starts loading, and onWebViewReady reveals the web view once it reports
 * ready. Visibility changes can be immediate or animated.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.controller.e.ConversionUtils;
import com.telbero.android.lib.controller.Interface.Dismissible;
import com.telbero.android.lib.controller.Interface.WebViewCallback;
import com.telbero.android.lib.controller.WebViewManager;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.BaseFragment;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGSimpleWebViewContainer extends RelativeLayout implements HtmlPatterns, Dismissible, WebViewCallback {
	
	protected SGWebView webView;
	protected Context context;
	protected String source;
	/**
	 * This is a plain flag read by getIsVisible and kept separate from the View's own visibility;
	 * no method here updates it when visibility changes.
	 */
	private boolean visible;
	protected final String tag = getClass().getSimpleName();
	protected ViewGroup loadingWrapper;
	protected boolean loading = false;
	protected SGActivityAbstract activity;
	protected TextView loadingText;
	/**
	 * Only the fragment constructor sets this before initViews, so the other constructors pass
	 * null to initWebView.
	 */
	protected BaseFragment fragmentContainer = null;
	

	public SGSimpleWebViewContainer(Context context) {
		super(context);
		initViews(context);
	}

	public SGSimpleWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		setIsVisible(false);
	}

	public SGSimpleWebViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
		setIsVisible(false);
	}
	
	public SGSimpleWebViewContainer(BaseFragment fragmentWebViewContainer, Context context, boolean loading) {
		super(context);
		this.loading = loading;
		fragmentContainer = fragmentWebViewContainer;
		initViews(context);
		setIsVisible(false);
	}
		
	
	protected void initViews(Context context)
	{
		/* set context */
		this.context = context;
		
		/* check for context to be from base activity */
		if ((context instanceof SGActivityAbstract)) {
			activity = (SGActivityAbstract)this.context;
		}
		
		
		/* inflate layout */
		View.inflate(this.context, LayoutRes.sg_webview_container_simple, this);
		
		/* find webview */
		webView = (SGWebView)this.findViewById(IdRes.wvMain);
		
		/* configure webview */
		FrameLayout.LayoutParams params = null;
		
		if (this instanceof SGNavigationBarContainer)
		{
			// When this runs from a constructor, source is still null, because only loadFromBundle
			// assigns it.
			webView = WebViewManager.getInstance(activity).initWebView(webView, "navigationBar", fragmentContainer, this.source);			
			// Bar containers get a fixed 50 dp height, converted using the stored display density.
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConversionUtils.dpToPixels(50, SGActivityAbstract.displayDensity));
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
		} 
		else if (this instanceof SGMenuBarContainer)
		{
			webView = WebViewManager.getInstance(activity).initWebView(webView, "menuBar", fragmentContainer, this.source);
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ConversionUtils.dpToPixels(50, SGActivityAbstract.displayDensity));
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
		} 
		else if (this instanceof SGBackgroundMenuContainer)
		{
			webView = WebViewManager.getInstance(activity).initWebView(webView, "backgroundMenu", fragmentContainer, this.source);
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Besides setting the container's params, this makes the web view's own height fill
			// the container.
			webView.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
		}
		
		/* apply parameter */
		if (params != null) {		
			this.setLayoutParams(params);
		}
		
		/* find loading wrapper and text view */
		loadingWrapper = (ViewGroup)this.findViewById(IdRes.rlLoadingWrapper);
		loadingText = (TextView)this.findViewById(IdRes.tvLoadingText);
		
		/* check for activity to be available */
		if (activity!=null) {
			/* set text */
			loadingText.setText(activity.getStoredValue("dataIsLoading"));
		}
		if (loading) {
			/* display loading indicator if loading is active */
			loadingWrapper.setVisibility(VISIBLE);
		}  else {
			loadingWrapper.setVisibility(GONE);
		}		
	}
	
	public void loadFromBundle(Bundle sdkData)
	{
		// Without a src key the bundle is ignored and nothing loads.
		if(sdkData!=null && sdkData.containsKey("src")){
			this.source = sdkData.getString("src");
			this.webView.setSource(this.source);
			// The identifier comes from targetTab for navigation bars and from targetMenu for
			// background menus; menu bars and plain containers get null.
			if(this instanceof SGNavigationBarContainer){
				this.webView.setIdentifier(sdkData.getString("targetTab"));
				}else if(this instanceof SGBackgroundMenuContainer){
					this.webView.setIdentifier(sdkData.getString("targetMenu"));
				}else{
					this.webView.setIdentifier(null);
				}
			// Listeners are registered before either loading path starts, and onWebViewReady
			// removes them again.
			this.registerWebViewListeners();
			// activity is used without a check here, so the context must have been an
			// SGActivityAbstract. API URLs are bound to web view storage instead of being loaded
			// directly.
			if(activity.isApiUrl(source)){
				activity.bindWebViewStorage(this.webView, source);
			}else{
				this.webView.loadUrl(this.source);
			}
		}
	}
	
	
	@Override
	public void onWebViewReady(SGWebView ref)
	{

		// Ready callbacks from other web views, or arriving after the activity starts finishing,
		// are ignored.
		if(activity!=null&&!activity.isFinishing()&&ref==this.webView){
			if(this instanceof SGNavigationBarContainer){
				// Navigation bars query their content size with false and menu bars with true; the
				// background menu branch does nothing.
				webView.queryContentSize(false);
				}else if(this instanceof SGMenuBarContainer){
				webView.queryContentSize(true);
				}else if(this instanceof SGBackgroundMenuContainer){}
			// The listeners are one-shot and are removed after the first ready callback for this
			// web view.
			this.unregisterWebViewListeners();
			ref.setBackgroundColor(Color.TRANSPARENT);
			if(loadingWrapper.getVisibility()==View.VISIBLE){
				loadingWrapper.setVisibility(View.GONE);
			}
			ref.setVisibility(View.VISIBLE);
		} 
	}
	
	public void setVisibilityAnimated(boolean in, int animResource)
	{
		// A value of -1 means no animation: the container and web view switch immediately, with
		// loadContent true.
		if(animResource==-1){
			if (in) {
				setVisibility(View.VISIBLE, true);
			} else {
				setVisibility(View.GONE, true);
			}
		}else{
				Animation anim = AnimationUtils.loadAnimation(activity,animResource);
				anim.setAnimationListener(new SimpleWebViewAnimationListener(this, in));
				// The view is made visible first, with loadContent false, because a gone view
				// would not draw its animation even when animating out.
				// SimpleWebViewAnimationListener receives the direction.
				setVisibility(View.VISIBLE, false);
				this.startAnimation(anim);
		}
	}
	
	public void destroyWebView() {
		if (webView != null) {
			webView.destroyWebView();
			// Clearing the field makes repeat calls no-ops and turns the navigation-bar relays
			// into logged errors.
			webView = null;
		}
	}
	
	
	protected void unregisterWebViewListeners()
	{
		if(webView!=null){
			webView.removeHttpErrorListener(this);
			webView.removePageLoadListener(this);
			webView.unregisterGlobalLayoutListener();
		}
	}
	
	
	protected void registerWebViewListeners()
	{
		if(webView!=null){
			webView.addHttpErrorListener(this);
			webView.addPageLoadListener(this);
		}
	}
	
	public boolean getIsVisible()
	{
		return this.visible;
	}
	
	public SGWebView getWebView()
	{
		return this.webView;
	}
	
	public void setIsVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	/**
	 * Applies the visibility to the container, then forwards it with loadContent to the web view
	 * if one exists.
	 */
	public void setVisibility(int visibility, boolean loadContent){
		setVisibility(visibility);
		if(this.webView!=null){
			this.webView.setVisibility(visibility, loadContent);
		}
	}
}
