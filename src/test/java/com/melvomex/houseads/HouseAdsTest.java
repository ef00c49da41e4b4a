/*
 * Robolectric tests for HouseAdMain's cross-promotion, analytics and invites, and for
 * OnlineImagesTest. Promo images come from a local HttpServer that records each requested path.
 * AsyncTask work runs inline, and idle() drains the main looper so that posted image results
 * arrive before the assertions. HouseAdMain keeps its state in static fields, so @Before resets
 * them for each test.
 */
package com.melvomex.houseads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
	HttpServer server;
	String link;
	/**
	 * A thread-safe list, because the server's handler threads add paths while the test thread
	 * reads them.
	 */
	final List<String> requested = new CopyOnWriteArrayList<>();
	Activity game;

	/** Serves a small PNG for every promo image but those of "missing" packages. */
	@Before
	public void startServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×6 image, so a loaded view's bitmap has width 8, as the image test checks.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system choose a free port; link reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requested.add(path);
			// Any path containing "missing" gets a 404. The length -1 means the response has no
			// body.
			boolean found = !path.contains("missing");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found)
				exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		// HouseAdMain appends an orientation folder and "<package>.png" to this link. Orientation
		// 0 gives "/promo/Portrait/…" and 1 gives "/promo/Landscape/…".
		link = "http://127.0.0.1:" + server.getAddress().getPort() + "/promo/";
		// Background work runs on the calling thread, and only the results posted to the main
		// looper wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Static state left by the previous test would otherwise carry over its packages, its
		// readiness flag and its rotation position.
		HouseAdMain.AdPackages.clear();
		HouseAdMain.canShowAds = false;
		HouseAdMain.HashMapIteratorInt = 0;
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Drops the proxy that the image test set, so later tests reach the server directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(ImageView view) {
		// Assumes the view's drawable is a BitmapDrawable; any other drawable fails the cast.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void crossPromotionOpensTheHouseAdOnceImagesLoad() {
		HouseAdMain.initializeCrossPromo(game, 0, "com.tgp.a", link);
		HouseAdMain.showCrossPromotion();
		// Before idle() no image has been delivered, so the first showCrossPromotion starts
		// nothing.
		assertNull(shadowOf(game).getNextStartedActivity());

		idle();
		HouseAdMain.showCrossPromotion();

		assertEquals(HouseAdMain.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(List.of("/promo/Portrait/com.tgp.a.png"), requested);
	}

	@Test
	public void promoListSkipsRepeatsInstalledAppsAndFailedDownloads() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.tgp.installed";
		shadowOf(game.getPackageManager()).installPackage(installed);

		// The list is split on '*'. The trace: "com.tgp.a" is kept; the empty segment and the
		// installed package are dropped; the second "com.tgp.a" is a repeat; "com.tgp.missing" is
		// kept but gets a 404.
		HouseAdMain.initializeCrossPromo(game, 1, "com.tgp.a**com.tgp.installed*com.tgp.a*com.tgp.missing*", link);
		idle();

		assertEquals(List.of("com.tgp.a", "com.tgp.missing"), HouseAdMain.AdPackages);
		assertEquals(List.of("/promo/Landscape/com.tgp.a.png", "/promo/Landscape/com.tgp.missing.png"), requested);
		// Only packages whose image arrived are in the rotation, so the 404 package is listed and
		// requested but is never shown.
		assertEquals(List.of("com.tgp.a"), HouseAdMain.HashmapIteratorArray);
	}

	@Test
	public void houseAdScreenClosesOpensStoreAndWrapsRound() {
		HouseAdMain.initializeCrossPromo(game, 0, "com.tgp.a*com.tgp.b", link);
		idle();

		// Each new screen shows the next package in the rotation: a, then b, then back to a.
		HouseAdMain first = Robolectric.buildActivity(HouseAdMain.class).setup().get();
		assertSame(HouseAdMain.bitmapHashMap.get("com.tgp.a"), shown(first.bgImage));
		first.adCloseButton.performClick();
		assertTrue(first.isFinishing());

		HouseAdMain second = Robolectric.buildActivity(HouseAdMain.class).setup().get();
		assertSame(HouseAdMain.bitmapHashMap.get("com.tgp.b"), shown(second.bgImage));
		second.bgImage.performClick();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Tapping the image opens the store page of the package being shown, here com.tgp.b, and
		// closes the screen.
		assertEquals("market://details?id=com.tgp.b", store.getDataString());
		assertTrue(second.isFinishing());

		HouseAdMain third = Robolectric.buildActivity(HouseAdMain.class).setup().get();
		assertSame(HouseAdMain.bitmapHashMap.get("com.tgp.a"), shown(third.bgImage));
		third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(third.isFinishing());

		// With no app store on the device the tap still closes the screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		HouseAdMain fourth = Robolectric.buildActivity(HouseAdMain.class).setup().get();
		fourth.bgImage.performClick();
		assertTrue(fourth.isFinishing());
	}

	@Test
	public void analyticsSendsScreensQueuedBeforeInitAndEvents() throws Exception {
		// The tracker is cleared by reflection so that the "Menu" screen logged before init has to
		// be held back and sent once init runs.
		Field tracker = HouseAdMain.class.getDeclaredField("mainGoogleTracker");
		tracker.setAccessible(true);
		tracker.set(null, null);

		HouseAdMain.logScreen("Menu");
		HouseAdMain.initializeGoogleAnalytics(game, "UA-1");
		HouseAdMain.logEvent("Menu", "Play");
		HouseAdMain.loginApp("Shop", "Buy", "Coins", 5);

		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
		// Three hits: the held-back screenview, the logEvent event, and the loginApp event
		// carrying its label and value.
		assertEquals(3, hits.size());
		assertTrue(hits.get(0).msg, hits.get(0).msg.matches("UA-1 screen=Menu .*&t=screenview.*"));
		assertTrue(hits.get(1).msg, hits.get(1).msg.matches(".*&ec=Menu.*") && hits.get(1).msg.matches(".*&ea=Play.*"));
		assertTrue(hits.get(2).msg, hits.get(2).msg.matches(".*&el=Coins.*") && hits.get(2).msg.matches(".*&ev=5.*"));
	}

	@Test
	public void appInvitesStartTheInviteScreen() {
		HouseAdMain.SendAppInvites(game, "Play with me", "Join the game");

		ShadowActivity.IntentForResult invite = shadowOf(game).getNextStartedActivityForResult();
		// The invite screen is started for a result with request code 0.
		assertEquals(0, invite.requestCode);
		assertEquals("Join the game", invite.intent.getStringExtra("message"));
	}

	@Test
	public void imageTestScreenLoadsFivePromoImagesThroughTheFixedHost() {
		// The screen loads from a fixed host; routing HTTP through a proxy on the local server
		// makes those requests arrive there, keeping their full path.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		OnlineImagesTest screen = Robolectric.buildActivity(OnlineImagesTest.class).setup().get();

		screen.findViewById(R.id.loadimages).performClick();
		idle();

		// One click requests five images, and the layout background also becomes a loaded bitmap.
		assertEquals(5, requested.size());
		assertTrue(requested.get(0), requested.get(0).startsWith("/cupcakemania/CrossPromoImages/Portrait/com.melvomex."));
		for (ImageView view : OnlineImagesTest.img)
			assertEquals(8, shown(view).getWidth());
		assertTrue(screen.findViewById(R.id.relativelay).getBackground() instanceof BitmapDrawable);

		screen.findViewById(R.id.loadimages).performClick();
		idle();
		assertEquals(10, requested.size());
		// A second click doubles the requests to 10, but bitMapArray stays at 5 rather than
		// growing.
		assertEquals(5, OnlineImagesTest.bitMapArray.size());
	}
}
