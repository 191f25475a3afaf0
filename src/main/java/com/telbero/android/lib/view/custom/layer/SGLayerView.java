/*
 * Serves as the root view of every layer and reports height changes to registered Lifecycle
 * listeners. A shrinking height is treated as the keyboard opening (onStart), and a growing height
 * as it closing (onStop). BaseLayer registers itself in show() and LayerRemoveRunnable unregisters
 * it.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.Interface.Lifecycle;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;

/**
 * custom view where keyboard shows and hides, so we can react on the parent size changes and
 * notify the registered listeners
 */
public class SGLayerView extends RelativeLayout {

	private String tag = getClass().getSimpleName();
	
	/**
	 * A plain list: adding the same listener twice keeps both entries, and each removeListener
	 * call drops one entry.
	 */
	protected ArrayList<Lifecycle> listeners = new ArrayList<Lifecycle>();

	public SGLayerView(Context context) {
		this(context, null);
	}
	
	public SGLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if ( !isInEditMode() && SGActivityAbstract.isGingerbreadOrLater() ){
            setOverScrollMode(View.OVER_SCROLL_NEVER);            
        }
	}
	
	public SGLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if ( !isInEditMode() && SGActivityAbstract.isGingerbreadOrLater() ){
            setOverScrollMode(View.OVER_SCROLL_NEVER);            
        }
	}
	
	protected void notifyKeyboardHidden() {
		for ( Lifecycle l : listeners ) {
			l.onStop();		
		}
	}

	public void addListener(Lifecycle listener) {
		if ( listener != null ) {
			listeners.add(listener);
		}
	}

	protected void notifyKeyboardShown() {		
		for ( Lifecycle l : listeners ) {
			l.onStart();		
		}
		
	}

	public void removeListener(Lifecycle listener) {
		if ( listener != null ) {
			listeners.remove(listener);
		}
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Compares the height from the last layout with the height now offered. Example: laid out
		// at 1920 px and offered 1100 px means shown; the reverse means hidden; equal heights send
		// nothing. On the first measure getHeight() is 0, so any positive offered height reports
		// hidden. Any height change triggers this, not only a keyboard.
		int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int actualHeight = getHeight();

		if (actualHeight > proposedHeight) {
			// Keyboard is shown
			notifyKeyboardShown();
		} else if ( actualHeight < proposedHeight ){
			// Keyboard is hidden
			notifyKeyboardHidden();
		}
		Log.v(tag, "onMeasure(), actualHeight: "+actualHeight+", proposedHeight: "+proposedHeight);
		
    }
	
}
