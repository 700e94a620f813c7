package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class BackupExporter extends BaseManager {

    private RecordFileManager recordRepo;

    public BackupExporter(final Context context) {
        super(context);

        this.recordRepo = new RecordFileManager(getContext());
    }

    /**
     * Writes every record outside the "Trash" parent path to a new CSV file in the backup folder.
     * The file or the error is passed to callback.
     */
    public void backupToCsv(final Callback<File> callback) {
        DebugLog.logFormatted("backup", "-");

        final RecordQuery query = new RecordQuery();
        query.addExcludedParentPath("Trash");

        disposables.a(
                zx
                        .a(
                                prepareBackupFolder(), recordRepo.getRecords(query),

                                new aaw<Boolean, List<Record>, List<Record>>() {
                                    // The Boolean from prepareBackupFolder is ignored, and only
                                    // the records go on.
                                    @Override
                                    public List<Record> a(final Boolean isAllDeleted,
                                                          final List<Record> records) {
                                        DebugLog.logFormatted("backup", "-");

                                        return records;
                                    }
                                }
                        )
                        .b(adt.b())
                        .c(adt.b())
                        .a(aai.a())
                        .a(new aba<List<Record>, aaa<File>>() {
                            @Override
                            public aaa<File> a(final List<Record> records) {
                                return writeCsvFile(records);
                            }
                        })
                        .a(
                                new ValueCallbackAdapter(callback),
                                new ThrowableCallbackAdapter(callback)
                        ));
    }

    private zx<Boolean> prepareBackupFolder() {
        return zx.a(new zz<Boolean>() {
            @Override
            public void a(final zy<Boolean> emitter) {
                DebugLog.logDebug("-");
                // Called with prefix "backup", extension "csv" and 5, the same prefix and
                // extension the new file gets.
                FileCleaner.deleteExcessFiles(
                        presenter.getStorage().getBackupDir(),
                        "backup",
                        "csv",
                        5);

                emitter.a(true);
            }
        });
    }

    private zx<File> writeCsvFile(final List<Record> records) {
        return zx.a(new zz<File>() {
            @Override
            public void a(final zy<File> emitter) throws IOException {
                DebugLog.logFormatted("backup", "-");

                axw csvWriter = null;

                try {
                    final RecordMapper defaultMapper = new RecordMapper();

                    final File targetFileName = new File(
                            presenter.getStorage().getBackupDir(),
                            FileNameBuilder.buildFileName("backup", "csv"));

                    csvWriter = new axv(new FileWriter(targetFileName), axy.a_3);

                    final String[] headerColumns = defaultMapper.getColumnLabels();
                    final axj[] formats = defaultMapper.getColumnFormats();

                    // The header is written once. Every row uses the same labels and formats, so
                    // the columns line up.
                    csvWriter.b(headerColumns);

                    for (final Record record : records) {
                        // A record that fails is logged and left out, and the rest of the file is
                        // still written.
                        try {
                            csvWriter.a(defaultMapper.recordToMap(record), headerColumns, formats);
                        } catch (Exception e) {
                            DebugLog.logDebug(e);
                        }
                    }

                    emitter.a(targetFileName);
                } finally {
                    // The writer is closed even when an exception leaves the try block.
                    if (csvWriter != null) {
                        csvWriter.close();
                    }
                }
            }
        });
    }
}
