/*
 * Shows one record's file details, note and action buttons, and runs the rename dialog. Each
 * button click first reports onUserInteraction and then calls one RecordInfoListener method,
 * leaving the action to the host. The host can read the note with getNoteText, close the keyboard
 * with onNoteSaved and open showRenameDialog. bindRecord picks the visible buttons from whether
 * the file exists and whether the record has a phone number. A rename keeps the old extension and
 * is checked against the file system before onRename is called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.widget.ClearableEditText;
import org.apache.commons.io.FilenameUtils;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import org.apache.commons.lang3.StringUtils;

public class RecordInfoViewHolder extends RecordHolder implements View.OnTouchListener {
    public void setListener(RecordInfoListener listener) {
        this.listener = listener;
    }
    /**
     * Each click callback comes right after onUserInteraction. onRename comes from the rename
     * dialog and carries the full new file name, extension included.
     */
    public interface RecordInfoListener {
        void onUserInteraction();
        void onEditName();
        void onRename(String name);
        void onMove();
        void onLocateFile();
        void onCall();
        void onContact();
        void onSaveNote();
        void onMoveFile();
    }
    private ImageView fileNotExistImage;
    private ImageButton editNameButton;
    private ImageButton moveButton;
    private ImageButton callButton;
    private ImageButton contactButton;
    private TextView nameText;
    private TextView folderText;
    private TextView modifiedDateText;
    private TextView sizeText;
    private TextView lengthText;
    private TextView phoneText;
    private EditText noteEditText;
    private ImageView dropboxImage;
    private ImageView googleImage;
    /**
     * No click or touch handler null-checks this, so it must be set before the view can be
     * touched.
     */
    private RecordInfoListener listener;

    /**
     * Finds the views and tints the four action buttons with the accent color; the touch listeners
     * are attached in bindRecord instead.
     */
    public RecordInfoViewHolder(View itemView) {
        this.noteEditText = (EditText) itemView.findViewById(R.id.note_edit_text);
        this.nameText = (TextView) itemView.findViewById(R.id.name_text_view);
        this.folderText = (TextView) itemView.findViewById(R.id.folder_text_view);
        this.modifiedDateText = (TextView) itemView.findViewById(R.id.modified_date_text_view);
        this.sizeText = (TextView) itemView.findViewById(R.id.size_text_view);
        this.lengthText = (TextView) itemView.findViewById(R.id.length_text_view);
        this.phoneText = (TextView) itemView.findViewById(R.id.phone_text_view);
        this.fileNotExistImage = (ImageView) itemView.findViewById(R.id.file_not_exist_image_view);
        this.dropboxImage = (ImageView) itemView.findViewById(R.id.dropbox_image_view);
        this.googleImage = (ImageView) itemView.findViewById(R.id.google_image_view);

        editNameButton = (ImageButton) itemView.findViewById(R.id.edit_name_image_button);
        editNameButton.setColorFilter(ContextCompat.getColor(editNameButton.getContext(), R.color.theme_accent));
        moveButton = (ImageButton) itemView.findViewById(R.id.move_image_button);
        moveButton.setColorFilter(ContextCompat.getColor(moveButton.getContext(), R.color.theme_accent));
        callButton = (ImageButton) itemView.findViewById(R.id.call_image_button);
        callButton.setColorFilter(ContextCompat.getColor(callButton.getContext(), R.color.theme_accent));
        contactButton =
                (ImageButton) itemView.findViewById(R.id.contact_image_button);
        contactButton.setColorFilter(ContextCompat.getColor(contactButton.getContext(), R.color.theme_accent));

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserInteraction();
                listener.onEditName();
            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserInteraction();
                listener.onMove();
            }
        });
        // This image only shows when the file is missing, so a click on it asks the host to locate
        // the file.
        fileNotExistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserInteraction();
                listener.onLocateFile();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUserInteraction();
                listener.onCall();
            }
        });
        contactButton.setOnClickListener(view -> {
            listener.onUserInteraction();
            listener.onContact();
        });
    }

    /**
     * Name, folder and size come from the file at the resolved path, while date, length, phone and
     * notes come from the record.
     */
    @Override
    public void bindRecord(Record record) {
        super.bindRecord(record);

        ExtendedFile fileInfo = new ExtendedFile(this.record.getFilePath(nameText.getContext()));

        nameText.setText(fileInfo.getName());
        folderText.setText(fileInfo.getParentFolderName());
        modifiedDateText.setText(this.record.getDateString());
        sizeText.setText(fileInfo.getDisplaySize());
        lengthText.setText(this.record.getDurationText());
        phoneText.setText(this.record.hasPhoneNumber() ? this.record.getPhoneNumber() : "-");
        // Edit and move need an existing file; when it is missing, the missing-file image takes
        // their place.
        editNameButton.setVisibility(this.record.isFileExist() ? View.VISIBLE : View.GONE);
        // Exactly one of the call and contact buttons shows, chosen by whether a phone number
        // exists.
        callButton.setVisibility(this.record.hasPhoneNumber() ? View.VISIBLE : View.GONE);
        // Without a phone number the record can still be linked to a contact
        contactButton.setVisibility(this.record.hasPhoneNumber() ? View.GONE : View.VISIBLE);
        moveButton.setVisibility(this.record.isFileExist() ? View.VISIBLE : View.GONE);
        fileNotExistImage.setVisibility(this.record.isFileExist() ? View.GONE : View.VISIBLE);
        dropboxImage.setVisibility(this.record.isDropbox() ? View.VISIBLE : View.GONE);
        googleImage.setVisibility(this.record.isGoogleDrive() ? View.VISIBLE : View.GONE);
        // These listeners report touch-down without consuming it, so calling, locating and note
        // editing still work.
        callButton.setOnTouchListener(this);
        fileNotExistImage.setOnTouchListener(this);
        noteEditText.setOnTouchListener(this);
        // Rebinding replaces the field with the stored notes, dropping any unsaved edit.
        noteEditText.setText(this.record.getNotes());
    }

    /**
     * The note is stored: the field gives up focus and the keyboard closes.
     */
    public void onNoteSaved() {
        noteEditText.clearFocus();
        AppUtils.hideKeyboard(noteEditText);
    }

    /**
     * Returns the field's current text, which can differ from the stored notes until the host
     * saves it.
     */
    public String getNoteText() {
        return noteEditText.getText().toString();
    }
    /**
     * Prefills the base name, without extension, in a single-line field. Both dialog buttons start
     * with null listeners; the positive button and the IME Done action both go through
     * confirmRename. Touching outside does not cancel the dialog, and dismissing it hides the
     * keyboard.
     */
    public void showRenameDialog() {
        ExtendedFile fileInfo = new ExtendedFile(record.getFilePath(nameText.getContext()));
        ClearableEditText text = new ClearableEditText(nameText.getContext());
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        text.setText(fileInfo.getBaseName());
        text.setSingleLine(true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(nameText.getContext());
        builder.setTitle(R.string.msg_record_detail_rename_file);
        builder.setView(text);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppUtils.hideKeyboard(nameText);
            }
        });
        dialog.show();
        // Forces the soft keyboard to show when the field gains focus; the dialog window can be
        // null, so it is checked first.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Done even when validation fails, so the default Done
                // handling does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmRename(text, dialog);
                    return true;
                }
                return false;
            }
        });
        AppUtils.tintDialogTitle(dialog);
        // Set after show() so that a failed validation keeps the dialog open
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Without a positive button, only the IME Done action can confirm.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRename(text, dialog);
            }
        });
    }

    /**
     * Appends the record's current extension to the typed name: "Team call" for an mp3 record
     * becomes "Team call.mp3". The dialog closes only after onRename; a rejected name leaves it
     * open with the error that isValidName set.
     */
    private boolean confirmRename(EditText text, AlertDialog dialog) {
        if (isValidName(text)) {
            String newName = text.getText().toString() + "." +
                    FilenameUtils.getExtension(record.getFileName());
            listener.onRename(newName);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns false and sets an error on the field in two cases: StringUtils.isBlank holds for the text, or a
     * file with the new name and the old extension already exists in the same folder. Keeping the
     * current name counts as existing, so it is rejected.
     */
    private boolean isValidName(EditText text) {
        String newName = text.getText().toString();
        if (StringUtils.isBlank(newName)) {
            text.setError(text.getContext().getString(R.string.msg_record_detail_rename_file_empty_failed));
            return false;
        }
        File oldFile = new File(record.getFilePath(text.getContext()));
        File newFile = new File(oldFile.getParent() + File.separator + newName + "." +
                FilenameUtils.getExtension(oldFile.getName()));
        if (newFile.exists()) {
            text.setError(text.getContext().getString(R.string.msg_record_detail_rename_file_exist_failed, newName));
            return false;
        }
        return true;
    }

    /**
     * Same touch-down reporting as the buttons; returns false so focus, typing and clicks proceed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onUserInteraction();
        }
        return false;
    }
}
