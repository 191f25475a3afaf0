/*
 * Starts the startup page twice under Robolectric, first with the default device qualifiers and
 * then with the large screen qualifier, and checks which activity it hands over to each time.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

	private static String launch() {
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		assertTrue(page.isFinishing());
		Intent next = shadowOf(page).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void phoneScreensOpenThePhoneActivityAndLargeScreensTheTabletOne() {
		assertEquals(SGActivitySmartphone.class.getName(), launch());
		// Only activities built after this call see a large screen, so the second launch must
		// follow it.
		RuntimeEnvironment.setQualifiers("large");
		assertEquals(SGActivityTablet.class.getName(), launch());
	}
}
