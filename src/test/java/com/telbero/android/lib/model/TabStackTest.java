/*
 * Drives a TabStack of four recording pages through releasing, popping to root, flushing and
 * clearing, checking which pages stay and which hook each page got, in order.
 */
package com.telbero.android.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telbero.android.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabStackTest {

	/**
	 * Names of pages whose onRemovedFromStack ran, in call order.
	 */
	private final List<String> hidden = new ArrayList<>();
	/**
	 * Names of pages whose onPreDisplay ran, in call order.
	 */
	private final List<String> released = new ArrayList<>();

	private BaseFragment page(String name) {
		return new BaseFragment() {
			@Override
			public void onRemovedFromStack() {
				hidden.add(name);
			}

			@Override
			public void onPreDisplay() {
				released.add(name);
			}

			@Override
			public String toString() {
				return name;
			}
		};
	}

	@Test
	public void pagesLeaveTheStackAsEachChangeSays() {
		TabStack tab = new TabStack("home");
		BaseFragment a = page("a"), b = page("b"), c = page("c"), d = page("d");
		tab.push(a);
		tab.push(b);
		tab.push(c);
		tab.push(d);

		// With four pages, releasePages(2) is expected to call onPreDisplay on the bottom two, a
		// and b, while all four stay on the stack.
		tab.releasePages(2);
		assertEquals("[a, b]", released.toString());
		assertEquals(4, tab.size());

		// Popping to root a removes b, c and d, each getting onRemovedFromStack from the bottom
		// up.
		tab.popTabToRoot(a);
		assertEquals("[a]", tab.toString());
		assertEquals("[b, c, d]", hidden.toString());

		tab.push(b);
		tab.push(c);
		hidden.clear();
		// With [a, b, c], flushing to c leaves only c and calls the removal hook on a and b.
		tab.flushTab(c);
		assertEquals("[c]", tab.toString());
		assertEquals("[a, b]", hidden.toString());

		// only the tab's own pages name a title for the navigation bar
		assertNull(tab.getFragmentWebViewContainer(0));

		tab.push(d);
		hidden.clear();
		tab.clearPages();
		assertTrue(tab.isEmpty());
		assertEquals("[c, d]", hidden.toString());
	}
}
