/*
 * Exports the stored call records to a new CSV file in the backup directory named by the storage
 * preferences, working off the main thread. backupToCsv runs two sources side by side: one calls
 * FileCleaner.deleteExcessFiles on the backup directory, the other loads every record whose parent
 * path is not Trash. Once both have emitted, writeCsvFile writes a header and one row per record
 * through RecordMapper. The finished File, or any error, is handed to the callback on the main
 * thread, and the subscription is kept in the disposables inherited from BaseManager.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.io.ICsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class BackupExporter extends BaseManager {

    private RecordFileManager recordRepo;

    public BackupExporter(final Context context) {
        super(context);

        this.recordRepo = new RecordFileManager(getContext());
    }

    /**
     * zip pairs the first value of each source, so the CSV is written only after the cleanup step
     * has emitted. The Boolean it emits is dropped, and only the record list goes on to flatMap.
     * subscribeOn(io) runs both the cleanup and the query on an I/O thread, and observeOn moves
     * delivery to the callback onto the main thread.
     */
    public void backupToCsv(final Callback<File> callback) {
        DebugLog.logFormatted("backup", "-");

        final RecordQuery query = new RecordQuery();
        query.addExcludedParentPath("Trash");

        disposables.add(
                Observable
                        .zip(
                                prepareBackupFolder(), recordRepo.getRecords(query),

                                new BiFunction<Boolean, List<Record>, List<Record>>() {
                                    @Override
                                    public List<Record> apply(final Boolean isAllDeleted,
                                                          final List<Record> records) {
                                        DebugLog.logFormatted("backup", "-");

                                        return records;
                                    }
                                }
                        )
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .flatMap(new Function<List<Record>, ObservableSource<File>>() {
                            @Override
                            public ObservableSource<File> apply(final List<Record> records) {
                                return writeCsvFile(records);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ValueCallbackAdapter(callback),
                                new ThrowableCallbackAdapter(callback)
                        ));
    }

    /**
     * Emits true once deleteExcessFiles has returned for prefix backup, extension csv and count 5.
     * An exception thrown there reaches the callback as an error, because Observable.create routes
     * exceptions from subscribe to onError.
     */
    private Observable<Boolean> prepareBackupFolder() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                DebugLog.logDebug("-");
                FileCleaner.deleteExcessFiles(
                        presenter.getStoragePreferences().getBackupDir(),
                        "backup",
                        "csv",
                        5);

                emitter.onNext(true);
            }
        });
    }

    /**
     * Header labels and cell processors come from the same RecordMapper, so every row map is
     * written in the header's column order. A record whose row fails to write is logged and left
     * out, so the file can hold fewer rows than the list. A failure to open the file becomes an
     * error, and close in finally releases the writer on both paths.
     */
    private Observable<File> writeCsvFile(final List<Record> records) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws IOException {
                DebugLog.logFormatted("backup", "-");

                ICsvMapWriter csvWriter = null;

                try {
                    final RecordMapper defaultMapper = new RecordMapper();

                    final File targetFileName = new File(
                            presenter.getStoragePreferences().getBackupDir(),
                            FileNameBuilder.buildFileName("backup", "csv"));

                    csvWriter = new CsvMapWriter(new FileWriter(targetFileName), CsvPreference.STANDARD_PREFERENCE);

                    final String[] headerColumns = defaultMapper.getColumnLabels();
                    final CellProcessor[] formats = defaultMapper.getColumnFormats();

                    csvWriter.writeHeader(headerColumns);

                    for (final Record record : records) {
                        try {
                            csvWriter.write(defaultMapper.recordToMap(record), headerColumns, formats);
                        } catch (Exception e) {
                            DebugLog.logDebug(e);
                        }
                    }

                    // The rows reach the file before it is handed on to be scanned.
                    csvWriter.flush();
                    emitter.onNext(targetFileName);
                } finally {
                    if (csvWriter != null) {
                        csvWriter.close();
                    }
                }
            }
        });
    }
}
