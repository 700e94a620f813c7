package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;

public class MenuIconTinter {

    /**
     * Tints the icon of each top-level item in the menu with one color, skipping items without an
     * icon.
     */
    public static void tintMenuIcons(Menu menu, int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // The wrapped drawable may be a different object, so it is set back on the item to
                // show the tint.
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, color);
                menuItem.setIcon(drawable);
            }
        }
    }
}
