/*
 * Shows the linked Dropbox account: name, email and storage use, with a layout that switches
 * between connected and disconnected. The view model is built in onCreate through a factory.
 * onViewCreated calls initActionBar, which reads the cached account and, when it holds a token,
 * asks the view model to load account data. The connect button reads the cached account again and
 * either disconnects or starts the Dropbox OAuth flow. That flow sets pendingRefresh, so onResume
 * reloads with a refresh on return. All subscriptions are added to disposables and deliver on the
 * main thread, and views are looked up once and cached until onDestroyView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.cloud.drive.view.viewmodel.DropboxAccountViewModel;

import java.util.HashMap;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import com.dropbox.core.android.Auth;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class DropboxAccountFragment extends BaseFragment {

    /**
     * Set in initPresenters. Every subscription below reads it, so it must exist before the view
     * is created.
     */
    private DropboxAccountViewModel viewModel;

    private DropboxViewModelFactory viewModelFactory;

    /**
     * Set after the OAuth flow is launched. onResume reads it and passes it to loadAccountData,
     * and it is cleared on that call's success or error.
     */
    private boolean pendingRefresh;

    /**
     * Lazily created map from view id to the found View. It is cleared in onDestroyView so views
     * from an old hierarchy are not returned.
     */
    private HashMap viewCache;

    public static final Factory Companion = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final DropboxAccountFragment create() {
            return new DropboxAccountFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Running initPresenters here, before onCreateView, means the view model exists by the
        // time onViewCreated subscribes.
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        CloudProviders cloudProviders = CloudProviders.INSTANCE;
        FragmentActivity activity = this.getActivity();
        Context context = (Context) activity;
        // The factory is built from the hosting activity, so getActivity must be non-null at this
        // point.
        this.viewModelFactory = cloudProviders.createDropboxViewModelFactory(context);
        Fragment fragment = this;
        ViewModelProvider.Factory factory = this.viewModelFactory;

        // ViewModelProviders returns the instance already held for this fragment when there is
        // one, and only otherwise builds one with the factory.
        Object model = ViewModelProviders.of(fragment, factory).get(DropboxAccountViewModel.class);
        this.viewModel = (DropboxAccountViewModel) model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false so the container can attach the returned view itself.
        View view = inflater.inflate(R.layout.fragment_dropbox_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The account subscription starts only once the view exists, because it updates cached
        // views.
        this.initActionBar();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        ((Button) findCachedView(R.id.connect_button)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The click re-reads the cached account, so the choice between connect and
                // disconnect rests on the stored token rather than the button text.
                DropboxAccountFragment.this.observeLinkState();
            }
        }));
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Also called after a disconnect, which reloads the cached account and redraws the layout.
        this.subscribeAccountData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the account after returning from the Dropbox sign-in
        if (this.pendingRefresh) {
            this.subscribeConnectionStatus();
        }

    }

    private final void subscribeAccountData() {
        // Shows the spinner and disables the button until the cached read settles.
        this.setLoadingState(true);
        this.disposables.add(this.viewModel.getCachedAccount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<CloudUserData>() {
            @Override
            public final void accept(CloudUserData it) {
                DebugLog.logDebug(it, new Object[0]);
                DropboxAccountFragment.this.showAccountInfo(it);
                // A null or empty token counts as not connected.
                boolean connected = !TextUtils.isEmpty((CharSequence) it.getAccessToken());
                DropboxAccountFragment.this.updateLayoutForConnection(connected);
                if (connected) {
                    // With a token a fresh load follows, and that path turns loading off itself.
                    DropboxAccountFragment.this.subscribeConnectionStatus();
                } else {
                    // Without a token nothing more loads, so loading ends here.
                    DropboxAccountFragment.this.setLoadingState(false);
                }

            }
        }), (Consumer) SyncErrorLogger.INSTANCE));
    }

    private final void updateLayoutForConnection(boolean connected) {
        FragmentActivity activity;
        if (connected) {
            activity = this.getActivity();

            // -1 is MATCH_PARENT for width and height, so the connected screen fills the window.
            activity.getWindow().setLayout(-1, -1);
            ScrollView scrollView = (ScrollView) this.findCachedView(R.id.dropbox_account_scroll_view);
            scrollView.setVisibility(View.VISIBLE);
            ((Button) this.findCachedView(R.id.connect_button)).setText(R.string.disconnect_account);
        } else {
            activity = this.getActivity();

            // -2 is WRAP_CONTENT, so the window shrinks to the remaining content while the details
            // scroll view is gone.
            activity.getWindow().setLayout(-2, -2);
            ScrollView scrollView = (ScrollView) this.findCachedView(R.id.dropbox_account_scroll_view);
            scrollView.setVisibility(View.GONE);
            ((Button) this.findCachedView(R.id.connect_button)).setText(R.string.connect_account);
        }

        // Both branches end loading, so callers need not hide the spinner afterwards.
        this.setLoadingState(false);
    }

    private final void setLoadingState(boolean loading) {
        ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.service_progress_bar);
        // The button stays disabled while loading, so a second connect or disconnect cannot start
        // mid-request.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        Button connectButton = (Button) this.findCachedView(R.id.connect_button);
        connectButton.setEnabled(!loading);
    }

    private final void subscribeConnectionStatus() {
        this.setLoadingState(true);
        // pendingRefresh is read at subscription time. It is true only when returning from the
        // OAuth flow.
        this.disposables.add(this.viewModel.loadAccountData(this.pendingRefresh).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<CloudUserData>() {
            @Override
            public final void accept(CloudUserData it) {
                DebugLog.logDebug(it, new Object[0]);
                // Cleared on success and on error alike, so a later onResume does not reload
                // again.
                pendingRefresh = false;
                DropboxAccountFragment.this.showAccountInfo(it);
                DropboxAccountFragment.this.updateLayoutForConnection(!TextUtils.isEmpty((CharSequence) it.getAccessToken()));
                DropboxAccountFragment.this.setLoadingState(false);
            }
        }), (Consumer) (new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                DebugLog.logDebug(error, new Object[0]);
                pendingRefresh = false;
                DropboxAccountFragment.this.setLoadingState(false);
                // Only an access failure switches to the disconnected layout. Other errors leave
                // the current layout as it is.
                if (error instanceof CloudAccessException) {
                    DropboxAccountFragment.this.updateLayoutForConnection(false);
                }
            }
        })));
    }

    private final void showAccountInfo(CloudUserData userDataModel) {

        // Display name and email fill the two placeholders of one format string.
        String accountName =
                getString(R.string.google_drive_account_name_content, userDataModel.getDisplayName(),
                        userDataModel.getUserEmail());
        TextView accountNameView = (TextView) findCachedView(R.id.account_name_text_view);
        accountNameView.setText((CharSequence) accountName);
        // Stays "-" when the total quota is zero or negative, which also avoids dividing by zero.
        String spaceUsedContent = "-";
        if (userDataModel.getQuotaTotal() > 0) {
            // The cast to double comes before the multiply, so 250 used of 1000 gives 25.0, not a
            // truncated integer. formatNumber shapes the digits and "%" is appended.
            String quotaUsedContent = NumberFormatUtil.formatNumber((double) userDataModel.getQuotaUsed() * 100 / userDataModel.getQuotaTotal()) + "%";
            spaceUsedContent = getString(R.string.google_drive_space_used_content, FileSizeUtil.formatFileSize(userDataModel.getQuotaUsed()), quotaUsedContent, FileSizeUtil.formatFileSize(userDataModel.getQuotaTotal()));
        }

        TextView spaceUsedView = (TextView) this.findCachedView(R.id.space_used_text_view);
        spaceUsedView.setText((CharSequence) spaceUsedContent);
    }

    // Disconnects when an account is linked, otherwise starts the sign-in
    private final void observeLinkState() {
        this.disposables.add(this.viewModel.getCachedAccount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<CloudUserData>() {
            @Override
            public final void accept(CloudUserData it) {
                DebugLog.logDebug(it, new Object[0]);
                DropboxAccountFragment.this.onConnectClicked(!TextUtils.isEmpty((CharSequence) it.getAccessToken()));
            }
        }), (Consumer) FetchErrorLogger.INSTANCE));
    }

    private final void onConnectClicked(boolean isDisconnect) {
        // isDisconnect is true when the cached account holds a non-empty token.
        if (isDisconnect) {
            // When the view model's stream emits, initActionBar reloads the cached account to
            // redraw the screen.
            this.disposables.add(this.viewModel.observeAuthState().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean result) {
                    DebugLog.logDebug(result, new Object[0]);
                    DropboxAccountFragment.this.initActionBar();
                }
            }), (Consumer) ConnectErrorLogger.INSTANCE));
        } else if (NetworkHelper.isInternetConnected(this.getActivity())) {
            this.startDropboxAuth();
        } else {
            Toast.makeText(this.getActivity(), this.getString(R.string.internet_failed_content),
                    Toast.LENGTH_LONG).show();
        }

    }


    private final void startDropboxAuth() {
        Auth.startOAuth2Authentication(this.getContext(), this.getString(R.string.dropbox_app_key));
        // The flag is set only after launching the flow, so the next onResume triggers a refreshed
        // load.
        this.pendingRefresh = true;
    }

    /**
     * Returns null, and caches nothing, while the fragment has no view. A null result from
     * findViewById is stored, but it reads as a miss, so the lookup runs again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so a recreated view does not reuse views from the
        // old hierarchy.
        this.clearViewCache();
    }
}
