package com.telrovik.my.call.view.layout.fragment;

import android.support.v4.app.Fragment;

/**
 * Nexiwave tab of the old home (shown only when the setting isNexiwave is on). Nothing in the
 * code says what the tab shows (its only caller adds it by class), so it stays empty; the Nexiwave
 * screens are reached from the dashboard.
 */
public class NexiwaveFragment extends Fragment {
}
