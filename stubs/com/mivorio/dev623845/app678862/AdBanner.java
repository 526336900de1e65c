// Stand-in for the ad service's banner, which is not rebuilt here: it shows no ads, and the layouts it is given stay empty.
package com.mivorio.dev623845.app678862;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner
{
    private AdBanner()
    {
    }

    public static void initialize()
    {
    }

    public static void showBanner(Activity activity, LinearLayout layout)
    {
    }

    public static void attach(Activity activity, LinearLayout layout)
    {
    }

    public static void load(Activity activity, LinearLayout layout, AdConfig.Position position)
    {
    }
}
