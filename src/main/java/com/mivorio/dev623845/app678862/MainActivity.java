/*
 * Answers both dashboard hooks with false; everything else comes from DashboardActivity.
 */
package com.mivorio.dev623845.app678862;

/**
 * The launcher screen: the dashboard with the action bar shown and no ad.
 */
public class MainActivity extends DashboardActivity
{
    @Override
    protected boolean shouldHideActionBar()
    {
        return false;
    }

    @Override
    protected boolean shouldShowAd()
    {
        return false;
    }
}
