package com.telbero.android.lib.view.custom.container;

import android.content.Context;

/**
 * Web view container for a background menu; it belongs to no page.
 */
public class SGBackgroundMenuContainer extends SGSimpleWebViewContainer {

	public SGBackgroundMenuContainer(Context context, boolean loading) {
		// A null first argument is passed because this container belongs to no page.
		super(null, context, loading);
	}
}
