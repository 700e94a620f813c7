/*
 * Hosts the rename manager fragment and offers a static helper that maps contact names to contact
 * lookup keys. onCreate reads intent data, which creates the fragment. initContent then places the
 * fragment in the container and enables Up. loadRenameMap is static and needs only a Context, not
 * this activity.
 */
package com.telrovik.my.call.ui.rename;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseActivity;

import java.util.Hashtable;

import unnamed.AppUtils;
import unnamed.CursorUtils;
import unnamed.RenameManagerFragment;

public class RenameManagerActivity extends BaseActivity {


    private RenameManagerFragment renameFragment;

    /** Bound by RenameManagerActivity_ (an older layout's example line; the fragment now shows the example). */
    TextView exampleTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_manager);
        loadIntentData();
        initContent();
    }


    @Override
    public final void loadIntentData() {
        super.loadIntentData();
        // Created here so that initContent, which runs after it, has a fragment to add.
        renameFragment = new RenameManagerFragment();
    }


    @Override
    public final void initContent() {
        super.initContent();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_frame, renameFragment)
                .commit();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Contact names (as shown, and as they appear in file names) to their lookup keys, for
     * contacts with a phone number: how a record's file name is matched to its contact.
     */
    public static Hashtable<String, String> loadRenameMap(Context context) {
        Hashtable<String, String> renameMap = new Hashtable<>();
        // Queries all contacts with no projection or selection. The name, lookup key and phone
        // flag are read from each row.
        Cursor cursor = CursorUtils.queryContacts(context, ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // A null or empty result gives an empty map, after the cursor is closed.
        if (!CursorUtils.moveToFirstSafely(cursor)) {
            CursorUtils.closeCursor(cursor);
            return renameMap;
        }
        do {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            // Rows with no name, no lookup key or no phone number are skipped.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lookupKey)
                    && cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) != 0) {
                // The raw name and the sanitized name both point to the same key. A later contact
                // with the same name replaces an earlier one's key.
                renameMap.put(name, lookupKey);
                renameMap.put(AppUtils.sanitizeFileName(name), lookupKey);
            }
        } while (CursorUtils.moveToNextSafely(cursor));
        CursorUtils.closeCursor(cursor);
        return renameMap;
    }
}
