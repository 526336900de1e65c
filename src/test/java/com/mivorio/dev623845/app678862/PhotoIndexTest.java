/*
 * Robolectric tests of the gallery index Gallery106583 with native graphics, so decoded photos
 * have real pixels to compare. AsyncTask work is made to run inline: every ImageLoadTask decodes
 * and caches during the call that starts it, and only onPostExecute waits for the main looper. The
 * tests cover the thumbnail grid, the loader's cache and tag rule, the tap into the viewer, and
 * the long-press share and wallpaper actions, including permission handling, export names and bad
 * array entries through GappedIndex.
 */
package com.mivorio.dev623845.app678862;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest
{
    /**
     * The asset folder holding the gallery's photos and thumbnails, shared with
     * FileAssetProviderTest.
     */
    static final    String  DIR     = "Gallery106583/gallery_678862_623845_106583/";

    private Gallery106583   index;
    private RecyclerView    recycler;

    @Before
    public void startIndex()
    {
        // Set before the screen starts, so the thumbnails it binds also load inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(Gallery106583.class);
    }

    private void start(Class <? extends Gallery106583> screen)
    {
        index       = Robolectric.buildActivity(screen).setup().get();
        // Runs the first layout and the posted onPostExecute calls, so thumbnails have drawables
        // when the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        recycler    = (RecyclerView) index.findViewById(R.id.recycler);
    }

    private int colourOf(BitmapDrawable drawable)
    {
        // A pixel at (5, 5) stands for the image, so every image compared must be at least 6 x 6.
        return drawable.getBitmap().getPixel(5, 5);
    }

    @Test
    public void showsEachPhotosOwnSquareThumbnailInColumnsFromTheScreen() throws Exception
    {
        // 320 x 470 px: a third of the shorter side is 106 px, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] thumbnails     = index.getResources().getStringArray(R.array.Gallery106583_photo_index_files);
        // Every thumbnail is bound at once, so all the entries fit on the default screen.
        assertEquals(thumbnails.length, recycler.getChildCount());
        Set <Integer> colours   = new HashSet <Integer> ();
        for (int i = 0; i < thumbnails.length; i++)
        {
            ImageView thumbnail     = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(80, thumbnail.getLayoutParams().height);
            // A null tag shows the image arrived, either by a cache hit or by the task, since both
            // clear it.
            assertNull(thumbnail.getTag());
            int colour              = colourOf((BitmapDrawable) thumbnail.getDrawable());
            // Compared with the thumbnail file decoded directly, taken at the same index in the
            // array.
            assertEquals(BitmapFactory.decodeStream(index.getAssets().open(DIR + thumbnails[i])).getPixel(5, 5), colour);
            colours.add(colour);
        }
        // Distinct colours prove that each cell got its own photo, not one reused across recycled
        // views.
        assertEquals(thumbnails.length, colours.size());

        Rect spacing    = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(spacing, recycler.getChildAt(0), recycler, new RecyclerView.State());
        // A half space of 2 px on each side, so neighbours stand 4 px apart.
        assertEquals(new Rect(2, 2, 2, 2), spacing);
    }

    @Test
    public void loaderServesItsCacheAndSetsOnlyAViewStillWaitingForTheAsset()
    {
        ImageLoader loader  = ImageLoader.getInstance(index);
        // An activity and the application share one application context, so getInstance returns
        // the same loader for both.
        assertSame(loader, ImageLoader.getInstance(RuntimeEnvironment.getApplication()));

        String sea          = DIR + "sea.jpg";
        ImageView recycled  = new ImageView(index);
        recycled.setTag(sea);
        // Null on a miss: the task starts and, with the inline executor, has already decoded and
        // cached sea.jpg by the time load returns.
        assertNull(loader.load(sea, new ImageLoadTask(recycled, sea)));
        // Rebound to another photo before the decode lands.
        recycled.setTag(DIR + "lake.jpg");
        // onPostExecute runs now, finds that the tag names lake.jpg, and leaves the view
        // untouched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
        assertEquals(DIR + "lake.jpg", recycled.getTag());

        ImageLoadTask unused    = new ImageLoadTask(recycled, sea);
        // The earlier decode filled the cache, so this hit returns the drawable and never runs its
        // task.
        assertNotNull(loader.load(sea, unused));
        assertEquals(android.os.AsyncTask.Status.PENDING, unused.getStatus());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto()
    {
        recycler.getChildAt(2).performClick();
        Intent started  = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery106583_Content.class.getName(), started.getComponent().getClassName());
        // The viewer receives the tapped adapter position as the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    private MenuItem longPress(int position, int group)
    {
        // ContextMenuBuilder is a platform-internal menu; it lets the test call createContextMenu
        // on a row the way a long press would.
        ContextMenuBuilder menu     = new ContextMenuBuilder(index);
        recycler.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getItem(i).getGroupId() == group)
            {
                // The menu puts the action in the group id and the row position in the item id.
                assertEquals(position, menu.getItem(i).getItemId());
                return menu.getItem(i);
            }
        }
        // Null when the row's menu has no item in that group.
        return null;
    }

    @Test
    public void longPressSharesThePhotoThroughTheProvider()
    {
        // Group 3 is the share action, and row 1's photo is sea.jpg.
        assertTrue(index.onContextItemSelected(longPress(1, 3)));
        Intent chooser  = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send     = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The photo is shared as a content URI of the app's provider, not as a file.
        assertEquals("content://com.mivorio.dev623845.app678862.provider.FileAssetProvider/" + DIR + "sea.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void longPressWallpaperAsksForStorageThenExportsUnderAFreeNameAndOffersTheChooser()
    {
        String permission   = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        MenuItem wallpaper  = longPress(0, 1);
        assertTrue(index.onContextItemSelected(wallpaper));
        ShadowActivity.PermissionsRequest request   = shadowOf(index).getLastRequestedPermission();
        // Request code 2 is the code that onRequestPermissionsResult is later called with.
        assertEquals(2, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // Robolectric also records the permission request as a started activity; taking it off
        // leaves nothing else started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(index).getNextStartedActivity());

        // Denied: nothing is exported.
        index.onRequestPermissionsResult(2, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        File folder     = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Water Wallpaper");
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The shadow grant comes first, so a check made while handling the result already sees the
        // permission.
        index.onRequestPermissionsResult(2, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        File exported   = new File(folder, "wallpaper.jpg");
        // 1829 bytes, the size FileAssetProviderTest gives for lake.jpg, so row 0's photo was
        // exported unchanged.
        assertEquals(1829, exported.length());
        ContentValues row   = shadowOf(index.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The export is also inserted into MediaStore, with its absolute path as DATA.
        assertEquals(exported.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        Intent chooser  = shadowOf(index).getNextStartedActivity();
        Intent attach   = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser attaches a MediaStore URI rather than a file URI.
        assertTrue(attach.getDataString().startsWith("content://media/external/images/media/"));

        // Granted now: a second request goes straight on, under the next free name.
        assertTrue(index.onContextItemSelected(wallpaper));
        // wallpaper.jpg already exists, so the next free name is wallpaper1.jpg.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertNotNull(shadowOf(index).getNextStartedActivity());
    }

    /** An index whose photo array has an empty first entry and a second without an extension. */
    public static class GappedIndex extends Gallery106583
    {
        /**
         * Built once and reused, so every getResources call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources()
        {
            if (resources == null)
            {
                Resources real  = super.getResources();
                // Wraps the real assets, metrics and configuration, so every other lookup behaves
                // as it does on the real screen.
                resources       = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
                {
                    @Override
                    public String[] getStringArray(int id)
                    {
                        String[] entries    = super.getStringArray(id);
                        // Only the full photo array changes; the thumbnail array stays as it is,
                        // so the grid still binds.
                        if (id == R.array.Gallery106583_photo_files)
                        {
                            // As read from resources: an equal string, not the interned literal.
                            entries[0]  = new String("");
                            // An entry with no extension, for which the test expects the wallpaper
                            // action to report failure.
                            entries[1]  = "sea";
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void wallpaperOfAnEmptyEntryDoesNothingAndOfAnAssetWithoutExtensionSaysItFailed()
    {
        // Granted beforehand, so both long presses go straight to the export without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the index that the @Before method started.
        start(GappedIndex.class);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Water Wallpaper");

        assertTrue(index.onContextItemSelected(longPress(0, 1)));
        assertNull(shadowOf(index).getNextStartedActivity());
        // An empty entry is skipped silently: nothing is started and no toast is shown.
        assertEquals(0, ShadowToast.shownToastCount());

        assertTrue(index.onContextItemSelected(longPress(1, 1)));
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // There is no export and no chooser, only the failure toast.
        assertEquals(index.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }
}
