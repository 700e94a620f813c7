package unnamed;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * Base of the older record detail's note panel (ui.record.detail.RecordNoteFragment_, which binds
 * noteEditText and the save button): shows the note of the screen's record (the activity's
 * "S89nHAyHb5" extra, as IntentLauncher.openRecordDetail sends it) and saves the typed note.
 */
public class RecordNoteFragment extends Fragment {

    protected EditText noteEditText;

    private Record record;

    protected void afterViews() {
        record = getActivity().getIntent().getParcelableExtra("S89nHAyHb5");
        if (record != null && noteEditText != null) {
            noteEditText.setText(record.getNotes());
        }
    }

    /** Stores the typed note on the record's row (the save button). */
    public void saveNote() {
        if (record == null) {
            return;
        }
        String notes = noteEditText.getText().toString();
        if (new RecordDao(getActivity()).updateNotes(record, notes)) {
            record.setNotes(notes);
            ToastUtils.showShortToastRes(getActivity(), R.string.msg_record_detail_save_note_success);
        } else {
            ToastUtils.showShortToastRes(getActivity(), R.string.msg_record_detail_save_note_failed);
        }
    }
}
