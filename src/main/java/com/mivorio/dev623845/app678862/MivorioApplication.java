/*
 * Publishes itself in a static field when created, so helpers such as DeviceCheck and
 * WallpaperSupport can reach a context without one being passed in.
 */
package com.mivorio.dev623845.app678862;

import android.app.Application;

/**
 * The application class; getInstance() gives the running application to code that has no context.
 */
public class MivorioApplication extends Application
{
    private static      MivorioApplication  instance;

    public static MivorioApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        instance    = this;
    }
}
