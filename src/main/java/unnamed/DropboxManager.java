package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dropbox.core.android.AuthActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class DropboxManager extends ContextStore {
	private String accountKey;

	public DropboxManager(Context context, String accountKey) {
		super(context);
		this.accountKey = accountKey;
	}

	/**
	 * Every error is logged. An en error also resets the service and clears AuthActivity.a.
	 */
	private aaz<Throwable> getErrorHandler() {
		return new aaz<Throwable>() {
			@Override
			public void a(Throwable throwable) {
				DebugLog.logDebug(throwable);
				if (throwable instanceof en) {
					logoutDropbox();
				}
			}
		};
	}

	private void logoutDropbox() {
		ServiceProvider.resetService();
		AuthActivity.a = null;
	}

	/**
	 * Emits "" instead of null or empty.
	 */
	public zx<String> getAccessToken() {
		return zx.a(new zz<String>() {
			@Override
			public void a(zy<String> emitter) {
				String accessToken = ev.a();
				if(TextUtils.isEmpty(accessToken)) {
					accessToken = "";
				}
				emitter.a(accessToken);
			}
		}).a(getErrorHandler());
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
	public zx<List<File>> filterUnchangedFiles(final String accountKey,
													   final List<File> localFiles,
													   final String dropboxFolderPath,
													   final int maxSizeBytes) {
		// The separator is "/" on Android, so folder "calls" becomes "/calls/".
		final String targetDropboxFolderPath = File.separator + dropboxFolderPath + File.separator;

		return listFiles(accountKey, targetDropboxFolderPath)
				.a(new aba<List<gv>,
						aaa<List<File>>>() {
					@Override
					public aaa<List<File>> a(List<gv> metadataList) {
						// With duplicate names, the last entry wins.
						HashMap<String, gv> nameToMetadata = indexByName(metadataList);
						List<File> filesToDownload = new ArrayList<>();
						for (File localFile : localFiles) {
							gv metadata = nameToMetadata.get(localFile.getName());
							// Local files with no remote entry are always passed on, even over
							// maxSizeBytes.
							if (metadata == null) {
								filesToDownload.add(localFile);
							} else if (metadata instanceof gj) {
								gj remoteFile = (gj) metadata;
								// A file passes when the remote name or size differs and it is
								// within the limit. A maxSizeBytes of 0 or less means no limit.
								// Example: a limit of 1000000 skips a 1500000-byte file, and equal
								// sizes of 500 skip it too.
								if (!(auh.a(remoteFile.a(), localFile.getName()) &&
										remoteFile.b() == localFile.length()) &&
										!(maxSizeBytes > 0 && maxSizeBytes < localFile.length())) {
									filesToDownload.add(localFile);
								}
							}
						}
						// Each selected file goes through downloadFile, and the results form the
						// returned list.
						return zx.a(filesToDownload)
								.a(downloadFile(accountKey, targetDropboxFolderPath))
								.e()
								.h_();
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
	public zx<List<File>> getMatchingFiles(String accountKey,
												   final List<File> localFiles,
												   String dropboxFolderPath,
												   final int fileSize) {
		String targetDropboxFolderPath = File.separator + dropboxFolderPath + File.separator;

		return listFiles(accountKey, targetDropboxFolderPath)
				.a(new aba<List<gv>, aaa<List<File>>>() {
					@Override
					public aaa<List<File>> a(List<gv> metadataList) {
						HashMap<String, gv> nameToMetadata = indexByName(metadataList);
						List<File> result = new ArrayList<>();
						for (File localFile : localFiles) {
							gv metadata = nameToMetadata.get(localFile.getName());
							// Missing names and entries that are not gj are left out.
							if (metadata instanceof gj) {
								gj remoteFile = (gj) metadata;
								if (auh.a(remoteFile.a(), localFile.getName()) &&
										remoteFile.b() == localFile.length()) {
									result.add(localFile);
								}
							}
						}
						return zx.<List<File>>a(result);
					}
				});
	}

	private HashMap<String, gv> indexByName(List<gv> metadataList) {
		HashMap<String, gv> result = new HashMap<>();
		for (gv metadata : metadataList) {
			result.put(metadata.a(), metadata);
		}
		return result;
	}

	public zx<List<gv>> listFiles(final String accountKey, final String path) {
		return zx.a(new zz<List<gv>>() {
			@Override
			public void a(zy<List<gv>> emitter) throws eg {
				// path is used as given, including its trailing "/".
				emitter.a(ServiceProvider.getService(accountKey).a().a(path).a());
			}
		});
	}

	/**
	 * The target path is dropboxFolderPath + name, so the folder must end with "/". Emits the
	 * local file, not the remote metadata.
	 */
	private aba<File, aaa<File>> downloadFile(final String accountKey, final String dropboxFolderPath) {
		return new aba<File, aaa<File>>() {
			@Override
			public aaa<File> a(File localFile) {
				try {
					String name = localFile.getName();
					fo filesService = ServiceProvider.getService(accountKey);
					FileInputStream fis = new FileInputStream(localFile);
					String targetPath = dropboxFolderPath + name;
					gj uploadedFileMetadata = filesService.a()
							.b(targetPath)
							.a(hh.b_2)
							.a(fis);
					return zx.a(localFile);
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
