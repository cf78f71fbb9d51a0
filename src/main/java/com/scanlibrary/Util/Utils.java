package com.scanlibrary.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    private static long lastItemTime;

    /**
     * Writes the bitmap to the app's cache as a JPEG and returns that file's Uri; the bitmap may be
     * recycled as soon as this returns.
     */
    public static Uri getUri(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getCacheDir(), "crop_source.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Bitmap getSelectBitmap(Context context, Uri uri) throws IOException {
        return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
    }

    /**
     * A page file name from the time in milliseconds, each one later than the one before, so names
     * never repeat and sort in capture order.
     */
    public static synchronized String scanItemFileName() {
        lastItemTime = Math.max(System.currentTimeMillis(), lastItemTime + 1);
        return "IMG_" + lastItemTime + ".jpg";
    }
}
