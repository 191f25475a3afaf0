package com.telbero.android.lib.view.custom.dialogs;

/**
 * Listener interface for the Server Config Dialog.
 */
public interface ServerConfigListener {
	/**
	 * Called after the settings are applied and stored, before the dialog is dismissed.
	 */
	void onConfirm(ServerConfigDialog dialog);

	/**
	 * Called without storing anything, before the dialog is dismissed.
	 */
	void onCancel(ServerConfigDialog dialog);
}
