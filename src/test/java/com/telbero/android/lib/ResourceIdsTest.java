/*
 * Compares each public constant of the library's resource classes with the field of the same name
 * in the generated R class. It also checks how many names were compared, so a constant that
 * drifts, or silently stops being compared, fails.
 */
package com.telbero.android.lib;

import static org.junit.Assert.assertEquals;

import com.telbero.android.app10901.R;

import java.lang.reflect.Field;

import org.junit.Test;

/** The ids the library keeps as constants are the ones the resource table gives the same names. */
public class ResourceIdsTest {

	/**
	 * Names with no generated field are skipped, and the return value counts only the names
	 * compared.
	 */
	private static int check(Class<?> constants, Class<?> generated) throws Exception {
		int checked = 0;
		for (Field field : constants.getFields()) {
			Field made;
			try {
				made = generated.getField(field.getName());
			} catch (NoSuchFieldException notShipped) {
				continue;
			}
			// The field name, used as the message, shows which id differs.
			assertEquals(field.getName(), made.get(null), field.get(null));
			checked++;
		}
		return checked;
	}

	@Test
	public void libraryConstantsMatchGeneratedIds() throws Exception {
		// Fixed counts fail when a resource is dropped and its constant would otherwise go
		// unchecked.
		assertEquals(14, check(AnimRes.class, R.anim.class));
		assertEquals(10, check(LayoutRes.class, R.layout.class));
		assertEquals(2, check(RawRes.class, R.raw.class));
		assertEquals(6, check(StringRes.class, R.string.class));
		assertEquals(1, check(StyleRes.class, R.style.class));
		// Styleable arrays are compared by their first attribute id only.
		assertEquals(StyleableRes.SGSplashScreenContainer[0], R.styleable.SGSplashScreenContainer[0]);
		assertEquals(27, check(IdRes.class, R.id.class));
	}
}
