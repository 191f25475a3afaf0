/*
 * Checks how a version string is reduced to its major and minor numbers. The logger endpoint is
 * cleared first, so parse errors are only logged.
 */
package com.telbero.android.lib.controller.e;

import static org.junit.Assert.assertArrayEquals;

import com.telbero.android.lib.controller.Logger;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionUtilsTest {

	@Before
	public void start() {
		// no server: errors are only logged
		Logger.getInstance(Robolectric.buildActivity(SGActivitySmartphone.class).get()).setEndpoint(null);
	}

	@Test
	public void versionIsItsFirstTwoNumbersOrElseOneZero() {
		assertArrayEquals(new int[] { 1, 1 }, ConversionUtils.getVersionNumberParts("1.1.3"));
		// "v2" does not parse as numbers, so the result falls back to 1.0.
		assertArrayEquals(new int[] { 1, 0 }, ConversionUtils.getVersionNumberParts("v2"));
	}
}
