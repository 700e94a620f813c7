/*
 * Shared base for non-UI helpers: it keeps a Context, builds a PreferenceHub from it and collects
 * Rx subscriptions that dispose() cancels together.
 */
package unnamed;

import android.content.Context;
import io.reactivex.disposables.CompositeDisposable;

public class BaseManager {
    public Context getContext() {
        return context;
    }

    private Context context;

    public PreferenceHub getPresenter() {
        return presenter;
    }

    protected PreferenceHub presenter;
    protected CompositeDisposable disposables;

    public BaseManager(Context context) {
        this.context = context;
        presenter = new PreferenceHub(context);
        // Subclasses add their subscriptions here so a single dispose() call stops all of them.
        disposables = new CompositeDisposable();
    }

    /**
     * After this, RxJava's CompositeDisposable disposes any subscription added later straight
     * away, so the manager cannot be reused.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
