package com.telbero.android.lib.view.custom.container;

import android.content.Context;

/**
 * Web view container for the menu bar; it belongs to no page.
 */
public class SGMenuBarContainer extends SGSimpleWebViewContainer {

	public SGMenuBarContainer(Context context, boolean loading) {
		// A null first argument is passed because this container belongs to no page.
		super(null, context, loading);
	}
}
