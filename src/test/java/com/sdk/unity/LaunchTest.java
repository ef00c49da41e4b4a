/*
 * Tests the launch path. The proxy activity restores saves, copies the old preference file into
 * the package-named one, shows the promo toast, starts Unity3dPlayerActivity with the launch
 * extras and finishes. The lifecycle reports of the Unity activities are read from logs under the
 * "UnityPlayer" tag.
 */
package com.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.savegame.SavesRestoring;
import com.sdk.unity.google.gamecenter.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * Unity messages are captured by ShadowLog under the "UnityPlayer" tag.
	 */
	static List<String> unityMessages() {
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void launcherCopiesOldPrefsAndStartsUnityPlayer() {
		// One value of each type goes under the old activity's preference name. Only the int,
		// float and string values are expected to be copied.
		context.getSharedPreferences("com.sdk.unity.Unity3dPlayerActivity", 0).edit()
				.putInt("level", 3).putFloat("volume", 0.5f).putString("name", "Ann")
				.putBoolean("tutorial", true).putLong("coins", 7L).commit();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		launch.putExtra("from", "icon");

		Activity proxy = Robolectric.buildActivity(Unity3dPlayerProxyActivity.class, launch).setup().get();

		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("games.example"));
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		assertEquals(3, prefs.getInt("level", 0));
		assertEquals(0.5f, prefs.getFloat("volume", 0), 0);
		assertEquals("Ann", prefs.getString("name", null));
		// Boolean and long values are not carried over.
		assertFalse(prefs.contains("tutorial"));
		assertFalse(prefs.contains("coins"));
		Intent started = shadowOf(proxy).getNextStartedActivity();
		assertEquals(Unity3dPlayerActivity.class.getName(), started.getComponent().getClassName());
		// The mask checks only the no-animation bit, whatever other flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
		assertEquals("icon", started.getStringExtra("from"));
		assertTrue(proxy.isFinishing());
		// The started intent is built into the real activity so its onCreate message can be
		// checked.
		Robolectric.buildActivity(Unity3dPlayerActivity.class, started).setup();
		assertTrue(unityMessages().contains("Unity.UnityCallbackHandler(Unity3dPlayerActivity  Bundle onCreate)"));
	}

	@Test
	public void restoredSavesComeBeforeThePrefsCopy() throws Exception {
		// The backup is restored into shared_prefs before the copy, so the package-named
		// preferences already hold level 9.
		write(new File(context.getExternalFilesDir("saves"), "shared_prefs/" + context.getPackageName() + ".xml"),
				"<map><int name=\"level\" value=\"9\" /></map>");
		// These preferences come from a second old activity name.
		context.getSharedPreferences("com.sdk.unity.Unity3dPlayerNativeActivity", 0).edit()
				.putInt("level", 2).putString("name", "Old").commit();

		Robolectric.buildActivity(Unity3dPlayerProxyActivity.class).setup();

		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
		// The copy adds nothing when the preferences already exist: level stays 9, and "name"
		// never arrives.
		assertEquals(9, prefs.getInt("level", 0));
		assertFalse(prefs.contains("name"));
	}

	@Test
	public void restoringKeepsAnExistingSave() throws Exception {
		File saves = context.getExternalFilesDir("saves");
		File data = new File(context.getApplicationInfo().dataDir);
		write(new File(saves, "files/slot1.dat"), "backup");
		write(new File(saves, "files/slot2.dat"), "backup");
		// slot1 already exists at the target and must keep "progress"; slot2 does not and gets
		// "backup".
		write(new File(data, "files/slot1.dat"), "progress");

		SavesRestoring.restoreSaves(context);

		assertEquals("progress", Files.readString(new File(data, "files/slot1.dat").toPath()));
		assertEquals("backup", Files.readString(new File(data, "files/slot2.dat").toPath()));
	}

	@Test
	public void unityPlayerActivityReportsLifecycleAndForwardsToGameHelper() {
		ActivityController<Unity3dPlayerActivity> controller = Robolectric.buildActivity(Unity3dPlayerActivity.class);
		final List<String> forwarded = new ArrayList<>();
		// Installed before setup, this subclass records the calls forwarded to it and makes no
		// real connection.
		controller.get().setGameHelper(new GameHelper(controller.get(), GameHelper.CLIENT_GAMES) {
			@Override
			public void onStart(Activity activity) {
				forwarded.add("start");
			}

			@Override
			public void onStop() {
				forwarded.add("stop");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				forwarded.add("result " + requestCode);
			}
		});
		controller.setup();
		// Request code 1 is not GameHelper's RC_RESOLVE, yet it is still forwarded, as "result 1"
		// shows.
		controller.get().startActivityForResult(new Intent("show"), 1);
		shadowOf(controller.get()).receiveResult(new Intent("show"), Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		// Only start, the result and stop are forwarded; pause and destroy are not.
		assertEquals(List.of("start", "result 1", "stop"), forwarded);
		// The strings must match the activity's log text exactly, including the wording of each
		// message.
		assertEquals(List.of("Unity.UnityCallbackHandler(Game Helper)",
				"Unity.UnityCallbackHandler(Unity3dPlayerActivity  Bundle onCreate)",
				"Unity.onStart(Unity3dPlayerNativeActivity   onStart())",
				"Unity.onResume(Unity3dPlayerNativeActivity   onDestroy())",
				"Unity.onPause(Unity3dPlayerNativeActivity   onDestroy())",
				"Unity.onStop(Unity3dPlayerNativeActivity   onStop())",
				"Unity.onDestroy(Unity3dPlayerNativeActivity   onDestroy())"), unityMessages());
	}

	@Test
	public void nativeActivityReportsLifecycle() {
		// The native activity logs no resume or pause message, so there are only four entries.
		Robolectric.buildActivity(Unity3dPlayerNativeActivity.class).setup().pause().stop().destroy();

		assertEquals(List.of("Unity.onCreate(Unity3dPlayerNativeActivity   onCreate())",
				"Unity.onStart(Unity3dPlayerNativeActivity   onStart())",
				"Unity.onStop(Unity3dPlayerNativeActivity   onStop())",
				"Unity.onDestroy(Unity3dPlayerNativeActivity   onDestroy())"), unityMessages());
	}
}
