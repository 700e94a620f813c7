/*
 * Inflates the note fragment's view if the superclass supplies none, binds noteEditText, attaches
 * the save listener and then calls afterViews.
 */
package com.telrovik.my.call.ui.record.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telrovik.my.call.R;

import unnamed.RecordNoteFragment;
import unnamed.SaveNoteClickListener;

public final class RecordNoteFragment_ extends RecordNoteFragment {

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        // Null if the view has no noteEditText.
        noteEditText = (EditText) findView(R.id.noteEditText);

        {
            // The save listener is skipped if the view has no saveImageButton, leaving nothing to
            // trigger saving.
            View view = findView(R.id.saveImageButton);
            if (view != null) {
                view.setOnClickListener(new SaveNoteClickListener(this));
            }
        }

        afterViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_record_note, container, false);
        }
        initViews();
        return rootView;
    }

    private View findView(int id) {
        // Returns null if rootView has not been set yet.
        return rootView == null ? null : rootView.findViewById(id);
    }

}
