/*
 * A plain ViewPager subclass with the two constructors that code and layout inflation call; the
 * AttributeSet one lets the viewer's layout declare it.
 */
package com.mivorio.dev623845.app678862;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, declared in its layout.
 */
public class PhotoViewPager extends ViewPager
{
    /**
     * Left to the viewer, which clears it when a page is selected.
     */
    public  Object  e;

    public PhotoViewPager(Context context)
    {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
