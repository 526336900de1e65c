/*
 * Exercises the app's content provider only through ContentResolver, using URIs made of the
 * provider authority followed by an asset path. It checks metadata from query and getType,
 * compares bytes from two open paths against AssetManager, and checks the failure and metadata for
 * a missing file.
 */
package com.mivorio.dev623845.app678862;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest
{
    /**
     * Whatever follows this prefix is the asset path, as the tests build their URIs.
     */
    private static final    String  BASE    = "content://com.mivorio.dev623845.app678862.provider.FileAssetProvider/";

    private final   ContentResolver     resolver    = RuntimeEnvironment.getApplication().getContentResolver();

    private static byte[] read(InputStream in) throws IOException
    {
        byte[] buffer   = new byte[8192];
        int length      = 0;
        // Reads into one 8192-byte buffer until read returns -1 at the end or 0 once the buffer is
        // full, so only the first 8192 bytes count; lake.jpg's 1829 bytes fit.
        for (int count; (count = in.read(buffer, length, buffer.length - length)) > 0; )
        {
            length  += count;
        }
        in.close();
        return Arrays.copyOf(buffer, length);
    }

    @Test
    public void servesThePhotosNameSizeTypeAndBytes() throws Exception
    {
        String asset    = PhotoIndexTest.DIR + "lake.jpg";
        Uri uri         = Uri.parse(BASE + asset);
        Cursor cursor   = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The display name is the last path segment, not the whole asset path.
        assertEquals("lake.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(1829, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        byte[] bytes    = read(RuntimeEnvironment.getApplication().getAssets().open(asset));
        assertArrayEquals(bytes, read(resolver.openInputStream(uri)));
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingFileIsNotFoundAndNamed() throws Exception
    {
        Uri uri     = Uri.parse(BASE + "Gallery106583/missing.jpg");
        try
        {
            resolver.openInputStream(uri);
            fail();
        }
        catch (FileNotFoundException e)
        {
            // The message names the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        Cursor cursor   = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The missing file still yields a row, but one without a SIZE column.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
    }
}
