/*
 * One shared instance keeps a list of activities, which the screens add and remove themselves.
 */
package com.ixlavan.mudown.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the sign-in flow.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Holds strong references until removeActivity runs; a duplicate add stores an activity twice,
     * and one remove drops only its first entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
