package unnamed;

import android.view.View;

/** The older note panel's save button (RecordNoteFragment_): saves the typed note. */
public class SaveNoteClickListener implements View.OnClickListener {

    private final RecordNoteFragment fragment;

    public SaveNoteClickListener(RecordNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveNote();
    }
}
