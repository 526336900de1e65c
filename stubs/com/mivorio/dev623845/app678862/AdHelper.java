// Stand-in for the ad service, which is not rebuilt here: it shows no ads, so no ad is ever ready or shown.
package com.mivorio.dev623845.app678862;

import android.app.Activity;

public class AdHelper
{
    public boolean isReady(Activity activity, String placement)
    {
        return false;
    }

    public boolean shouldShowAd(Activity activity, String placement)
    {
        return false;
    }
}
