/*
 * Shows one call recording from the launching intent, with three helpers: DetailHeader for the
 * title, photo and play button, PlayerViewHolder for playback, and RecordInfoViewHolder for the
 * note and file actions. All three report back to this fragment through listener interfaces.
 * reloadRecord rebinds all views and creates a new RecordActions, which the options menu, delete,
 * share and contact entries go through. Note text is saved when the fragment pauses and before a
 * file move, and file renames and moves report their results in snackbars. Menu entries are chosen
 * from the record's state, and the rename entry appears only after RecordManager returns a file
 * name that differs from the current one.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.review.ReviewActivity;

import java.io.File;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RecordDetailFragment extends TableObserverFragment implements
        DetailHeader.HeaderListener,
        RecordInfoViewHolder.RecordInfoListener,
        PlayerViewHolder.PlayerListener {
    private RecordDao recordStore;
    private InterstitialAdManager sectionBinder;
    private DetailHeader headerView;
    private PlayerViewHolder detailInfoView;
    protected RecordActions actions;
    private RecordInfoViewHolder noteView;
    private RecordManager recordManager;
    private LinearLayout parentView;
    /**
     * Holds the file name from loadFileNameMenu that showRenameDialog offers and applies.
     */
    private String pendingFileName;
    /**
     * Set from the asynchronous isLinked result requested in initPresenters. It stays false until
     * that result arrives, or if the request fails.
     */
    private boolean premium;
    private Record record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenters();
    }

    @Override
    public void initPresenters() {
        super.initPresenters();
        recordStore = new RecordDao(getActivity());
        // The record is read from the activity's intent, so a null extra leaves record null, and
        // the null checks in reloadRecord and prepareMenuItems then skip most work.
        record = getActivity().getIntent().getParcelableExtra("S89nHAyHb5");
        sectionBinder = new InterstitialAdManager(getActivity());
        recordManager = new RecordManager(getActivity());
        // Despite its name, this call only asks whether the sync service is linked; the answer is
        // used to gate the cloud upload menu entry.
        recordManager.moveRecordFile(new Callback<Boolean>() {
            @Override
            public void onValue(Boolean result) {
                premium = result;
            }

            @Override
            public void onError(Throwable exc) {
                DebugLog.logDebug(exc);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_record_detail, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        loadData();
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);

        // The header lives in the activity's window rather than in this fragment's layout, so it
        // is found through getActivity().getWindow().
        headerView = new DetailHeader(getActivity().getWindow());
        headerView.setListener(this);

        noteView = new RecordInfoViewHolder(root);
        noteView.setListener(this);

        detailInfoView = new PlayerViewHolder(root);
        detailInfoView.setListener(this);
        detailInfoView.setOpenInExternalApp(presenter.getSettings().isExternalPlayer());

        parentView = (LinearLayout) root.findViewById(R.id.parent_view);

        sectionBinder.showAd(root);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The menu is enabled before the first bind, so onCreateOptionsMenu can run once the data
        // is in place.
        setHasOptionsMenu(true);
        reloadRecord(false);
    }

    public void reloadRecord(boolean refresh) {
        // A detached fragment, or a record that is missing or deleted, leaves the views as they
        // are.
        if (!isAdded() || record == null || record.isDeleted()) {
            return;
        }
        if (refresh) {
            // A refresh reads the row again using the last-modified timestamp as the key, so edits
            // made elsewhere show up.
            record = recordStore.getRecordByTimestamp(record.getLastModified());
        }
        // A new RecordActions is created on every bind so it points at the current record object,
        // which also clears any pending mark.
        actions = new RecordActions(getActivity(), record);
        headerView.setRecord(record);
        noteView.bindRecord(record);
        detailInfoView.bindRecord(record);
    }

    @Override
    protected void refresh() {
        reloadRecord(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the player only listens while the fragment is
        // visible.
        detailInfoView.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the menu on return, because contact and filter changes made in other screens
        // affect which entries are shown.
        getActivity().invalidateOptionsMenu();

        // True only once after markPending, which the add-to-contact entry sets, so a contact sync
        // starts on the first resume after returning.
        if (actions != null && actions.consumePending()) {
            IntentLauncher.startContactSync(getActivity());
        }
    }

    @Override
    public boolean matchesTable(BaseListItem item) {
        if (!super.matchesTable(item)) {
            return false;
        }
        // A change matches this screen when the record's id equals the changed item's timestamp.
        return record != null && record.getId() == item.getTimestamp();
    }

    public void setTitle(String title) {
        if (headerView != null) {
            headerView.setTitle(title);
        }
    }

    @Override
    public void onPhotoClick() {
        if (record.hasContactKey()) {
            IntentLauncher.openContactLookup(getActivity(), record.getContactKey());
        }
    }

    @Override
    public void onFabClick() {
        detailInfoView.togglePlayback();
    }

    @Override
    public void notifyChanged() {
        RecordActions.closeReviewActivity(getActivity());
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        headerView.setPlaying(playing);
    }

    @Override
    public void onSaveNote() {
        // onNoteSaved runs for any emitted value, including false; only an error skips it.
        disposables.add(saveNote(record, noteView.getNoteText()).subscribe(new ResultCallback<Boolean>() {
            @Override
            public void accept(Boolean result) {
                noteView.onNoteSaved();
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable exc) {
                DebugLog.logDebug(exc);
            }
        }));
    }

    @Override
    public void onMoveFile() {
        // The note is saved first. A false result becomes false without calling moveRecord, so a
        // failed note save also counts as a failed move.
        disposables.add(saveNote(record, noteView.getNoteText()).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean result) {
                if (!result) {
                    return Observable.just(false);
                }
                return recordManager.moveRecord(record);
            }
        }).subscribe(new ResultCallback<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (!result) {
                    // A false move result is turned into an exception so it reaches the same error
                    // handler as a real failure.
                    throw new Exception();
                }
                Snackbar.make(parentView,
                        getString(R.string.msg_record_list_move_file_success, record.getFolderPath(getActivity())),
                        Snackbar.LENGTH_LONG).show();
            }
        }, new ResultCallback<Throwable>() {
            @Override
            public void accept(Throwable exc) {
                DebugLog.logDebug(exc);
                if (!isAdded()) {
                    return;
                }
                // The failure snackbar is shown only while the fragment is still attached. Its
                // retry button runs the whole save-then-move chain again.
                showMoveFailed();
            }

            private void showMoveFailed() {
                Snackbar.make(parentView,
                        getString(R.string.msg_record_list_move_file_failed),
                        Snackbar.LENGTH_LONG)
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onMoveFile();
                            }
                        }).show();
            }
        }));
    }

    public void setPlaybackEnabled(boolean enabled) {
        detailInfoView.setPlaying(enabled);
    }

    @Override
    public void onLocateFile() {
        Toast.makeText(getActivity(), R.string.msg_record_detail_missing_file, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCall() {
        if (record.hasPhoneNumber()) {
            IntentLauncher.dialNumber(getActivity(), record.getPhoneNumber());
        }
    }

    @Override
    public void onContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Request code 90 must match the case in onActivityResult that reads the picked phone
        // number.
        startActivityForResult(intent, 90);
    }

    @Override
    public void onRename(String newName) {
        // RecordManager.saveNote renames the recording's file, and it delivers its result on the
        // main thread.
        recordManager.saveNote(record, newName, new Callback<Boolean>() {
            @Override
            public void onValue(Boolean result) {
                DebugLog.logDebug("-");
                // The result can arrive after the fragment is detached, and then no snackbar is
                // shown.
                if (!isAdded()) {
                    return;
                }
                if (result) {
                    Snackbar.make(parentView,
                            getString(R.string.msg_record_detail_rename_file_success, newName),
                            Snackbar.LENGTH_LONG).show();
                } else {
                    showRenameFailed();
                }
            }

            @Override
            public void onError(Throwable exc) {
                DebugLog.logDebug(exc);
                if (!isAdded()) {
                    return;
                }
                showRenameFailed();
            }

            private void showRenameFailed() {
                Snackbar.make(parentView,
                        getString(R.string.msg_record_detail_rename_file_failed),
                        Snackbar.LENGTH_LONG)
                        .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white))
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry renames to the same name that failed.
                                onRename(newName);
                            }
                        }).show();
            }
        });
    }

    private Observable<Boolean> saveNote(Record record, String newName) {
        // A missing or deleted record, or text equal to the stored notes, gives true at once
        // without writing or showing a toast.
        if (record != null && !record.isDeleted()) {
            if (StringUtils.equals(newName, record.getNotes())) {
                return Observable.just(true);
            }
            return recordManager.saveNoteAsync(record, newName).doOnNext(new ResultCallback<Boolean>() {
                @Override
                public void accept(Boolean result) {
                    DebugLog.logDebug("-");
                    // Each real save shows a toast with its result, including the silent save
                    // started from onPause.
                    String msgStr = getString(result ? R.string.msg_record_detail_save_note_success : R.string.msg_record_detail_save_note_failed);
                    Toast.makeText(getActivity(), msgStr, Toast.LENGTH_LONG).show();
                }
            });
        }
        return Observable.just(true);
    }

    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // pendingFileName is only set when loadFileNameMenu finds a differing name, and that is
        // also the only time the entry that opens this dialog is visible.
        String message = getString(R.string.msg_record_detail_update_file_name, record.getFileName(), pendingFileName);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isAdded()) {
                    return;
                }
                onRename(pendingFileName);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    public void confirmDelete() {
        RecordActions.closeReviewActivity(getActivity());

        // The extra step applies only outside ReviewActivity, for a file that exists and is not in
        // the trash, with a passcode enabled. Those deletes mute the RecordActions toasts and post
        // a deletion event instead.
        boolean confirm = !(this.getActivity() instanceof ReviewActivity)
                && !record.isTrash()
                && record.isFileExist()
                && presenter.getSecurityPreferences().isPasscodeEnabled();

        actions.setShowToasts(!confirm);
        final boolean finalConfirm = confirm;
        // The folder path is read when the delete starts and is posted with the event in
        // onConfirm.
        final String folderPath = record.getFolderPath(getActivity());
        actions.deleteRecord(true, new RecordActions.DeleteCallback() {
            @Override
            public void onConfirm() {
                if (finalConfirm) {
                    presenter.getEventBus().postRecordDeleted(record.getLastModified(), folderPath);
                }
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                // A confirmed delete closes the screen, but only while the fragment is still
                // attached to an activity.
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                presenter.getEventBus().postDeleteCancelled();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 90:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // A canceled pick or a missing URI leaves the record unchanged.
                Uri uri = data.getData();
                if (getActivity() == null || uri == null) {
                    return;
                }
                Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                // Only the first row is used. The picked number is saved to the record and the
                // store, while the name is only logged.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnPhone = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int columnName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    String number = cursor.getString(columnPhone);
                    String name = cursor.getString(columnName);
                    Log.e("onActivityResult()", columnPhone + " " + number + " " + columnName + " " + name);
                    record.setPhoneNumber(number);
                    recordStore.updateRecord(record);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The note is saved without result handlers, so leaving the screen keeps unsaved text; the
        // toast from saveNote still reports the outcome.
        disposables.add(saveNote(record, noteView.getNoteText()).subscribe());
    }

    @Override
    public void onStop() {
        super.onStop();
        detailInfoView.unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recordManager.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail, menu);
        prepareMenuItems(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void prepareMenuItems(Menu menu) {
        MenuIconTinter.tintMenuIcons(menu, 0xFFFFFFFF);
        // Icons are tinted even when there is no usable record, but entries that depend on the
        // record are left as inflated.
        if (record == null || record.isDeleted()) {
            return;
        }
        if (presenter.getSettings().isExternalPlayer() || !record.isFileExist()) {
            menu.findItem(R.id.menu_external_player).setVisible(false);
        }
        // Upload is offered only for an uploadable recording that is not in the trash and whose
        // file is in its folder.
        menu.findItem(R.id.menu_upload_cloud).setVisible(record.canUpload() && !record.isTrash() && record.existsInFolder(getActivity()));

        actions.addMenuItems(menu);
        // The rename entry is made visible later, when the file name lookup answers.
        loadFileNameMenu(menu.findItem(R.id.menu_update_file_name));
    }

    private void loadFileNameMenu(final MenuItem item) {
        recordManager.loadFileName(record, new Callback<String>() {
            @Override
            public void onValue(String newFileName) {
                DebugLog.logDebug("-");
                // The entry is shown only when the expected name differs, for example current
                // "a.mp3" and built "b.mp3". Equal names hide it; an error leaves its visibility
                // as the menu defines it.
                boolean showItem = !StringUtils.equals(newFileName, record.getFileName());
                if (showItem) {
                    pendingFileName = newFileName;
                }
                item.setVisible(showItem);
            }

            @Override
            public void onError(Throwable exc) {
                DebugLog.logDebug(exc);
                if (!isAdded()) {
                    return;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_external_player:
                // In-app playback is stopped before the file is handed to another player, so the
                // two do not play at the same time.
                setPlaybackEnabled(false);
                File file = new File(record.getFilePath(getActivity()));
                IntentLauncher.playAudioFile(getActivity(), file);
                return true;
            case R.id.menu_add_to_contact:
                IntentLauncher.addToContacts(getActivity(), record.getPhoneNumber());
                // Marks a pending action so the next onResume starts a contact sync after the
                // contact editor returns.
                actions.markPending();
                return true;
            case R.id.menu_delete:
                confirmDelete();
                return true;
            case R.id.menu_share:
                actions.shareRecording();
                return true;
            case R.id.menu_configure_filter:
                IntentLauncher.openContactFilter(getActivity());
                return true;
            case R.id.menu_add_to_ignore_list:
                actions.addToIgnoreList(record);
                // Rebuilds the menu so addMenuItems can check the contact's filter state again
                // after the insert.
                getActivity().invalidateOptionsMenu();
                return true;
            case R.id.menu_update_file_name:
                showRenameDialog();
                return true;
            case R.id.menu_upload_cloud:
                FeatureCheck check = new FeatureCheck(getActivity());
                // Upload is allowed when the sync service reported linked or the feature check
                // passes; otherwise the settings screen opens.
                if (premium || check.isFeatureEnabled()) {
                    IntentLauncher.uploadRecordToCloud(getActivity(), record);
                } else {
                    IntentLauncher.openSettings(getActivity());
                }
                return true;
            case R.id.menu_contact_history:
                setPlaybackEnabled(false);
                IntentLauncher.openRecordHistory(getActivity(), record);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getTableName() {
        return "record";
    }

    /**
     * Any touch on the player or info panel counts as the user taking over: in ReviewActivity it
     * stops the countdown, like a touch on the header.
     */
    @Override
    public void onUserInteraction() {
        RecordActions.closeReviewActivity(getActivity());
    }

    @Override
    public void onEditName() {
        noteView.showRenameDialog();
    }

    @Override
    public void onMove() {
        // Moving from the info panel uses the same save-then-move flow as the player action.
        onMoveFile();
    }
}
