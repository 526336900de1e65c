/*
 * Robolectric checks of app-wide rules: Glide's decode format, the theme each kind of screen
 * picks, the tablet threshold in ScreenUtils, and the source id parsed from class names.
 */
package com.mivorio.dev623845.app678862;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest
{
    @Test
    public void glideStartsWithTheAppsDecodeFormat() throws Exception
    {
        Glide glide     = Glide.get(RuntimeEnvironment.getApplication());
        // getDeclaredMethod with setAccessible reads the format whatever the method's access; if
        // the method is renamed, the test fails with NoSuchMethodException.
        Method format   = Glide.class.getDeclaredMethod("getDecodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(glide));
    }

    @Test
    public void detailScreensSwapTheUnpinnedThemeForThePinnedOne()
    {
        Gallery106583_Content viewer    = Robolectric.buildActivity(Gallery106583_Content.class).setup().get();
        // The viewer, a detail screen, is expected to end up on the pinned style rather than the
        // unpinned one MivorioActivity picks by default for detail screens.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
        assertEquals("Water Gallery", viewer.getTitle().toString());

        Gallery106583 index             = Robolectric.buildActivity(Gallery106583.class).setup().get();
        assertEquals(R.style.AppTheme, index.getThemeStyle());
        // The index and the viewer show the same title string.
        assertEquals("Water Gallery", index.getTitle().toString());
    }

    @Test
    public void aPhoneIsNoTablet()
    {
        Application app     = RuntimeEnvironment.getApplication();
        assertFalse(ScreenUtils.isTablet(app));
        // The default qualifiers give a smallest width under 600dp and a screen 320 px wide.
        assertEquals(320, ScreenUtils.getScreenWidth(app));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-xhdpi")
    public void aTabletFromSmallestWidth600dp()
    {
        Application app     = RuntimeEnvironment.getApplication();
        assertTrue(ScreenUtils.isTablet(app));
        // sw600dp meets the >= 600 test exactly, and w960dp at xhdpi, density 2, is 1920 px.
        assertEquals(1920, ScreenUtils.getScreenWidth(app));
    }

    @Test
    public void sourceIdComesFromTheScreensClassName()
    {
        assertEquals(106583, AppIdHelper.getSourceId(Robolectric.buildActivity(Gallery106583.class).setup().get()));
        // MainActivity has no digits in its name, so the parse yields -1.
        assertEquals(-1, AppIdHelper.getSourceId(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
