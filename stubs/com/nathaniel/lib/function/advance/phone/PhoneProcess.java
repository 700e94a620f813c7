package com.nathaniel.lib.function.advance.phone;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.nathaniel.lib.model.contact.data.ContactInfo;

/**
 * Stand-in for the maker's com.nathaniel.lib phone helper (not served): the last caller from the
 * call log (its cached name, null when unknown), or null when there is none or it can't be read.
 */
public class PhoneProcess {

	private final Context context;

	public PhoneProcess(Context context) {
		this.context = context;
	}

	public ContactInfo getCallerInfo() {
		try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC")) {
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			ContactInfo info = new ContactInfo();
			info.name = cursor.getString(0);
			info.number = cursor.getString(1);
			return info;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
