/*
 * Checks how an SGCommands envelope parsed from JSON becomes command objects, and how
 * CommandFactory picks a command class for a protocol version. The expected lists show the
 * envelope's cmds first and its onCompletion commands after them, whatever their order in the
 * JSON. Commands that cannot be built are left out of the iteration instead of failing the parse.
 */
package com.telbero.android.lib.model.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telbero.android.lib.controller.CommandFactory;
import com.telbero.android.lib.controller.Logger;
import com.telbero.android.lib.model.commands.client.v_1_0.SGopenPageExtern_1_0;
import com.telbero.android.lib.model.commands.client.v_1_0.SGshowTab_1_0;
import com.telbero.android.lib.model.commands.client.v_1_1.SGshowTab_1_1;
import com.telbero.android.lib.model.commands.client.v_1_1._SGsetCurrentLocale_1_1;
import com.telbero.android.view.SGActivitySmartphone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SGCommandsTest {

	@Before
	public void start() {
		// no server: errors are only logged
		Logger.getInstance(Robolectric.buildActivity(SGActivitySmartphone.class).get()).setEndpoint(null);
	}

	/**
	 * Class of each command in iteration order, so one assertion checks both the kinds and the
	 * order.
	 */
	private static List<Class<?>> classes(SGCommands commands) {
		List<Class<?>> classes = new ArrayList<>();
		for (SGCommand command : commands) {
			classes.add(command.getClass());
		}
		return classes;
	}

	@Test
	public void envelopeRunsCmdsThenOnCompletionInTheVersionGiven() throws Exception {
		// onCompletion is written before cmds here, yet openPageExtern is expected last; the
		// second showTab has no targetTab.
		SGCommands old = new SGCommands("{\"onCompletion\":[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://example.com\"}}],"
				+ "\"cmds\":[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"a\"}},{\"c\":\"showTab\",\"p\":{}},{\"c\":\"noSuchCommand\"}],\"ver\":\"1.0\",\"serial\":\"7\"}");
		// the incomplete and the unknown command are dropped
		assertEquals(List.of(SGshowTab_1_0.class, SGopenPageExtern_1_0.class), classes(old));
		assertEquals("1.0", old.getVersionNumber());
		// Other top-level keys, such as serial, stay readable as string attributes.
		assertEquals("7", old.getAttribute("serial"));
		// A three-part version, 1.1.3, is expected to pick the 1.1 classes.
		SGCommands current = new SGCommands("{\"ver\":\"1.1.3\",\"cmds\":[{\"c\":\"showTab\",\"p\":{\"targetTab\":\"a\"}},"
				+ "{\"c\":\"openPageExtern\",\"p\":{\"src\":\"https://example.com\"}},{\"c\":\"setCurrentLocale\",\"p\":{\"locale\":\"de\"}}]}");
		// a 1.1 message takes the 1.0 command where there is no newer one, and the library's own _SG commands
		assertEquals(List.of(SGshowTab_1_1.class, SGopenPageExtern_1_0.class, _SGsetCurrentLocale_1_1.class), classes(current));
	}

	@Test
	public void factoryStepsBackOneVersionAtATime() throws Exception {
		JSONObject showTab = new JSONObject("{\"c\":\"showTab\",\"p\":{\"targetTab\":\"a\"}}");
		// Asked for 1.3, the factory falls back to the 1.1 showTab; asked for 0.9, below the
		// oldest version, it returns null.
		assertEquals(SGshowTab_1_1.class, CommandFactory.getInstance().createCommand("showTab", showTab, "1.3").getClass());
		assertNull(CommandFactory.getInstance().createCommand("showTab", showTab, "0.9"));
	}
}
