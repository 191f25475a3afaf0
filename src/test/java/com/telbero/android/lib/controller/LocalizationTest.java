package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public class LocalizationTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private RunningApp app;

	@After
	public void stop() {
		app.stop();
	}

	private String dialogButton(int id) {
		return ((Button) app.dialog().getDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void aLocalizationFileOverridesTheStringResourcesKeyByKey() throws Exception {
		app = RunningApp.launch(dir.getRoot());
		assertEquals("Connect", dialogButton(IdRes.btnConfirmInput));

		Files.write(new File(app.activity.getFilesDir(), "sg_localization_en_strings.xml").toPath(),
				"{\"c\":\"setLocalization\",\"p\":{\"locale\":\"en\",\"dictionary\":{\"confirm_ok\":\"Verbinden\"}}}".getBytes(StandardCharsets.UTF_8));
		app.controller.pause().stop().destroy();
		app = RunningApp.open(dir.getRoot(), app.server);
		assertEquals("Verbinden", dialogButton(IdRes.btnConfirmInput));
		assertEquals("Cancel", dialogButton(IdRes.btnCancelInput));
		assertEquals("noSuchText", app.activity.getStoredValue("noSuchText"));
	}
}
