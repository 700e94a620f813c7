/*
 * Toggles a view's visibility: show sets View.VISIBLE (0), and hide sets View.INVISIBLE (4), which
 * hides the view but keeps its layout space.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ViewExtensionsKt {
    public static final void show(View view) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.setVisibility(0);
    }

    public static final void hide(View view) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.setVisibility(4);
    }
}
