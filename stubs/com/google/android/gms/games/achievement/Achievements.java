// Stand-in for Play Games achievements: each player's unlocked achievements kept in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Achievements {
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED = "unlocked";

	private final Map<String, ArrayList<String>> unlocked = new HashMap<>();

	public void unlock(GoogleApiClient apiClient, String id) {
		// No connection check here: an unconnected client files the id under the null key, while
		// Play Games records an unlock on its server for the signed-in player.
		ArrayList<String> ids = unlocked.computeIfAbsent(apiClient.getConnectedAccount(), k -> new ArrayList<>());
		if (!ids.contains(id))
			ids.add(id);
	}

	/** The Play Games achievements screen, showing the player's unlocked achievements. */
	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		ArrayList<String> ids = unlocked.getOrDefault(apiClient.getConnectedAccount(), new ArrayList<>());
		return new Intent(ACTION_SHOW_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_UNLOCKED, ids);
	}
}
