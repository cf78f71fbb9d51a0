package doc.camscannernew.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

public class PathUtil {

    /**
     * The file name behind a file or content Uri; for a content Uri the provider's display name,
     * else the Uri's last segment.
     */
    public static String getFileName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
            if (name != null) {
                return name;
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * The file path behind a file or content Uri, or null where the provider gives none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        }
        return uri.getPath();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index != -1) {
                    return cursor.getString(index);
                }
            }
        }
        return null;
    }
}
