/*
 * Chooses a RecyclerView grid's column count: phones keep the stored count, while tablets pick the
 * count whose item width is closest to the screen width divided by the stored count.
 * onAttachedToWindow keeps a weak reference to the view and applies calculateSpanCount; if the
 * view has no width yet, SpanCountListener reruns the calculation after the next global layout.
 * setSpanCount keeps the spanCount field matched to the superclass.
 */
package com.mivorio.dev623845.app678862;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A RecyclerView LayoutManager which auto-adjusts the grid size to respect the application's column spec
 */
public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * Mirrors the last value given to setSpanCount; after a tablet recalculation it holds the
     * computed count, which the next recalculation starts from.
     */
    protected                                   int     spanCount;
    /**
     * Cleared on detach; while it is empty calculateSpanCount returns its input unchanged.
     */
    protected                                   WeakReference <RecyclerView>    recyclerViewRef     = new WeakReference <RecyclerView> (null);

    public      ColumnGridLayoutManager(Context context, int columns)
    {
        super(context, columns);
    }


    protected final int calculateSpanCount(int spanCount)
    {
        RecyclerView recyclerView       = recyclerViewRef.get();
        if (recyclerView == null)
        {
            return spanCount;
        }

        if (recyclerView.getWidth() == 0)
        {
            //  Width may be 0 because the view hasn't sized yet... so we need to requeue the calc when it is measured (ugh)
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return spanCount;
        }

        Context context         = recyclerView.getContext();
        if (ScreenUtils.isTablet(context))
        {   //  Dynamically calculate # of columns for tablets
            int recyclerViewWidth           = recyclerView.getWidth();

            // Example with integer division: screen width 1200 and spanCount 3 give a target of
            // 400; for a view 2000 wide, span 3 gives 666 (delta 266), 4 gives 500 (100), 5 gives
            // 400 (0), 6 gives 333 (67), which is larger than the previous delta, so the loop
            // stops and 5 is used.
            int targetItemWidth             = ScreenUtils.getScreenWidth(context) / spanCount;
            int bestWidthDeltaBestSpan      = spanCount;
            int itemWidthDeltaMin           = Integer.MAX_VALUE;
            int itemWidthDelta_Prev         = Integer.MAX_VALUE;

            // Tries spans from spanCount to spanCount + 8; a tie keeps the smaller span because
            // only a strictly smaller delta replaces the best.
            for (int i = 0; i < 9; i++)
            {
                int span                = spanCount + i;
                int itemWidth           = recyclerViewWidth / span;
                int itemWidthDelta      = Math.abs(itemWidth - targetItemWidth);

                if (itemWidthDelta < itemWidthDeltaMin)
                {
                    itemWidthDeltaMin       = itemWidthDelta;
                    bestWidthDeltaBestSpan  = span;
                }
                else if (itemWidthDelta > itemWidthDelta_Prev)
                {   //  Previous span was the minimum delta, so use it
                    //  Avoids trying larger spans
                    break;
                }

                itemWidthDelta_Prev     = itemWidthDelta;
            }

            spanCount           = bestWidthDeltaBestSpan;
        }
        else
        {   //  Return configured value for phones
            recyclerView.getWidth();
        }

        return spanCount;
    }


    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference <RecyclerView> (view);

        setSpanCount(calculateSpanCount(spanCount));
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference <RecyclerView> (null);
    }


    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);

        this.spanCount = spanCount;
    }

    /**
     * Keeps a strong reference to the view until its first callback, then unregisters itself so it
     * runs once.
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView)
        {
            this.recyclerView   = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Assumes the layout manager is still a GridLayoutManager; calculateSpanCount reads
            // the outer weak reference, so a view detached in the meantime leaves the count
            // unchanged.
            GridLayoutManager layoutManager     = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
