// Stand-in for a Play Games leaderboard entry.
package com.google.android.gms.games.leaderboard;

/**
 * A final class holding fixed values in this stub, unlike Play Games, where LeaderboardScore is an
 * interface.
 */
public final class LeaderboardScore {
	private final long rank;
	private final String displayName;
	private final long rawScore;

	LeaderboardScore(long rank, String displayName, long rawScore) {
		this.rank = rank;
		this.displayName = displayName;
		this.rawScore = rawScore;
	}

	public long getRank() {
		return rank;
	}

	public String getScoreHolderDisplayName() {
		return displayName;
	}

	public long getRawScore() {
		return rawScore;
	}
}
