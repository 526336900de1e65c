/*
 * Derives a numeric source id from a screen's simple class name and builds store links from the
 * package name and a fixed developer id. handleMenuItem turns the dashboard's rate and more-apps
 * items into ACTION_VIEW launches through ActivityLauncher.
 */
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * The ids that the app's names carry (developer, app and source), and the dashboard's menu items
 * that use them.
 */
public final class AppIdHelper
{
    private static final    String  DEVELOPER_ID    = "dev623845";

    private AppIdHelper()
    {
    }

    /**
     * The source id in a screen's class name, e.g. 106583 for Gallery106583; -1 when it has none.
     */
    public static int getSourceId(Activity activity)
    {
        // The regex drops leading non-digits, keeps the first run of digits and discards the rest:
        // Gallery106583_Content gives 106583, and MainActivity gives an empty string.
        String digits   = activity.getClass().getSimpleName().replaceAll("^\\D*(\\d*).*$", "$1");
        // A digit run too long for an int makes parseInt throw NumberFormatException.
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    /**
     * The app's page in the store.
     */
    public static String getAppLink(Activity activity)
    {
        return "market://details?id=" + activity.getPackageName();
    }

    /**
     * Opens the app's page (rate_app) or the developer's apps (more_apps); false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item)
    {
        String link;
        if (item.getItemId() == R.id.rate_app)
        {
            link    = getAppLink(activity);
        }
        else if (item.getItemId() == R.id.more_apps)
        {
            link    = "market://search?q=pub:" + DEVELOPER_ID;
        }
        else
        {
            return false;
        }
        // Both links open with ACTION_VIEW, and returning true tells the caller the item was
        // consumed.
        ActivityLauncher.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return true;
    }
}
