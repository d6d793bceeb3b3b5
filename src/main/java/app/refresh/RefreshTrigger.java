package app.refresh;

import android.content.Context;

import com.ixlavan.mudown.service.MemberJobService;
import com.ixlavan.mudown.user.UserManager;

/**
 * Refreshes the signed-in user's member state from the backend.
 */
public class RefreshTrigger {
    public static void trigger(Context context) {
        if (UserManager.getInstance(context).isLogined()) {
            MemberJobService.JobHelper.schedule(context);
        }
    }
}
