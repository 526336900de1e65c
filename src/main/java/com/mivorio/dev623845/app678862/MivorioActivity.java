/*
 * Layers hooks over AppCompatActivity. onCreate applies getThemeStyle before the window exists,
 * and a subclass later calls either setupActivity or initViews, which differ only in the layout
 * hook and the ad flag they consult. Every hook defaults to no layout, no ads and the label title,
 * so a screen overrides just what it uses.
 */
package com.mivorio.dev623845.app678862;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of every screen: applies the theme, then sets layout, title and ads through the hooks
 * that the screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before the window is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout, the title and, where ads are enabled, the ads.
     */
    protected void setupActivity()
    {
        // setupActivity pairs setLayout with isAdEnabled, while initViews pairs setContentLayout
        // with shouldShowAd, so overriding the hooks of the path a screen doesn't call has no
        // effect.
        setLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled())
        {
            initAds();
        }
    }

    /**
     * Sets the content layout, the title and, where an ad should show, the ads.
     */
    protected void initViews()
    {
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowAd())
        {
            initAds();
        }
    }

    protected int getThemeStyle()
    {
        // Detail screens get the unpinned detail style unless they override this; all other
        // screens get AppTheme.
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    protected String getActivityType()
    {
        return "";
    }

    protected String getActivityTitle()
    {
        // String.valueOf turns a null title into the text "null" rather than throwing.
        return String.valueOf(getTitle());
    }

    protected String getPageTitle()
    {
        return String.valueOf(getTitle());
    }

    public String[] getActivityClasses()
    {
        return new String[0];
    }

    protected void setLayout()
    {
    }

    protected void setContentLayout()
    {
    }

    protected boolean isAdEnabled()
    {
        return false;
    }

    protected boolean shouldShowAd()
    {
        return false;
    }

    protected boolean isInterstitialReady()
    {
        return false;
    }

    public void initAds()
    {
    }

    public void reloadAds()
    {
    }
}
