// Stand-in for the ad service's settings, which is not rebuilt here: only the banner positions that the screens name.
package com.mivorio.dev623845.app678862;

public final class AdConfig
{
    private AdConfig()
    {
    }

    public enum Position
    {
        CONTENT
    }
}
