package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The older manual upload's cloud client (service/UploadToCloudService), over the built
 * SyncRepository: upload sends the record's file to Dropbox, sync puts it into the record's
 * Google Drive folder unless it is there already. Each answers its callback once, on the main
 * thread (the value is the upload result; an error comes as is).
 */
public class CloudUploader {

    private final Context context;
    private final SyncRepository repository;

    public CloudUploader(Context context) {
        this.context = context;
        this.repository = RepositoryFactory.INSTANCE.createSyncRepository(context);
    }

    public void upload(Record record, Callback<Boolean> callback) {
        repository.uploadToDropbox(new File(record.getFilePath(context)), record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueCallbackAdapter<Boolean>(callback), new ThrowableCallbackAdapter<Throwable>(callback));
    }

    public void sync(Record record, Callback<Boolean> callback) {
        repository.uploadToGoogleDriveIfNew(new File(record.getFilePath(context)), record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueCallbackAdapter<Boolean>(callback), new ThrowableCallbackAdapter<Throwable>(callback));
    }
}
