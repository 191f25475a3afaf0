/*
 * A frame layout whose touch interception follows the activity's background menu. Once the menu
 * reports that opening has finished, each intercept call returns true, so touches stop at this
 * container. With no menu, or before opening finishes, nothing is intercepted. Over-scrolling is
 * turned off where the platform supports it.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;

public class SGFrameLayoutContainer extends FrameLayout {
	
	private String tag = getClass().getSimpleName();
	private SGActivityAbstract activity;

	public SGFrameLayoutContainer(Context context) {
		this(context, null);
		activity = ((SGActivityAbstract)context);
	}

	public SGFrameLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any context that is not an SGActivityAbstract fails this cast with a ClassCastException.
		activity = ((SGActivityAbstract)context);
		// This is skipped in the layout editor and below API 9, where setOverScrollMode does not
		// exist.
		if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrLater()){
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public SGFrameLayoutContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = ((SGActivityAbstract)context);
		if(!isInEditMode() && SGActivityAbstract.isGingerbreadOrLater()){
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{  
		boolean callSuperOnInterceptTouchEvent = false;
		SGBackgroundMenu menu = activity.getBackgroundMenu();
		if (menu != null) {
			Log.v(tag, "call SGFrameLayoutContainer/onInterceptTouchEvent: " + menu.getIsMenuOpen());;
			// while the menu is fully opened, keep the webview content of SGFrameLayoutContainer from receiving touch events.
			callSuperOnInterceptTouchEvent = menu.getIsMenuOpenFinished();
		}
		return callSuperOnInterceptTouchEvent;
	}
}
