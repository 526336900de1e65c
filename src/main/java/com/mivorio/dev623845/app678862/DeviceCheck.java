/*
 * Asks the platform's WallpaperManager whether a wallpaper can be set, and builds a text share
 * chooser carrying the app's name and its store link from AppIdHelper.
 */
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceCheck
{
    private DeviceCheck()
    {
    }

    /**
     * True where the platform can't set a wallpaper: unsupported, or not allowed for this user.
     */
    public static boolean isWallpaperBlocked()
    {
        // This uses the application singleton, so MivorioApplication.onCreate must already have
        // run; before that, getInstance returns null.
        WallpaperManager wallpaperManager   = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that sends the app's name and link as text.
     */
    public static Intent createShareIntent(Activity activity)
    {
        Intent intent   = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is formatted with two arguments: the app name first, then the link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_name), AppIdHelper.getAppLink(activity)));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
