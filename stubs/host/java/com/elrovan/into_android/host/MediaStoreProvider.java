/*
 * Rows live only in memory while the provider lives. A query returns every row with all five
 * columns whatever its projection, selection or sort order, unlike Android's MediaStore, which
 * honours them.
 */
package com.elrovan.into_android.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's media provider (MediaStore, authority "media"), which Robolectric lacks:
 * its pictures collection. An insert makes a row and names its file on the shared storage
 * (RELATIVE_PATH, Pictures when none is given), the row's uri opens that file, and a query lists
 * the rows. AppHost registers it for tests and runs.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {Media._ID, Media.DISPLAY_NAME, Media.MIME_TYPE, Media.RELATIVE_PATH, Media.DATA};
    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String dir = values.containsKey(Media.RELATIVE_PATH) ? values.getAsString(Media.RELATIVE_PATH) : Environment.DIRECTORY_PICTURES;
        File file = new File(new File(Environment.getExternalStorageDirectory(), dir), values.getAsString(Media.DISPLAY_NAME));
        file.getParentFile().mkdirs();
        rows.add(new Object[]{rows.size() + 1, file.getName(), values.getAsString(Media.MIME_TYPE), dir, file.getAbsolutePath()});
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File((String) row(uri)[4]), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        rows.forEach(cursor::addRow);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, whereas MediaStore gives the item's MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    private Object[] row(Uri uri) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > rows.size()) throw new FileNotFoundException(uri.toString());
        return rows.get((int) id - 1);
    }
}
