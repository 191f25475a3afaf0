/*
 * An overlay view holding a single loading text. Construction inflates the overlay layout into
 * this view and fills the text from the activity's stored pushIsLoading value. show attaches the
 * overlay to parentView on first use and makes it visible, and showOnUiThread posts a
 * PushOverlayDetacher to the activity's UI thread.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

public class SGPushOverlayContainer extends RelativeLayout implements HtmlPatterns {
	
	private Context context;
	private SGActivityAbstract activity;
	private TextView loadingText;
	private final String tag = getClass().getSimpleName();
	/**
	 * show adds the overlay to this container; when it is null, show only changes visibility.
	 */
	ViewGroup parentView;

	public SGPushOverlayContainer(Context context) {
		super(context);
		initOverlay(context);
	}
	
	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay(context);
	}
	
	public SGPushOverlayContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOverlay(context);
	}
	
	public void show() {
		if (parentView != null) {
			// The parent check prevents a second addView, which would throw because the view
			// already has a parent.
			if (this.getParent() == null) {
				parentView.addView(this);
			}
		}
		this.setVisibility(View.VISIBLE);
	}
	
	protected void initOverlay(Context context) {
		
		// A null context skips all setup and leaves the text view and activity null.
		if (context != null) {
			Log.v(tag, "call initNativePushOverlay");
			
			this.context = context;
			// A wrapping context, such as a themed one, is unwrapped to the activity behind it.
			// Without an SGActivityAbstract behind it, activity stays null and the setText below
			// throws.
			Context base = context;
			while (!(base instanceof SGActivityAbstract) && (base instanceof ContextWrapper)) {
				base = ((ContextWrapper) base).getBaseContext();
			}
			if (base instanceof SGActivityAbstract) {
				activity = (SGActivityAbstract)base;
			}
			
			View.inflate(this.context, LayoutRes.sg_push_notification_overlay, this);
			
			loadingText = (TextView)this.findViewById(IdRes.tvPushOverlayLoadingText);
			
			/* display localized string */
			loadingText.setText(activity.getStoredValue("pushIsLoading"));
		}			
	}
	
	
	public void showOnUiThread() {
		// Below API 11 nothing is posted.
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			activity.runOnUiThread(new PushOverlayDetacher(this));
		}	
	}
}
