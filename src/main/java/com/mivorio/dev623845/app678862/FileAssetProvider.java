/*
 * Exposes files bundled in the app's assets through content URIs, taking the URI path minus its
 * leading slash as the asset name. query reports a one-row cursor of name, size and type, while
 * openAssetFile and openTypedAssetFile return a descriptor from AssetManager.openFd; every asset
 * is reported as image/jpeg. Insert, update and delete change nothing, so the provider only serves
 * reads.
 */
package com.mivorio.dev623845.app678862;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    private static      String  buildErrorMessage(Uri uri)
    {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Cached in onCreate; every lookup goes through it.
     */
    private                             AssetManager        assetManager;


    @Override
    public boolean onCreate()
    {
        Context context     = getContext();
        assetManager        = context.getAssets();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        long fileLength     = 0;
        // For path /images/cat.jpg the asset name is images/cat.jpg, while the reported display
        // name is the last segment, cat.jpg.
        String fileName     = uri.getPath().substring(1);
        if (fileName != null)
        {
            try
            {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(fileName);
                if (assetFileDescriptor != null)
                {
                   fileLength  = assetFileDescriptor.getLength();
                    try
                    {
                        assetFileDescriptor.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            catch (IOException e)
            {
               // A missing or unopenable asset is not an error here: the length of 0 makes the
               // cursor omit the SIZE column, just as it does for an empty asset.
               fileLength = 0;
            }
        }

        // Both shapes keep DISPLAY_NAME first; the DATA column holds the last path segment rather
        // than a filesystem path.
        String[] cursorColumns      = fileLength == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", MediaStore.MediaColumns.DATA};
        MatrixCursor cursor         = new MatrixCursor(cursorColumns);
        Object[] cursorValues       = fileLength == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()};
        cursor.addRow(cursorValues);

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri)
    {
        return "image/jpeg";
    }


    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values)
    {
        return null;
    }


    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode)
    {
        // Reads are served by the openAssetFile and openTypedAssetFile overrides below, which do
        // not call this method.
        return null;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException
    {
        String fileName     = uri.getPath().substring(1);
        if (fileName != null)
        {
            try
            {
                // openFd works only on assets stored uncompressed in the package; any failure
                // falls through to the FileNotFoundException carrying the localized message.
                return assetManager.openFd(fileName);
            }
            catch (IOException e)
            {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeType, @Nullable Bundle opts) throws FileNotFoundException
    {
        String fileName     = uri.getPath().substring(1);
        if (fileName != null)
        {
            try
            {
                // Ignores the requested MIME type and options and opens the asset the same way as
                // openAssetFile.
                return assetManager.openFd(fileName);
            }
            catch (IOException e)
            {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        return 0;
    }
}
