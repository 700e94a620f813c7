package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.graphics.drawable.Drawable;

import com.telrovik.my.call.R;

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

    /**
     * A drawable resource as a square bitmap of the given size; a resource that is no bitmap file
     * (a shape or vector) is drawn into one.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int pixels) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap != null) {
            return pixels > 0 ? Bitmap.createScaledBitmap(bitmap, pixels, pixels, true) : bitmap;
        }
        Drawable drawable = resources.getDrawable(resId);
        int size = pixels > 0 ? pixels : Math.max(1, drawable.getIntrinsicWidth());
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The unknown-person picture as a square thumbnail, for a number with no contact photo. */
    public static Bitmap createPlaceholder(Resources resources, int pixels) {
        return decodeSampledResource(resources, R.drawable.ic_unknown_person, pixels);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The bitmap cut to the circle inside its shorter side. */
    public static Bitmap circularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }
}
