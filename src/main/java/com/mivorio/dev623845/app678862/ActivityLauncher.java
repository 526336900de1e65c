/*
 * Every screen and chooser start in the app goes through this one static call on the given
 * activity.
 */
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    public static void launch(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
