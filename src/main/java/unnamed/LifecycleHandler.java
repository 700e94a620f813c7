package unnamed;

/**
 * Work a screen hands to ui.base.BaseFragmentActivity / BaseListActivity (field lifecycleHelper):
 * they call it after their own onResume and onPause, and before their onDestroy.
 */
public interface LifecycleHandler {

    void resume();

    void pause();

    void destroy();
}
