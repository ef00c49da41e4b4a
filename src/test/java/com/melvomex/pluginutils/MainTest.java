/*
 * Checks the Main plugin singleton: showMessage shows a toast, and the Flurry calls reach the
 * FlurryAgent stub, whose log entries record the order of the calls.
 */
package com.melvomex.pluginutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void pluginShowsMessagesAndReachesFlurry() {
		Main main = Main.instance();
		main.setContext(RuntimeEnvironment.getApplication());

		main.showMessage("Saved");
		main.startFlurrySession("KEY");
		main.logFLurryEvent("LevelDone");
		main.stopFLurrySession();

		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// startFlurrySession accounts for three entries (logging enabled, init with the key,
		// session start); the event and the session end follow.
		assertEquals(List.of("setLogEnabled true", "init KEY", "onStartSession", "logEvent LevelDone", "onEndSession"),
				ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.toList()));
	}
}
