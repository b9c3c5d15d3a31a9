/*
 * Stand-in for the phone's media store as the app expects it, which the host (Robolectric) lacks:
 * rows keep the _data path they are given. It keeps its rows in memory and answers insert, query
 * and update by _data (the selection "_data=?") or by the row id that ends the URI, and getType from
 * the row's mime_type. The start and the tests register it for the authority "media".
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        rows.add(row);
        row.put(MediaStore.MediaColumns._ID, rows.size());
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * The row whose id ends the URI; else the rows whose _data is the selection's argument, or all
     * rows when there is none.
     */
    private List<ContentValues> select(Uri uri, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        boolean byId = last.matches("\\d+");
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (byId ? last.equals(row.getAsString(MediaStore.MediaColumns._ID))
                    : selectionArgs == null || selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : select(uri, selectionArgs)) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : projection) {
                builder.add(row.get(column));
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = select(uri, selectionArgs);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public String getType(Uri uri) {
        List<ContentValues> found = select(uri, null);
        return found.isEmpty() ? null : found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing, unlike the media store.
        return 0;
    }
}
