package recording.file.model.item;

import java.io.File;

/** Stand-in for a recording-file model library (not served): a file with the name shown in lists. */
public class RecordingFile extends File {

	public RecordingFile(File file) {
		super(file.getAbsolutePath());
	}

	public String getDisplayName() {
		return getName();
	}
}
