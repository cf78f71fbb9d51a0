// Stand-in for the device's native scanner library (libScanner on OpenCV), which cannot load on
// the JVM: Robolectric runs ScanActivity's native methods here (robolectric.properties lists it).
// There is no edge detection: getPoints gives the image's four corners, and getScannedBitmap cuts
// the bounding box of the four points out of the bitmap.
package nativescanner;

import android.graphics.Bitmap;

import com.scanlibrary.ScanActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ScanActivity.class)
public class ShadowScanActivity extends ShadowActivity {

    /**
     * The corners as (x, y) pairs: top left, top right, bottom left, bottom right.
     */
    @Implementation
    protected static float[] getPoints(Bitmap inputBitmap) {
        float width = inputBitmap.getWidth();
        float height = inputBitmap.getHeight();
        return new float[]{0, 0, width, 0, 0, height, width, height};
    }

    @Implementation
    protected static Bitmap getScannedBitmap(Bitmap original, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        int left = (int) Math.min(Math.min(x1, x2), Math.min(x3, x4));
        int top = (int) Math.min(Math.min(y1, y2), Math.min(y3, y4));
        int right = (int) Math.max(Math.max(x1, x2), Math.max(x3, x4));
        int bottom = (int) Math.max(Math.max(y1, y2), Math.max(y3, y4));
        return Bitmap.createBitmap(original, left, top, right - left, bottom - top);
    }
}
