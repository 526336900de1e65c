/*
 * Probes the application's PackageManager for activities that handle the attach-data and
 * set-wallpaper intents, and can launch the platform picker.
 */
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the platform offers for setting a wallpaper besides setting it directly.
 */
public final class WallpaperSupport
{
    private WallpaperSupport()
    {
    }

    /**
     * True when an app takes ACTION_ATTACH_DATA for images, i.e. the "Set as" chooser.
     */
    public static boolean supportsSetAsChooser()
    {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the platform's wallpaper picker (ACTION_SET_WALLPAPER) is there.
     */
    public static boolean hasFallback()
    {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity)
    {
        // Launches without checking, so call hasFallback first; startActivity throws
        // ActivityNotFoundException when nothing handles the intent.
        ActivityLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent)
    {
        PackageManager packageManager   = MivorioApplication.getInstance().getPackageManager();
        // Any matching activity counts; flags of 0 apply no filter such as default-only.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
