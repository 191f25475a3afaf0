package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.RunningApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApp.WebEngine.class)
public class AppStartTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private RunningApp app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void appStartReachesTheServerAndItsAnswerRuns() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://localhost/terms\"}}]"));
		assertTrue(app.runUntil(() -> shadowOf(app.activity).peekNextStartedActivity() != null, 60000));
		String appStart = app.printed().replaceFirst("(?s).*?appStart (\\{[^\\n]*).*", "$1");
		assertTrue(appStart, appStart.matches("\\{\"apiKey\":\"\",\"appIdentifier\":\"app10901\",\"appVersion\":\"1.0\",.*"
				+ "\"device\":\\{\"model\":\"robolectric\",\"screen\":\\{\"width\":\\d+,.*\"os\":\\{\"type\":\"android\",.*"
				+ "\"advertisingId\":\"[0-9a-f-]{36}\"}}"));
		assertEquals("https://localhost/terms", shadowOf(app.activity).getNextStartedActivity().getDataString());
	}
}
