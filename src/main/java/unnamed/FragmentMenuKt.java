/*
 * Tints every icon in a fragment's options menu with the tint_drawable colour, using the hosting
 * activity to resolve it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Menu;

import com.telrovik.my.call.R;

public final class FragmentMenuKt {
    public static final void applyTintToMenu(Fragment fragment, Menu menu) {
        Intrinsics.checkParameterIsNotNull(fragment, "receiver$0");
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null when the fragment is not attached; the menu is then left
        // untinted and no colour lookup happens.
        if (activity != null) {
            // ContextCompat.getColor resolves the colour resource for the activity's theme, and
            // MenuExtensionsKt applies it to each item icon.
            MenuExtensionsKt.tintMenuIcons(menu, ContextCompat.getColor((Context) activity, R.color.tint_drawable));
        }

    }
}
