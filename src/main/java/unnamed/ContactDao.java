/*
 * Reads and writes filter rows of the contact table through its content URI, using
 * CallRecordMapper to turn rows into ContactFilter objects and back. Every read goes through
 * readContact, which never returns null, so callers test the returned filter instead of checking
 * for null. ensureDefaults looks up the two built-in rows, Known Contact and Unknown Contact, and
 * inserts each one it does not find. insertContact refuses filters that lack a key or name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provides CRUD functions for the contact table.
 */
public class ContactDao extends UriTableDao {

    private static final Uri CONTACT_URI = ContactContract.ContactColumns.CONTENT_URI;

    private CallRecordMapper contactStore = new CallRecordMapper();

    public ContactDao(Context context) {
        // Passes the table name and an ORDER BY string: priority ascending, then contact name,
        // then newest update first.
        super(context, CONTACT_URI, "contact", "priority ASC, contactName ASC, lastUpdateTimestamp DESC");
    }

    @Override
    public CursorReader<ContactFilter> getMapper() {
        return contactStore;
    }

    /**
     * Routes the generic reader through readContact, so a missing row yields an empty
     * ContactFilter rather than null.
     */
    @Override
    protected Object readItem(Cursor cursor) {
        return readContact(cursor);
    }

    public ContactFilter findByKey(String contactKey) {
        String selection = "contactKey=?";
        String[] selectionArgs = {String.valueOf(contactKey)};
        // LIMIT 1 rides on the sort clause, so when several rows share the key only the one with
        // the lowest _id is read.
        String sortOrder = "_id ASC LIMIT 1";
        return readContact(queryUri(CONTACT_URI, null, selection, selectionArgs, sortOrder));
    }

    public boolean insertContact(ContactFilter contact) {
        // Both key and name must be non-empty; otherwise nothing is written and false is returned.
        if (!contact.isComplete()) {
            return false;
        }
        ContentValues data = contactStore.toContentValues(contact);
        return insertValues(data);
    }

    public boolean updateContact(ContactFilter contact) {
        long rowId = contact.getId();
        ContentValues data = contactStore.toContentValues(contact);
        return updateById(rowId, data);
    }

    public boolean deleteContact(ContactFilter contact) {
        long rowId = contact.getId();
        return deleteById(rowId);
    }

    public boolean ensureDefaults() {
        try {
            ContactFilter knownContact = findByKey("Known Contact");
            if (knownContact.isTransient()) {
                knownContact.setType(0);
                knownContact.setContactKey("Known Contact");
                knownContact.setContactName("Known Contact");
                // The built-in rows record both directions until the user turns them off.
                knownContact.setIncomingCall(true);
                knownContact.setOutgoingCall(true);

                ContentValues data = contactStore.toContentValues(knownContact);
                insertValues(data);
            }

            ContactFilter unknownContact = findByKey("Unknown Contact");
            if (unknownContact.isTransient()) {
                unknownContact.setType(0);
                unknownContact.setContactKey("Unknown Contact");
                unknownContact.setContactName("Unknown Contact");
                // The built-in rows record both directions until the user turns them off.
                unknownContact.setIncomingCall(true);
                unknownContact.setOutgoingCall(true);

                ContentValues data = contactStore.toContentValues(unknownContact);
                insertValues(data);
            }

        } catch (Exception e) {
            // A failure in any lookup or insert is logged and reported as false; a built-in row
            // inserted before the failure stays in the table.
            DebugLog.logDebug(e);
            return false;
        }
        return true;
    }

    protected ContactFilter readContact(Cursor cursor) {
        // Calls super.readItem, not readItem: this class overrides readItem to call readContact,
        // so an unqualified call would recurse without end.
        ContactFilter result = (ContactFilter) super.readItem(cursor);
        return result != null ? result : new ContactFilter();
    }
}
