/*
 * Keeps one loader bound to the application context, whose LruCache, sized in kilobytes, serves
 * decoded asset drawables. On a miss, load starts the caller's ImageLoadTask, which fills the
 * cache through put.
 */
package com.mivorio.dev623845.app678862;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * One per app: a memory cache of the asset images that ImageLoadTask decodes off the main thread.
 */
public final class ImageLoader
{
    /**
     * Replaced by getInstance whenever the application context changes.
     */
    private static      ImageLoader     instance;

    private final       Context                             context;
    private final       LruCache <String, BitmapDrawable>   cache;

    private ImageLoader(Context context)
    {
        this.context    = context;
        // An eighth of the heap, counted in kilobytes.
        cache           = new LruCache <String, BitmapDrawable> ((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
        {
            @Override
            protected int sizeOf(String key, BitmapDrawable value)
            {
                // Weighs each entry in KB to match the capacity: an 80 x 80 ARGB_8888 bitmap is
                // 25600 bytes, counted as 25.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context)
    {
        // Comparing against the application context means all activity contexts of one app share
        // the instance, while a new application gets a fresh, empty cache.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance    = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    Context getContext()
    {
        return context;
    }

    /**
     * Returns the cached image of the asset, or starts the task that loads it and returns null.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task)
    {
        BitmapDrawable drawable     = cache.get(assetPath);
        if (drawable == null)
        {
            // Each miss runs the task on the shared thread pool; an AsyncTask runs only once, so
            // callers pass a new task on every call.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable)
    {
        cache.put(assetPath, drawable);
    }
}
