/*
 * Converts a dp gap to pixels once, at construction, and applies half of it on every side of every
 * item.
 */
package com.mivorio.dev623845.app678862;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing around a grid's items: half the space on each side, so neighbours stand the full
 * space apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private final   int     halfSpace;

    public SpacingDecoration(Context context, float dp)
    {
        // Halved after conversion and then truncated: 5dp at density 1.5 is 7.5 px, halved to
        // 3.75, so 3 px per side and 6 px between neighbours; items at the grid's border get only
        // the half.
        halfSpace   = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
