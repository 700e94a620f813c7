/*
 * Holds one filter row: a key and display name, a type, flags for incoming and outgoing calls, and
 * an update time. Type 1 marks a row picked from the phone's contacts, and its label is looked up
 * by key. Other types get fixed labels, but only for the two built-in keys. The three-argument
 * constructor turns both flags on and stamps the current time. The no-argument constructor leaves
 * the flags false, the time zero and the strings null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import org.apache.commons.lang3.StringUtils;

/**
 * A contact entry of the filter list, with flags for incoming and outgoing calls.
 */
public class ContactFilter extends Entity {

    private int type;

    private String contactKey;

    private String contactName;

    private boolean isIncomingCall;

    private boolean isOutgoingCall;

    private long lastUpdateTimestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public boolean isIncomingCall() {
        return isIncomingCall;
    }

    public void setIncomingCall(boolean incomingCall) {
        this.isIncomingCall = incomingCall;
    }

    public boolean isOutgoingCall() {
        return isOutgoingCall;
    }

    public void setOutgoingCall(boolean outgoingCall) {
        this.isOutgoingCall = outgoingCall;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public boolean isContact() {
        return getType() == 1;
    }

    public ContactFilter() {

    }

    public ContactFilter(int type, String contactKey, String contactName) {
        this.type = type;
        this.contactKey = contactKey;
        this.contactName = contactName;

        this.isIncomingCall = true;
        this.isOutgoingCall = true;
        this.lastUpdateTimestamp = System.currentTimeMillis();
    }

    public ContactFilter(ContactFilter that) {
        // Copies the id as well, so the copy refers to the same row; FilterFragment keeps such a
        // copy so it can re-add a deleted contact.
        this.id = that.getId();
        this.type = that.getType();
        this.contactKey = that.getContactKey();
        this.contactName = that.getContactName();
        this.isIncomingCall = that.isIncomingCall();
        this.isOutgoingCall = that.isOutgoingCall();
        this.lastUpdateTimestamp = that.getLastUpdateTimestamp();
    }

    @Override
    protected void resetId() {
        super.resetId();

        // Once the id is cleared, both direction flags are switched back on.
        this.isIncomingCall = true;
        this.isOutgoingCall = true;
    }

    public String getDisplayLabel(Context context) {
        if (isContact()) {
            return ContactLookup.getDisplayNameByLookupKey(context, contactKey);
        }

        // Stays null for a non-contact type whose key is neither built-in key.
        String label = null;
        if (StringUtils.equals(contactKey, "Known Contact")) {
            label = context.getString(R.string.label_known_number);

        } else if (StringUtils.equals(contactKey, "Unknown Contact")) {
            label = context.getString(R.string.label_unknown_number);
        }
        return label;
    }

    public boolean isComplete() {
        // TextUtils.isEmpty counts null as empty, so a filter from the no-argument constructor is
        // never complete.
        return TextUtils.isEmpty(contactKey) == false && TextUtils.isEmpty(contactName) == false;
    }
}
