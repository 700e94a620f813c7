package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dropbox.core.android.AuthActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.apache.commons.lang3.StringUtils;

@Deprecated
public class DropboxManager extends ContextStore {
	private String accountKey;

	public DropboxManager(Context context, String accountKey) {
		super(context);
		this.accountKey = accountKey;
	}

	/**
	 * Every error is logged. An InvalidAccessTokenException also resets the service and clears AuthActivity.result.
	 */
	private Consumer<Throwable> getErrorHandler() {
		return new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				DebugLog.logDebug(throwable);
				if (throwable instanceof InvalidAccessTokenException) {
					logoutDropbox();
				}
			}
		};
	}

	private void logoutDropbox() {
		ServiceProvider.resetService();
		AuthActivity.result = null;
	}

	/**
	 * Emits "" instead of null or empty.
	 */
	public Observable<String> getAccessToken() {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) {
				String accessToken = Auth.getOAuth2Token();
				if(TextUtils.isEmpty(accessToken)) {
					accessToken = "";
				}
				emitter.onNext(accessToken);
			}
		}).doOnError(getErrorHandler());
	}

	/**
	 * Lists the remote folder and passes through {@link #downloadFile} every local file that has no remote
	 * entry, or whose remote file has another name or size and which is not larger than
	 * <code>maxSizeBytes</code> when that is positive.
	 *
	 * @param dropboxFolderPath folder name in dropbox
	 * @param maxSizeBytes max size of the local file, in bytes
	 * @return the processed files as a list
	 */
	public Observable<List<File>> filterUnchangedFiles(final String accountKey,
													   final List<File> localFiles,
													   final String dropboxFolderPath,
													   final int maxSizeBytes) {
		// The separator is "/" on Android, so folder "calls" becomes "/calls/".
		final String targetDropboxFolderPath = File.separator + dropboxFolderPath + File.separator;

		return listFiles(accountKey, targetDropboxFolderPath)
				.flatMap(new Function<List<Metadata>,
						ObservableSource<List<File>>>() {
					@Override
					public ObservableSource<List<File>> apply(List<Metadata> metadataList) {
						// With duplicate names, the last entry wins.
						HashMap<String, Metadata> nameToMetadata = indexByName(metadataList);
						List<File> filesToDownload = new ArrayList<>();
						for (File localFile : localFiles) {
							Metadata metadata = nameToMetadata.get(localFile.getName());
							// Local files with no remote entry are passed on when within the limit.
							if (metadata == null) {
								if (!(maxSizeBytes > 0 && maxSizeBytes < localFile.length())) {
									filesToDownload.add(localFile);
								}
							} else if (metadata instanceof FileMetadata) {
								FileMetadata remoteFile = (FileMetadata) metadata;
								// A file passes when the remote name or size differs and it is
								// within the limit. A maxSizeBytes of 0 or less means no limit.
								// Example: a limit of 1000000 skips a 1500000-byte file, and equal
								// sizes of 500 skip it too.
								if (!(StringUtils.equals(remoteFile.getName(), localFile.getName()) &&
										remoteFile.getSize() == localFile.length()) &&
										!(maxSizeBytes > 0 && maxSizeBytes < localFile.length())) {
									filesToDownload.add(localFile);
								}
							}
						}
						// Each selected file goes through downloadFile, and the results form the
						// returned list.
						return Observable.fromIterable(filesToDownload)
								.flatMap(downloadFile(accountKey, targetDropboxFolderPath))
								.toList()
								.toObservable();
					}
				});
	}

	/**
	 * Returns the local files that are in the remote folder with the same name and size.
	 * <code>fileSize</code> is not used.
	 *
	 * @param localFiles list of files in the local file system.
	 * @param dropboxFolderPath folder name in DB. Path of file inside DB = '/' + dropboxFolderPath + '/' + localFile.getName()
	 */
	public Observable<List<File>> getMatchingFiles(String accountKey,
												   final List<File> localFiles,
												   String dropboxFolderPath,
												   final int fileSize) {
		String targetDropboxFolderPath = File.separator + dropboxFolderPath + File.separator;

		return listFiles(accountKey, targetDropboxFolderPath)
				.flatMap(new Function<List<Metadata>, ObservableSource<List<File>>>() {
					@Override
					public ObservableSource<List<File>> apply(List<Metadata> metadataList) {
						HashMap<String, Metadata> nameToMetadata = indexByName(metadataList);
						List<File> result = new ArrayList<>();
						for (File localFile : localFiles) {
							Metadata metadata = nameToMetadata.get(localFile.getName());
							// Missing names and entries that are not FileMetadata are left out.
							if (metadata instanceof FileMetadata) {
								FileMetadata remoteFile = (FileMetadata) metadata;
								if (StringUtils.equals(remoteFile.getName(), localFile.getName()) &&
										remoteFile.getSize() == localFile.length()) {
									result.add(localFile);
								}
							}
						}
						return Observable.<List<File>>just(result);
					}
				});
	}

	private HashMap<String, Metadata> indexByName(List<Metadata> metadataList) {
		HashMap<String, Metadata> result = new HashMap<>();
		for (Metadata metadata : metadataList) {
			result.put(metadata.getName(), metadata);
		}
		return result;
	}

	public Observable<List<Metadata>> listFiles(final String accountKey, final String path) {
		return Observable.create(new ObservableOnSubscribe<List<Metadata>>() {
			@Override
			public void subscribe(ObservableEmitter<List<Metadata>> emitter) throws DbxException {
				// path is used as given, including its trailing "/".
				emitter.onNext(ServiceProvider.getService(accountKey).files().listFolder(path).getEntries());
			}
		}).onErrorResumeNext(MissingDropboxFolder.INSTANCE);
	}

	/**
	 * The target path is dropboxFolderPath + name, so the folder must end with "/". Emits the
	 * local file, not the remote metadata.
	 */
	private Function<File, ObservableSource<File>> downloadFile(final String accountKey, final String dropboxFolderPath) {
		return new Function<File, ObservableSource<File>>() {
			@Override
			public ObservableSource<File> apply(File localFile) {
				try {
					String name = localFile.getName();
					DbxClientV2 filesService = ServiceProvider.getService(accountKey);
					FileInputStream fis = new FileInputStream(localFile);
					String targetPath = dropboxFolderPath + name;
					FileMetadata uploadedFileMetadata = filesService.files()
							.uploadBuilder(targetPath)
							.withMode(WriteMode.OVERWRITE)
							.uploadAndFinish(fis);
					return Observable.just(localFile);
				} catch (Throwable throwable) {
					// Any throwable, checked ones included, leaves unchanged. sneakyThrow never
					// returns; the outer throw only makes the block end in a statement Java
					// accepts.
					throw sneakyThrow(throwable);
				}
			}

			// rethrows any throwable, checked ones included, without wrapping it
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
		};
	}
}
