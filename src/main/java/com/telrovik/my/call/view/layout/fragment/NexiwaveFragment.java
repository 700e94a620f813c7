package com.telrovik.my.call.view.layout.fragment;

import android.support.v4.app.Fragment;

/**
 * Nexiwave tab of the old home (shown only when the setting isNexiwave is on). The Nexiwave
 * transcription service can't be had: the tab is empty.
 */
public class NexiwaveFragment extends Fragment {
}
