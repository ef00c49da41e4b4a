/*
 * Drives the GoogleGameCenter singleton from script-like threads against the Play services stubs,
 * and checks the callbacks that reach the Unity handler through the "UnityPlayer" log.
 * answerSignIn picks the account with GoogleApiClient.chooseAccount and then delivers the sign-in
 * screen's result. A Game subclass of Unity3dGooglePlayerActivity checks that the activity reports
 * sign-in through its own GameHelper.
 */
package com.sdk.unity.google.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sdk.unity.Unity3dGooglePlayerActivity;
import com.sdk.unity.Unity3dPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameCenterTest {
	Activity game;
	GoogleGameCenter center;

	@Before
	public void startGame() throws Exception {
		// The singleton is cleared so each test gets a new instance created after this test's
		// activity.
		Field instance = GoogleGameCenter.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Clears any account chosen by an earlier test.
		GoogleApiClient.chooseAccount(null);
		game = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
		center = GoogleGameCenter.instance();
	}

	/** Runs a call as the game's scripts make it, on a thread without a Looper. */
	static void fromScript(Runnable call) throws InterruptedException {
		// join waits for the call to finish, and idling the main looper then runs whatever it
		// posted to the UI thread.
		Thread script = new Thread(call);
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the sign-in screen that the activity opened, as the player would. */
	static void answerSignIn(Activity activity, String account, int resultCode) {
		// The assertion fails unless the next activity started for a result is the sign-in screen.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
		// The account is chosen before the result is delivered, so the connection that follows
		// uses it.
		GoogleApiClient.chooseAccount(account);
		shadowOf(activity).receiveResult(signIn.intent, resultCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * isSignedIn messages are filtered out so that only the sign-in and score events are compared.
	 */
	List<String> handlerEvents() {
		return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("Handler.") && !m.contains("isSignedIn")).collect(Collectors.toList());
	}

	void signIn() throws InterruptedException {
		fromScript(() -> {
			center.SetCallbackHandlerName("Handler");
			center.beginSignIn();
		});
		answerSignIn(game, "Ann", Activity.RESULT_OK);
	}

	@Test
	public void scriptSignsIn() throws Exception {
		signIn();

		assertEquals(List.of("Handler.onSignInSucceededEventListener()"), handlerEvents());
		assertTrue(center.isSignedIn());
		assertFalse(center.hasSignInError());
	}

	@Test
	public void cancelledSignInTellsWhy() throws Exception {
		fromScript(() -> {
			center.SetCallbackHandlerName("Handler");
			center.beginSignIn();
		});
		answerSignIn(game, null, Activity.RESULT_CANCELED);

		assertEquals(List.of("Handler.onSignInFailedEventListener()"), handlerEvents());
		assertFalse(center.isSignedIn());
		assertTrue(center.hasSignInError());
		// 4 is the stub's ConnectionResult.SIGN_IN_REQUIRED, and 0 is RESULT_CANCELED.
		assertEquals("SignInFailureReason(serviceErrorCode:4, activityResultCode:0)", center.getSignInError().toString());
	}

	@Test
	public void scoresAndAchievements() throws Exception {
		signIn();
		fromScript(() -> {
			// 120 is submitted, then 50, and the high score read back is 120.
			center.SubmitScore("board", 120);
			center.SubmitScore("board", 50);
			center.getHighScorewithPlayerName("board");
			center.UnlockAchievement("first_jump");
			center.ShowScore("board");
			center.ShowAchievements();
		});

		// Scores come back in the form "|name*score".
		assertEquals("|Ann*120", center.getScores());
		assertTrue(handlerEvents().contains("Handler.onGetScoreSucceededEventListener()"));
		ShadowActivity.IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		// Both screens use request code 1; the sign-in screen was already taken by answerSignIn.
		assertEquals(1, achievements.requestCode);
		assertEquals(List.of("first_jump"), achievements.intent.getStringArrayListExtra("unlocked"));
		ShadowActivity.IntentForResult leaderboard = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1, leaderboard.requestCode);
		assertEquals("board", leaderboard.intent.getStringExtra("leaderboard_id"));
	}

	@Test
	public void callsWhileSignedOutDoNothing() throws Exception {
		signIn();
		fromScript(() -> {
			// While signed in, 10 is stored and one score read happens.
			center.SubmitScore("signed_out", 10);
			center.getHighScorewithPlayerName("signed_out");
			center.signOut();
			center.SubmitScore("signed_out", 99);
			center.ShowScore("signed_out");
			center.getHighScorewithPlayerName("signed_out");
		});

		// After signOut, submitting 99, showing the board and reading scores do nothing.
		assertFalse(center.isSignedIn());
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// The score stays "|Ann*10", and only one onGetScore event was sent.
		assertEquals("|Ann*10", center.getScores());
		assertEquals(1, handlerEvents().stream().filter(m -> m.contains("onGetScore")).count());
	}

	/**
	 * Records which listener callbacks the activity's own GameHelper reaches.
	 */
	public static class Game extends Unity3dGooglePlayerActivity {
		final List<String> events = new ArrayList<>();

		@Override
		public void onSignInSucceeded() {
			events.add("succeeded");
		}

		@Override
		public void onSignInFailed() {
			events.add("failed");
		}
	}

	@Test
	public void gameActivitySignsInThroughItsHelper() {
		Game activity = Robolectric.buildActivity(Game.class).setup().get();
		// Idling lets the silent connect at start fail first; it is not user-initiated, so
		// "failed" comes without a sign-in screen.
		shadowOf(Looper.getMainLooper()).idle();
		activity.beginUserInitiatedSignIn();
		shadowOf(Looper.getMainLooper()).idle();
		answerSignIn(activity, "Bo", Activity.RESULT_OK);
		activity.showAlert("Welcome");

		// "succeeded" follows once the user-initiated sign-in screen is answered with RESULT_OK.
		assertEquals(List.of("failed", "succeeded"), activity.events);
		assertTrue(activity.isSignedIn());
		TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
		assertEquals("Welcome", message.getText().toString());
	}
}
