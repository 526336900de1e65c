/*
 * Drives the photo viewer activity Gallery106583_Content under Robolectric. The tests check that
 * it opens at the requested index and pages on, that the caption toggle reaches every live page
 * and survives recreation, that share and wallpaper appear in both the options and long-press
 * menus, and that the wallpaper permission flow works. The helpers start the activity with the
 * "index_position" extra and reach each page's view through the adapter's stored fragments, so the
 * assertions read real inflated views. AsyncTasks run inline, and the main looper is idled after
 * every action that posts work, so results are in place before each assert.
 */
package com.mivorio.dev623845.app678862;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
    /**
     * Robolectric gives each test a fresh application, so shadow settings on it, its package
     * manager or its wallpaper manager do not leak between tests.
     */
    private final   Application     app     = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline()
    {
        // Runnable::run makes any AsyncTask the viewer starts finish inside the call that started
        // it, instead of waiting on a background executor the test never drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController <Gallery106583_Content> open(int position)
    {
        Intent intent   = new Intent(app, Gallery106583_Content.class).putExtra("index_position", position);
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs the work it posted to the main looper, so the pager's pages exist when this
        // returns.
        ActivityController <Gallery106583_Content> controller    = Robolectric.buildActivity(Gallery106583_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private View page(Gallery106583_Content viewer, int position)
    {
        // Reads the view of the fragment the adapter holds for that position; the tests only ask
        // for the current page and its direct neighbours.
        return viewer.adapter.fragments.get(position).get().getView();
    }

    private String text(View page, int id)
    {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int captions(Gallery106583_Content viewer, int position)
    {
        // Gives View.VISIBLE or View.GONE for the page's caption panel.
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    private ContextMenuBuilder longPressPhoto(Gallery106583_Content viewer)
    {
        // Fills a menu the way a long press would, but without input events: the photo view's
        // createContextMenu asks its registered listener to add the items.
        ContextMenuBuilder menu     = new ContextMenuBuilder(viewer);
        page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        return menu;
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaptionAndPagesOn()
    {
        Gallery106583_Content viewer    = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        // getPageMargin reports the margin in pixels.
        assertEquals(16, viewer.pager.getPageMargin());
        View page       = page(viewer, 2);
        assertEquals("River", text(page, R.id.title));
        assertEquals("A river through the woods", text(page, R.id.caption));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());

        // After paging, the looper must idle so that the new page's fragment view exists before it
        // is read.
        viewer.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Falls", text(page(viewer, 3), R.id.title));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation()
    {
        ActivityController <Gallery106583_Content> controller    = open(2);
        Gallery106583_Content viewer    = controller.get();
        // clickMenuItem goes through the activity's options-item handling; pages 1 and 3 are the
        // live neighbours of page 2, so the toggle has to reach every live fragment, not only the
        // current one.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captions(viewer, 2));
        assertEquals(View.GONE, captions(viewer, 1));
        assertEquals(View.GONE, captions(viewer, 3));

        // recreate() destroys and rebuilds the activity through saved state, so the hidden caption
        // state has to come back from there; the second click then turns captions on again.
        viewer  = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captions(viewer, 2));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captions(viewer, 2));
        assertEquals(View.VISIBLE, captions(viewer, 3));
    }

    @Test
    public void shareAndWallpaperStandInTheOptionsAndLongPressMenus()
    {
        Gallery106583_Content viewer    = open(1).get();
        Menu options    = shadowOf(viewer).getOptionsMenu();
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));
        ContextMenuBuilder menu     = longPressPhoto(viewer);
        // The long-press menu holds the wallpaper and share items, with the first in group 1; when
        // wallpapers are blocked only one item is left, so index 1 here is share.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());

        // Share starts a chooser whose EXTRA_INTENT carries the send intent; position 1 maps to
        // sea.jpg, served through the FileAssetProvider authority under PhotoIndexTest.DIR.
        viewer.onContextItemSelected(menu.getItem(1));
        Intent send     = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.mivorio.dev623845.app678862.provider.FileAssetProvider/" + PhotoIndexTest.DIR + "sea.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void aDeviceThatBlocksWallpapersOffersNoWallpaperItem()
    {
        // Wallpaper support is turned off before the activity opens, so both menus are built
        // without the wallpaper item and the long-press menu keeps only share.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery106583_Content viewer    = open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertEquals(1, longPressPhoto(viewer).size());
    }

    @Test
    public void wallpaperAsksWithARationaleAndWithNoAppToTakeItSetsThePhotoDirectly()
    {
        String permission   = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With a rationale due, the viewer shows an explanation dialog first, and the permission
        // request follows only after the positive button is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        Gallery106583_Content viewer    = open(3).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog  = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        WallpaperManager wallpaperManager   = WallpaperManager.getInstance(app);
        // A denied result must leave the system wallpaper unset.
        viewer.onRequestPermissionsResult(2, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // No app takes ACTION_ATTACH_DATA and there is no wallpaper picker to fall back on.
        shadowOf(app).checkActivities(true);
        // The grant is recorded before the result is delivered, so any permission check the viewer
        // makes on that path sees the permission as granted.
        shadowOf(app).grantPermissions(permission);
        viewer.onRequestPermissionsResult(2, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        // With no activity able to take the photo, the viewer writes the bitmap through
        // WallpaperManager itself.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts give only one toast, so the viewer answers a single change and
        // ignores the repeat.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
