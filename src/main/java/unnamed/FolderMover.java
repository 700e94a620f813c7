/*
 * Copies or deletes a folder tree on an I/O thread and reports the result to a Callback on the
 * main thread. The copy first checks free space and that the target is empty. It then copies every
 * listed file under the source to the same relative path under the target, reports percent
 * progress to an optional ProgressListener, and succeeds only when the copied tree has exactly the
 * source's size. The delete removes the tree and succeeds only if the folder no longer exists.
 * Each failure reaches the callback as an exception.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class FolderMover extends BaseManager {

    public FolderMover(final Context context) {
        super(context);
    }

    /**
     * On success the File passed to the callback is copyTo itself.
     */
    public void copyFolder(final File copyFrom, final File copyTo, final Callback<File> callback,
                           final ProgressListener listener) {
        final CompositeDisposable compositeSubscription = new CompositeDisposable();

        compositeSubscription.add(
                createCopyTask(copyFrom, copyTo, listener)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ValueCallbackAdapter(callback),
                                new ThrowableCallbackAdapter(callback)));
    }

    private Observable<File> createCopyTask(final File from, final File to,
                                    final ProgressListener listener) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws IOException {
                DebugLog.logDebug("-");

                if (!to.exists()) {
                    to.mkdirs();
                }

                // The target is created before this call, so getFreeSpace reads the volume that
                // will receive the copy.
                final long folderToFreeSize = to.getFreeSpace();
                final long folderFromSize = FileCleaner.getFolderSize(from);

                DebugLog.logFormatted("folderFromSize: %d, folderToFreeSize: %d", folderFromSize, folderToFreeSize);

                // check for needed space
                final long leastFreeSize = folderToFreeSize - folderFromSize;
                // The whole source must fit with 100 KiB to spare. With 1,000,000 bytes free and a
                // 950,000-byte source the margin is 50,000, below 102,400, so the copy fails with
                // InsufficientSpaceException before anything is copied.
                if (leastFreeSize < 100 * 1024) {
                    emitter.onError(new InsufficientSpaceException());

                    return;
                }

                DebugLog.logDebug("-");

                // A target that already holds files ends with FileNotFoundException; an empty one
                // is kept as it is.
                if (to.exists()) {
                    if (to.list().length > 0) {
                        emitter.onError(new FileNotFoundException());

                        return;
                    }
                }

                long totalReadSize = 0;
                int percent;
                int prePercent = 0;

                File targetFile;
                final List<File> files = (List<File>) (List) FileCleaner.listMatchingFiles(from, TrueFileFilter.TRUE, TrueFileFilter.TRUE);

                for (File file : files) {
                    // Cancellation is polled before each file. On cancel, the files copied so far
                    // stay in the target and the error is CancelledException.
                    if (listener != null && listener.isCancelled()) {
                        emitter.onError(new CancelledException());

                        return;
                    }

                    // Example: with source /sdcard/a and file /sdcard/a/x/b.mp3, the relative part
                    // is /x/b.mp3, so the copy goes to the target path plus /x/b.mp3.
                    String targetPath = file.getAbsolutePath().replace(from.getAbsolutePath(), "");

                    targetFile = new File(to + targetPath);
                    FileCleaner.copyFile(file, targetFile);

                    totalReadSize += targetFile.length();

                    // Progress is the copied bytes over the source size measured up front, so 500
                    // of 2,000 bytes gives 25. The cap at 100 covers a running total that outgrows
                    // that first measurement.
                    percent = (int) (totalReadSize * 100.0 / folderFromSize);
                    if (percent > 100) percent = 100;

                    DebugLog.logFormatted("[%s]%s: %s, size: [%s][%s]", percent, totalReadSize,
                            targetFile.getName(), targetFile.length(), folderFromSize);

                    // The listener is called only when the whole-number percent rises, so files
                    // too small to add a full percent produce no call.
                    if (prePercent < percent) {
                        if (listener != null) {
                            listener.onProgress(percent, 100);
                        }

                        prePercent = percent;
                    }
                }

                DebugLog.logDebug("-");

                long toSize = FileCleaner.getFolderSize(to);
                DebugLog.logFormatted("folderFromSize: %d, folderToSize: %d", folderFromSize, toSize);

                // Both sizes must be above zero and equal. An empty source tree therefore ends in
                // a plain Exception, as does any size mismatch.
                if (to.exists() && folderFromSize > 0 && toSize > 0 && folderFromSize == toSize) {
                    emitter.onNext(to);
                } else {
                    emitter.onError(new Exception());
                }
            }
        });
    }

    public void deleteFolder(final File folder, final Callback<File> callback) {
        final CompositeDisposable compositeSubscription = new CompositeDisposable();

        compositeSubscription.add(
                createDeleteTask(folder)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ValueCallbackAdapter(callback),
                                new ThrowableCallbackAdapter(callback)));
    }

    private Observable<File> createDeleteTask(final File folder) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws IOException {
                DebugLog.logDebug("-");

                // Whether deleteRecursively worked is judged only by whether the folder still
                // exists afterwards. A folder that remains yields FolderNotDeletedException.
                FileCleaner.deleteRecursively(folder);

                if (!folder.exists()) {
                    DebugLog.logDebug("-");

                    emitter.onNext(folder);
                } else {
                    DebugLog.logDebug("-");

                    emitter.onError(new FolderNotDeletedException());
                }
            }
        });
    }

    /**
     * Supplied by the caller of copyFolder. onProgress receives a percent from 1 to 100 with
     * maxProgress fixed at 100, and isCancelled is polled before each file is copied.
     */
    public interface ProgressListener {
        void onProgress(final int progress, final int maxProgress);

        boolean isCancelled();
    }
}
