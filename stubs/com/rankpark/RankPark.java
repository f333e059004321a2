package com.rankpark;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the RankPark online world ranking, a game server that is not rebuilt here. It
 * contacts no server: each call only writes what it was handed to the log under the tag "RankPark".
 */
public class RankPark {

	public static void sendScore(Context context, int score) {
		Log.i("RankPark", "sendScore " + score);
	}

	public static void startActivity(Context context) {
		Log.i("RankPark", "startActivity " + context.getClass().getName());
	}
}
