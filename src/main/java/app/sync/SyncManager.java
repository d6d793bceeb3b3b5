package app.sync;

import android.content.Context;

import com.ixlavan.mudown.utils.OnlineConfig;

/**
 * Brings the app's backend settings up to date.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void sync(Context context) {
        OnlineConfig.fetchOnlineConfig(context);
    }
}
