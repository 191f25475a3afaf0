/*
 * A navigation-bar container that relays page progress, view lifecycle events and bar item updates
 * into its SGWebView, and exposes the fragment it belongs to. Every relay checks the web view
 * first and only logs when it is null, for example after destroyWebView. The inherited setup gives
 * it the navigationBar web view role and a fixed 50 dp height.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.view.BaseFragment;

import org.json.JSONArray;

public class SGNavigationBarContainer extends SGSimpleWebViewContainer {

	public SGNavigationBarContainer(Context context) {
		super(context);
	}

	public SGNavigationBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SGNavigationBarContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The fragment is stored before the base setup runs, so initWebView receives it. The loading
	 * flag decides whether the loading indicator starts visible.
	 */
	public SGNavigationBarContainer(BaseFragment fragmentWebViewContainer, Context context, boolean loading) {
		super(fragmentWebViewContainer, context, loading);
	}
	
	public void beginPageProgress() {
		if (this.webView != null) {
			this.webView.sendBeginPageProgress();
		}
		else {
			Log.e(tag, "prepareSGEventBeginPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	public void updatePageProgress (float progress) {		
		if (this.webView != null) {
		    this.webView.sendPageProgress(progress);	
	    } else {
			Log.e(tag, "prepareSGEventUpdatePageProgress/SGWebView of SGNavigationBarContainer is null.");
	    }
	}
	
	public void dispatchViewAppearEvent(String event, int windowIndex) {
		if(this.webView != null){
			// Only the four appear and disappear names are forwarded, each with the window index
			// as its single argument. Any other name is silently dropped, and a null name throws.
			if(event.equals("viewWillAppear")){
				this.webView.sendIntegerEvent("viewWillAppear", new Integer[]{windowIndex});
			}else if(event.equals("viewDidAppear")){
				this.webView.sendIntegerEvent("viewDidAppear", new Integer[]{windowIndex});
			}else if(event.equals("viewWillDisappear")){
				this.webView.sendIntegerEvent("viewWillDisappear", new Integer[]{windowIndex});
			} else if (event.equals("viewDidDisappear")) {
				this.webView.sendIntegerEvent("viewDidDisappear", new Integer[]{windowIndex});
			}
		}else{
			Log.w(tag, "can not perform prepareSGViewAppearEvent() => SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	public void updatePageProgressInfo (String taskInfo, String progressInfo, boolean dismissProgress, boolean childView, int headerHeight) {		
		if (this.webView != null) {
		    this.webView.sendPageProgressInfo(taskInfo, progressInfo, dismissProgress, childView, headerHeight);	
	    } else {
			Log.e(tag, "prepareSGEventUpdatePageProgressInfo/SGWebView of SGNavigationBarContainer is null.");
	    }
	}
	
	public void updateNavigationBar (JSONArray items) {		
		// A null items array also skips the update and logs the same null-web-view message.
		if (this.webView != null && items != null) {
	    	this.webView.sendNavigationBarUpdate(items);	
	    } else {
			Log.e(tag, "updateNavigationBar/SGWebView of SGNavigationBarContainer is null.");
	    }
	}

	public void endPageProgress() {
		if (this.webView != null) {
		    this.webView.sendEndPageProgress();
		} else {
			Log.e(tag, "prepareSGEventEndPageProgress/SGWebView of SGNavigationBarContainer is null.");
		}
	}
	
	public BaseFragment getFragmentWebViewContainer() {
		return fragmentContainer;
	}
	
	/**
	 * Returns the fragment's model name, or null while no fragment is set.
	 */
	public String getNavigationStackTarget() {
		String navigationTarget = null;
		if (fragmentContainer != null) {
			navigationTarget = fragmentContainer.getModelName();
		}
		return navigationTarget;
	}
	
	/**
	 * A null fragment is ignored, which keeps the current fragment and the web view's binding.
	 */
	public void setFragment(BaseFragment fragment) {
		if (fragment != null) {
			fragmentContainer = fragment;
			webView.setFragment(fragmentContainer);
		}
	}
}
