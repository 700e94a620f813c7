package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RecordFileManager extends AppDependencies {
	private RecordRepository2 recordSource;

	public RecordFileManager(Context context) {
		super(context);
		recordSource = new RecordRepository2(getContext());
	}

	/**
	 * The new file stays in the same directory. A failed rename emits an IOException with no
	 * message.
	 */
	public zx<File> renameFile(final File recordFile, final String newName) {
		return zx.a(new zz<File>() {

			@Override
			public void a(zy<File> emitter) {
				DebugLog.logDebug("-");
				File newFile = new File(recordFile.getParent() + File.separator + newName);
				boolean isRenamed = recordFile.renameTo(newFile);
				if (isRenamed) {
					emitter.a(newFile);
				} else {
					emitter.a(new IOException());
				}
			}

		});
	}

	public zx<Boolean> saveRecord(Record record) {
		return recordSource.updateRecord(record);
	}

	public zx<Boolean> updateRecordName(Record record, String name) {
		return recordSource.updateNotes(record, name);
	}

	public zx<Boolean> moveRecordFile(final Record record) {
		DebugLog.logDebug("-");
		final File destFolder;
		// Checked in this order: important goes to the unsorted dir, unsorted to the important
		// dir, and trash to the unsorted dir.
		if (record.isImportant()) {
			destFolder = StoragePreferences.getInstance(getContext()).getUnsortedDir();
		} else if (record.isUnsorted()) {
			destFolder = StoragePreferences.getInstance(getContext()).getImportantDir();
		} else if (record.isTrash()) {
			destFolder = StoragePreferences.getInstance(getContext()).getUnsortedDir();
		} else {
			destFolder = null;
		}

		File recordFile = new File(record.getFilePath(getContext()));

		return moveFile(recordFile, destFolder).a(new aba<File, aaa<? extends Boolean>>() {

			@Override
			public aaa<? extends Boolean> a(File recordFile) {
				// Once the move succeeds, the record takes its data from the moved file and is
				// saved.
				record.updateFromFile(recordFile);

				return recordSource.updateRecord(record);
			}

		});
	}

	private zx<File> moveFile(final File file, final File targetDir) {
		return zx.a(new zz<File>() {
			@Override
			public void a(zy<File> emitter) throws atm {
				DebugLog.logDebug("-");
				emitter.a(moveInto(targetDir, file, true));
			}

			// moves source into dir, optionally choosing a free name first
			private File moveInto(File dir, File source, boolean resolveConflict) throws atm {
				String targetPath = dir.getAbsolutePath() + File.separator + source.getName();
				File target = new File(targetPath);
				if (resolveConflict) {
					// getNonConflictingFile can still return an existing path, so the check below
					// is needed.
					target = AppUtils.getNonConflictingFile(RecordFileManager.this.getContext(), target);
				}
				if (target.exists()) {
					throw new atm();
				}
				// renameTo can return false, for example across file systems. That case is
				// reported as atm.
				if (!source.renameTo(target)) {
					throw new atm();
				}
				return target;
			}
		});
	}

	/**
	 * Renames the record's file and saves the record with the renamed file. The rename is undone when
	 * another record already uses the new path or the record could not be saved.
	 */
	public zx<Boolean> renameRecordFile(final Record record, String newName) {
		final File recordFile = new File(record.getFilePath(getContext()));

		return renameFile(recordFile, newName)
				.a(new aba<File, aaa<? extends Boolean>>() {

					@Override
					public aaa<? extends Boolean> a(final File renamedFile) {
						return recordSource.getRecordByPath(renamedFile.getAbsolutePath())
								.a(new aba<Record, aaa<Boolean>>() {

									@Override
									public aaa<Boolean> a(Record r) {
										// A null or empty record means no other record uses the
										// new path.
										if (r == null || r.isEmpty()) {
											record.updateFileName(renamedFile);
											return recordSource.updateRecord(record)
													.a(new aba<Boolean, aaa<? extends Boolean>>() {
														@Override
														public aaa<? extends Boolean> a(Boolean success) {
															if (success) {
																return zx.a(success);
															} else {
																// If the save fails, the file is renamed back to its
																// old name.
																return renameFallback();
															}
														}
													});
										} else {
											return renameFallback();
										}
									}

									private zx<Boolean> renameFallback() {
										return renameFile(renamedFile, recordFile.getName())
												.a(new aba<File, aaa<? extends Boolean>>() {
													@Override
													public aaa<? extends Boolean> a(File file) {
														return zx.a(Boolean.valueOf(file != null));
													}

												});
									}
								});
					}
				});
	}

	public zx<Record> getRecordById(long time) {
		return recordSource.getRecordByTimestamp(time);
	}

	public zx<Record> getRecordByPath(String path) {
		return recordSource.getRecordByPath(path);
	}

	public zx<List<Record>> getRecords(QueryParams queryParams) {
		return recordSource.queryRecords(queryParams);
	}

	public zx<Integer> countRecords(QueryParams queryParams) {
		return recordSource.getMaxTimeLength(queryParams);
	}

	public zx<Integer> countAllRecords() {
		return recordSource.getMaxTimeLength();
	}

	/**
	 * Restricted to parentPath, with the Dropbox flag set to false.
	 */
	public zx<List<Record>> getRecordsByName(String parentPath) {
		QueryParams params = new QueryParams();
		params.addParentPath(parentPath);
		params.setDropbox(false);
		return recordSource.queryRecords(params);
	}

	/**
	 * Paths come from getFilePath; the files are not checked for existence.
	 */
	public zx<List<File>> toFiles(final List<Record> records) {
		return zx.a(new zz<List<File>>() {

			@Override
			public void a(zy<List<File>> emitter) {
				DebugLog.logDebug("-");
				List<File> fileList = new ArrayList<>();
				for (Record record : records) {
					fileList.add(new File(record.getFilePath(getContext())));
				}
				emitter.a(fileList);
			}

		});
	}
}
