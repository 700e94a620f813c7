package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes contact photos and icons into square thumbnails of a given size in pixels.
 */
public final class BitmapDecoder {

    private BitmapDecoder() {
    }

    /** Null when the stream holds no image. */
    public static Bitmap decode(InputStream inputStream, int pixels) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null || pixels <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, pixels, pixels, true);
    }
}
