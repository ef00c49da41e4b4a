// Stand-in for Play Games leaderboards: each player's best score per leaderboard, in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboards {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	/** Status of a call from a client that is not connected. */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;

	public interface LoadScoresResult extends Result {
		List<LeaderboardScore> getScores();
	}

	private final Map<String, Map<String, Long>> bestScores = new HashMap<>();

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		// This stub always keeps the higher score, whereas a Play Games leaderboard can be set so
		// that a lower score is better.
		bestScores.computeIfAbsent(leaderboardId, k -> new HashMap<>())
				.merge(apiClient.getConnectedAccount(), score, Math::max);
	}

	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	/** The best scores first, at most maxResults; span and collection are not kept apart here. */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		// span, leaderboardCollection and forceReload are ignored here, while Play Games filters
		// scores by time span and by public or social collection.
		final Status status = new Status(apiClient.isConnected() ? 0 : STATUS_CLIENT_RECONNECT_REQUIRED);
		final List<LeaderboardScore> scores = new ArrayList<>();
		if (apiClient.isConnected()) {
			List<Map.Entry<String, Long>> entries = new ArrayList<>(
					bestScores.getOrDefault(leaderboardId, new HashMap<>()).entrySet());
			entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			for (int i = 0; i < entries.size() && i < maxResults; i++)
				scores.add(new LeaderboardScore(i + 1, entries.get(i).getKey(), entries.get(i).getValue()));
		}
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			public Status getStatus() {
				return status;
			}

			public List<LeaderboardScore> getScores() {
				return scores;
			}
		});
	}
}
