package com.telrovik.my.call.model.filter;

import android.content.Context;
import android.database.Cursor;

import unnamed.CallRecordMapper;
import unnamed.ContactDao;
import unnamed.ContactFilter;

/**
 * Contact filter row of the older filter screen (ActivityFilter): the main version's ContactFilter
 * (contact table) with the old field uniqueKey (= contactKey) and insert/delete through ContactDao.
 */
public class FilterRecord extends ContactFilter {

	public String uniqueKey;

	/** The cursor's current row of the contact table. */
	public FilterRecord(Cursor cursor) {
		super(new CallRecordMapper().fromCursor(cursor));
		this.uniqueKey = getContactKey();
	}

	public FilterRecord(int priority, String uniqueKey, String displayName) {
		super(priority, uniqueKey, displayName);
		this.uniqueKey = uniqueKey;
	}

	public boolean insert(Context context) {
		return new ContactDao(context).insertContact(this);
	}

	public boolean delete(Context context) {
		return new ContactDao(context).deleteContact(this);
	}
}
