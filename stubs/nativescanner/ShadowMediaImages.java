// Stand-in for the device's MediaStore image loader: Robolectric's own answers a fixed blank
// bitmap, so this shadow (robolectric.properties lists it) reads the image that the Uri names,
// as Android does: it opens the Uri with the resolver and decodes it with BitmapFactory.
package nativescanner;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
