package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

@Deprecated
public class RecordFileManager extends AppDependencies {
	private RecordDatabaseSource recordSource;

	public RecordFileManager(Context context) {
		super(context);
		recordSource = new RecordDatabaseSource(getContext());
	}

	/**
	 * The new file stays in the same directory. A failed rename emits an IOException with no
	 * message.
	 */
	public Observable<File> renameFile(final File recordFile, final String newName) {
		return Observable.create(new ObservableOnSubscribe<File>() {

			@Override
			public void subscribe(ObservableEmitter<File> emitter) {
				DebugLog.logDebug("-");
				File newFile = new File(recordFile.getParent() + File.separator + newName);
				boolean isRenamed = recordFile.renameTo(newFile);
				if (isRenamed) {
					emitter.onNext(newFile);
				} else {
					emitter.onError(new IOException());
				}
			}

		});
	}

	public Observable<Boolean> saveRecord(Record record) {
		return recordSource.updateRecord(record);
	}

	public Observable<Boolean> updateRecordName(Record record, String name) {
		return recordSource.updateNotes(record, name);
	}

	public Observable<Boolean> moveRecordFile(final Record record) {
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

		return moveFile(recordFile, destFolder).flatMap(new Function<File, ObservableSource<? extends Boolean>>() {

			@Override
			public ObservableSource<? extends Boolean> apply(File recordFile) {
				// Once the move succeeds, the record takes its data from the moved file and is
				// saved.
				record.updateFromFile(recordFile);

				return recordSource.updateRecord(record);
			}

		});
	}

	private Observable<File> moveFile(final File file, final File targetDir) {
		return Observable.create(new ObservableOnSubscribe<File>() {
			@Override
			public void subscribe(ObservableEmitter<File> emitter) throws Exception {
				DebugLog.logDebug("-");
				emitter.onNext(moveInto(targetDir, file, true));
			}

			// moves source into dir, optionally choosing a free name first
			private File moveInto(File dir, File source, boolean resolveConflict) throws Exception {
				String targetPath = dir.getAbsolutePath() + File.separator + source.getName();
				File target = new File(targetPath);
				if (resolveConflict) {
					// getNonConflictingFile can still return an existing path, so the check below
					// is needed.
					target = AppUtils.getNonConflictingFile(RecordFileManager.this.getContext(), target);
				}
				if (target.exists()) {
					throw new Exception();
				}
				// renameTo can return false, for example across file systems. That case is
				// reported as Exception.
				if (!source.renameTo(target)) {
					throw new Exception();
				}
				return target;
			}
		});
	}

	/**
	 * Renames the record's file and saves the record with the renamed file. The rename is undone when
	 * another record already uses the new path or the record could not be saved.
	 */
	public Observable<Boolean> renameRecordFile(final Record record, String newName) {
		final File recordFile = new File(record.getFilePath(getContext()));

		return renameFile(recordFile, newName)
				.flatMap(new Function<File, ObservableSource<? extends Boolean>>() {

					@Override
					public ObservableSource<? extends Boolean> apply(final File renamedFile) {
						return recordSource.getRecordByPath(renamedFile.getAbsolutePath())
								.flatMap(new Function<Record, ObservableSource<Boolean>>() {

									@Override
									public ObservableSource<Boolean> apply(Record r) {
										// A null or empty record means no other record uses the
										// new path.
										if (r == null || r.isTransient()) {
											record.updateFromFile(renamedFile);
											return recordSource.updateRecord(record)
													.flatMap(new Function<Boolean, ObservableSource<? extends Boolean>>() {
														@Override
														public ObservableSource<? extends Boolean> apply(Boolean success) {
															if (success) {
																return Observable.just(success);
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

									private Observable<Boolean> renameFallback() {
										return renameFile(renamedFile, recordFile.getName())
												.flatMap(new Function<File, ObservableSource<? extends Boolean>>() {
													@Override
													public ObservableSource<? extends Boolean> apply(File file) {
														return Observable.just(Boolean.FALSE);
													}

												});
									}
								});
					}
				});
	}

	public Observable<Record> getRecordById(long time) {
		return recordSource.getRecordByTimestamp(time);
	}

	public Observable<Record> getRecordByPath(String path) {
		return recordSource.getRecordByPath(path);
	}

	public Observable<List<Record>> getRecords(RecordQuery queryParams) {
		return recordSource.queryRecords(queryParams);
	}

	public Observable<Integer> countRecords(RecordQuery queryParams) {
		return recordSource.countRecords(queryParams);
	}

	public Observable<Integer> countAllRecords() {
		return recordSource.getMaxTimeLength();
	}

	/**
	 * Restricted to parentPath, with the Dropbox flag set to false.
	 */
	public Observable<List<Record>> getRecordsByName(String parentPath) {
		RecordQuery params = new RecordQuery();
		params.addParentPath(parentPath);
		params.setDropbox(false);
		return recordSource.queryRecords(params);
	}

	/**
	 * Paths come from getFilePath; the files are not checked for existence.
	 */
	public Observable<List<File>> toFiles(final List<Record> records) {
		return Observable.create(new ObservableOnSubscribe<List<File>>() {

			@Override
			public void subscribe(ObservableEmitter<List<File>> emitter) {
				DebugLog.logDebug("-");
				List<File> fileList = new ArrayList<>();
				for (Record record : records) {
					fileList.add(new File(record.getFilePath(getContext())));
				}
				emitter.onNext(fileList);
			}

		});
	}
}
