/*
 * Works in two stages: doInBackground opens and decodes the asset through the shared loader's
 * application context and caches the result, then onPostExecute on the main thread applies it to
 * the view if the view still wants it.
 */
package com.mivorio.dev623845.app678862;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread, caches it in the ImageLoader and sets it on the
 * ImageView, but only while the view's tag still names that asset (a recycled view waits for
 * another).
 */
public class ImageLoadTask extends AsyncTask <Void, Void, BitmapDrawable>
{
    /**
     * Weak, so a pending decode does not keep a destroyed screen's view alive; a collected view
     * simply skips the set.
     */
    private final   WeakReference <ImageView>   imageViewRef;
    private final   String                      assetPath;
    private final   ImageLoader                 imageLoader;

    public ImageLoadTask(ImageView imageView, String assetPath)
    {
        this.imageViewRef   = new WeakReference <ImageView> (imageView);
        this.assetPath      = assetPath;
        // Taken from the view's context at construction, so the background stage needs no view.
        this.imageLoader    = ImageLoader.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        InputStream in  = null;
        try
        {
            in              = imageLoader.getContext().getAssets().open(assetPath);
            Bitmap bitmap   = BitmapFactory.decodeStream(in);
            // A stream the decoder can't read gives null: nothing is cached and onPostExecute sets
            // nothing.
            if (bitmap == null)
            {
                return null;
            }
            BitmapDrawable drawable     = new BitmapDrawable(imageLoader.getContext().getResources(), bitmap);
            // Cached from the worker thread before returning, so a later load of the same path
            // hits even if this view was rebound meanwhile.
            imageLoader.put(assetPath, drawable);
            return drawable;
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            try
            {
                // A failure to close is ignored, since the result is already decided.
                if (in != null) in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        ImageView imageView     = imageViewRef.get();
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag()))
        {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as done, so another finished task for this same path
            // no longer matches it.
            imageView.setTag(null);
        }
    }
}
