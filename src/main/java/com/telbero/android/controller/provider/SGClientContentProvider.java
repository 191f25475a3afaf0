package com.telbero.android.controller.provider;

import android.util.Log;

import com.telbero.android.SGApplication;
import com.telbero.android.lib.controller.provider.SGContentProvider;

/**
 * Client specific wrapper for SGContentProvider
 * provides client specific stuff.
 *
 */
public class SGClientContentProvider extends SGContentProvider {

	/**
	 * The resolved package name
	 */
	private static final String packageName = SGClientContentProvider.resolvePackageName();

	/**
	 * Resolves the package name from SGApplication
	 * @return the resolved package name
	 */
	public static String resolvePackageName(){
		// Runs while the class is initialized, so the application instance must already exist
		// before this provider class is first loaded.
		return SGApplication.getInstance().getPackageName();
	}

	/**
	 * Get the client specific authority
	 * @return the client authority
	 */
	@Override
	public String getAuthority() {
		// The authority is the package name resolved once in the static field, so each client
		// build gets its own authority without overriding this method.
		Log.v("init","SGClientContentProvider/getAuthority: "+packageName);
		return packageName;
	}

}
