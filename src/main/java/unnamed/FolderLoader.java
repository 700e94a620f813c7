/*
 * Lists a folder's contents off the main thread and turns them into FileListItem rows for the
 * picker. listFolder reads and sorts the files, and buildItems wraps each one and puts a ".." row
 * for the parent first. loadItems chains the two and delivers the finished list, or any error, to
 * a Callback on the main thread.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FolderLoader extends BaseManager {
    // Folders first, then by name ignoring case
    private Comparator<File> folderComparator = new Comparator<File>() {
        @Override
        public int compare(File leftFile, File rightFile) {
            if (leftFile.isDirectory() && !rightFile.isDirectory()) {
                return -1;
            }

            if (!leftFile.isDirectory() && rightFile.isDirectory()) {
                return 1;
            }

            // Example: a directory "b", a file "A.txt" and a directory "a" sort as a, b, A.txt,
            // because directories win before names are compared.
            return leftFile.getName().compareToIgnoreCase(rightFile.getName());
        }
    };

    public FolderLoader(Context context) {
        super(context);
    }

    public void loadItems(final File folder, final Callback<List<FileListItem>> callback) {
        // Both steps run on the io scheduler and each hops back to the main thread, so the
        // callback always runs on the main thread.
        disposables.add(listFolder(folder) // List folder content (slow operation)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<File>, ObservableSource<List<FileListItem>>>() {
                    @Override
                    public ObservableSource<List<FileListItem>> apply(List<File> files) {
                        // Build FileListItem items
                        return buildItems(folder, files)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new ValueCallbackAdapter(callback), new ThrowableCallbackAdapter(callback)));
    }

    /**
     * Emits one list and does not complete it.
     */
    private Observable<List<FileListItem>> buildItems(final File folder, final List<File> files) {
        return Observable.create(new ObservableOnSubscribe<List<FileListItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileListItem>> e) {
                DebugLog.logDebug("-");

                List<FileListItem> items = new ArrayList<FileListItem>();
                for (File file : files) {
                    NamedFile namedFile = new NamedFile(file.getName(), file);
                    FileListItem item = new FileListItem(namedFile);
                    items.add(item);
                }

                // The ".." entry holds the parent File, which is null at the file system root;
                // FolderAdapter ignores taps on a null file.
                NamedFile parent = new NamedFile("..", folder.getParentFile());
                FileListItem item = new FileListItem(parent);
                items.add(0, item);

                e.onNext(items);
            }
        });
    }

    private Observable<List<File>> listFolder(final File folder) {
        return Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> e) {
                DebugLog.logDebug("-");

                // listFiles returns null for a path that is not a readable directory;
                // Arrays.asList then throws, and Observable.create turns that exception into an
                // error that reaches the callback's onError.
                List<File> files = Arrays.asList(folder.listFiles());

                // Arrays.asList gives a fixed-size list backed by the array, which still allows
                // the in-place sort.
                Collections.sort(files, folderComparator);

                // Files come first in sorted order; buildItems then inserts the ".." row at index
                // 0.
                e.onNext(files);
            }
        });
    }
}
