/*
 * Links a preferences store holding the Drive account name, display name and quota figures with a
 * cloud source that talks to Drive, and returns each operation as an RxJava Observable. Cloud
 * calls, other than authenticateGoogleDrive with a given address, are chained after
 * initiateGoogleDriveService. That step first hands the stored account name to the cloud source,
 * so the account is set before any folder lookup, listing or upload runs. syncUserData copies
 * account info from the cloud into the store, and getCachedUserData reads the stored fields back.
 * A target folder can be given as an id or as a path, and the id wins.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function;

/**
 * Repository combining the Google Drive preferences with the Google Drive cloud source.
 */
public final class GoogleDriveRepository {
  /**
   * Local store for the account name, display name and used/total quota; getCachedUserData reads
   * it, and syncUserData and hasUserData write it.
   */
  private final DriveSettingsStore googleDrivePrefDataSource;
  /**
   * Does the Drive work: setting the account, checking the connection, fetching account info,
   * folder lookups, title listing and uploads.
   */
  private final DriveManager googleDriveCloudSource;

  public GoogleDriveRepository(DriveSettingsStore googleDrivePrefDataSource,
      DriveManager googleDriveCloudSource) {
    Intrinsics.checkParameterIsNotNull(googleDrivePrefDataSource, "googleDrivePrefDataSource");
    Intrinsics.checkParameterIsNotNull(googleDriveCloudSource, "googleDriveCloudSource");
    this.googleDrivePrefDataSource = googleDrivePrefDataSource;
    this.googleDriveCloudSource = googleDriveCloudSource;
  }

  /**
   * Emits whatever setAccountIfEmpty emits for each stored account name. Callers ignore that value
   * and use the emission only as the signal to go on, so if the store emits nothing, the chained
   * work never runs.
   */
  private final Observable<Boolean> initiateGoogleDriveService() {
    Observable result = this.googleDrivePrefDataSource.getAccountName()
        .flatMap((Function)(new Function() {
          // Untyped bridge that casts the emitted value and delegates to the typed overload; every
          // anonymous Function in this class follows the same pattern.
          @Override
          public Object apply(Object o) {
            return apply((String) o);
          }

          public final Observable apply(String it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return GoogleDriveRepository.this.googleDriveCloudSource.setAccountIfEmpty(it);
          }
        }));
    Intrinsics.checkExpressionValueIsNotNull(result,
        "googleDrivePrefDataSourc\u2026initialEmailAccount(it) }");
    return result;
  }

  /**
   * Runs syncUserData first and reads the store only after it emits, so the DriveUserData reflects
   * the values just written; there is one read per sync emission.
   */
  public final Observable<DriveUserData> saveAndLoadUserData() {
    Observable result = this.syncUserData().flatMap((Function)(new Function() {
      @Override
      public Object apply(Object o) {
        return apply((Boolean) o);
      }

      public final Observable apply(Boolean it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return GoogleDriveRepository.this.getCachedUserData();
      }

    }));
    Intrinsics.checkExpressionValueIsNotNull(result,
        "saveUpdateAndSaveUserDat\u2026p { getCachedUserData() }");
    return result;
  }

  /**
   * Zips the first emission of each of the four store getters, then the second, and so on, into a
   * DriveUserData through UserDataCombiner. If any getter completes without emitting, nothing is
   * produced.
   */
  public final Observable<DriveUserData> getCachedUserData() {
    Observable result = Observable.zip((ObservableSource)this.googleDrivePrefDataSource.getAccountName(),
        (ObservableSource)this.googleDrivePrefDataSource.getDisplayName(),
        (ObservableSource)this.googleDrivePrefDataSource.getQuotaUsed(),
        (ObservableSource)this.googleDrivePrefDataSource.getQuotaTotal(),
        (Function4)UserDataCombiner.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(result, "Observable.zip(googleDri\u2026aModel(t1, t2, t3, t4) })");
    return result;
  }

  public final Observable<Boolean>authenticateGoogleDrive(final String emailAccount) {
    Intrinsics.checkParameterIsNotNull(emailAccount, "emailAccount");
    Observable result;
    // A non-empty address goes straight to the cloud source, and an empty one falls back to the
    // stored account name. Both paths end in checkConnection, whose Boolean becomes the result.
    if(!TextUtils.isEmpty((CharSequence)emailAccount)) {
      result = this.googleDriveCloudSource.setAccountIfEmpty(emailAccount)
          .flatMap((Function)(new Function() {
            @Override
            public Object apply(Object o) {
              return apply((Boolean) o);
            }

            public final Observable apply(Boolean it) {
              Intrinsics.checkParameterIsNotNull(it, "it");
              return GoogleDriveRepository.this.googleDriveCloudSource.checkConnection();
            }
          }));
      Intrinsics.checkExpressionValueIsNotNull(result, "googleDriveCloudSource.i\u2026sGoogleDriveAuthValid() }");
    } else {
      result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
        @Override
        public Object apply(Object o) {
          return apply((Boolean) o);
        }

        public final Observable apply(Boolean it) {
          Intrinsics.checkParameterIsNotNull(it, "it");
          return GoogleDriveRepository.this.googleDriveCloudSource.checkConnection();
        }
      }));
      Intrinsics.checkExpressionValueIsNotNull(result, "initiateGoogleDriveServi\u2026sGoogleDriveAuthValid() }");
    }

    return result;
  }

  /**
   * After the account is set, fetches account info from Drive and writes email, display name and
   * used and total quota to the store as four separate observables.
   */
  public final Observable<Boolean> syncUserData() {
    Observable result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
      @Override
      public Object apply(Object o) {
        return apply((Boolean) o);
      }

      public final Observable apply(Boolean it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return GoogleDriveRepository.this.googleDriveCloudSource.getAccountInfo()
            .flatMap((Function)(new Function() {
              @Override
              public Object apply(Object o) {
                return apply((DriveUserData) o);
              }

              public final Observable apply(DriveUserData it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The zip emits true once each of the four writes has emitted; SyncedCombiner
                // discards what the writes returned.
                return Observable.zip((ObservableSource)GoogleDriveRepository.this.googleDrivePrefDataSource.setAccountName(it.getUserEmail()),
                    (ObservableSource)GoogleDriveRepository.this.googleDrivePrefDataSource.setDisplayName(it.getDisplayName()),
                    (ObservableSource)GoogleDriveRepository.this.googleDrivePrefDataSource.setQuotaUsed(it.getQuotaUsed()),
                    (ObservableSource)GoogleDriveRepository.this.googleDrivePrefDataSource.setQuotaTotal(it.getQuotaTotal()),
                    (Function4)SyncedCombiner.INSTANCE);
              }
            }));
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(result, "initiateGoogleDriveServi\u2026)\n            }\n        }");
    return result;
  }

  /**
   * Writes an empty account name, an empty display name and zero for both quotas, and emits true
   * once all four writes have emitted. The values the writes emit are not examined.
   */
  public final Observable<Boolean> hasUserData() {
    Observable result = Observable.zip((ObservableSource)this.googleDrivePrefDataSource.
        setAccountName(""), (ObservableSource)this.googleDrivePrefDataSource
        .setDisplayName(""), (ObservableSource)this.googleDrivePrefDataSource
        .setQuotaUsed(0L), (ObservableSource)this.googleDrivePrefDataSource
        .setQuotaTotal(0L), (Function4)AuthValidCombiner.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(result, "Observable.zip(googleDri\u2026t1, t2, t3, t4 -> true })");
    return result;
  }

  /**
   * Passes the store's getMaxUploadSizeMb observable through unchanged.
   */
  public final Observable<Integer> getLastSyncVersion() {
    return this.googleDrivePrefDataSource.getMaxUploadSizeMb();
  }

  /**
   * Resolves the Drive folder id for a path, only after the stored account has been handed to the
   * cloud source.
   */
  public final Observable<String> getGoogleDriveFolderId(final String cloudPath) {
    Intrinsics.checkParameterIsNotNull(cloudPath, "cloudPath");
    Observable result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
      @Override
      public Object apply(Object o) {
        return apply((Boolean) o);
      }

      public final Observable apply(Boolean it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return GoogleDriveRepository.this.googleDriveCloudSource.getFolderId(cloudPath);
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(result,
        "initiateGoogleDriveServi\u2026riveFolderId(cloudPath) }");
    return result;
  }

  // Replaces the arguments flagged in the mask with empty strings.
  public static Observable getFileNameMap$default(GoogleDriveRepository repository, String cloudPath,
      String folderId, int mask, Object unused) {
    // Bit 1 clears cloudPath and bit 2 clears folderId; e.g. mask 2 keeps the path and empties the
    // id, which is how SyncRepository calls it.
    if((mask & 1) != 0) {
      cloudPath = "";
    }

    if((mask & 2) != 0) {
      folderId = "";
    }

    return repository.getFileNameMap(cloudPath, folderId);
  }

  public final Observable<HashSet<String>> getFileNameMap(final String cloudPath, final String folderId) {
    Intrinsics.checkParameterIsNotNull(cloudPath, "cloudPath");
    Intrinsics.checkParameterIsNotNull(folderId, "folderId");
    Observable result;
    // A folder id takes precedence: when folderId is non-empty, cloudPath is ignored and the
    // titles are listed directly. When both are empty, an empty set is returned with no account
    // setup and no cloud call.
    if(!TextUtils.isEmpty((CharSequence)folderId)) {
      result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
        @Override
        public Object apply(Object o) {
          return apply((Boolean) o);
        }

        public final Observable apply(Boolean it) {
          Intrinsics.checkParameterIsNotNull(it, "it");
          return GoogleDriveRepository.this.googleDriveCloudSource.listFileTitles(folderId);
        }
      }));
      Intrinsics.checkExpressionValueIsNotNull(result,
          "initiateGoogleDriveServi\u2026veFileNameMap(folderId) }");
    } else if(!TextUtils.isEmpty((CharSequence)cloudPath)) {
      result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
        @Override
        public Object apply(Object o) {
          return apply((Boolean) o);
        }

        public final Observable apply(Boolean it) {
          Intrinsics.checkParameterIsNotNull(it, "it");
          return GoogleDriveRepository.this.googleDriveCloudSource.getFolderId(cloudPath).flatMap((Function)(new Function() {
            @Override
            public Object apply(Object o) {
              return apply((String) o);
            }

            public final Observable apply(String it) {
              Intrinsics.checkParameterIsNotNull(it, "it");
              return GoogleDriveRepository.this.googleDriveCloudSource.listFileTitles(it);
            }
          }));
        }
      }));
      Intrinsics.checkExpressionValueIsNotNull(result,
          "initiateGoogleDriveServi\u2026eDriveFileNameMap(it) } }");
    } else {
      // Emits a single empty set
      result = Observable.just((Object) new HashSet());
      Intrinsics.checkExpressionValueIsNotNull(result, "Observable.just(HashSet())");
    }

    return result;
  }

  // Replaces the arguments flagged in the mask with empty strings.
  public static Observable uploadFile$default(GoogleDriveRepository repository, File file, String title,
      String description, String cloudPath, String googleDriveFolderId, int mask, Object unused) {
    // Bits 8 and 16 match the fourth and fifth argument positions, cloudPath and
    // googleDriveFolderId; e.g. mask 16 keeps the path and empties the id.
    if((mask & 8) != 0) {
      cloudPath = "";
    }

    if((mask & 16) != 0) {
      googleDriveFolderId = "";
    }

    return repository.uploadFile(file, title, description, cloudPath, googleDriveFolderId);
  }

  /**
   * The upload's Boolean is the result, and each upload waits until initiateGoogleDriveService has
   * emitted.
   */
  public final Observable<Boolean> uploadFile(final File file, final String title,
      final String description, final String cloudPath, final String googleDriveFolderId) {
    Intrinsics.checkParameterIsNotNull(file, "file");
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(description, "description");
    Intrinsics.checkParameterIsNotNull(cloudPath, "cloudPath");
    Intrinsics.checkParameterIsNotNull(googleDriveFolderId, "googleDriveFolderId");
    Observable result = this.initiateGoogleDriveService().flatMap((Function)(new Function() {
      @Override
      public Object apply(Object o) {
        return apply((Boolean) o);
      }

      public final Observable apply(Boolean it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // A non-empty googleDriveFolderId is used directly; otherwise cloudPath is first resolved
        // to a folder id. Either way the file is uploaded with a GoogleDriveCloudFile carrying the
        // title, the description and that id.
        return !(TextUtils.isEmpty((CharSequence)googleDriveFolderId))?googleDriveCloudSource.uploadFile(file, (CloudFile)(new GoogleDriveCloudFile(title, description, googleDriveFolderId))):(Observable)googleDriveCloudSource.getFolderId(cloudPath).flatMap((Function)(new Function() {
          @Override
          public Object apply(Object o) {
            return apply((String) o);
          }

          public final Observable apply(String folderId) {
            Intrinsics.checkParameterIsNotNull(folderId, "it");
            return googleDriveCloudSource.uploadFile(file, (CloudFile)(new GoogleDriveCloudFile(title, description, folderId)));
          }
        }));
      }
    }));
    Intrinsics.checkExpressionValueIsNotNull(result, "initiateGoogleDriveServi\u2026}\n            }\n        }");
    return result;
  }
}
