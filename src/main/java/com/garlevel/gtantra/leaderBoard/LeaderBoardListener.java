package com.garlevel.gtantra.leaderBoard;

/**
 * Told by the leaderboard when the player leaves it with Back.
 */
public interface LeaderBoardListener {

	public void onBackFromLeaderBoard();
}
