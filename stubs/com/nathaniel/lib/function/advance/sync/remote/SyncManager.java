package com.nathaniel.lib.function.advance.sync.remote;

import android.content.Context;

/**
 * Stand-in for the maker's com.nathaniel.lib remote-sync helper (not served): the Nexiwave sync
 * service only makes one; no member of it is called.
 */
public class SyncManager {

	public SyncManager(Context context) {
	}
}
