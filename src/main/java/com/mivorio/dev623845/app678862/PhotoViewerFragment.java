/*
 * Keeps the page's asset path, title, caption and caption visibility in the arguments bundle so
 * they survive recreation, while the ImageLoader is a plain field set by newInstance. onCreateView
 * tags the photo with its path and asks the loader, then either sets a cached image at once or
 * leaves the tag for the ImageLoadTask to match. setCaptionsVisible updates the arguments and,
 * while a view exists, the panel.
 */
package com.mivorio.dev623845.app678862;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. The photo is registered for the
 * viewer's long-press menu.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final    String  ARG_ASSET_PATH      = "asset_path";
    private static final    String  ARG_TITLE           = "title";
    private static final    String  ARG_CAPTION         = "caption";
    private static final    String  ARG_CAPTIONS        = "captions_visible";

    private     ImageLoader     imageLoader;
    private     View            captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader)
    {
        Bundle args     = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS, captionsVisible);

        PhotoViewerFragment fragment    = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not in the bundle, so it is lost when the platform recreates the fragment through its
        // default constructor.
        fragment.imageLoader            = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args     = getArguments();
        View view       = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel    = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS) ? View.VISIBLE : View.GONE);

        // A page restored after recreation has no loader handed in.
        if (imageLoader == null)
        {
            imageLoader     = ImageLoader.getInstance(inflater.getContext());
        }
        String assetPath    = args.getString(ARG_ASSET_PATH);
        ImageView photo     = view.findViewById(R.id.photo);
        // The tag must be set before load can start the task, because onPostExecute only applies a
        // drawable whose path equals the tag.
        photo.setTag(assetPath);
        BitmapDrawable drawable     = imageLoader.load(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
            // Cleared to match what the task does after setting, so a page in either state reads
            // as loaded.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading when animate is true. The choice is kept in the
     * arguments, so a page built or restored later shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate)
    {
        // Written first, so a call made before the view exists or after it is destroyed still
        // takes effect on the next onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS, visible);
        if (captionPanel == null)
        {
            return;
        }
        if (animate)
        {
            // Showing fades from 0 to 1 and hiding from 1 to 0, over the platform's short
            // animation time.
            AlphaAnimation animation    = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
            animation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(animation);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropped so the fragment holds no destroyed view and setCaptionsVisible stops touching
        // it.
        captionPanel    = null;
    }
}
