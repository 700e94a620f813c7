/*
 * Brings the contact keys, contact names and file names of stored records in line with the device
 * contacts. Each of the three passes reads its own set of rows from RecordDao and applies some of
 * three steps in a fixed order: set the contact key from the phone number, rename the file so the
 * number is replaced by the contact name, then set the contact name from the key. A step returns 1
 * when it changed the record and 3 when there was nothing to do. The rename step returns 2 when it
 * fails, which drops the record from the pass. Otherwise the row is saved once if any step
 * returned 1. Contact lookups go through two caches that last as long as the instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.HashMap;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class RecordNameIndexer extends BaseManager {
    /**
     * Strings removed from both a file-name chunk and a phone number before the two are compared.
     */
    private final static String[] SEPARATORS = {" ", "_", "-", "+"};

    private RecordDao recordStore;
    private RecordMapper recordMapper;

    private HashMap<String, String> phoneKeyCache = new HashMap<>();
    private HashMap<String, String> nameKeyCache = new HashMap<>();

    /**
     * When true, joinNameParts appends " - " and the phone number to every rebuilt file name.
     */
    private boolean appendFolderName;

    public RecordNameIndexer(final Context context) {
        super(context);

        recordStore = new RecordDao(context);
        recordMapper = new RecordMapper();

        appendFolderName = FileNamePreferences.getInstance(getContext()).includesPhoneNumber();
    }

    public void indexAllRecords() {
        DebugLog.logFormatted("indexing", "-");

        final List<Record> records = recordStore.getUnknownContactRecords();
        DebugLog.logFormatted("indexing", "size: %s", records.size());

        int updateKey;
        int updateFileName;
        int updateContactName;
        for (Record record : records) {
            updateKey = applyPhoneKey(record);
            // Only applyFileNameKey returns 2, and only when its rename fails. The record is then
            // skipped entirely: a key set by applyPhoneKey is not saved, and the contact-name step
            // does not run.
            if (updateKey == 2) continue;

            updateFileName = applyFileNameKey(record);
            if (updateFileName == 2) continue;

            updateContactName = applyContactName(record);
            if (updateContactName == 2) continue;

            // The row is written once, after all steps, if any of them changed it.
            if (updateKey == 1 || updateFileName == 1 || updateContactName == 1) {
                recordStore.updateRecord(record);
            }
        }

        DebugLog.logFormatted("indexing", "-");
    }

    /**
     * Works like indexAllRecords on the rows from getContactRecords, but without the file rename.
     */
    public void indexRecentRecords() {
        DebugLog.logFormatted("indexing", "-");

        final List<Record> records = recordStore.getContactRecords();
        DebugLog.logFormatted("indexing", "size: %s", records.size());

        int updateKey;
        int updateContactName;
        for (Record record : records) {
            updateKey = applyPhoneKey(record);
            if (updateKey == 2) continue;

            updateContactName = applyContactName(record);
            if (updateContactName == 2) continue;

            if (updateKey == 1 || updateContactName == 1) {
                recordStore.updateRecord(record);
            }
        }

        DebugLog.logFormatted("indexing", "-");
    }

    /**
     * Runs only the contact-name step, on the rows from getUnsyncedContactRecords.
     */
    public void indexUnnamedRecords() {
        DebugLog.logFormatted("indexing", "-");

        final List<Record> records = recordStore.getUnsyncedContactRecords();
        DebugLog.logFormatted("indexing", "size: %s", records.size());

        int updateResult;
        for (Record record : records) {
            updateResult = applyContactName(record);
            if (updateResult == 2) continue;

            if (updateResult == 1) {
                recordStore.updateRecord(record);
            }
        }

        DebugLog.logFormatted("indexing", "-");
    }

    private int applyPhoneKey(final Record record) {
        final String phoneNumber = record.getPhoneNumber();

        // Returns 3 when there is no number, when no contact matches it, or when the key is
        // already set. Only a different, non-empty key is written.
        if (TextUtils.isEmpty(phoneNumber)) return 3;

        final String contactKey = lookupPhoneKey(phoneNumber);
        if (TextUtils.isEmpty(contactKey)) return 3;

        if (StringUtils.equals((CharSequence) record.getContactKey(), (CharSequence) contactKey)) return 3;

        DebugLog.logFormatted("fileName: %s, phoneNumber: %s, contactKey: [%s][%s]",
                record.getFileName(), phoneNumber,
                record.getContactKey(), contactKey);
        record.setContactKey(contactKey);

        return 1;
    }

    private int applyFileNameKey(final Record record) {
        final String oldKey = record.getContactKey();
        // The record must already have a contact key. In indexAllRecords, applyPhoneKey runs
        // first, so a key it finds is visible here.
        if (TextUtils.isEmpty(oldKey)) return 3;

        final String phoneNumber = record.getPhoneNumber();
        final ExtendedFile recordFile = new ExtendedFile(record.getFilePath(getContext()));

        final String oldFileName = recordFile.getBaseName();

        final String[] nameChunks = recordFile.getBaseName().split(" - ");

        String contactKey;
        String nameChunk;

        for (int i = 0; i < nameChunks.length; i++) {
            nameChunk = nameChunks[i];

            // Example: base name "Call - 555 123 4567" with phone "+1-555-123-4567". Stripped, the
            // phone is 15551234567 and its last five are 34567, which the stripped chunk
            // 5551234567 contains, so that chunk becomes the contact name, giving "Call - Office".
            // Only the first matching chunk is replaced.
            if (matchesName(nameChunk, phoneNumber)) {
                contactKey = lookupPhoneKey(phoneNumber);

                final String contactName = lookupContactKey(contactKey);
                if (TextUtils.isEmpty(contactName)) return 3;

                nameChunks[i] = contactName;
                break;
            }
        }

        // The parts are rejoined even when no chunk matched, and with appendFolderName the number
        // is appended. The name can therefore still differ from the old one and lead to a rename.
        final String fileName = joinNameParts(nameChunks, phoneNumber);
        if (StringUtils.equals((CharSequence) oldFileName, (CharSequence) fileName)) return 3;

        DebugLog.logFormatted("tempName: %s, newName: %s", oldFileName, fileName);

        final RecordFileMover recordFileMover = new RecordFileMover(getContext());

        // The file is renamed with updateName false, which leaves the row untouched.
        // buildRenamedFile recomputes the new name so that only the file-name field is set here,
        // and the caller saves the row.
        if (!recordFileMover.moveRecordTo(record, fileName, false)) return 2;

        final java.io.File newFileInfo = recordFileMover.buildRenamedFile(record, fileName);
        record.setFileName(newFileInfo.getName());

        return 1;
    }

    private int applyContactName(final Record record) {
        final String contactKey = record.getContactKey();
        if (TextUtils.isEmpty(contactKey)) return 3;

        final String contactName = lookupContactKey(contactKey);

        // An empty lookup result still replaces a non-empty stored name: a stored "Office" with no
        // contact found becomes empty and returns 1. Nothing changes only when both are empty or
        // the two are equal.
        if (TextUtils.isEmpty(contactName) && TextUtils.isEmpty(record.getContactName())) return 3;

        if (StringUtils.equals((CharSequence) record.getContactName(), (CharSequence) contactName)) return 3;

        DebugLog.logFormatted("fileName: %s, contactName: [%s][%s]", record.getContactName(),
                record.getContactName(), contactName);
        record.setContactName(contactName);

        return 1;
    }

    private String stripSeparators(String text) {
        for (String separator : SEPARATORS) {
            text = text.replace(separator, "");
        }

        return text;
    }

    private String joinNameParts(final String[] nameParts, final String phoneNumber) {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < nameParts.length; i++) {
            sb.append(nameParts[i]);
            if (i + 1 < nameParts.length) {
                sb.append(" - ");
            }
        }

        if (appendFolderName) {
            sb.append(" - ").append(phoneNumber);
        }

        return sb.toString();
    }

    /**
     * Numbers that share their last five stripped characters match the same chunk, and a shorter
     * number is matched whole. An empty stripped number matches any chunk, because every string
     * contains the empty string.
     */
    private boolean matchesName(final String namePart, final String phoneNumber) {
        final String nameKey = stripSeparators(namePart);
        String phoneKey = stripSeparators(phoneNumber);

        // compare only the last five characters of the stripped number
        if (phoneKey.length() > 5) {
            try {
                phoneKey = phoneKey.substring(phoneKey.length() - 5);
            } catch (Exception ignored) {
            }
        }

        return nameKey.contains(phoneKey);
    }

    /**
     * A miss is cached as an empty string, so each number is looked up in contacts at most once
     * per instance, whether or not it is found.
     */
    private String lookupPhoneKey(final String phoneNumber) {
        String contactKey = phoneKeyCache.get(phoneNumber);

        if (contactKey == null) {
            contactKey = ContactLookup.getLookupKeyFromPhone(getContext(), phoneNumber);
            if (TextUtils.isEmpty(contactKey)) contactKey = "";

            phoneKeyCache.put(phoneNumber, contactKey);
        }

        return contactKey;
    }

    /**
     * Caches display names by lookup key the same way, so a missing name is also stored as an
     * empty string.
     */
    private String lookupContactKey(final String contactKey) {
        String contactName = nameKeyCache.get(contactKey);

        if (contactName == null) {
            contactName = ContactLookup.getDisplayNameByLookupKey(getContext(), contactKey);
            if (TextUtils.isEmpty(contactName)) contactName = "";

            nameKeyCache.put(contactKey, contactName);
        }

        return contactName;
    }
}
