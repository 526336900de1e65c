/*
 * Drives MainActivity through Robolectric: the section list and its tap, the options menu's share,
 * rate and more-apps items, the adapter after destroy, and how ColumnGridLayoutManager adjusts its
 * span to the list width on a tablet and on a phone.
 */
package com.mivorio.dev623845.app678862;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    private ActivityController <MainActivity> start()
    {
        ActivityController <MainActivity> controller    = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs posted work such as the first layout, so the recycler has
        // its children before the tests look at them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void listsTheGalleryAndATapOpensIt()
    {
        MainActivity activity   = start().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        RecyclerView recycler   = (RecyclerView) activity.findViewById(R.id.recycler);
        // One row, which the next asserts show to be the gallery screen.
        assertEquals(1, recycler.getChildCount());
        TextView entry          = (TextView) recycler.getChildAt(0);
        // The text is the activity's manifest label, as found by
        // MivorioRecyclerActivity.getSectionLabel.
        assertEquals("Water Gallery", entry.getText().toString());

        entry.performClick();
        Intent started          = shadowOf(activity).getNextStartedActivity();
        // The component is the package name plus the simple name from the section array.
        assertEquals(Gallery106583.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesTheAppAndOpensItsPages()
    {
        MainActivity activity   = start().get();
        // The shadow's options menu is the one the activity built when it was created.
        Menu menu               = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.rate_app));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        // getNextStartedActivity removes the intent it returns, so each check reads the launch its
        // own click just made.
        Intent chooser          = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send             = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text only has to contain the store link; the rest comes from the share_text
        // format.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=" + activity.getPackageName()));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_app));
        Intent view             = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), view.getDataString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.more_apps));
        // The search link carries the developer id held in AppIdHelper.
        assertEquals("market://search?q=pub:dev623845", shadowOf(activity).getNextStartedActivity().getDataString());

        // Items that are not the dashboard's are left to the caller.
        assertFalse(AppIdHelper.handleMenuItem(activity, new RoboMenuItem(R.id.captions)));
    }

    @Test
    public void recyclerDropsItsAdapterWhenTheDashboardIsDestroyed()
    {
        ActivityController <MainActivity> controller    = start();
        RecyclerView recycler   = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        // The test keeps its reference to the view across destroy so it can see the adapter
        // cleared.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    private int spanOfAListTwiceTheScreenWide()
    {
        MainActivity activity   = start().get();
        // Asked for 2 spans; the layout manager may change that once it knows the list width.
        ColumnGridLayoutManager layoutManager   = new ColumnGridLayoutManager(activity, 2);
        RecyclerView recycler   = new DetachingRecyclerView(activity);
        recycler.setLayoutManager(layoutManager);
        // Attached while its width is still 0: the span follows on the first layout.
        activity.addContentView(recycler, new ViewGroup.LayoutParams(2 * ScreenUtils.getScreenWidth(activity), 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Read after the idle, so the first layout has happened.
        return layoutManager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void onATabletTheSpanFollowsTheListWidth()
    {
        // Target 1280 / 2 = 640 px; a 2560 px list comes nearest with 4 spans.
        assertEquals(4, spanOfAListTwiceTheScreenWide());
    }

    @Test
    public void onAPhoneTheConfiguredSpanStays()
    {
        // The default screen is not a tablet, so the 2 requested spans stay, even though the list
        // is 640 px wide.
        assertEquals(2, spanOfAListTwiceTheScreenWide());
    }
}
