/*
 * Base fragment that logs each lifecycle callback under the concrete subclass's name and holds the
 * shared presenter, action bar and Rx subscriptions. Subclasses call initPresenters from onCreate
 * and initActionBar from onViewCreated. initViews is a hook run from onViewCreated, and onDestroy
 * disposes whatever subscriptions were collected.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import io.reactivex.disposables.CompositeDisposable;

public class BaseFragment extends Fragment {
    /**
     * getClass() resolves to the runtime subclass, so log lines name the actual fragment rather
     * than BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    protected View rootView;
    protected PreferenceHub presenter;
    protected ActionBar actionBar;
    /**
     * Stays null until initPresenters runs; onDestroy checks for this.
     */
    protected CompositeDisposable disposables;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logDebug(TAG);
    }

    /**
     * Call inside onCreate()
     */
    public void initPresenters() {
        presenter = new PreferenceHub(getActivity());
        disposables = new CompositeDisposable();
    }

    /**
     * Call inside onViewCreated()
     */
    public void initActionBar() {
        // The cast fails if the host activity is not an AppCompatActivity, and actionBar stays
        // null if that activity has no support action bar.
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        actionBar = compatActivity.getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLog.logDebug(TAG);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.logDebug(TAG);
        // Runs after super.onViewCreated, so subclasses can look up views here before their own
        // onViewCreated code continues.
        initViews(view);
    }

    /**
     * Empty hook; overriders should call super only for symmetry, since it does nothing.
     */
    public void initViews(View view) {

    }

    /**
     * Loads the screen's data; subclasses that have any override it (RecordDetailFragment).
     */
    public void loadData() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logDebug(TAG);
        // Disposing cancels every subscription added by a subclass, so no callback reaches a
        // destroyed fragment.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.logDebug(TAG);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DebugLog.logDebug(TAG);
    }
}
