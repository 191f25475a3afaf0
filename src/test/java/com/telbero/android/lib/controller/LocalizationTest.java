/*
 * Checks that a localization file in the app's files directory replaces single string resources
 * once the activity is opened again. Strings not in its dictionary keep their built-in text.
 */
package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class LocalizationTest extends AppTestCase {

	private String dialogButton(int id) {
		return ((Button) app.dialog().getDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void aLocalizationFileOverridesTheStringResourcesKeyByKey() throws Exception {
		app = RunningApp.launch(dir.getRoot());
		assertEquals("OK", dialogButton(IdRes.btnConfirmInput));

		// The file holds a setLocalization command for locale en whose dictionary maps only
		// confirm_ok, so the Cancel button should keep its text.
		Files.write(new File(app.activity.getFilesDir(), "sg_localization_en_strings.xml").toPath(),
				"{\"c\":\"setLocalization\",\"p\":{\"locale\":\"en\",\"dictionary\":{\"confirm_ok\":\"Verbinden\"}}}".getBytes(StandardCharsets.UTF_8));
		app.controller.pause().stop().destroy();
		// The same server is reused so that the reopened app connects as before.
		app = RunningApp.open(dir.getRoot(), app.server);
		assertEquals("Verbinden", dialogButton(IdRes.btnConfirmInput));
		assertEquals("Cancel", dialogButton(IdRes.btnCancelInput));
		// A key with no stored text comes back as the key itself.
		assertEquals("noSuchText", app.activity.getStoredValue("noSuchText"));
	}
}
