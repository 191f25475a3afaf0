/*
 * Keeps one tab's pages as a fragment stack and forwards progress, page info, buttons and appear
 * events to the tab's navigation bar, each only when a bar is set. flushTab, popTabToRoot and
 * clearPages first call onRemovedFromStack on the pages being dropped, then remove them with
 * retainAll.
 */
package com.telbero.android.lib.model;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.BaseFragment;
import com.telbero.android.lib.view.EmptyFragment;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;

public class TabStack extends Stack<BaseFragment> implements HtmlPatterns {

	/** Name of this tab */
	private String tabName;
	/** Reference to the navigation bar of this tab. */
	private SGNavigationBarContainer navigationBar;
	/** TAG for android-logging */
	private String logTag = getClass().getSimpleName();

	public TabStack(String tabName) {
		this.tabName = tabName;
	}

	public SGNavigationBarContainer getNavigationBar() {

		return navigationBar;
	}

	public void setNavigationBarProgress(float value){

		if (hasNavigationBar()) {

			navigationBar.updatePageProgress(value);
		}
	}

	/**
	 * With 5 pages and limit 2, indices 0 to 2 get onPreDisplay and the top two are skipped; a
	 * limit at or above the size touches none.
	 */
	public void releasePages( int limit ) {
		// Call onPreDisplay() on all pages except the top 'limit' ones.
		for ( int i=0; i < this.size() - limit; i++ ) {
			final BaseFragment element = get(i);
			if( element != null )
				element.onPreDisplay();
		}
	}

	public void setNavigationBar(SGNavigationBarContainer navigationBar) {

		this.navigationBar = navigationBar;
		// Only pages already on the stack receive the bar here.
		for( BaseFragment p : this )
			if( p instanceof EmptyFragment )
				((EmptyFragment)p).setNavigationBar(navigationBar);
	}

	public void flushTab( BaseFragment topPage ){

		if( topPage != null ) {
			// Stops before the last index, so the top element gets no onRemovedFromStack while
			// every element below it does.
			for( int i=0; i<this.size()-1; i++ )
				if( get(i) != null )
					get(i).onRemovedFromStack();

			keepOnlyPage( topPage );
		} else
			Log.w(logTag, "flushTab => the given 'topPage' is null.");
	}

	public void dispatchNavigationBarViewAppearEvent( String event, int windowIndex ) {

		if(hasNavigationBar())
			navigationBar.dispatchViewAppearEvent(event, windowIndex);
	}

	public void setNavigationBarPageInfo( String title, String pageUrl, boolean pageIsSecure, boolean pageIsTrusted, int historySize) {
		if(hasNavigationBar())
			navigationBar.updatePageProgressInfo(title, pageUrl, pageIsSecure, pageIsTrusted, historySize);
	}

	public void setNavigationBarButtons(JSONArray jsonArray) {
        if(hasNavigationBar()) {
            navigationBar.updateNavigationBar(jsonArray);
        }
    }

	public BaseFragment getPage(int index) {
		// elementAt throws ArrayIndexOutOfBoundsException for an index outside the stack rather
		// than returning null.
		return elementAt(index);
	}

	public void popTabToRoot(BaseFragment firstPage) {

		if (firstPage != null) {
			// Starts at index 1, so the bottom page is spared the callback while every page above
			// it is notified.
			for( int i=1; i < this.size(); i++ )
				if( get(i) != null )
					get(i).onRemovedFromStack();

			keepOnlyPage(firstPage);
		}
		else
			Log.w(logTag, "popTabToRoot => the given 'firstPage' is null.");
	}

	/**
	 * Checks the underlying navigation bar reference
	 *
	 * @return true if the navigationBar is not null anymore
	 */
	public boolean hasNavigationBar() {

		return this.navigationBar != null;
	}

	/**
	 * Returns the SGFragmentWebViewContainer on the passed stack index.
	 *
	 * @param tabIndex
	 * @return EmptyFragment or null
	 */
	public EmptyFragment getFragmentWebViewContainer(int index) {
        BaseFragment fragment = elementAt(index);
        if (fragment != null) {
            if (fragment instanceof EmptyFragment)
                return (EmptyFragment) fragment;
            // A page of another type only logs a warning and falls through to return null.
            Log.w(logTag, "getFragmentWebViewContainer()/the given SGFragment on location: '" + index + "' is not of type SGFragmentWebViewContainer.");
        }
        return null;
    }

	/**
	 * Removes all pages and leaves only the given SGFragment.
	 *
	 * @param sgFragment
	 */
	protected void keepOnlyPage(BaseFragment sgFragment ) {

		if( sgFragment != null ) {
			// Add fragment to List
			List<BaseFragment> pages = new LinkedList<BaseFragment>();
			// retainAll with this one-element list removes every entry not equal to the fragment;
			// if it is not on the stack, the stack ends up empty.
			pages.add(sgFragment);
			// Remove all other fragments from stack
			this.retainAll(pages);
		}
	}

	public boolean isNavigationBarVisible() {

		return( navigationBar != null && navigationBar.getIsVisible() );
	}

	public String getTabName() {

		return tabName;
	}

	public void beginNavigationBarPageProgress() {

		if (hasNavigationBar()) {
			navigationBar.beginPageProgress();
		}
	}

	public void endNavigationBarPageProgress() {

		if (hasNavigationBar()) {
			navigationBar.endPageProgress();
		}
	}

	public void clearPages() {
		for( int i=0; i < this.size(); i++ ){
			if( get(i) != null )
				get(i).onRemovedFromStack();
        }
		// retainAll with an empty list removes every element, after each page has been notified.
		retainAll( new LinkedList<BaseFragment>() );
	}

}
