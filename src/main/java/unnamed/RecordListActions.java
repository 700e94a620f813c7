/*
 * Runs move, delete, restore and share actions on the records selected in a RecordListAdapter,
 * which must be set before any action is called. Move, delete and restore first check the
 * selection count and usually confirm with a dialog. They then start the matching RecordTask
 * subclass with the selected records and clear the selection when it reports success. Deletion
 * with deleteFiles set skips the dialog and, on success, shows a snackbar whose Undo action is
 * this object's onClick, which starts an UndoRenameTask. The undo map in TempPreferences is
 * cleared when this object is built and again through clearUndoState.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordListActions implements View.OnClickListener {

    private RecordListAdapter adapter;
    private Activity activity;
    private boolean deleteFiles;
    /**
     * The view the undo snackbar attaches to. While it is null, no snackbar is shown.
     */
    private View snackbarView;

    public void setSnackbarView(View view) {
        snackbarView = view;
    }

    public void setDeleteFiles(boolean deleteFiles) {
        this.deleteFiles = deleteFiles;
    }

    public RecordListActions(Activity activity) {
        this.activity = activity;
        // Starts with no undo map left over from earlier deletions.
        TempPreferences.getInstance(activity).clearRecordMap();
    }

    public void setAdapter(RecordListAdapter adapter) {
        this.adapter = adapter;
    }

    public void confirmMove() {
        // The count is the number of keys in the adapter's selection array. getSelectedRecords may
        // later drop some of these keys, so the dialog's number can exceed the records actually
        // moved.
        int count = getSelectedCount();
        if (count < 1) {
            ToastUtils.showShortToastRes(activity, R.string.msg_record_list_nothing_to_move);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(
                activity.getResources().getQuantityString(
                        R.plurals.msg_confirmation_record_list_move_files,
                        count, count)
        );
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveRecords();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        // If the activity is finishing, no dialog appears and nothing is moved.
        if (!activity.isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void moveRecords() {
        // Records are read when the user confirms, not when the dialog opened.
        List<Record> records = adapter.getSelectedRecords();
        MoveRecordsTask moveRecordsTask = new MoveRecordsTask(activity);
        moveRecordsTask.setResultListener(new RecordTask.ResultListener() {

            @Override
            public void onSuccess() {
                // clearSelection empties the array, so selectAll(false) then finds nothing to
                // unset; its visible effect is refreshing the action-mode title to 0.
                adapter.clearSelection();
                adapter.selectAll(false);
            }

            @Override
            public void onFailure() {
                // Nothing
            }
        });
        // If every selected key was dropped, the task receives an empty array, moves nothing and
        // still reports success.
        moveRecordsTask.execute(records.toArray(new Record[records.size()]));
    }

    public void confirmDelete() {
        int count = getSelectedCount();
        if (count < 1) {
            ToastUtils.showShortToastRes(activity, R.string.msg_record_list_nothing_to_delete);
            return;
        }
        // With deleteFiles set there is no confirmation. Deletion starts at once, and an undo
        // snackbar follows on success.
        if (deleteFiles) {
            deleteRecords();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(
                activity.getResources().getQuantityString(
                        R.plurals.msg_confirmation_record_list_delete_files,
                        count, count)
        );
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteRecords();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteRecords() {
        final List<Record> records = adapter.getSelectedRecords();
        DeleteRecordsTask recordsTask = new DeleteRecordsTask(activity);
        // The task gets the same flag, so it fills the undo map and withholds its own success
        // toast.
        recordsTask.setDeleteFiles(deleteFiles);
        recordsTask.setResultListener(new RecordTask.ResultListener() {

            @Override
            public void onSuccess() {
                adapter.clearSelection();
                adapter.selectAll(false);
                // deleteFiles is read when the task finishes, so a setDeleteFiles call made in the
                // meantime decides whether the snackbar appears.
                if (deleteFiles) {
                    showUndoSnackbar();
                }
            }

            @Override
            public void onFailure() {
                // Nothing
            }
        });
        recordsTask.execute(records.toArray(new Record[records.size()]));
    }

    public void shareRecords() {
        int count = getSelectedCount();
        if (count < 1) {
            ToastUtils.showShortToastRes(activity, R.string.msg_record_list_nothing_to_send);
            return;
        }
        try {
            // All selected files go out in one multiple-send intent through a chooser. Any
            // exception, including one raised while building the URIs, becomes a short error
            // toast.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND_MULTIPLE);

            i.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getString(R.string.msg_record_detail_email_subject_attachment));
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, buildShareUris());
            i.setType("audio/*");
            // Grants the chosen app read access to the attached content URIs.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(
                    i, activity.getString(R.string.label_share)));
        } catch (Exception ex) {
            Toast.makeText(activity, R.string.error_record_detail_share_recording,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds content URIs (FileProvider) for the selected records in ascending position order. Null records are
     * skipped, so the list can be shorter than the selection count.
     */
    private ArrayList<Uri> buildShareUris() {
        List<Record> records = adapter.getSelectedRecords();
        List<String> recordsPaths = new ArrayList<>();
        for (Record record : records) {
            if (record == null) {
                continue;
            }
            String path = new ExtendedFile(record.getFilePath(activity)).getAbsolutePath();
            recordsPaths.add(path);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : recordsPaths) {
            // The authority is the package name plus .fileprovider and must match the app's
            // declared provider. getUriForFile throws for a file outside the provider's configured
            // paths, and shareRecords turns that into the error toast.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        }
        return uris;
    }

    public void confirmRestore() {
        int count = getSelectedCount();
        if (count < 1) {
            ToastUtils.showShortToastRes(activity, R.string.msg_record_list_nothing_to_restore);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(
                activity.getResources().getQuantityString(
                        R.plurals.msg_confirmation_record_list_restore_files,
                        count, count)
        );
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                restoreRecords();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void restoreRecords() {
        // Restore runs RestoreFilesTask and offers no undo or snackbar.
        List<Record> records = adapter.getSelectedRecords();
        RestoreFilesTask recordsTask = new RestoreFilesTask(activity);
        recordsTask.setResultListener(new RecordTask.ResultListener() {

            @Override
            public void onSuccess() {
                adapter.clearSelection();
                adapter.selectAll(false);
            }

            @Override
            public void onFailure() {
                // Nothing
            }
        });
        recordsTask.execute(records.toArray(new Record[records.size()]));
    }

    /**
     * Returns without showing anything when there is no activity, no snackbar view or no saved
     * undo map. The count in the message is the number of map entries, which can be fewer than the
     * records deleted.
     */
    public void showUndoSnackbar() {
        if (activity == null || snackbarView == null) {
            return;
        }
        if (!TempPreferences.getInstance(activity).hasRecordMap()) {
            return;
        }
        try {
            HashMap<Long, String> recordsMap = TempPreferences.getInstance(activity).loadRecordMap();
            Snackbar snackbar = Snackbar.make(snackbarView,
                    activity.getString(R.string.msg_record_detail_item_deleted,
                            String.valueOf(recordsMap.size())), Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(activity.getResources().getColor(android.R.color.white))
                    .setAction(R.string.undo, this)
                    .show();
        } catch (Exception e) {
            // A failure while loading the map or building the snackbar is only logged.
            DebugLog.logDebug(e);
        }
    }

    @Override
    public void onClick(View v) {
        // This object is the snackbar's action listener, so tapping Undo lands here. The view is
        // ignored, and the task starts with an empty record array.
        UndoRenameTask undoRenameTask = new UndoRenameTask(activity);
        undoRenameTask.execute(new Record[0]);
    }

    /**
     * Clears the saved map, so showUndoSnackbar shows nothing until a later deletion saves a new
     * one.
     */
    void clearUndoState() {
        TempPreferences.getInstance(activity).clearRecordMap();
    }

    private int getSelectedCount() {
        return adapter.getSelectedCount();
    }
}
