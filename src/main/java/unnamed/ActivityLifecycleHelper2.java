/*
 * Forwards Android activity lifecycle events from the application to subclasses of the nested
 * listener class. The helper gets the Application from any Context. Only on API 14 or later does
 * it create a registry. For each listener, the registry builds an ActivityLifecycleCallbacks
 * adapter, registers it with the application and records it in a set. Below API 14 register
 * returns false and nothing is attached. unregister detaches every adapter recorded so far.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleHelper2 {

    private final Application application;
    private LifecycleCallbacksRegistry registry;

    public ActivityLifecycleHelper2(Context context) {
        // The cast expects the application context to be an Application instance; any other type
        // fails here with a ClassCastException.
        this.application = (Application) context.getApplicationContext();
        // registry stays null below API 14 because registerActivityLifecycleCallbacks needs that
        // level; register and unregister both check for the null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registry = new LifecycleCallbacksRegistry(application);
        }
    }

    public boolean register(ActivityLifecycleListener listener) {
        // Returns false below API 14 or when the registry holds no Application. Registering the
        // same listener twice builds two adapters, so it then receives each event twice.
        return registry != null && registry.registerListener(listener);
    }

    public void unregister() {
        if (registry != null) {
            registry.unregisterAll();
        }
    }

    static class LifecycleCallbacksRegistry {

        private final Application application;

        /**
         * Holds the exact adapter instances given to the application, so unregisterAll can pass
         * the same objects back to it.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

        LifecycleCallbacksRegistry(Application application) {
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void unregisterAll() {
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean registerListener(final ActivityLifecycleListener listener) {
            if (application != null) {
                // Each override forwards one framework event to the matching listener method with
                // the same arguments, adding no logic of its own.
                Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        listener.onStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        listener.onResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        listener.onPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        listener.onStopped(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onSaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        listener.onDestroyed(activity);
                    }
                };
                application.registerActivityLifecycleCallbacks(callback);
                // The adapter is recorded only after it has been registered, so the set holds only
                // adapters the application knows about.
                callbacks.add(callback);
                return true;
            }
            return false;
        }
    }

    /**
     * Every method has an empty body, so a subclass overrides only the events it cares about.
     */
    public static abstract class ActivityLifecycleListener {
        public void onStarted(Activity activity) {
        }

        public void onCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onResumed(Activity activity) {
        }

        public void onSaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onPaused(Activity activity) {
        }

        public void onStopped(Activity activity) {
        }

        public void onDestroyed(Activity activity) {
        }
    }
}
