/*
 * Shows the linked Google Drive account and lets the user connect one. onCreate builds the view
 * model through RepositoryProvider's factory. Once the view exists, initActionBar calls
 * loadAccountState, which shows the cached account and, when that account has an email, refreshes
 * it through loadAccountInfo. The connect button rechecks the cached account: when an account is
 * linked it runs the view model's sync state and reloads. Otherwise it opens Google's account
 * chooser, and the picked email goes through a contacts-permission check and verifyAccountEmail
 * before the host activity is closed. Work runs on the io scheduler and results arrive on the main
 * thread, with every subscription kept in disposables and views looked up through a cache keyed by
 * id.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.telrovik.my.call.R;
import com.telrovik.my.call.cloud.drive.view.viewmodel.GoogleDriveAccountViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class GoogleDriveAccountFragment extends BaseFragment {
    /**
     * onActivityResult uses these request codes to tell a chooser result from an
     * authorization-recovery result, so the two values must stay distinct.
     */
    private static final int REQUEST_PICK_ACCOUNT = 1;
    private static final int REQUEST_RECOVER_AUTH = 2;
    /**
     * Set in initPresenters; getViewModel throws if it is read before that.
     */
    private GoogleDriveAccountViewModel viewModel;
    private GoogleDriveViewModelFactory viewModelFactory;

    /**
     * Entry point for creating the fragment; Factory.create returns a new instance on each call.
     */
    public static final GoogleDriveAccountFragment.Factory factory = new
            GoogleDriveAccountFragment.Factory((DefaultConstructorMarker) null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is set up here, before any view exists, because every later step reaches
        // it through getViewModel.
        this.initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        RepositoryProvider provider = RepositoryProvider.INSTANCE;
        Context activity = this.getActivity();
        // A detached fragment has no activity; in that case this fails at once instead of building
        // a factory from null.
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        this.viewModelFactory = provider.createGoogleDriveViewModelFactory(activity);
        // ViewModelProviders keeps one view model per fragment scope, so the factory is only asked
        // when no instance exists yet, for example on first creation but not after a configuration
        // change.
        ViewModel model = ViewModelProviders.of(this,
                this.viewModelFactory).get(GoogleDriveAccountViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…untViewModel::class.java)");
        this.viewModel = (GoogleDriveAccountViewModel) model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_google_drive_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, because it fills views that findCachedView can find only after
        // onCreateView has returned a view.
        this.initActionBar();
    }

    @Override
    public void initViews(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initViews(view);
        ((Button) this.findCachedView(R.id.connect_button)).setOnClickListener((View.OnClickListener)
                new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each click re-reads the cached account, and handleConnectClick then chooses
                // between sync and connect.
                GoogleDriveAccountFragment.this.observeAccount();
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Every call reloads the account, which is how the sync path refreshes the screen.
        this.loadAccountState();
    }

    private final void loadAccountState() {
        // The progress bar shows and the connect button stays disabled until the load ends,
        // whether it succeeds or fails.
        this.setProgressVisible(true);
        this.disposables.add(this.getViewModel().observeAccountDetails().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)
                        (new Consumer<DriveUserData>() {
                    @Override
                    public final void accept(DriveUserData it) {
                        DebugLog.logDebug(it, new Object[0]);
                        GoogleDriveAccountFragment fragment = GoogleDriveAccountFragment.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        fragment.showAccountInfo(it);
                        boolean connected = !TextUtils.isEmpty((CharSequence) it.getUserEmail());
                        fragment.updateConnectedLayout(connected);
                        fragment.setProgressVisible(false);
                        // A stored email triggers a second, fresh load; without one, the
                        // not-connected layout set above stays.
                        if (!TextUtils.isEmpty((CharSequence) it.getUserEmail())) {
                            fragment.loadAccountInfo();
                        }

                    }
                }), (Consumer) (new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable ex) {
                        // On failure only the progress bar is hidden; the layout is left as it
                        // was.
                        DebugLog.logDebug(ex, new Object[0]);
                        GoogleDriveAccountFragment.this.setProgressVisible(false);
                    }
                })));
    }

    private final void updateConnectedLayout(boolean connected) {
        // Connected: the window fills the screen (-1 is MATCH_PARENT), the details scroll view is
        // shown (0 is VISIBLE), and the button offers to disconnect.
        if (connected) {
            Activity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            activity.getWindow().setLayout(-1, -1);
            ScrollView scrollView = (ScrollView)
                    this.findCachedView(R.id.google_drive_account_scroll_view);
            Intrinsics.checkExpressionValueIsNotNull(scrollView, "google_drive_account_scroll_view");
            scrollView.setVisibility(0);
            ((Button) this.findCachedView(R.id.connect_button)).setText(R.string.disconnect_account);
        } else {
            // Not connected: the window wraps its content (-2 is WRAP_CONTENT) and the details are
            // removed from the layout (8 is GONE).
            Activity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            activity.getWindow().setLayout(-2, -2);
            ScrollView scrollView = (ScrollView)
                    this.findCachedView(R.id.google_drive_account_scroll_view);
            Intrinsics.checkExpressionValueIsNotNull(scrollView, "google_drive_account_scroll_view");
            scrollView.setVisibility(8);
            ((Button) this.findCachedView(R.id.connect_button)).setText(R.string.connect_account);
        }

    }

    private final void setProgressVisible(boolean visible) {
        ProgressBar progressBar = (ProgressBar)
                this.findCachedView(R.id.service_progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "service_progress_bar");
        // 8 hides the bar without keeping its space. The button is disabled while work is running,
        // so a second click cannot start another request.
        progressBar.setVisibility(visible ? 0 : 8);
        Button connectButton = (Button) this.findCachedView(R.id.connect_button);
        Intrinsics.checkExpressionValueIsNotNull(connectButton, "connect_button");
        connectButton.setEnabled(!visible);
    }

    private final void loadAccountInfo() {
        // Fetches fresh data through observeAccount and updates the same views and layout as
        // loadAccountState, but no further load follows, so the chain stops here.
        this.setProgressVisible(true);
        this.disposables.add(this.getViewModel().observeAccount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)
                        (new Consumer<DriveUserData>() {
                    @Override
                    public final void accept(DriveUserData it) {
                        DebugLog.logDebug(it, new Object[0]);
                        GoogleDriveAccountFragment fragment = GoogleDriveAccountFragment.this;
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        fragment.showAccountInfo(it);
                        boolean connected = !TextUtils.isEmpty((CharSequence) it.getUserEmail());
                        fragment.updateConnectedLayout(connected);
                        fragment.setProgressVisible(false);
                    }
                }), (Consumer) (new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable ex) {
                        DebugLog.logDebug(ex, new Object[0]);
                        GoogleDriveAccountFragment.this.setProgressVisible(false);
                    }
                })));
    }

    private final void showAccountInfo(DriveUserData userData) {
        // The format string takes the display name first, then the email.
        String accountInfo = this.getString(R.string.google_drive_account_name_content, new Object[]{userData.getDisplayName(),
                userData.getUserEmail()});
        Intrinsics.checkExpressionValueIsNotNull(accountInfo, "getString(R.string.googl…eUserDataModel.userEmail)");
        TextView accountNameView = (TextView) this.findCachedView(R.id.account_name_text_view);
        Intrinsics.checkExpressionValueIsNotNull(accountNameView, "account_name_text_view");
        accountNameView.setText((CharSequence) accountInfo);

        String usedText;
        // A total of 0 or less shows "-" instead, which also avoids dividing by zero.
        if (userData.getQuotaTotal() > 0L) {
            // The cast makes the arithmetic floating point, so fractions survive and the product
            // cannot overflow a long. For example, 512 used of 2048 gives 512 * 100 / 2048 = 25.0,
            // and 1 of 3 gives 33.33 rather than 33; NumberFormatUtil then formats the value and %
            // is appended.
            double percent = (double) userData.getQuotaUsed() * 100 / userData.getQuotaTotal();
            String percentText = NumberFormatUtil.formatNumber(percent) + "%";
            usedText = this.getString(R.string.google_drive_space_used_content, new Object[]{FileSizeUtil.formatFileSize(userData.getQuotaUsed()),
                    percentText, FileSizeUtil.formatFileSize(userData.getQuotaTotal())});
            Intrinsics.checkExpressionValueIsNotNull(usedText, "getString(R.string.googl…serDataModel.quotaTotal))");
        } else {
            usedText = "-";
        }

        TextView spaceUsedView = (TextView) this.findCachedView(R.id.space_used_text_view);
        Intrinsics.checkExpressionValueIsNotNull(spaceUsedView, "space_used_text_view");
        spaceUsedView.setText((CharSequence) usedText);
    }

    private final void observeAccount() {
        // Reads only the cached details. Errors are just logged, and the button is left as it was.
        this.disposables.add(this.getViewModel().observeAccountDetails().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)
                        (new Consumer<DriveUserData>() {
                    @Override
                    public final void accept(DriveUserData it) {
                        DebugLog.logDebug(it, new Object[0]);
                        boolean connected = !TextUtils.isEmpty((CharSequence) it.getUserEmail());
                        GoogleDriveAccountFragment.this.handleConnectClick(connected);
                    }
                }), (Consumer) ErrorLogConsumer.INSTANCE));
    }

    private final void handleConnectClick(boolean connected) {
        // A linked account runs the view model's sync state, and each emission reloads the whole
        // screen through initActionBar.
        if (connected) {
            this.disposables.add(this.getViewModel().observeSyncState().subscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)
                    (new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean it) {
                    DebugLog.logDebug(it, new Object[0]);
                    GoogleDriveAccountFragment.this.initActionBar();
                }
            }), (Consumer) ErrorLogConsumerAlt.INSTANCE));
        } else if (NetworkHelper.isInternetConnected(this.getActivity())) {
            // The chooser only opens with internet access; otherwise a long toast reports the
            // failure.
            this.startAccountChooser();
        } else {
            Toast.makeText(this.getActivity(),
                    this.getString(R.string.internet_failed_content), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String emailAccount;
        // A cancelled chooser, or a result without extras, is ignored.
        if (requestCode == REQUEST_PICK_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                // authAccount is the standard account-name extra that the chooser returns.
                emailAccount = data.getStringExtra("authAccount");
                if (!TextUtils.isEmpty((CharSequence) emailAccount)) {
                    Intrinsics.checkExpressionValueIsNotNull(emailAccount, "emailAccount");
                    this.connectAccount(emailAccount);
                } else {
                    Toast.makeText(this.getActivity(),
                            this.getString(R.string.connect_google_drive_account_failed_alert), Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_RECOVER_AUTH) {
            // When consent is granted, the host activity is closed; otherwise the chooser opens
            // again so another account can be picked.
            if (resultCode == Activity.RESULT_OK) {
                Activity activity = this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                activity.finish();
            } else {
                this.startAccountChooser();
            }
        }

    }

    private final void startAccountChooser() {
        // The credential carries only the full Drive scope, and the chooser intent comes from it.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.getActivity(),
                (Collection) kotlin.collections.CollectionsKt.listOf("https://www.googleapis.com/auth/drive"));

        try {
            // Thrown when no activity can show the chooser; a short toast is shown instead.
            this.startActivityForResult(credential.newChooseAccountIntent(), REQUEST_PICK_ACCOUNT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getActivity(), R.string.connect_google_drive_account_failed_alert, Toast.LENGTH_SHORT).show();
        }

    }

    private final void connectAccount(String emailAccount) {
        // Progress stays on until the subscriber below hides it, in either outcome.
        this.setProgressVisible(true);
        Activity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        // The contacts permission has to be granted before the account is linked
        PermissionChecker permissionChecker = new PermissionChecker((Activity) activity);
        // The permission result decides the path. If granted, the flow goes on to
        // verifyAccountEmail. A denial that should show a rationale raises MessageException, and
        // any other denial raises DefaultMessageException. A thrown exception ends the chain in
        // the error consumer.
        this.disposables.add(permissionChecker.check(new String[]{"android.permission.READ_CONTACTS"}).flatMap((Function)(new Function() {
            @Override
            public Object apply(Object t) throws Exception {
                return this.checkPermission((PermissionResult) t);
            }

            public final Observable checkPermission(PermissionResult it) throws Exception {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (it.granted) {
                    DebugLog.logFormatted("Granted: %s", it.name, new Object[0]);
                    // emailAccount is captured from the enclosing method, so it must stay
                    // effectively final.
                    return GoogleDriveAccountFragment.this.getViewModel().verifyAccountEmail(emailAccount).subscribeOn(Schedulers.io());
                } else if (it.shouldShowRationale) {
                    DebugLog.logFormatted("Denied: %s", it.name, new Object[0]);
                    String name = it.name;
                    Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
                    throw new MessageException(name);
                } else {
                    String name = it.name;
                    Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
                    throw new DefaultMessageException(name);
                }
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) (new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean it) {
                DebugLog.logDebug(it, new Object[0]);
                // Any verification result, true or false, hides progress and closes the host
                // activity.
                GoogleDriveAccountFragment.this.setProgressVisible(false);
                Activity hostActivity = GoogleDriveAccountFragment.this.getActivity();
                if (hostActivity == null) {
                    Intrinsics.throwNpe();
                }

                hostActivity.finish();
            }
        }), (Consumer) (new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                DebugLog.logDebug(it, new Object[0]);
                // The toast is chosen by error type; a rationale-style denial names the contacts
                // permission.
                if (it instanceof MessageException) {
                    Toast toast = Toast.makeText(GoogleDriveAccountFragment.this.getActivity(),
                            GoogleDriveAccountFragment.this.getString(R.string.error_permission_denied,
                                    new Object[]{GoogleDriveAccountFragment.this.getString(R.string.label_permission_read_contact)}), Toast.LENGTH_LONG);
                    toast.show();
                } else if (it instanceof UserRecoverableAuthIOException) {
                    // The account needs the user's consent, so its recovery intent is started, and
                    // the answer returns to onActivityResult under REQUEST_RECOVER_AUTH.
                    GoogleDriveAccountFragment fragment = GoogleDriveAccountFragment.this;
                    Intent intent = ((UserRecoverableAuthIOException) it).getIntent();
                    Intrinsics.checkExpressionValueIsNotNull(intent, "it.intent");
                    fragment.startRecoveryIntent(intent);
                } else {
                    // All remaining errors get the generic connect-failure toast.
                    String message = GoogleDriveAccountFragment.this.getString(R.string.connect_google_drive_account_failed_alert);
                    Toast toast = Toast.makeText(GoogleDriveAccountFragment.this.getActivity(),
                            (CharSequence) message, Toast.LENGTH_LONG);
                    toast.show();
                }

                GoogleDriveAccountFragment.this.setProgressVisible(false);
            }
        })));
    }

    private final void startRecoveryIntent(Intent recoveryIntent) {
        try {
            // The result arrives in onActivityResult, where a successful result finishes the host
            // activity.
            this.startActivityForResult(recoveryIntent, REQUEST_RECOVER_AUTH);
        } catch (ActivityNotFoundException e) {
            // With no activity to handle the intent, only a toast and a log entry follow; the
            // caller still hides the progress bar.
            Toast.makeText(this.getActivity(), R.string.error_application_not_found, Toast.LENGTH_LONG).show();
            DebugLog.logDebug(e, new Object[0]);
        }

    }

    private final GoogleDriveAccountViewModel getViewModel() {
        // Acts as a late-initialized property: reading it before initPresenters throws an error
        // that names viewModel.
        GoogleDriveAccountViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public void _$_clearFindViewByIdCache() {
        // Cleared in onDestroyView, so views from a destroyed hierarchy are not handed out once
        // the fragment gets a new view.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Looks up a view by id and remembers it. Without a fragment view it returns null and caches
     * nothing. A null from findViewById is stored, but it is looked up again next time, because
     * only non-null entries are reused.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((View) this.viewCache.get(id) == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }

            view = view.findViewById(id);
        } else {
            view = (View) this.viewCache.get(id);
        }

        this.viewCache.put(id, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops every cached view of the old hierarchy.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Lazily created map from view id to View; it stays null until the first lookup.
     */
    private HashMap viewCache;

    /**
     * Creates fragments and holds no state.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Takes an unused marker and delegates to the private constructor; the static factory
         * field passes null.
         */
        public Factory(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final GoogleDriveAccountFragment create() {
            return new GoogleDriveAccountFragment();
        }
    }
}
