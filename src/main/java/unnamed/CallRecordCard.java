/*
 * Decides which information card, if any, a screen shows, and builds it as a RecordingPanelView
 * inside the given view. Each private getter checks preferences, granted permissions or stored
 * records, then returns either null or a fully wired card. The public getters try these in a fixed
 * priority and return the first non-null result. createCard gives every button a CardClickListener
 * that reports onCardDismissed to the registered CardListener. Most specific handlers call
 * super.onClick before setting the preference flag that stops the card from being built again.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.view.View;

import com.telrovik.my.call.R;

public class CallRecordCard {

    /**
     * Read by the anonymous click handlers and permission callbacks below to open settings screens
     * and the dialer.
     */
    Activity activity;

    /**
     * The root view that every card is created in.
     */
    private View view;

    /**
     * Written only by the DataLoader callback started in the constructor. It stays false until
     * that callback runs, and while it is false the backup card may be offered.
     */
    boolean accountRegistered;

    private DataLoader dataLoader;

    /**
     * Optional. Every notify method checks it for null, so cards still work before setListener is
     * called; they just report nothing.
     */
    private CardListener listener;

    /* constructor */

    public CallRecordCard(Activity activity, View view) {
        this.activity = activity;
        this.view = view;

        dataLoader = new DataLoader(activity);

        // If this load completes after construction, any getter called earlier sees
        // accountRegistered as false.
        dataLoader.load(new Callback<Boolean>() {
            @Override
            public void onValue(Boolean data) {
                accountRegistered = data;
            }

            @Override
            public void onError(Throwable e) {
                // A failed load leaves accountRegistered false, so the backup card stays eligible.
                DebugLog.logDebug(e);
            }
        });
    }

    /* public methods */

    public RecordingPanelView getPermissionCard() {
        // Only the mandatory-permission card is considered. Any exception while checking is logged
        // and treated as no card, so the caller gets null instead of a crash.
        RecordingPanelView card;

        try {
            card = getStoragePermissionCard();
        } catch (Exception e) {
            DebugLog.logDebug(e);
            card = null;
        }

        if (card != null) {
            return card;
        }

        return null;
    }

    /**
     * Tries the cards in priority order and returns the first one available: contact permission
     * (dismissable), overlay permission, outgoing-call hint, recording failure, license, first
     * call, voice. Only the contact check is guarded by a try, so an exception from a later getter
     * reaches the caller. Returns null when none apply, because the last failed assignment leaves
     * card null.
     */
    public RecordingPanelView getActiveCard() {
        RecordingPanelView card;

        try {
            card = getContactPermissionCard(true);
        } catch (Exception e) {
            DebugLog.logDebug(e);
            card = null;
        }

        if (card != null) {
            return card;
        }

        if ((card = getOverlayPermissionCard()) != null) {
            return card;
        }

        if ((card = getOutgoingCallCard()) != null) {
            return card;
        }

        if ((card = getRecordingFailureCard()) != null) {
            return card;
        }

        if ((card = getLicenseCard()) != null) {
            return card;
        }

        if ((card = getFirstCallCard()) != null) {
            return card;
        }

        if ((card = getVoiceCard()) != null) {
            return card;
        }

        return card;
    }

    /**
     * Always returns a card. Hiding the remove button leaves restarting the app as the only
     * action. The restart handler does not call super.onClick, so the listener is never told of a
     * dismissal.
     */
    public RecordingPanelView getDatabaseErrorCard() {
        RecordingPanelView card = createCard(11, getString(R.string.msg_card_header_read_database_failed));

        card.setFirstButtonText(getString(R.string.label_restart));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.restartApp(activity);
            }
        });

        card.getRemoveButton().setVisibility(View.GONE);

        return card;
    }

    /* private methods */

    private RecordingPanelView getOverlayPermissionCard() {
        // Settings.canDrawOverlays exists only from API 23, so below that level this card is never
        // shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // The card applies only when manual recording and isManualModeZero both hold. If either is
        // off, or overlay drawing is already allowed, the method returns null.
        if (RecordingPrefs.getInstance(activity).isRecordManual() && RecordingPrefs.getInstance(activity).isManualModeZero()) {
            if (Settings.canDrawOverlays(activity)) {
                return null;
            }

            RecordingPanelView card = createCard(23, getString(R.string.msg_card_header_manage_overlay_permission_denied));

            card.setFirstButtonText(getString(R.string.label_allow));
            card.getFirstButton().setOnClickListener(new CardClickListener() {
                @Override
                public void onClick(View view) {
                    IntentLauncher.openOverlayPermissionSettings(activity);
                }
            });
            card.getRemoveButton().setVisibility(View.GONE);

            return card;
        }

        return null;
    }

    /**
     * Returns a card while at least one of AppConfig.REQUIRED_PERMISSIONS is denied. The remove
     * button is hidden, so the card persists until all of them are granted.
     */
    private RecordingPanelView getStoragePermissionCard() {
        // mandatory permissions
        if (PermissionHelper.countDeniedPermissions(activity, AppConfig.REQUIRED_PERMISSIONS) <= 0) {
            return null;
        }

        RecordingPanelView card = createCard(21, getString(R.string.msg_card_header_mandatory_permission_denied));

        card.setFirstButtonText(getString(R.string.label_allow));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissions();
            }
        });
        card.getRemoveButton().setVisibility(View.GONE);

        return card;
    }

    /**
     * The counters live in the anonymous callback, so each call starts from zero. Each result
     * falls into one of three cases: granted, denied with a rationale (not counted), or
     * permanently denied. A grant of WRITE_EXTERNAL_STORAGE, matched ignoring case, also triggers
     * onStoragePermissionGranted.
     */
    final void requestPermissions() {
        new PermissionChecker(activity)
                .withPermissions(AppConfig.REQUIRED_PERMISSIONS)
                .subscribe(new ResultCallback<PermissionResult>() {
                    int grantedCount = 0;
                    int alwaysDeniedCount = 0;

                    @Override
                    public void onResult(PermissionResult r) {
                        if (r.granted) {
                            grantedCount++;
                            DebugLog.logFormatted("Granted: %s", r.name);
                            if (r.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                onStoragePermissionGranted();
                            }
                        } else if (r.shouldShowRationale) {
                            DebugLog.logFormatted("Denied: %s", r.name);
                        } else {
                            alwaysDeniedCount++;
                            DebugLog.logFormatted("Always denied: %s", r.name);
                        }

                        // all answered but not all granted: send the user to the app settings
                        if (grantedCount < AppConfig.REQUIRED_PERMISSIONS.length && (grantedCount + alwaysDeniedCount) >= AppConfig.REQUIRED_PERMISSIONS.length) {
                            // Take three required permissions. Results of grant, grant, permanent
                            // denial give 2 < 3 and 2 + 1 >= 3, so the settings screen opens.
                            // Results of grant, grant, rationale denial give 2 + 0 < 3, so nothing
                            // opens and the card remains.
                            IntentLauncher.openAppSettings(activity);
                        }
                    }
                });
    }

    /**
     * With dismissable true, a card the user dismissed earlier stays hidden. With false, the
     * dismissed flag is ignored and the remove button is hidden, which lets getContactCardOptional
     * still show it. Returns null once READ_CONTACTS is granted.
     */
    private RecordingPanelView getContactPermissionCard(boolean dismissable) {
        // contact permission [optional]
        if (dismissable && getPreferences().isContactPermissionCardDismissed()) {
            return null;
        }
        if (PermissionHelper.countDeniedPermissions(activity, Manifest.permission.READ_CONTACTS) <= 0) {
            return null;
        }

        RecordingPanelView card = createCard(22, getString(R.string.msg_card_header_contact_permission_denied));

        card.setFirstButtonText(getString(R.string.label_allow));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                requestContactPermission();
            }

            private void requestContactPermission() {
                new PermissionChecker(activity)
                        .withPermissions(new String[]{Manifest.permission.READ_CONTACTS})
                        .subscribe(new ResultCallback<PermissionResult>() {
                            @Override
                            public void onResult(PermissionResult r) {
                                // A contacts grant reuses the storage callback, so
                                // CardListener.onStoragePermissionGranted also fires for this
                                // permission. A permanent denial opens the app settings instead.
                                if (r.granted) {
                                    DebugLog.logFormatted("Granted: %s", r.name);
                                    onStoragePermissionGranted();
                                } else if (r.shouldShowRationale) {
                                    DebugLog.logFormatted("Denied: %s", r.name);
                                } else {
                                    IntentLauncher.openAppSettings(activity);
                                }
                            }
                        });
            }
        });
        if (!dismissable) {
            card.getRemoveButton().setVisibility(View.GONE);
        }

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setContactPermissionCardDismissed(true);
            }
        });

        return card;
    }

    private RecordingPanelView getRecordingFailureCard() {
        // failed recording
        if (!getPreferences().isRecordingFailed()) {
            return null;
        }

        String message = activity.getString(R.string.msg_card_header_fail_recording, getString(R.string.tricks_audio_source_mic));

        // The message names the phone-call source when the default or microphone source is
        // configured, and names the microphone source otherwise.
        if (TweaksPreferences.getInstance(activity).isDefaultSource()
                || TweaksPreferences.getInstance(activity).isMicSource()) {
            message = activity.getString(R.string.msg_card_header_fail_recording, getString(R.string.tricks_audio_source_phone_call));
        }

        RecordingPanelView card = createCard(24, message);

        card.setFirstButtonText(getString(R.string.title_tricks));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setRecordingFailed(false);

                IntentLauncher.openTweakSettings(activity, true);
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setRecordingFailed(false);
            }
        });

        return card;
    }

    private RecordingPanelView getOutgoingCallCard() {
        // Shown while the outgoing-call flag is set; both OK and remove clear it.
        if (!getPreferences().isOutgoingCallCardShown()) {
            return null;
        }

        RecordingPanelView card = createCard(41, activity.getString(R.string.msg_card_header_manual_record_outgoing_call));

        card.setFirstButtonText(getString(R.string.ok));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setOutgoingCallCardShown(false);
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setOutgoingCallCardShown(false);
            }
        });

        return card;
    }

    private RecordingPanelView getLicenseCard() {
        // Hidden once either button has set flag2. It is also hidden unless ads are shown and the
        // license app is installed.
        if (getPreferences().isFlag2()) {
            return null;
        }
        if (!LicenseAdsPrefs.getInstance(activity).isShowAds() || !LicenseAdsPrefs.getInstance(activity).isLicenseAppInstalled()) {
            return null;
        }

        RecordingPanelView card = createCard(25, getString(R.string.msg_card_header_activate_license));

        card.setFirstButtonText(getString(R.string.label_remove_ad));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setFlag2(true);

                IntentLauncher.openAboutSettings(activity, true);
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setFlag2(true);
            }
        });

        return card;
    }

    private RecordingPanelView getFirstCallCard() {
        RecordDao recordDao = new RecordDao(activity);
        // Shown only while no calls exist: the stored count must be 0 and RecordDao must hold no
        // rows. Because of short-circuit evaluation, the database count runs only when both
        // preference checks pass. getVoiceCard needs a count of at least 1, so for any given count
        // at most one of these two cards is returned.
        if (getPreferences().isFirstCallCardDismissed() || getPreferences().getRecordedCallCount() > 0 || recordDao.countAll() > 0) {
            return null;
        }

        RecordingPanelView card = createCard(26, getString(R.string.msg_card_header_first_call));

        card.setFirstButtonText(getString(R.string.label_call));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setFirstCallCardDismissed(true);

                // Any exception from launching the dialer is shown as a toast instead of crashing.
                // By then the dismissed flag has already been saved.
                try {
                    IntentLauncher.openDialer(activity);
                } catch (Exception ex) {
                    ToastUtils.showLongToastRes(activity, R.string.error_record_detail_cannot_open_dial_phone);
                }
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setFirstCallCardDismissed(true);
            }
        });

        return card;
    }

    private RecordingPanelView getVoiceCard() {
        if (getPreferences().isVoiceCardDismissed() || getPreferences().getRecordedCallCount() < 1) {
            return null;
        }

        RecordingPanelView card = createCard(27, getString(R.string.msg_card_header_hear_voice));

        card.setFirstButtonText(getString(R.string.title_tricks));
        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setVoiceCardDismissed(true);

                IntentLauncher.openTweakSettings(activity, true);
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setVoiceCardDismissed(true);
            }
        });

        return card;
    }

    /**
     * Only the backup card is offered; returns null when it does not apply.
     */
    public RecordingPanelView getDisplayCard() {
        RecordingPanelView card = getBackupCard();

        if (card != null) {
            return card;
        }

        return card;
    }

    private RecordingPanelView getBackupCard() {
        FeatureCheck featureCheck = new FeatureCheck(activity);
        // Hidden once dismissed, once the account is known to be registered, or when FeatureCheck
        // reports the feature as enabled. Before the DataLoader callback arrives, the card can
        // show even for a registered account.
        if (getPreferences().isBackupCardDismissed() || accountRegistered || featureCheck.isFeatureEnabled()) {
            return null;
        }

        RecordingPanelView card = createCard(31, getString(R.string.msg_card_header_backup_cloud));

        card.setFirstButtonText(getString(R.string.title_dropbox));
        card.setSecondButtonText(getString(R.string.title_google_drive));

        card.getFirstButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                // Either provider button marks the card dismissed before opening that provider's
                // settings.
                getPreferences().setBackupCardDismissed(true);

                IntentLauncher.openDropboxSettings(activity);
            }
        });

        card.getSecondButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setBackupCardDismissed(true);

                IntentLauncher.openGoogleDriveSettings(activity);
            }
        });

        // dismiss
        card.getRemoveButton().setOnClickListener(new CardClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);

                getPreferences().setBackupCardDismissed(true);
            }
        });

        return card;
    }

    public RecordingPanelView getContactCardOptional() {
        RecordingPanelView card;

        try {
            // The non-dismissable variant: it ignores a prior dismissal and hides the remove
            // button. Any exception yields null.
            card = getContactPermissionCard(false);
        } catch (Exception e) {
            DebugLog.logDebug(e);
            card = null;
        }

        return card;
    }

    /**
     * Forwarded to the listener when either storage or contacts permission is granted; does
     * nothing without a listener.
     */
    final void onStoragePermissionGranted() {
        if (listener != null) {
            listener.onStoragePermissionGranted();
        }
    }

    /**
     * Called from every CardClickListener.onClick, including subclasses that call super.
     */
    private void notifyCardDismissed() {
        if (listener != null) {
            listener.onCardDismissed();
        }
    }

    /* card creation */

    private RecordingPanelView createCard(int type, String primaryText) {
        // Every button starts with a plain CardClickListener, so a button the caller never rewires
        // still reports a dismissal. Because setOnClickListener replaces the previous listener,
        // callers' later calls override these defaults.
        RecordingPanelView card = new RecordingPanelView(type, view, primaryText);

        card.getFirstButton().setOnClickListener(new CardClickListener());
        card.getSecondButton().setOnClickListener(new CardClickListener());
        card.getRemoveButton().setOnClickListener(new CardClickListener());

        return card;
    }

    private String getString(@StringRes int resId) {
        return activity.getString(resId);
    }

    /**
     * Looks up the singleton on every call instead of keeping a reference.
     */
    final CardHeaderPrefs getPreferences() {
        return CardHeaderPrefs.getInstance(activity);
    }

    /* card listener */

    public interface CardListener {
        void onStoragePermissionGranted();

        void onCardDismissed();
    }

    /**
     * Passing null stops callbacks; the notify methods check for null.
     */
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * The base handler for all card buttons. Subclasses call super.onClick to keep the dismissal
     * notice. The handlers that omit it (restart and the permission requests) report nothing.
     */
    class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            notifyCardDismissed();
        }
    }

}
