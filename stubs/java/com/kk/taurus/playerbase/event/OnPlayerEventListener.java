package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/*
 * Stand-in for PlayerBase (not served by any reachable registry). The video view renders
 * nothing: it keeps the player state and position and reports the start, pause, resume and
 * completion events that its callers react to.
 */
public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
