package com.kk.taurus.playerbase.config;

import android.content.Context;

/*
 * Stand-in for PlayerBase (not served by any reachable registry). The video view renders
 * nothing: it keeps the player state and position and reports the start, pause, resume and
 * completion events that its callers react to.
 */
public class PlayerLibrary {
    public static void init(Context context) {
    }
}
