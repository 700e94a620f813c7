package unnamed;

import android.view.View;

public final class ViewExtensionsKt {
    public static final void show(View view) {
        aia.b(view, "receiver$0");
        view.setVisibility(0);
    }

    public static final void hide(View view) {
        aia.b(view, "receiver$0");
        // Uses INVISIBLE (4), not GONE, so the hidden view keeps its layout space.
        view.setVisibility(4);
    }
}
