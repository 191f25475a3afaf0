package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10901.R;

/**
 * Launch entry that only picks the smartphone or tablet activity and then closes itself.
 */
public class SGStartupPage extends Activity {

	/**
	 * Check effective API version using Build.VERSION.SDK_INT.
	 * 
	 * @param onlyAt
	 *            specifies the minimum api level
	 * @return false if real api version of the device is below the onlyAt
	 *         parameter, otherwise true.
	 */
	private static boolean isApiLevelAtLeast(final int onlyAt) {
		return android.os.Build.VERSION.SDK_INT >= onlyAt;
	}

	/**
	 * Check if device operates with at least android 3.0 API level
	 * 
	 * @return boolean - true if at least 3.0 API
	 */
	private static boolean isHoneycombOrNewer() {
		// Level 11 is Honeycomb.
		return isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}
	
	
	private boolean isScreenSizeAtLeast(final int onlyAt) {
		// Masked size values are ordered, so large (3) also matches xlarge (4).
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= onlyAt;
	}

	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}
	
	public void openTabletActivity() {
		startActivityWithExtras(new Intent(getBaseContext(), SGActivityTablet.class),
				null);
	}
	/**
	 * Starts an activity with given intent
	 * @param intent Intent to be fired
	 */
	protected void startActivityWithExtras(Intent intent, Bundle extras) {
		// A null intent starts nothing, and null extras add none.
		if (intent != null) {
			if (extras != null) {
				// add extras to intent:
				intent.putExtras(extras); 
			}
			startActivityForResult(intent, 0);
			// Finishing removes this page from the back stack, so Back from the opened activity
			// does not return here.
			finish();
		}
	}

	
	public void openSmartphoneActivity() {
		startActivityWithExtras(new Intent(getBaseContext(), SGActivitySmartphone.class),
				null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must match GcmIntentService.updateTabletLayout so notifications open the same activity
		// type.
		if (isLargeScreen()
				&& isHoneycombOrNewer() 
				&& this.getResources().getBoolean(R.bool.isTabletApp)) {
			openTabletActivity();
		} else {
			openSmartphoneActivity();
		}
	}
}
