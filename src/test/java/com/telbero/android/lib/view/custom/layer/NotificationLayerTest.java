/*
 * Checks notifications a page brings up with presentNotification, which live in a content wrapper
 * on the decor view that exists only while one is shown. One test presents a banner twice and
 * compares the events its page received, read back from the scripts run in it, and then checks
 * through reflection that the banner's listener lists are empty. The other dismisses each
 * presentation type with back and reads where its recorded in and out animations start and end.
 */
package com.telbero.android.lib.view.custom.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.telbero.android.AppTestCase;
import com.telbero.android.RunningApp;
import com.telbero.android.lib.IdRes;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

public class NotificationLayerTest extends AppTestCase {

	@Before
	public void start() throws Exception {
		app = RunningApp.connect(RunningApp.folder(dir.getRoot(),
				"appStart.json", "[{\"c\":\"openPage\",\"p\":{\"src\":\"sgapi:home\",\"targetTab\":\"home\"}}]",
				"pages/home.html", "<html><body>Home</body></html>",
				"pages/banner.html", "<html><body>Banner</body></html>"));
		assertTrue(app.runUntil(() -> app.activity.findViewById(IdRes.mainWebView) != null, 3000));
	}

	private void pagePresents(String params) {
		app.pageSends((SGWebView) app.activity.findViewById(IdRes.mainWebView),
				"{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"presentNotification\",\"p\":{" + params + "}}]}");
	}

	private ViewGroup wrapper() {
		// Null once the notification has left, which the tests use to detect that it is gone.
		return (ViewGroup) app.activity.getWindow().getDecorView().findViewById(IdRes.rlContentWrapper);
	}

	private static List<String> events(SGWebView page) {
		List<String> events = new ArrayList<>();
		// Matches each SGEvent.__call("name",[args]) in the scripts the page ran;
		// updateTemplateContent records its args instead of its name, so a call with
		// [{"text":"Hi"}] adds {"text":"Hi"} and a call to viewDidAppear adds viewDidAppear.
		Matcher call = Pattern.compile("SGEvent.__call\\(\"(\\w+)\",\\[(.*?)\\]\\)").matcher(String.join("\n", RunningApp.WebEngine.scripts(page)));
		while (call.find()) {
			events.add(call.group(1).equals("updateTemplateContent") ? call.group(2) : call.group(1));
		}
		return events;
	}

	@Test
	public void bannerComesInWithItsParamsAndLeavesAfterItsTimeoutEachTimeItIsPresented() throws Exception {
		List<String> shown = new ArrayList<>();
		SGWebView banner = null;
		// The expected list grows by one full round per presentation, so the banner view taken on
		// the last round must have received the events of both.
		for (int i = 0; i < 2; i++) {
			pagePresents("\"presentationType\":\"pushTop\",\"src\":\"sgapi:banner\",\"timeout\":\"1\",\"notificationParams\":{\"text\":\"Hi\"}");
			assertTrue(app.runUntil(() -> wrapper() != null && wrapper().getChildCount() == 1, 3000));
			banner = (SGWebView) wrapper().getChildAt(0);
			assertTrue(app.runUntil(() -> wrapper() == null, 3000));
			shown.addAll(Arrays.asList("viewWillAppear", "{\"text\":\"Hi\"}", "viewDidAppear", "viewWillDisappear", "viewDidDisappear"));
		}
		// Lets any late scripts run before the events are read.
		app.runFor(1500);
		assertEquals(shown, events(banner));
		// the banners that left hold on to their page no more
		assertEquals(0, listeners(banner, "httpErrorListeners") + listeners(banner, "generalListeners"));
	}

	private static int listeners(SGWebView page, String list) throws Exception {
		// Reads the size of a private list field of SGWebView by reflection.
		Field field = SGWebView.class.getDeclaredField(list);
		field.setAccessible(true);
		return ((List<?>) field.get(page)).size();
	}

	/** Where an animation starts (in) or ends (out): sign of x and y offset, and alpha. */
	private static String place(Animation animation, boolean end) throws Exception {
		// The animation is cloned so the recorded one is left untouched, and the listener is
		// cleared so sampling fires no callbacks.
		Method copy = Animation.class.getDeclaredMethod("clone");
		copy.setAccessible(true);
		Animation a = (Animation) copy.invoke(animation);
		a.setAnimationListener(null);
		// A 10 by 10 view in a 100 by 100 parent; sampling at 0 or at the duration gives the start
		// or the end.
		a.initialize(10, 10, 100, 100);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(end ? a.getDuration() : 0, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// For leftToRight, "-1,0,1" means the start is shifted left and opaque; for centeredFade,
		// "0,0,0" means no shift and alpha 0.
		return (int) Math.signum(v[Matrix.MTRANS_X]) + "," + (int) Math.signum(v[Matrix.MTRANS_Y]) + "," + Math.round(t.getAlpha());
	}

	@Test
	public void eachPresentationTypeComesInAndLeavesItsOwnWay() throws Exception {
		String[] types = { "centeredFade", "0,0,0 0,0,0", "leftToRight", "-1,0,1 1,0,1", "topToBottom", "0,-1,1 0,1,1",
				"pushTop", "0,-1,1 0,-1,1", "pushBottom", "0,1,1 0,1,1", "sideways", "0,0,0 0,0,0" };
		for (int i = 0; i < types.length; i += 2) {
			// The index makes each source URL different.
			pagePresents("\"presentationType\":\"" + types[i] + "\",\"src\":\"https://localhost/" + i + "\"");
			assertTrue(types[i], app.runUntil(() -> wrapper() != null && wrapper().getChildCount() == 1, 2000));
			ViewGroup wrapper = wrapper();
			app.activity.onBackPressed();
			assertTrue(app.runUntil(() -> wrapper() == null, 2000));
			// The wrapper's first recorded animation is the way in, the second the way out.
			List<Animation> animations = shadowOf(wrapper).getAnimations();
			assertEquals(types[i], types[i + 1], place(animations.get(0), false) + " " + place(animations.get(1), true));
		}
	}
}
