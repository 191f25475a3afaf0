/*
 * Looks up display text for a key. It tries a downloaded JSON localization file for the current
 * language first, then the app's Android string resource of that name, and falls back to the key
 * itself. All state is static: the activity and language are refreshed on every getInstance call,
 * and the raw file text is held in localizedStringsCache until the language changes.
 * updateLanguage lets overrideLanguage take priority over the system locale and applies it to the
 * activity's resources through setLocale.
 */
package com.telbero.android.lib.controller;

import android.content.res.Configuration;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetLocalization_1_1;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizationManager implements HtmlPatterns {

	private static LocalizationManager instance;
	private static String localizedStringsCache;

	private static SGActivityAbstract activity;
	private static String overrideLanguage;
	private static String languageCode;

	protected static String tag = LocalizationManager.class.getSimpleName();

	private LocalizationManager() {}

	/*
	 * Singleton
	 */
	public static synchronized LocalizationManager getInstance(SGActivityAbstract activity) {

		// Each call replaces the stored activity, so file reads and resource lookups use the
		// latest one.
		LocalizationManager.activity = activity;

		if (instance == null) {
			instance = new LocalizationManager();
		}

		// Update language for every manager access.
		updateLanguage();

		return instance;
	}

	public static void setLocale(String lang) {

		// Does nothing with no activity or one that is finishing.
		if (activity != null && !activity.isFinishing()) {
			Locale locale = new Locale(lang);
			// Changes the JVM-wide default locale as well as this activity's Resources
			// configuration.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
		}
	}

	private static void updateLanguage() {
		// Example: system language "de" with no override gives "de"; an override of "fr" gives
		// "fr" and is applied to the resources.
		String lang = Locale.getDefault().getLanguage();

		if (overrideLanguage != null && overrideLanguage.trim().length() > 0) {
			lang = overrideLanguage;
			setLocale(lang);
		} else if (lang == null || lang.trim().length() <= 0) {
			// An empty system language falls back to "en".
			lang = "en";
		}

		// The comparison ignores case, so going from "DE" to "de" keeps the cache; on the first
		// call languageCode is null and nothing is cleared.
		if (languageCode != null && !languageCode.equalsIgnoreCase(lang)) {
			// clear cache, caused by language switch
			localizedStringsCache = null;
		}

		languageCode = lang;
	}

	private String getStringResource(String key) {

		String value = "";
		int id = 0;

		if (activity != null && key != null) {

			// fall back to the key itself if no string resource exists
			value = key;

			// Looks for a string resource named exactly as the key in the app's own package; id
			// stays 0 when there is none.
			id = activity.getResources().getIdentifier(key, "string", activity.getApplicationInfo().packageName);

			if (id != 0) {
				value = activity.getString(id);
			}
		}

		return value;
	}

	private String lookupLocalization(String key) {
		String localizedValue = null;

		// check if a sg valid language file is available
		if (key != null && hasLocalizationFile(languageCode)) {

			// Only the raw file text is cached, read once per language; the JSON is parsed again
			// on every lookup.
			if (localizedStringsCache == null) {
				localizedStringsCache = readLocalizationFile(languageCode);
			}

			if (localizedStringsCache != null) {
				try {

					// parse localization JSON
					_SGsetLocalization_1_1 localization = new _SGsetLocalization_1_1(new JSONObject(localizedStringsCache));

					if (localization != null) {

						// check if Localization contains given key
						if (localization.hasLocalizedString(key)) {
							localizedValue = localization.getLocalizedString(key);
						}
					}

				} catch (JSONException e) {
					// Malformed JSON leaves localizedValue null, so getLocalizedString falls back
					// to the string resource.
					e.printStackTrace();
				}
			}
		}

		return localizedValue;
	}

	private String getLocalizationFileName(String languageCode) {
		String fileName = null;

		if (languageCode != null) {
			// Example: "de" gives "sg_localization_de_strings.xml"; its content is parsed as JSON
			// despite the extension.
			fileName = "sg_localization_" + languageCode + "_strings.xml";
		}

		return fileName;
	}

	private String readLocalizationFile(String languageCode) {
		String content = null;

		Log.v(tag, "readLocalizationFile with languageCode: '" + languageCode + "'");

		if (activity != null && languageCode != null) {

			String fileName = getLocalizationFileName(languageCode);

			if (fileName != null) {
				content = activity.readFileContents(fileName);
			}
		}

		return content;
	}

	private boolean hasLocalizationFile(String languageCode) {
		boolean hasFile = false;

		if (activity != null && languageCode != null) {

			String fileName = getLocalizationFileName(languageCode);

			if (fileName != null) {
				// The lookup is skipped unless the activity reports that this file exists.
				hasFile = activity.hasFile(fileName);
			}
		}

		return hasFile;
	}

	/*
	 * Deletes the files in the activity's files directory.
	 */
	public void clearCache() {

		if (activity != null) {
			// Only files on disk are affected; the in-memory localizedStringsCache is left as it
			// is.
			activity.clearDirectory(activity.getFilesDir());
		}
	}

	public String getLocalizedString(String key) {

		// A null key returns "" without any lookup.
		String result = "";

		if (key != null) {

			result = lookupLocalization(key);

			if (result == null) {
				// Reached when there is no file, the key is absent from it, or the JSON failed to
				// parse.
				result = getStringResource(key);
			}
		}

		Log.v(tag, "getLocalizedString(" + languageCode + ") => " + key + " = " + result);

		return result;
	}
}
