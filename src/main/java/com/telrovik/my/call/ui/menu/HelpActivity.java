/*
 * Dialog-style activity that shows the help raw resource by placing a RawResourceFragment into the
 * window's root content container, with no layout of its own.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.base.BaseDialogFragmentActivity;

import unnamed.RawResourceFragment;

public class HelpActivity extends BaseDialogFragmentActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RawResourceFragment helpFragment = new RawResourceFragment();
        helpFragment.setRawResourceId(R.raw.help);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, helpFragment).commit();
    }
}
