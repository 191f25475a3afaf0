package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

public class AppStartTest extends AppTestCase {

	@Test
	public void appStartReachesTheServerAndItsAnswerRuns() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://localhost/terms\"}}]"));
		// openPageExtern leaves the app through a started activity, so waiting for one shows the
		// answer ran.
		assertTrue(app.runUntil(() -> shadowOf(app.activity).peekNextStartedActivity() != null, 60000));
		// Keeps the JSON after the first "appStart " up to the end of that line; (?s) lets the
		// outer patterns span lines.
		String appStart = app.printed().replaceFirst("(?s).*?appStart (\\{[^\\n]*).*", "$1");
		// The pattern pins the app identifier, version and device model, and requires an
		// advertising id of 36 hex digits and dashes.
		assertTrue(appStart, appStart.matches("\\{\"apiKey\":\"\",\"appIdentifier\":\"app10901\",\"appVersion\":\"1.0\",.*"
				+ "\"device\":\\{\"model\":\"robolectric\",\"screen\":\\{\"width\":\\d+,.*\"os\":\\{\"type\":\"android\",.*"
				+ "\"advertisingId\":\"[0-9a-f-]{36}\"}}"));
		assertEquals("https://localhost/terms", shadowOf(app.activity).getNextStartedActivity().getDataString());
	}

	/** The device's camera 0 is held by another app, so it can not be opened. */
	@Implements(Camera.class)
	public static class HeldCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int cameraId) {
			// Only camera 0 throws; every other id opens through the default shadow.
			if (cameraId == 0) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(cameraId);
		}
	}

	@Test
	@Config(shadows = { RunningApp.WebEngine.class, HeldCamera.class })
	public void appStartListsTheCamerasThatCanBeOpened() throws Exception {
		// Registers camera 0 facing back and camera 1 facing front, since facing values 0 and 1
		// are CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		// An empty start answer runs no commands, so only the request is checked.
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(), "appStart.json", "[]"));
		assertTrue(app.runUntil(() -> app.printed().contains("appStart {"), 10000));
		// Same extraction as in the first test.
		String appStart = app.printed().replaceFirst("(?s).*?appStart (\\{[^\\n]*).*", "$1");
		// the held back camera is left out, the front camera is listed
		assertTrue(appStart, appStart.matches(".*\"cameras\":\\[\\{\"light\":\\w+,\"resolutionX\":\\d+,\"resolutionY\":\\d+,\"type\":\"front\",\"video\":true}],.*"));
	}
}
