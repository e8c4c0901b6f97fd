/*
 * Read-only content provider that serves files from the app's assets, named by the URI path.
 * openAssetFile and openTypedAssetFile open the asset whose name is the path without its leading
 * slash. query returns a one-row cursor describing it, with the size read from the same
 * descriptor. onCreate stores the AssetManager these rely on. Every URI reports image/jpeg;
 * insert, delete, update and openFile change or return nothing.
 */
package com.mivorio.dev703525.app770281;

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

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private static String getErrorMessage(Uri uri) {
        Context context = MivorioApplication.getAppContext();
        // Formats unable_to_open_file with the URI, using the application context from
        // MivorioApplication.
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed type for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();

        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, e.g. path "/photos/a.jpg" becomes asset name "photos/a.jpg".
        String data = uri.getPath().substring(1);

        if (data != null) {
            try {
                // AssetManager.openFd throws an IOException for missing assets and for assets
                // stored compressed; either is rethrown as FileNotFoundException carrying the
                // formatted message.
                return assetManager.openFd(data);
            } catch (IOException exc) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String data = uri.getPath().substring(1);

        if (data != null) {
            try {
                return assetManager.openFd(data);
            } catch (IOException exc) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Remains 0 when the asset cannot be opened.
        long size = 0L;
        String data = uri.getPath().substring(1);

        if (data != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(data);
                if (afd != null) {
                    size = afd.getLength();
                    // The descriptor is needed only for its length, so it is closed at once.
                    afd.close();
                }
            } catch (IOException e) {
                // Do nothing, if the file was not found, then we leave 0 as the size
            }
        }

        // The _size column is left out when the size is 0, whether the asset is missing or empty,
        // so callers must not expect it in every result.
        String[] cols = (size == 0L) ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor mc = new MatrixCursor(cols);

        if (size == 0L) {
            // Display name and _data both hold the last path segment, e.g. "a.jpg" for
            // "/photos/a.jpg".
            mc.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            mc.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero rows changed; nothing is stored.
        return 0;
    }
}
