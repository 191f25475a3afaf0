/*
 * Tablet counterpart of the smartphone activity, chosen by SGStartupPage and GcmIntentService when
 * the screen is large, the API level is at least Honeycomb and the isTabletApp resource is true.
 * It runs the shared base setup, inflates the tablet layout and binds its containers to the
 * inherited fields. It then opens any push notification id in the launching intent and either
 * shows the server dialog or initialises the controllers.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app10901.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.Interface.Restorable;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialogs.ServerConfigDialog;

/**
 * This activity is used for apps that are designed for tablets.
 */
public class SGActivityTablet extends SGActivityMain implements Restorable {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The base onCreate sets up crash reporting, logging and library configuration before any
		// of the tablet work below.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_tablet_main_layout);

		// These lookups depend on the layout set just above; without it findViewById returns null.
		this.frameLayoutForMainContent = (FrameLayout) this.findViewById(R.id.flMainContentTablet);
		this.frameLayoutForNavigationBar = (FrameLayout) this.findViewById(R.id.flNavigationBarTablet);
		this.frameLayoutForMenuBar = (FrameLayout) this.findViewById(R.id.flMenuBarTablet);
		this.layoutForMainContentAndNavigationBar = (ViewGroup) this.findViewById(R.id.navigationBarAndContentContainerTablet);
		this.splashScreenContainer = (SGSplashScreenContainer) this.findViewById(R.id.sgSplashScreenContainerTablet);
		this.pushOverlayContainer = (SGPushOverlayContainer) this.findViewById(R.id.sgPushOverlayContainerTablet);
		
		// check for a push notification to open
		this.checkPushMessage(); 

		// register callback to handle lifecycle changes
		this.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
		
		if (this.isDebugMode()) {
			boolean isShow = (getStoredIntWithDefault("show_server_config_dialog", 1) == 1);
			// The stored flag defaults to 1, and a recreated activity skips the dialog, so
			// initControllers runs right away; after the dialog, it runs from onConfirm instead.
			if (isShow && savedInstanceState == null) {
				// Show the server config dialog
				new ServerConfigDialog().show(getSupportFragmentManager(), "SGServerConfigDialog");
							
			} else {
				// connect without question
				ServerConfigDialog.connectToServer(this, this.getStoredString("sg_api_server_url"));
				ServerConfigDialog.setAppIdentifier(this.getStoredString("sg_app_identifier"));
				this.initControllers();
			}
		} else {
			// init the activitycontroller
			this.initControllers();
		}
	}
}
