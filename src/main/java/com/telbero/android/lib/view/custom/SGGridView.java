/*
 * Grid view that turns off overscrolling when the version check passes; the one-argument
 * constructor delegates to the two-argument one, and the three-argument constructor repeats the
 * same setup.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A GridView implementation, with overscroll effect disabled on OS versions 2.3 (Gingerbread) and later.
 *
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SGGridView extends GridView {

	public SGGridView(Context context) {
		this(context, null);
	}

	public SGGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Skipped in the layout editor, so previews keep the default overscroll mode and never
		// call the version helper.
		if (!isInEditMode() && SGActivityAbstract.isGingerbreadOrLater())
			setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public SGGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode() && SGActivityAbstract.isGingerbreadOrLater())
			setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

}
