/*
 * Applies a tint colour to a drawable through the support-library DrawableCompat helpers.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class DrawableExtensionsKt {
    public static final void tintDrawable(Drawable drawable, int color) {
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        // Tinting goes through the wrapped drawable so DrawableCompat can apply it across platform
        // versions.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
    }
}
