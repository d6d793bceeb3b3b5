package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/*
 * Stand-in for PlayerBase (not served by any reachable registry). The video view renders
 * nothing: it keeps the player state and position and reports the start, pause, resume and
 * completion events that its callers react to.
 */
public interface OnErrorEventListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
