/*
 * A Fragment base class that tints its options-menu icons and caches view lookups by id.
 * getCachedView fills a HashMap lazily from the fragment's root view, and onDestroyView clears it
 * so later calls look views up again in the next view hierarchy. handleBackPress runs the given
 * callback directly.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class ViewCacheFragment extends Fragment {
    private HashMap viewCache;

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // An empty menu skips the tint call entirely.
        if (menu.size() > 0) {
            FragmentMenuKt.applyTintToMenu(this, menu);
        }

    }

    /**
     * This default runs the callback immediately; subclasses can override it to change back-press
     * handling.
     */
    public void handleBackPress(Function0<Unit> onBackPressed) {
        Intrinsics.checkParameterIsNotNull(onBackPressed, "onBackPressed");
        onBackPressed.invoke();
    }

    // Caches findViewById lookups until the view is destroyed.
    public View getCachedView(int viewId) {
        // The map is created on first use, so a fragment that never looks up views never allocates
        // it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key, matching the put below.
        View view = (View) this.viewCache.get(viewId);
        // A null here means the id is not cached or findViewById returned null earlier; either way
        // the lookup is tried again.
        if (view == null) {
            View root = this.getView();
            // Before the view is created or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            // The result is cached even when findViewById returns null, though the check above
            // retries such entries.
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        // Does nothing if getCachedView was never called.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the parent's teardown drops references to the old hierarchy, so a
        // recreated view never gets stale cached views.
        this.clearViewCache();
    }
}
