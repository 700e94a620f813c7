/*
 * Carries out the user actions on one recording for a screen: sharing by email, deleting with or
 * without a confirmation dialog, building contact menu entries, and adding the contact to an
 * ignore list. A delete goes from deleteRecord, sometimes through the confirmDelete dialog, into
 * deleteFile, which reports the result to a DeleteCallback. markPending sets a mark that
 * consumePending reads and clears once, so the owner can react when it comes back from another
 * screen. setShowToasts mutes only the deletion toasts; the share and ignore-list messages are not
 * affected.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.review.ReviewActivity;

import java.io.File;

public class RecordActions {
    private Activity activity;
    private Record record;
    private RecordDao recordStore;
    private RecordFileMover fileDeleter;
    /**
     * 0 means nothing is pending. markPending sets 1, and consumePending clears 1 or 2 back to 0.
     */
    private int pendingAction = 0;
    private boolean showToasts = true;

    public RecordActions(Activity activity, Record record) {
        this.activity = activity;
        this.record = record;
        recordStore = new RecordDao(activity);
        fileDeleter = new RecordFileMover(this.activity);
    }

    public void setShowToasts(boolean showToasts) {
        this.showToasts = showToasts;
    }

    public void markPending() {
        pendingAction = 1;
    }

    /**
     * Reports and clears the mark in one step: right after markPending the first call returns true
     * and the second returns false.
     */
    public boolean consumePending() {
        boolean result = true;
        switch (pendingAction) {
            case 1:
                pendingAction = 0;
                break;
            case 2:
                pendingAction = 0;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public void shareRecording() {
        if (recordStore == null) {
            return;
        }
        File fileToSend = new File(record.getFilePath(activity));
        // Any failure while building or starting the share intent becomes a short error toast
        // instead of an exception.
        try {
            EmailSender.sendEmailWithAttachment(activity,
                    fileToSend.getAbsolutePath(),
                    "",
                    getStringRes(R.string.msg_record_detail_email_subject_attachment),
                    "",
                    getStringRes(R.string.label_share));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.error_record_detail_share_recording, Toast.LENGTH_SHORT).show();
        }
    }

    public void deleteRecord(boolean checkFile, DeleteCallback callback) {
        if (recordStore == null) {
            return;
        }
        // A missing file always goes through the dialog. A present file skips the dialog only when
        // checkFile is true, the trash setting is on and the record is not already in the trash,
        // because then it is only moved to the trash. Every other case asks first.
        if (!record.isFileExist()) {
            confirmDelete(callback);
        } else if (checkFile && StoragePreferences.getInstance(activity).isDeleteToTrash() && !record.isTrash()) {
            deleteFile(callback);
        } else {
            confirmDelete(callback);
        }
    }

    public void confirmDelete(final DeleteCallback callback) {
        // No dialog is built for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(activity.getString(R.string.msg_record_list_delete_file_confirmation,
                record.getFileName()));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(callback);
            }
        });
        // Choosing No only dismisses the dialog, so neither onConfirm nor onCancel runs on that
        // path.
        builder.setNegativeButton(android.R.string.no, null);
        AlertDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void deleteFile(DeleteCallback callback) {
        // The trash setting is read again here, so the same preference chooses both the branch in
        // deleteRecord and the way removeRecord removes the file. The callback may be null.
        if (fileDeleter.removeRecord(record, StoragePreferences.getInstance(activity).isDeleteToTrash())) {
            showToast(activity.getString(R.string.msg_record_list_delete_file_success, record.getFileName()));
            if (callback != null) {
                callback.onConfirm();
            }
        } else {
            showToastRes(R.string.msg_record_list_delete_files_failed);
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void addMenuItems(Menu menu) {
        if (record == null) {
            return;
        }
        // Records with neither a contact key nor a phone number get no extra entries.
        if (!record.hasContactKey() && !record.hasPhoneNumber()) {
            return;
        }
        // Contact data is re-checked every time the menu is built, before the entries are chosen.
        syncContactInfo();
        // New entries go after the existing ones in group 1. With 5 items already present, they
        // take order 6 and 7.
        int startPos = menu.size() + 1;
        if (record.hasContactKey()) {
            ContactDao contactDao = new ContactDao(activity);
            ContactFilter contact = contactDao.findByKey(record.getContactKey());
            // A contact that is not stored as a filter is offered the ignore-list entry; a stored
            // one is offered its filter settings instead.
            if (contact.isTransient()) {
                menu.add(1, R.id.menu_add_to_ignore_list, startPos++, R.string.label_add_to_ignore_list);
            } else {
                menu.add(1, R.id.menu_configure_filter, startPos++, R.string.label_configure_filter);
            }
            menu.add(1, R.id.menu_contact_history, startPos, R.string.label_show_contact_call_history);
        } else if (record.hasPhoneNumber()) {
            menu.add(1, R.id.menu_add_to_contact, startPos++, R.string.label_add_to_contact);
            menu.add(1, R.id.menu_contact_history, startPos, R.string.label_show_contact_call_history);
        }
    }

    /**
     * Compares the record's stored contact data with the device contacts and, when they disagree
     * or the lookup finds nothing, starts a contact sync. A changed display name is the only case
     * fixed in place, by saving it to the record store.
     */
    private void syncContactInfo() {
        if (record.hasContactKey()) {
            String displayName = ContactLookup.getDisplayNameByLookupKey(activity, record.getContactKey());
            if (TextUtils.isEmpty(displayName)) {
                IntentLauncher.startContactSync(activity);
            } else if (!StringUtils.equals(record.getContactName(), displayName)) {
                record.setContactName(displayName);
                recordStore.updateRecord(record);
            } else if (record.hasPhoneNumber()) {
                String contactKey = ContactLookup.getLookupKeyFromPhone(activity, record.getPhoneNumber());
                if (StringUtils.isBlank(contactKey)) {
                    IntentLauncher.startContactSync(activity);
                } else if (!StringUtils.equals(contactKey, record.getContactKey())) {
                    IntentLauncher.startContactSync(activity);
                }
            }
        } else if (!TextUtils.isEmpty(record.getContactName())) {
            IntentLauncher.startContactSync(activity);
        } else if (record.hasPhoneNumber()) {
            String contactKey = ContactLookup.getLookupKeyFromPhone(activity, record.getPhoneNumber());
            if (!StringUtils.isBlank(contactKey)) {
                IntentLauncher.startContactSync(activity);
            }
        }
    }

    public void addToIgnoreList(Record record) {
        String contactName = ContactLookup.getDisplayNameByLookupKey(activity, record.getContactKey());
        ContactDao contactDao = new ContactDao(activity);
        // Both call directions are switched off in the new filter, so the contact ends up on the
        // ignore list.
        ContactFilter filter = new ContactFilter(1, record.getContactKey(), contactName);
        filter.setIncomingCall(false);
        filter.setOutgoingCall(false);

        // The failure text is prepared first and replaced only when insertContact reports success.
        String content = activity.getString(R.string.msg_record_detail_add_to_ignore_list_failed, contactName);
        // The result toast depends only on what insertContact returns.
        if (contactDao.insertContact(filter)) {
            content = String.format(activity.getString(R.string.msg_record_detail_add_to_ignore_list_success), contactName);
        }
        Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
    }

    private String getStringRes(int redId) {
        return activity.getString(redId);
    }

    private void showToastRes(int resId) {
        showToast(getStringRes(resId));
    }

    private void showToast(String content) {
        if (showToasts) {
            AppUtils.showToast(activity, content);
        }
    }

    static public void closeReviewActivity(Activity activity) {
        // Only a ReviewActivity reacts to this; any other host activity ignores the call.
        if (activity instanceof ReviewActivity) {
            DebugLog.logDebug("-");
            ((ReviewActivity) activity).showDetailFragment();
        }
    }

    public interface DeleteCallback {
        void onConfirm();

        void onCancel();
    }
}
