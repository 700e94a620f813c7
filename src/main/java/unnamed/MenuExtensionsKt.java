/*
 * Tints the icon of every item in a menu with one colour, skipping items that have no icon.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

public final class MenuExtensionsKt {
    public static final void tintMenuIcons(Menu menu, int color) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        int index = 0;

        // The size is read once before the loop, so the loop visits exactly the items present at
        // the start.
        for (int size = menu.size(); index < size; ++index) {
            MenuItem menuItem = menu.getItem(index);
            Intrinsics.checkExpressionValueIsNotNull(menuItem, "menuItem");
            Drawable icon = menuItem.getIcon();
            // Items without an icon return null here and are skipped; the others go to
            // DrawableExtensionsKt.tintDrawable.
            if (icon != null) {
                DrawableExtensionsKt.tintDrawable(icon, color);
            }
        }

    }
}
