package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;

import org.junit.Test;

public class AppStartTest extends AppTestCase {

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
