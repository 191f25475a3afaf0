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
 * This activity is used for apps that are designed for smartphones.
 */
public class SGActivitySmartphone extends SGActivityMain implements Restorable {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Must run first so the library is configured before the layout and views are set up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_smartphone_main_layout);

		// These lookups only work after setContentView; they use the smartphone layout's ids.
		this.frameLayoutForMainContent = (FrameLayout) this.findViewById(R.id.flMainContentSmartphone);
		this.frameLayoutForNavigationBar = (FrameLayout) this.findViewById(R.id.flNavigationBarSmartphone);
		this.frameLayoutForMenuBar = (FrameLayout) this.findViewById(R.id.flMenuBarSmartphone);
		this.layoutForMainContentAndNavigationBar = (ViewGroup) this.findViewById(R.id.navigationBarAndContentContainerSmartphone);
		this.splashScreenContainer = (SGSplashScreenContainer) this.findViewById(R.id.sgSplashScreenContainerSmartphone);
		this.pushOverlayContainer = (SGPushOverlayContainer) this.findViewById(R.id.sgPushOverlayContainerSmartphone);

		// check for a push notification to open
		this.checkPushMessage(); 

		// register callback to handle lifecycle changes
		this.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
		
		// In debug mode, the server dialog appears only on a fresh start and while the stored flag
		// is 1 (default 1). Otherwise the stored URL and identifier are used directly. When the
		// dialog is shown, initControllers runs later from onConfirm.
		if (isDebugMode()) {
			// Server Url
			boolean isShow = (getStoredIntWithDefault("show_server_config_dialog", 1) == 1);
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
