/*
 * Keeps a Dropbox account's token and profile in a preferences source in step with a cloud source,
 * and exposes each step as an RxJava Observable. Most flows start from the stored access key,
 * which feeds account fetches and record uploads. Fetched fields are written back as five writes
 * joined by zip, and getCachedUserData zips the same five fields back into a CloudUserData. Errors
 * during a refresh pass through checkErrorAuthentication, where an authentication failure clears
 * the account both remotely and locally. Nothing runs until a returned Observable is subscribed,
 * except that clean-up, which subscribes itself.
 */
package unnamed;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

public final class DropboxRepository {
    /**
     * Local store for the token, email, display name and two quota values; every read and write in
     * this class goes through it.
     */
    private final DropboxPreferencesRx prefDataSource;
    private final DropboxCloudSource cloudSource;

    /**
     * Each token the cloud source emits is stored as the access key, and the result emits whatever
     * setAccessKey emits. Cloud errors reach the caller unchanged, since no error handler is
     * attached here.
     */
    public final Observable<Boolean> saveAccessTokenFromCloud() {
        Observable result = this.cloudSource.getAccessToken().flatMap((Function<String,
                ObservableSource<? extends Boolean>>)(new Function() {
            @Override
            public Object apply(Object t) {
                return this.saveToken((String) t);
            }

            public final Observable<Boolean> saveToken(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return DropboxRepository.this.prefDataSource.setAccessKey(it);
            }
        }));
        // Fails at once if flatMap returned null; the string only labels that failure. The same
        // check follows each chain below.
        Intrinsics.checkExpressionValueIsNotNull(result, "dropboxCloudSource.getAc…rce.saveAccessToken(it) }");
        return result;
    }

    /**
     * The refresh runs first and the cache is read afterwards: each emission of the save step
     * triggers one cache read, so the returned data is what the preferences now hold. An error
     * from the refresh, already mapped by checkErrorAuthentication, ends the stream without a
     * read.
     */
    public final Observable<CloudUserData> saveUpdateAndLoadUserData() {
        Observable result = this.saveUpdateAndSaveUserData().flatMap((Function<Boolean,
                ObservableSource<? extends CloudUserData>>)(new Function() {
            @Override
            public Object apply(Object t) {
                return this.loadUserData((Boolean) t);
            }

            public final Observable<CloudUserData> loadUserData(Boolean it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return DropboxRepository.this.getCachedUserData();
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(result, "saveUpdateAndSaveUserDat…p { getCachedUserData() }");
        return result;
    }

    /**
     * Zip pairs the five reads by position, so UserDataCombiner builds one CloudUserData from each
     * set of five emitted values.
     */
    public final Observable<CloudUserData> getCachedUserData() {
        Observable result = Observable.zip((ObservableSource) this.prefDataSource.getAccessKey(),
                (ObservableSource) this.prefDataSource.getEmail(),
                (ObservableSource) this.prefDataSource.getDisplayName(),
                (ObservableSource) this.prefDataSource.getQuotaNormal(),
                (ObservableSource) this.prefDataSource.getQuota(),
                (Function5) UserDataCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Observable.zip(dropboxPr…el(t1, t2, t3, t4, t5) })");
        return result;
    }

    /**
     * The remote reset runs first, then the local clear. The Boolean from the cloud is not
     * inspected, so the clear follows any emitted value, while a cloud error skips it.
     */
    public final Observable<Boolean> resetAccount() {
        Observable result = this.cloudSource.resetAccount().flatMap((Function<Boolean, ObservableSource<? extends
                Boolean>>)(new Function() {
            @Override
            public Object apply(Object t) {
                return this.clearAfterLogout((Boolean) t);
            }

            public final Observable<Boolean> clearAfterLogout(Boolean it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return DropboxRepository.this.resetSavedAccount();
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(result, "dropboxCloudSource.reset…p { resetSavedAccount() }");
        return result;
    }

    // Fetches the account from the cloud and stores every field in the preferences
    private final Observable<Boolean> saveUpdateAndSaveUserData() {
        // The chain runs stored key, then getAccountInfo with that key, then the five writes. The
        // token written back is the one in the fetched data, and it replaces the key that was
        // read. onErrorResumeNext covers every stage, including a failed key read or a failed
        // write.
        Observable result = this.prefDataSource.getAccessKey().flatMap((Function<String,
                ObservableSource<? extends Boolean>>)(new Function() {
            @Override
            public Object apply(Object t) {
                return this.fetchUser((String) t);
            }

            public final Observable<Boolean> fetchUser(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return DropboxRepository.this.cloudSource.getAccountInfo(it).flatMap((Function<CloudUserData,
                        ObservableSource<? extends Boolean>>)(new Function() {
                    @Override
                    public Object apply(Object t) {
                        return this.save((CloudUserData) t);
                    }

                    public final Observable<Boolean> save(CloudUserData it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // The five writes are subscribed together by zip, and AllTrueCombinerAlt
                        // folds their results into one true.
                        return Observable.zip((ObservableSource) DropboxRepository.this.prefDataSource
                                        .setAccessKey(it.getAccessToken()),
                                (ObservableSource) DropboxRepository.this.prefDataSource
                                        .setEmail(it.getUserEmail()),
                                (ObservableSource) DropboxRepository.this.prefDataSource
                                        .setDisplayName(it.getDisplayName()),
                                (ObservableSource) DropboxRepository.this.prefDataSource
                                        .setQuotaNormal(it.getQuotaUsed()),
                                (ObservableSource) DropboxRepository.this.prefDataSource
                                        .setQuota(it.getQuotaTotal()),
                                (Function5) AllTrueCombinerAlt.INSTANCE);
                    }
                }));
            }
        })).onErrorResumeNext(this.checkErrorAuthentication());
        Intrinsics.checkExpressionValueIsNotNull(result, "dropboxPrefDataSource.ge…eckErrorAuthentication())");
        return result;
    }

    private final Observable<Boolean> resetSavedAccount() {
        // Clears the account by overwriting it: empty strings for the three texts and 0 for both
        // quotas, joined by AllTrueCombiner into true.
        Observable result = Observable.zip((ObservableSource) this.prefDataSource.setAccessKey(""),
                (ObservableSource) this.prefDataSource.setEmail(""),
                (ObservableSource) this.prefDataSource.setDisplayName(""),
                (ObservableSource) this.prefDataSource.setQuotaNormal(0L),
                (ObservableSource) this.prefDataSource.setQuota(0L),
                (Function5) AllTrueCombiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(result, "Observable.zip(dropboxPr…t2, t3, t4, t5 -> true })");
        return result;
    }

    /**
     * Builds a new, stateless error mapper on each call. In its clean-up chain, a failed remote
     * reset falls back to the local clear, and any error that remains becomes false, so the
     * unobserved subscription never reports an error.
     */
    private final Function<Throwable, ObservableSource<? extends Boolean>> checkErrorAuthentication() {
        return new Function<Throwable, ObservableSource<? extends Boolean>>() {
            @Override
            public final ObservableSource<? extends Boolean> apply(Throwable it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Every error is logged first, whichever branch follows.
                DebugLog.logDebug(it, new Object[0]);
                ObservableSource<? extends Boolean> source;
                // Only AuthException triggers the reset; every other error, a NetworkException
                // too (offline must not unlink the account), passes through unchanged. The reset is
                // subscribed without waiting, so the caller gets CloudAccessException right away.
                if (!(it instanceof AuthException)) {
                    source = (ObservableSource) Observable.error(it);
                } else {
                    // The stored account is no longer usable, so it is reset
                    DropboxRepository.this.resetAccount()
                            .onErrorResumeNext(DropboxRepository.this.resetSavedAccount())
                            .onErrorReturnItem(false).subscribe();
                    source = (ObservableSource) Observable.error((Throwable) (new CloudAccessException()));
                }
                return source;
            }
        };
    }

    /**
     * Uploads using the stored access key: each key emitted starts one upload of file, and the
     * upload's Boolean results are passed on.
     */
    public final Observable<Boolean> uploadRecordFile(final File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        Observable result = this.prefDataSource.getAccessKey().flatMap((Function<String,
                ObservableSource<? extends Boolean>>)(new Function() {
            @Override
            public Object apply(Object t) {
                return this.uploadRecord((String) t);
            }

            public final Observable uploadRecord(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return DropboxCloudSource.uploadRecordObservable$default(DropboxRepository.this.cloudSource, it, file,
                        0, 4, (Object) null);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(result, "dropboxPrefDataSource.ge…ordObservable(it, file) }");
        return result;
    }

    /**
     * Both sources are required, and a null one fails at once. CloudProviders creates a new pair
     * for each repository.
     */
    public DropboxRepository(DropboxPreferencesRx dropboxPrefDataSource,
                             DropboxCloudSource dropboxCloudSource) {
        super();
        Intrinsics.checkParameterIsNotNull(dropboxPrefDataSource, "dropboxPrefDataSource");
        Intrinsics.checkParameterIsNotNull(dropboxCloudSource, "dropboxCloudSource");
        this.prefDataSource = dropboxPrefDataSource;
        this.cloudSource = dropboxCloudSource;
    }

}
