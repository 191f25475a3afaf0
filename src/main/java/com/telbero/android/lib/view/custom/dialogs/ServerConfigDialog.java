/*
 * Dialog fragment that lets a user choose an app identifier, an API server, cache and layer type
 * options, then applies and stores them. onAttach keeps the host both as SGActivityAbstract and as
 * ServerConfigListener; onCreateDialog inflates the layout, wires the clicks and fills the inputs
 * from stored values through populateViews. Confirm runs confirmInput, which sets the identifier
 * and server, clears the cache at most once if a stored value differs, and saves the settings,
 * then notifies the listener and dismisses. Cancel only notifies and dismisses.
 */
package com.telbero.android.lib.view.custom.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.LayoutRes;
import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * This dialog lets users enter the app identifier and the api server, and choose the cache and layer type
 * settings.
 */
public class ServerConfigDialog extends DialogFragment implements android.view.View.OnClickListener, HtmlPatterns {

	// ////////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	// ////////////////////////////////////////////////////////////////////////////

	private static String logTag = ServerConfigDialog.class.getSimpleName();
	// the host activity
	private SGActivityAbstract activity;

	// ////////////////////////////////////////////////////////////////////////////
	// DIALOG ATTRIBUTES
	// ////////////////////////////////////////////////////////////////////////////

	private EditText appIdentifierInput;
	private EditText serverUrlInput;
	private Button confirmButton;
	private Button cancelButton;
	private CheckBox saveConfigCheckBox;
	private CheckBox ignoreCacheCheckBox;
	private RadioGroup radioGroup;
	private RadioButton softwareRadio;
	private RadioButton hardwareRadio;
	private RadioButton noneRadio;

	// ////////////////////////////////////////////////////////////////////////////
	// LISTENER ATTRIBUTES
	// ////////////////////////////////////////////////////////////////////////////

	// contains the host activity implementation
	private ServerConfigListener listener;

	// ////////////////////////////////////////////////////////////////////////////
	// THEMEING ATTRIBUTES
	//
	// these attributes are used to customize the dialog appearance
	// ////////////////////////////////////////////////////////////////////////////

	// style and theme of the dialog

	private static int styleMode = DialogFragment.STYLE_NO_TITLE;
	/**
	 * Chosen once when the class loads: the Holo theme from Honeycomb on, the older dialog theme
	 * before; onCreate and onCreateDialog both use it.
	 */
	private static int themeResId = SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB) ? android.R.style.Theme_Holo
			: android.R.style.Theme_Dialog;

	/**
	 * Null or blank input is ignored, so the previously set identifier stays in effect;
	 * clearCacheIfAppChanged later reads whatever was set here.
	 */
	public static void setAppIdentifier(String appIdentifier) {
		if (appIdentifier != null && appIdentifier.trim().length() > 0) {
			SGActivityAbstract.setAppIdentifier(appIdentifier);
		}
	}

	/**
	 * Reports a change only when both values are non-null, the old one is non-empty, and they
	 * differ ignoring case: old abc with new ABC gives false, old abc with new xyz gives true, and
	 * an empty stored value always gives false, so nothing counts as changed before a value has
	 * been stored.
	 */
	private boolean isChanged(String oldValue, String newValue) {
		boolean isChanged = false;
		if (newValue != null && oldValue != null && !oldValue.equals("")) {
			if (!newValue.equalsIgnoreCase(oldValue)) {
				isChanged = true;
			}
		}

		return isChanged;
	}

	/**
	 * Turns the user's entry into an API URL, stores it when it matches the web URL pattern, and
	 * logs and toasts the outcome on every call. Input without http is a shortcut: live and pg, in
	 * any case, map to fixed servers, and any other word such as abc fills the %s slot of the
	 * workspace pattern. Input containing http anywhere is passed on trimmed as a custom server.
	 */
	public static void connectToServer(Context context, String serverUrl) {
		String logMsg = "connect to " + "live server" + ": " + "https://live-server.example/";
		// A null entry falls back to the live server with the default message; a blank entry keeps
		// its value and an empty message and is left to the pattern check below.
		if (serverUrl != null) {
			logMsg = "";
			if (serverUrl != null && serverUrl.trim().length() > 0) {
				serverUrl = serverUrl.trim();
				// if the given url doesn't contain 'http' - test for variations
				if (!serverUrl.contains("http")) {
					// if the given url doesn't contain 'http' + "live" was entered
					if (serverUrl.equalsIgnoreCase("live")) {
						serverUrl = "https://live-server.example/";
						logMsg = "connect to " + "live server" + ": " + "https://live-server.example/";
					}
					// if the given url doesn't contain 'http' + "pg" was entered
					else if (serverUrl.equalsIgnoreCase("pg")) {
						serverUrl = "https://playground-server.example/";
						logMsg = "connect to " + "playground server" + ": " + "https://playground-server.example/";
					} else {
						serverUrl = String.format("http://api.%s.workspace.example/backend/", serverUrl);
						logMsg = "connect to " + "workspace on localdev server" + ": " + serverUrl;
					}
				}
				// if the given url does contain 'http' - just pass it
				else {
					logMsg = "connect to " + "custom server" + ": " + serverUrl;
				}
			}
		} else {
			serverUrl = "https://live-server.example/";
		}

		// Only a matching URL reaches setApiUrl; otherwise setApiUrl is not called and the message
		// becomes the invalid-url text.
		if (Patterns.WEB_URL.matcher(serverUrl).matches()) {
			SGActivityAbstract.setApiUrl(serverUrl);
		} else {
			logMsg = "the given url is invalid: '" + serverUrl + "'";
		}

		Log.v(logTag, logMsg);
		Toast.makeText(context, logMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Compares against the value stored under sg_app_identifier, which saveSettings writes.
	 */
	private boolean isAppIdentifierChanged(String newAppIdentifier) {
		String cachedAppIdentifier = activity.getStoredString("sg_app_identifier");
		return isChanged(cachedAppIdentifier, newAppIdentifier);
	}

	/**
	 * Compares the raw input text, e.g. live, with the raw text saveSettings stored, not with the
	 * URL that connectToServer resolved from it.
	 */
	private boolean isServerUrlChanged(String newServerUrl) {
		String cachedServerUrl = activity.getStoredString("sg_api_server_url");
		return isChanged(cachedServerUrl, newServerUrl);
	}

	/**
	 * Fill the dialog elements with the current defined layout values
	 */
	private void populateViews() {
		// set ignore cache checkbox
		if (activity.getStoredIntWithDefault("ignore_cache", 0) == 1) {
			// A stored 1 checks the box; any other value, including the default 0 when nothing is
			// stored, leaves it unchecked.
			ignoreCacheCheckBox.setChecked(true);
		} else {
			ignoreCacheCheckBox.setChecked(false);
		}

		// set appIdentifier
		String appIdentifier = activity.getStoredString("sg_app_identifier");
		// A blank stored identifier falls back to the one currently set on SGActivityAbstract.
		if (appIdentifier != null && appIdentifier.trim().length() > 0) {
			appIdentifierInput.setText(appIdentifier);
		} else {
			appIdentifierInput.setText(SGActivityAbstract.getAppIdentifier());
		}

		// set api server url
		String serverUrl = activity.getStoredString("sg_api_server_url");
		if (serverUrl != null && serverUrl.trim().length() > 0) {
			serverUrlInput.setText(serverUrl);
		} else {
			// Without a stored URL the input shows the live shortcut, which connectToServer maps
			// to the live server.
			serverUrlInput.setText("live");
		}

		// The numbers mirror saveSettings: 0 none, 1 software, 2 hardware; any other stored value
		// selects software.
		switch (activity.getStoredInt("layer_type")) {
		case 0:
			noneRadio.setChecked(true);
			break;
		case 1:
			softwareRadio.setChecked(true);
			break;
		case 2:
			hardwareRadio.setChecked(true);
			break;
		default:
			softwareRadio.setChecked(true);
			break;
		}
	}

	/**
	 * Runs only while the host activity is alive; because confirmInput calls setAppIdentifier
	 * first, the identifier read here is the newly entered one when it was non-blank. On a change
	 * it clears the cache through a newly created SGWebView and returns true, which makes
	 * confirmInput skip the server check.
	 */
	private boolean clearCacheIfAppChanged() {
		boolean isAppIdentifierChanged = false;

		if (activity != null && !activity.isFinishing()) {
			if (isAppIdentifierChanged(SGActivityAbstract.getAppIdentifier())) {
				Log.v(logTag, "changed appIdentifier => clear cache");
				Toast.makeText(activity, "changed appIdentifier => clear cache", Toast.LENGTH_SHORT).show();
				activity.clearCache(new SGWebView(activity), null, null, true);
				isAppIdentifierChanged = true;
			}
		} else {
			Log.v(logTag, "no change on appIdentifier");
		}

		return isAppIdentifierChanged;
	}

	/**
	 * Same pattern for the server input, which must also have non-null text; returns true only
	 * when the cache was cleared.
	 */
	private boolean clearCacheIfServerChanged() {
		boolean isWorkspaceChanged = false;

		if (activity != null && !activity.isFinishing() && serverUrlInput.getText() != null) {
			if (isServerUrlChanged(serverUrlInput.getText().toString())) {
				Log.v(logTag, "changed workspace => clear cache");
				Toast.makeText(activity, "changed workspace => clear cache", Toast.LENGTH_SHORT).show();
				activity.clearCache(new SGWebView(activity), null, null, true);
				isWorkspaceChanged = true;
			} else {
				Log.v(logTag, "no change on workspace");
			}
		}

		return isWorkspaceChanged;
	}

	/**
	 * Stores the entered server url, the app identifier and the dialog options.
	 */
	private void saveSettings() {
		// Save the new server url
		String serverUrl = serverUrlInput.getText().toString();
		// A blank server entry leaves the previously stored URL in place.
		if (serverUrl != null && serverUrl.trim().length() > 0) {
			activity.storeString("sg_api_server_url", serverUrl);
		}
		// Save the app Identifier
		activity.storeString("sg_app_identifier", SGActivityAbstract.getAppIdentifier());
		// Save value of the save config checkbox
		if (saveConfigCheckBox.isChecked()) {
			// The stored flag is the inverse of the checkbox: checked stores 0, unchecked stores
			// 1.
			activity.storeInt("show_server_config_dialog", 0);
		} else {
			activity.storeInt("show_server_config_dialog", 1);
		}
		// Save value of the ignore cache checkbox
		if (ignoreCacheCheckBox.isChecked()) {
			activity.storeInt("ignore_cache", 1);
		} else {
			activity.storeInt("ignore_cache", 0);
		}

		// Layer type is stored only from Honeycomb on, and only when a radio is checked; otherwise
		// the stored value is not touched. The numbers must match the switch in populateViews.
		if (SGActivityAbstract.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {

			if (hardwareRadio.isChecked()) {
				activity.storeInt("layer_type", 2);
			} else if (softwareRadio.isChecked()) {
				activity.storeInt("layer_type", 1);
			} else if (noneRadio.isChecked()) {
				activity.storeInt("layer_type", 0);
			}
		}
	}

	private void dismissDialog() {
		Log.v(logTag, "closeDialog");
		// call the dismiss function from the parent class.
		dismiss();
	}

	/**
	 * Order matters: the identifier and server are applied before the cache checks, and
	 * saveSettings runs last so the checks still compare against the values stored before this
	 * confirmation. The server check runs only if the app check did not already clear the cache.
	 */
	public void confirmInput() {
		setAppIdentifier(appIdentifierInput.getText().toString());
		connectToServer(activity, serverUrlInput.getText().toString());
		if (!clearCacheIfAppChanged()) {
			clearCacheIfServerChanged();
		}
		saveSettings();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// OVERRIDDEN METHODS
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * After the dialog has been attached, keep the host activity and check for the listener interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both casts must succeed; a host that is not an SGActivityAbstract or does not implement
		// ServerConfigListener fails attachment with a ClassCastException naming the activity.
		try {
			// check that the activity is using our callback
			this.activity = (SGActivityAbstract) activity;
			this.listener = (ServerConfigListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString()
					+ " must implement SGServerConfigDialogListener and has to be an instance of SGActivityAbstract.");
		}
	}

	/**
	 * Radio clicks only log; the selection is read later in saveSettings. Confirm applies and
	 * saves before calling onConfirm, so the listener sees the new settings, and both buttons
	 * close the dialog after notifying.
	 */
	public void onClick(View v) {
		int id = v.getId();

		if (id == IdRes.rbNone) {
			Log.v(logTag, "selected none: ");
		} else if (id == IdRes.rbSoftware) {
			Log.v(logTag, "selected software: ");
		} else if (id == IdRes.rbHardware) {
			Log.v(logTag, "selected hardware: ");
		} else if (id == IdRes.btnConfirmInput) {
			confirmInput();
			this.listener.onConfirm(this);
			dismissDialog();
		} else if (id == IdRes.btnCancelInput) {
			this.listener.onCancel(this);
			dismissDialog();
		}
	}

	/**
	 * define style and theme of dialog on creation
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(ServerConfigDialog.styleMode, ServerConfigDialog.themeResId);
		// Back presses and outside touches do not close the dialog, so only the two buttons end
		// it.
		setCancelable(false);
	}

	/**
	 * create dialog view
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// activity was set in onAttach, which the fragment lifecycle runs before this method.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
				ServerConfigDialog.themeResId));

		View mainView = View.inflate(activity, LayoutRes.sg_dialog_serverconfig, null);
		// get references to elements in view
		appIdentifierInput = (EditText) mainView.findViewById(IdRes.etAppIdentifier);
		serverUrlInput = (EditText) mainView.findViewById(IdRes.etApiServerUrl);
		confirmButton = (Button) mainView.findViewById(IdRes.btnConfirmInput);
		cancelButton = (Button) mainView.findViewById(IdRes.btnCancelInput);
		saveConfigCheckBox = (CheckBox) mainView.findViewById(IdRes.cbSaveConfig);
		ignoreCacheCheckBox = (CheckBox) mainView.findViewById(IdRes.cbIgnoreCache);
		radioGroup = (RadioGroup) mainView.findViewById(IdRes.radioGroupContainer);
		noneRadio = (RadioButton) mainView.findViewById(IdRes.rbNone);
		softwareRadio = (RadioButton) mainView.findViewById(IdRes.rbSoftware);
		hardwareRadio = (RadioButton) mainView.findViewById(IdRes.rbHardware);

		// add click handlers
		noneRadio.setOnClickListener(this);
		hardwareRadio.setOnClickListener(this);
		softwareRadio.setOnClickListener(this);

		// set the button texts
		confirmButton.setText(activity.getStoredValue("confirm_ok"));
		cancelButton.setText(activity.getStoredValue("confirm_cancel"));

		// add click handlers
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// populate the appIdentifier and serverUrl text inputs with the current defined value
		populateViews();

		// populateViews above must follow the findViewById lookups, since it writes into those
		// fields.
		builder.setView(mainView);

		return builder.create();
	}
}
