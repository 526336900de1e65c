/*
 * Reads the current configuration and display metrics: a 600dp smallest-width test for tablets,
 * and the width in pixels, which follows the current orientation.
 */
package com.mivorio.dev623845.app678862;

import android.content.Context;

public final class ScreenUtils
{
    private ScreenUtils()
    {
    }

    /**
     * A tablet is a screen whose smallest width is 600dp or more.
     */
    public static boolean isTablet(Context context)
    {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
