/*
 * Wraps the recording file and sync operations used by the detail screen. Callback methods run
 * their work on the io scheduler, deliver results on the main thread and keep the subscription in
 * the inherited disposables. Methods returning an Observable apply no schedulers and leave
 * subscription to the caller. saveNote renames the file, loadFileName builds the name the file is
 * expected to have, saveNoteAsync stores note text, moveRecord moves the file, and moveRecordFile
 * reports whether the sync service is linked.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.apache.commons.io.FilenameUtils;

public class RecordManager extends BaseManager {
    private RecordFileManager noteRepo;
    private RecordFileNameBuilder fileNameProvider;
    private DropboxSyncService moveRepo;

    public RecordManager(Context context) {
        super(context);
        noteRepo = new RecordFileManager(getContext());
        fileNameProvider = ServiceFactory.createFileNameBuilder(context);
        moveRepo = new DropboxSyncService(getContext());
    }

    public void saveNote(Record record, String name, Callback<Boolean> callback) {
        Observable<Boolean> observable = noteRepo.renameRecordFile(record, name)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Both the value and the error go to the same callback through its two adapters.
        disposables.add(observable.subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }

    public void loadFileName(final Record record, final Callback<String> callback) {
        // A name can only be built for an existing file with a known call type and a phone number.
        // Otherwise onError gets a plain Exception, or nothing happens when the callback is null.
        if (record == null || !record.isFileExist() || record.isCallTypeUnknown() || TextUtils.isEmpty(record.getPhoneNumber())) {
            if (callback != null) {
                callback.onError(new Exception());
            }
            return;
        }
        Observable<String> observable = fileNameProvider.buildFileName(
                record.isOutgoingCall(),
                record.getPhoneNumber(),
                getContext().getString(R.string.label_unknown),
                record.getLastModified()
        ).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String fileName) {
                        // The original file's extension is kept: a built name "y" for a record
                        // file "x.amr" becomes "y.amr".
                        return Observable.just(fileName + "." + FilenameUtils.getExtension(record.getFileName()));
                    }
                });
        disposables.add(observable.subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }

    public Observable<Boolean> saveNoteAsync(final Record record, final String newName) {
        Observable<Boolean> observable = noteRepo.updateRecordName(record, newName).doOnNext(new ResultCallback<Boolean>() {
            @Override
            public void accept(Boolean result) {
                // The in-memory notes change only after a true result, so a failed update leaves
                // the record's old text and a later saveNote compares against it.
                if (result) {
                    record.setNotes(newName);
                }
            }
        });
        return observable;
    }

    public Observable<Boolean> moveRecord(Record record) {
        return noteRepo.moveRecordFile(record);
    }

    public void moveRecordFile(Callback<Boolean> callback) {
        // Despite its name, this method only asks the sync service whether it is linked and passes
        // that boolean to the callback.
        Observable<Boolean> observable = moveRepo.isLinked()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        disposables.add(observable.subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }
}
