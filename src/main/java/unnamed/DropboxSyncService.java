/*
 * Links the app to Dropbox and runs uploads and downloads of file lists through a DropboxManager,
 * keeping the access key in DropboxPreferences. Every public operation starts with
 * obtainAccessToken, which prefers the stored key and otherwise asks the manager, saving any
 * non-empty token it gets. When getting a token from the manager fails with a network or
 * cloud-access error, the stored key, display name and quotas are cleared.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.R;

import java.io.File;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DropboxSyncService extends AppDependencies {

  private DropboxManager client;

  public DropboxSyncService(Context context) {
    super(context);

    // The manager is built once, with the app key from resources, and every call reuses it.
    client = new DropboxManager(context, context.getString(R.string.dropbox_app_key));
  }

  private Consumer<Throwable> createErrorHandler() {
    return new Consumer<Throwable>() {
      @Override public void accept(Throwable e) {
        DebugLog.logDebug(e);

        // Other errors are only logged. In both cases doOnError passes the error on to the
        // subscriber.
        if (e instanceof NetworkException || e instanceof CloudAccessException) {
          clearTokens();
        }
      }
    };
  }

  private void clearTokens() {
    getStorage().getDropboxPreferences().setAccessKey(null);
    getStorage().getDropboxPreferences().setDisplayName(null);
    getStorage().getDropboxPreferences().setQuotaNormal(0);
    getStorage().getDropboxPreferences().setQuotaShared(0);
  }

  public Observable<Boolean> isLinked() {
    return obtainAccessToken().flatMap(new Function<String, ObservableSource<Boolean>>() {
      @Override public ObservableSource<Boolean> apply(String s) {
        // The emitted token is not used here: "linked" means the stored key is non-empty after
        // obtainAccessToken has had the chance to save one.
        return Observable.just(!TextUtils.isEmpty(getStorage().getDropboxPreferences().getAccessKey()));
      }
    });
  }

  private Observable<String> obtainAccessToken() {
    // The stored key is read when this method is called, not on subscription, so an Observable
    // built earlier does not see a key saved later.
    if (!TextUtils.isEmpty(getStorage().getDropboxPreferences().getAccessKey())) {
      return Observable.just(getStorage().getDropboxPreferences().getAccessKey());
    }

    return client.getAccessToken()
        .flatMap(new Function<String, ObservableSource<String>>() {
          @Override public ObservableSource<String> apply(String s)
              throws CloudAccessException {
            // An empty token from the manager becomes a CloudAccessException, which the error
            // handler attached below answers by clearing the stored session values.
            if (TextUtils.isEmpty(s)) {
              throw new CloudAccessException();
            }

            getStorage().getDropboxPreferences().setAccessKey(s);
            return Observable.just(s);
          }
        })
        .doOnError(createErrorHandler());
  }

  public Observable<List<File>> uploadFiles(
      final List<File> files,
      final String remotePath) {
    return obtainAccessToken()
        .flatMap(new Function<String, ObservableSource<List<File>>>() {
          @Override public ObservableSource<List<File>> apply(String s) {
            // The size limit is read when a token arrives, so a changed setting applies from the
            // next subscription.
            return client.filterUnchangedFiles(s, files, remotePath,
                getStorage().getDropboxPreferences().getMaxUploadSize());
          }
        });
  }

  public Observable<List<File>> downloadFiles(
      final List<File> files, final String remotePath) {
    return obtainAccessToken()
        .flatMap(new Function<String, ObservableSource<List<File>>>() {
          @Override public ObservableSource<List<File>> apply(String s) {
            return client.getMatchingFiles(s, files, remotePath,
                getStorage().getDropboxPreferences().getMaxUploadSize());
          }
        });
  }
}
