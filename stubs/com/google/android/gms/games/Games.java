// Stand-in for Google Play Games, a sign-in service and game server that are not rebuilt:
// leaderboards and achievements are kept in memory on the device.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api API = new Api();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	/** Key of the invitation id in a connection hint; this stand-in brings no invitations. */
	public static final String EXTRA_INVITATION_ID = "invitation_id";

	/** Signs the player out: the next connection needs the sign-in screen again. */
	public static void signOut(GoogleApiClient apiClient) {
		// The apiClient argument is ignored here: only the device-wide account is cleared, so the
		// client passed in stays connected until disconnect, whereas Play Games signs out through
		// that client.
		GoogleApiClient.chooseAccount(null);
	}
}
