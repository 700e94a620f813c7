package com.nathaniel.lib.function.advance.account.core;

import android.content.Context;

/**
 * Stand-in for the maker's com.nathaniel.lib account helper (not served): the Nexiwave login
 * screen only makes one; no member of it is called.
 */
public class AccountHelper {

	public AccountHelper(Context context) {
	}
}
