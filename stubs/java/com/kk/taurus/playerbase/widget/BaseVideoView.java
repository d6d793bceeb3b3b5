/*
 * Playback is simulated with the uptime clock: the position grows only while started and is
 * brought up to date on reads, so the completion event fires inside a call to getState,
 * getCurrentPosition, pause, stop or seekTo once the clock passes the duration, not on its own as
 * a real player does. A source whose duration can't be read gets 0, and then playback never
 * completes.
 */
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

/*
 * Stand-in for PlayerBase (not served by any reachable registry). The video view renders
 * nothing: it keeps the player state and position and reports the start, pause, resume and
 * completion events that its callers react to.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private OnPlayerEventListener listener;
    private int state = STATE_IDLE;
    private int duration;
    private int position;
    private long startedAt;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    public void setRenderType(int renderType) {
    }

    /** Reads the duration of the source; playback starts with start(). */
    public void setDataSource(DataSource dataSource) {
        duration = 0;
        position = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(dataSource.getData());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        state = STATE_PREPARED;
    }

    private void event(int code) {
        if (listener != null) {
            listener.onPlayerEvent(code, null);
        }
    }

    /** Moves a playing view to the completed state once its clock passes the duration. */
    private void updatePosition() {
        if (state == STATE_STARTED) {
            position = (int) Math.min(position + SystemClock.uptimeMillis() - startedAt, Integer.MAX_VALUE);
            startedAt = SystemClock.uptimeMillis();
            if (duration > 0 && position >= duration) {
                position = duration;
                state = STATE_PLAYBACK_COMPLETE;
                event(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE);
            }
        }
    }

    public void start() {
        if (state == STATE_IDLE) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        state = STATE_STARTED;
        event(OnPlayerEventListener.PLAYER_EVENT_ON_START);
    }

    public void pause() {
        updatePosition();
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            startedAt = SystemClock.uptimeMillis();
            state = STATE_STARTED;
            event(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
        }
    }

    public void stop() {
        updatePosition();
        if (state != STATE_IDLE) {
            state = STATE_STOPPED;
        }
    }

    public void rePlay(int msc) {
        if (state == STATE_IDLE) {
            return;
        }
        position = msc;
        start();
    }

    public void seekTo(int msc) {
        updatePosition();
        position = Math.max(0, duration > 0 ? Math.min(msc, duration) : msc);
        startedAt = SystemClock.uptimeMillis();
    }

    public void stopPlayback() {
        state = STATE_IDLE;
        position = 0;
    }

    public int getState() {
        updatePosition();
        return state;
    }

    public boolean isInPlaybackState() {
        int s = getState();
        return s == STATE_PREPARED || s == STATE_STARTED || s == STATE_PAUSED || s == STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPlaying() {
        return getState() == STATE_STARTED;
    }

    public int getCurrentPosition() {
        updatePosition();
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
