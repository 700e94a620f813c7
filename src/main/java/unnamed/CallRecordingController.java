/*
 * Drives one call recording at a time through a byte state of idle, waiting, recording and ending,
 * using RxJava chains held in the inherited disposables. startRecording runs two branches in
 * parallel on io threads: one picks an unused output file, the other waits for a previous stop to
 * finish, for the call to connect and for an optional delay. It then, on the main thread, adjusts
 * the volume, creates a CallRecorder and inserts a Record. stopRecording either cancels a pending
 * wait or stops the recorder, updates the Record from its file and may delete it when too short,
 * with isAbleToWait shared by both chains as the cancel signal.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.telrovik.my.call.R;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Also serves as the CallRecorder's listener, forwarding each callback to the listener passed to
 * startRecording.
 */
public class CallRecordingController extends BaseManager implements CallRecorder.Listener {

    private CallRecorderSetting callSetting;
    private VoiceRecorderSetting voiceSetting;
    private CallRecorder recorder;
    /**
     * Despite its name, this RecordFileManager is only used to look up a record by its timestamp
     * id in resolveRecordFile; recordStore does all inserts, updates and deletes.
     */
    private RecordFileManager recordDao;
    private RecordDao recordStore;
    private RecordFileNameBuilder fileNameBuilder = ServiceFactory.createFileNameBuilder(getContext());

    // 0 = idle, 1 = waiting, 2 = recording, 3 = ending
    private byte state;
    /**
     * Start time in milliseconds chosen by createRecordFile; startCallRecorder uses it as the
     * Record's timestamp, so it must be set before the recorder starts.
     */
    private long timestamp;
    /**
     * Blocks overlapping startRecording calls; it is cleared on the early return for a running
     * recording and by both terminal handlers of the start chain.
     */
    private boolean isStarting;
    /**
     * Blocks overlapping stopRecording calls; both terminal handlers of the stop chain clear it.
     */
    private boolean isPreparingEnd;
    /**
     * Cleared to cancel a pending wait, by prepareEnd while waiting or by startRecording for a
     * different number; waitForConnected and addDelay poll it and abort with
     * WaitCancelledException, and the start chain's error handler sets it back to true.
     */
    private boolean isAbleToWait;

    /**
     * Replaced on every startRecording call, including calls that return early without starting.
     */
    private CallRecorder.Listener listener;

    /**
     * Starts idle with no wait cancelled; no CallRecorder exists until a start chain reaches
     * startCallRecorder.
     */
    public CallRecordingController(Context context) {
        super(context);
        recordDao = new RecordFileManager(context);
        recordStore = new RecordDao(context);
        isStarting = false;
        isPreparingEnd = false;
        isAbleToWait = true;
        setIdleState();
    }

    public boolean isIdle() {
        return (state == 0);
    }

    public boolean isWaiting() {
        return (state == 1);
    }

    public boolean isRecording() {
        return (state == 2);
    }

    public boolean isEnding() {
        return (state == 3);
    }

    public void setIdleState() {
        state = 0;
        DebugLog.logToFile("state: STATE_IDLE");
    }

    public void setWaitingState() {
        state = 1;
        DebugLog.logToFile("state: STATE_WAITING");
    }

    public void setRecordingState() {
        state = 2;
        DebugLog.logToFile("state: STATE_RECORDING");
    }

    public void setEndingState() {
        state = 3;
        DebugLog.logToFile("state: STATE_ENDING");
    }

    /**
     * Phone number of the most recent start that got past the early checks, or null before any;
     * stopping does not clear it.
     */
    public String getCallKey() {
        return (callSetting != null) ? callSetting.getPhoneNumber() : null;
    }

    /**
     * The callback receives, on the main thread, true once the recorder has begun or the throwable
     * that aborted the chain. When another start is in progress or a recording is already running,
     * the method returns without calling the callback.
     */
    public void startRecording(final CallRecorderSetting callSetting,
                               final VoiceRecorderSetting voiceSetting,
                               final CallRecorder.Listener listener,
                               final Callback<Boolean> callback) {
        DebugLog.logDebug("-");
        this.listener = listener;
        // A start for a different number while the first one is still waiting only cancels that
        // wait; the first chain's error handler then resets isAbleToWait and state, so a later
        // start can proceed. A start for the same number falls through to the isStarting check.
        if (isWaiting() && (this.callSetting != null)
                && !StringUtils.equals(callSetting.getPhoneNumber(), this.callSetting.getPhoneNumber())) {
            DebugLog.logDebug("Different call, need to restart");
            isAbleToWait = false;
            return;
        }
        if (isStarting) {
            DebugLog.logDebug("Recording is running");
            return;
        }
        isStarting = true;
        DebugLog.logToFile("RecordCall - If still recording, then no action needed");
        // isStarting is cleared here because no chain gets subscribed that would clear it.
        if (isRecording()) {
            isStarting = false;
            return;
        }
        // Stored before the chain runs, so getCallKey, autoDeleteIfTooShort and the stop chain see
        // this call's settings.
        this.callSetting = callSetting;
        this.voiceSetting = voiceSetting;

        getPresenter().getTempPreferences().setAutoStartEnabled(false);

        final File folder = new File(callSetting.getFolderPath());

        String ext = presenter.getTweaksPreferences().getAudioFormat();
        boolean isOutgoing = callSetting.isOutgoingCall();
        String phoneNumber = callSetting.getPhoneNumber();

        Observable<File> createFileObservable = createRecordFile(folder, ext, isOutgoing, phoneNumber);
        // zip needs both branches to emit: the file lookup and the wait sequence run at the same
        // time on io threads. A false from the wait branch aborts the chain with AbortException.
        disposables.add(Observable.zip(createFileObservable.subscribeOn(Schedulers.io()),
                waitAndStart(callSetting.isRecordOnConnected(), callSetting.getDelayRecordTime())
                        .subscribeOn(Schedulers.io()),
                new BiFunction<File, Boolean, File>() {
                    @Override
                    public File apply(File file, Boolean isReady) throws AbortException {
                        if (!isReady) {
                            throw new AbortException();
                        }
                        return file;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<File, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final File file) {
                        // Runs on the main thread after observeOn. The flag and the state are
                        // checked again after the volume step because a stop or cancelRecording
                        // may have happened during the long wait.
                        return adjustCallVolume(callSetting.isIncreaseCallVolume())
                                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                    @Override
                                    public ObservableSource<Boolean> apply(Boolean isVolumeAdjusted) throws AbortException {
                                        // A cancelled wait is reported as WaitCancelledException,
                                        // separate from AbortException, which covers a state that
                                        // left waiting in some other way, such as idle after
                                        // cancelRecording.
                                        if (!isAbleToWait) {
                                            throw new WaitCancelledException();
                                        }
                                        if (!isVolumeAdjusted || !isWaiting() || !isAbleToWait) {
                                            throw new AbortException();
                                        }
                                        // The state becomes recording before the recorder starts,
                                        // so a stopRecording from here on takes the save path
                                        // instead of cancelling a wait.
                                        setRecordingState();
                                        return startCallRecorder(callSetting, voiceSetting, file);
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        if (callback != null) {
                            callback.onValue(value);
                        }
                        isStarting = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        // Same reset as on success. A chain that ends while still waiting returns
                        // the state to idle and clears the cancel request it consumed.
                        if (isWaiting()) {
                            setIdleState();
                        }
                        isAbleToWait = true;
                        isStarting = false;
                    }
                }));
    }

    /**
     * defer makes every attempt take a fresh currentTimeMillis, so a collision is retried with a
     * later timestamp; any error is retried up to 10 times (11 attempts). After that the error is
     * replaced by a file named only from the formatted date and time plus ext, and that timestamp
     * is stored as well.
     */
    private Observable<File> createRecordFile(final File folder,
                                      final String ext,
                                      final boolean isOutgoingCall,
                                      final String phoneNumber) {
        return Observable.defer(new Callable<ObservableSource<? extends File>>() {
            @Override
            public ObservableSource<? extends File> call() {
                final long timestamp = System.currentTimeMillis();
                return resolveRecordFile(folder, ext, isOutgoingCall, phoneNumber, timestamp);
            }
        }).retry(10L, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) {
                DebugLog.logDebug(throwable);
                return true;
            }
        }).onErrorReturn(new Function<Throwable, File>() {
            @Override
            public File apply(Throwable throwable) {
                DebugLog.logDebug("-");
                final long timestamp = System.currentTimeMillis();
                CallRecordingController.this.timestamp = timestamp;
                String name = DateTimeFormatUtil.formatDateTime(timestamp, "_") + "." + ext;
                return new File(folder, name);
            }
        });
    }

    /**
     * Looks up a record whose id equals the timestamp while building the name in parallel, passing
     * the unknown label for the builder to use. A persisted record with that id or an existing
     * file throws FileExistsException for the caller's retry. Only a usable timestamp is written
     * to the field.
     */
    private Observable<File> resolveRecordFile(final File folder,
                                       final String ext,
                                       final boolean isOutgoingCall,
                                       final String phoneNumber,
                                       final long timestamp) {
        return Observable.zip(recordDao.getRecordById(timestamp).subscribeOn(Schedulers.io()),
                fileNameBuilder.buildFileName(isOutgoingCall, phoneNumber,
                        getContext().getString(R.string.label_unknown), timestamp).subscribeOn(Schedulers.io()),
                new BiFunction<Record, String, File>() {
                    @Override
                    public File apply(Record record, String fileName) throws FileExistsException {
                        DebugLog.logFormatted("timestamp: %s", timestamp);
                        if (record != null && record.isPersisted()) {
                            throw new FileExistsException();
                        }
                        DebugLog.logDebug("-");
                        File file = new File(folder, fileName + "." + ext);
                        if (file.exists()) {
                            throw new FileExistsException();
                        }
                        DebugLog.logDebug("-");
                        CallRecordingController.this.timestamp = timestamp;
                        DebugLog.logFormatted("file: %s", file.getAbsolutePath());
                        return file;
                    }
                });
    }

    /**
     * Runs its steps in order: wait until a previous recording leaves ending, switch to waiting,
     * wait for the call to connect when shouldWait, then sleep addDelay milliseconds. Waiting is
     * set only after the previous end finished, so a prepareEnd in that window still sees the old
     * state.
     */
    private Observable<Boolean> waitAndStart(final boolean shouldWait, final long addDelay) {
        return waitForRecordingEnd().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean isReady) throws AbortException {
                if (!isReady) {
                    throw new AbortException();
                }
                setWaitingState();
                return waitForConnected(shouldWait).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean readyToRecord) throws AbortException {
                        if (!readyToRecord) {
                            throw new AbortException();
                        }
                        return addDelay(addDelay);
                    }
                });
            }
        });
    }

    /**
     * Emits true at once unless the state is ending. While ending it throws, and retry
     * resubscribes after a short pause, up to 800 times. After that the RecordingEndingException
     * reaches the start chain's error handler.
     */
    private Observable<Boolean> waitForRecordingEnd() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws RecordingEndingException {
                DebugLog.logToFile("Waiting recording end");
                if (isEnding()) {
                    throw new RecordingEndingException();
                }
                emitter.onNext(true);
            }
        }).retry(800L, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) {
                DebugLog.logDebug("-");
                PauseUtils.pauseShort();
                return true;
            }
        });
    }

    /**
     * With shouldWait false it emits true immediately. Otherwise one attempt needs 30 short pauses
     * in a row during which the device stays in call mode and the wait is not cancelled. Leaving
     * call mode throws NotInCallModeException, which retry restarts from zero up to 6000 times;
     * WaitCancelledException is not retried.
     */
    private Observable<Boolean> waitForConnected(final boolean shouldWait) {
        if (!shouldWait) {
            return Observable.just(true);
        }
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws NotInCallModeException, WaitCancelledException {
                for (int i = 0; i < 30; i++) {
                    PauseUtils.pauseShort();
                    DebugLog.logFormatted("[%d]-[%d], [%b]", i, 6000, isAbleToWait);
                    if (!isAbleToWait) {
                        DebugLog.logToFile("Record on Connected failed");
                        throw new WaitCancelledException();
                    }
                    if (!AudioModeHelper.isInCallMode(getContext())) {
                        throw new NotInCallModeException();
                    }
                }
                emitter.onNext(true);
            }
        }).retry(6000L, new Predicate<Throwable>() {
            @Override
            public boolean test(Throwable throwable) {
                if (throwable instanceof NotInCallModeException) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sleeps in 250 ms steps so a cancel is noticed within one step. The step count is
     * milliseconds / 250 rounded down: 1000 ms gives 4 steps, 900 ms gives 3 steps (750 ms), and 1
     * to 249 ms gives no sleep. Zero or negative emits true straight away.
     */
    private Observable<Boolean> addDelay(final long milliseconds) {
        if (milliseconds <= 0) {
            return Observable.just(true);
        }
        final long count = milliseconds / 250L;
        DebugLog.logFormatted("delay: %s, %s", 250, count);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws WaitCancelledException {
                DebugLog.logDebug("-");
                for (int i = 0; i < count; i++) {
                    DebugLog.logFormatted("i: %d - from: %d - able to wait: %b", i, milliseconds, isAbleToWait);
                    PauseUtils.sleepMillis(250);
                    if (!isAbleToWait) {
                        DebugLog.logToFile("Add delay failed");
                        throw new WaitCancelledException();
                    }
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * When enabled, sets medium volume if a headset or Bluetooth device is connected and maximum
     * volume otherwise; both branches emit true.
     */
    private Observable<Boolean> adjustCallVolume(final boolean shouldAdjust) {
        DebugLog.logDebug("-");
        if (!shouldAdjust) {
            return Observable.just(true);
        }
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                DebugLog.logDebug("-");
                if (AppUtils.isHeadsetOrBluetoothConnected(getContext())) {
                    AppUtils.setVolumeMedium(getContext());
                    DebugLog.logToFile("setHalfCallVolume");
                } else {
                    AppUtils.setVolumeMax(getContext());
                    DebugLog.logToFile("setMaxCallVolume");
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * Sets the file on the voice setting, begins a CallRecorder with this controller as its
     * listener, and inserts a Record built from the recorder's file, the contact key and the
     * timestamp chosen by createRecordFile. Speaker mode is applied only when no headset or
     * Bluetooth device is connected. Any error sets the recording-failed flag before it reaches
     * the start chain's error handler.
     */
    private Observable<Boolean> startCallRecorder(final CallRecorderSetting callSetting,
                                          final VoiceRecorderSetting voiceSetting,
                                          final File file) {
        DebugLog.logDebug("-");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DebugLog.logDebug("-");
                voiceSetting.setFile(file);

                // Assigned to the field before the Record is built, because getRecordFile reads
                // the file through this field.
                recorder = new CallRecorder(getContext(), callSetting, voiceSetting,
                        CallRecordingController.this);
                recorder.begin();

                String contactKey = getContactKey(callSetting.getPhoneNumber());
                DebugLog.logToFile("callType: %d, phoneNumber: %s, contactKey: %s, timestamp: %s",
                        callSetting.getCallType(), callSetting.getPhoneNumber(),
                        contactKey, timestamp);
                Record record = new Record(new ExtendedFile(getRecordFile()), contactKey,
                        callSetting.getCallType(), callSetting.getPhoneNumber(), timestamp);
                recordStore.insertRecord(record);

                if (!AppUtils.isHeadsetOrBluetoothConnected(getContext())) {
                    AppUtils.applySpeakerMode(getContext(), callSetting.getSpeakerMode());
                }
                emitter.onNext(true);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getPresenter().getCardHeaderPreferences().setRecordingFailed(true);
            }
        });
    }

    /**
     * Forwards to the listener from startRecording and drops the call when none is set; onMessage
     * and onAmplitude follow the same rule.
     */
    @Override
    public void showTicker(String text, @DrawableRes int icon) {
        if (listener != null) {
            listener.showTicker(text, icon);
        }
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onAmplitude(int amplitude) {
        if (listener != null) {
            listener.onAmplitude(amplitude);
        }
    }

    /**
     * Ignored while a previous stop is still running. Both final handlers clear isPreparingEnd and
     * set isAbleToWait back to true, except after CancelWaitingException, where the start chain
     * resets it. The callback receives either the Record or the throwable.
     */
    public void stopRecording(final Callback<Record> callback) {
        DebugLog.logDebug("-");
        if (isPreparingEnd) {
            DebugLog.logDebug("Prepare end is running");
            return;
        }
        isPreparingEnd = true;
        // prepareEnd decides what stopping means for the current state. Only the recording state
        // reaches the save path; every other state fails with a typed exception that goes to the
        // callback.
        disposables.add(prepareEnd().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Boolean, ObservableSource<Record>>() {
                    @Override
                    public ObservableSource<Record> apply(Boolean isReady) throws NotRecordingException {
                        if (!isReady) {
                            throw new NotRecordingException();
                        }
                        // While the state is ending, a new start waits in waitForRecordingEnd
                        // until this chain sets idle in the doOnNext or doOnError below.
                        setEndingState();
                        return saveRecording()
                                .flatMap(new Function<Boolean, ObservableSource<Record>>() {
                                    @Override
                                    public ObservableSource<Record> apply(Boolean diff) {
                                        return autoDeleteIfTooShort()
                                                .flatMap(new Function<Boolean, ObservableSource<Record>>() {
                                                    @Override
                                                    public ObservableSource<Record> apply(Boolean deleted) {
                                                        // The Record handed to the callback is read by path
                                                        // only after saving and the possible auto-delete
                                                        // have run.
                                                        return Observable.just(recordStore.getRecordByPath(voiceSetting.getFilePath()));
                                                    }
                                                });
                                    }
                                })
                                .doOnNext(new Consumer<Record>() {
                                    @Override
                                    public void accept(Record value) {
                                        DebugLog.logToFile("-");
                                        setIdleState();
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        DebugLog.logToFile("-");
                                        setIdleState();
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Record>() {
                    @Override
                    public void accept(Record value) {
                        if (callback != null) {
                            callback.onValue(value);
                        }
                        isAbleToWait = true;
                        isPreparingEnd = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                        if (!(throwable instanceof CancelWaitingException)) {
                            isAbleToWait = true;
                        }
                        isPreparingEnd = false;
                    }
                }));
    }

    /**
     * Maps the state to an outcome. Idle fails with IdleStateException. Waiting clears
     * isAbleToWait so the wait loops abort, then fails with CancelWaitingException. Ending fails
     * with NotRecordingException, and only recording emits true; none of these failures changes
     * the state.
     */
    private Observable<Boolean> prepareEnd() {
        DebugLog.logDebug("-");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws NotRecordingException {
                DebugLog.logFormatted("state: %s", state);
                DebugLog.logToFile("End call 1");
                if (isIdle()) {
                    DebugLog.logToFile("If idle, endRecord");
                    throw new IdleStateException();
                }

                DebugLog.logToFile("End call 2");
                if (isWaiting()) {
                    isAbleToWait = false;
                    DebugLog.logToFile("If waiting, cancel call from recording thread, recorderHelper.isAbleToWait = false");
                    throw new CancelWaitingException();
                }

                DebugLog.logToFile("End call 3");
                if (!isRecording()) {
                    DebugLog.logToFile("If not recording, return");
                    throw new NotRecordingException();
                }

                emitter.onNext(true);
            }
        });
    }

    /**
     * Stops the recorder, then reloads the Record for its file from that file and stores it,
     * turning any failure there into NotRecordingException. On success the recorded-call count
     * goes up and the failed flag is cleared. Any error sets that flag, and an
     * EndRecordingException also deletes the Record and its file.
     */
    private Observable<Boolean> saveRecording() {
        DebugLog.logToFile("-");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws EndRecordingException {
                DebugLog.logToFile("End call 4 set ending");
                recorder.stopRecordingWithSummary();
                emitter.onNext(true);
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean value) throws NotRecordingException {
                DebugLog.logToFile("-");
                try {
                    File recordFileLocal = recorder.getRecordFile();
                    Record record = recordStore.getRecordByFile(recordFileLocal);
                    record.loadFromFile(recordFileLocal);
                    recordStore.updateRecord(record);
                } catch (Exception e) {
                    DebugLog.logToFile(e);
                    throw new NotRecordingException();
                }
                presenter.getCardHeaderPreferences().incrementRecordedCallCount();
                presenter.getCardHeaderPreferences().setRecordingFailed(false);
            }
        })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        DebugLog.logToFile("-");
                        presenter.getCardHeaderPreferences().setRecordingFailed(true);
                        if (throwable instanceof EndRecordingException) {
                            Record record = recordStore.getRecordByFile(recorder.getRecordFile());
                            recordStore.deleteRecord(record);
                            recorder.getRecordFile().delete();
                        }
                    }
                });
    }

    /**
     * Emits true only when the recording was shorter than the minimum and removal was attempted; a
     * minimum of zero or less turns the check off. The duration is divided by 1000 and truncated,
     * so with a minimum of 5 a reading of 4800 gives 4 and is removed, while 5000 gives 5 and is
     * kept.
     */
    private Observable<Boolean> autoDeleteIfTooShort() {
        DebugLog.logToFile("-");
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws IOException {
                DebugLog.logToFile("-");
                if (callSetting.getAutoDeleteFileMinTime() <= 0) {
                    DebugLog.logToFile("Auto delete not active, return false");
                    emitter.onNext(false);
                } else {
                    int curDuration = MediaDurationReader.getDuration(voiceSetting.getFilePath()) / 1000;
                    if (curDuration >= callSetting.getAutoDeleteFileMinTime()) {
                        DebugLog.logToFile("Record duration '%d' is more than %d return false",
                                curDuration, callSetting.getAutoDeleteFileMinTime());
                        emitter.onNext(false);
                    } else {
                        deleteTooShortRecord(curDuration);
                        emitter.onNext(true);
                    }
                }
            }

            // Removes the Record through RecordFileMover, to the trash when the setting asks for
            // it. The outcome is reported through onMessage, which goes to the external listener.
            private void deleteTooShortRecord(int curDuration) {
                DebugLog.logToFile("-");
                Record record = recordStore.getRecordByPath(voiceSetting.getFilePath());
                DebugLog.logToFile("absolutepath: %s, exist %b", record.getFilePath(getContext()),
                        record.isFileExist());

                // Delete
                boolean isDeleted = new RecordFileMover(getContext()).removeRecord(record,
                        callSetting.isDeleteToTrash());
                if (isDeleted) {
                    onMessage(String.format(getContext().getString(R.string.msg_record_service_delete_file_time_success),
                            curDuration, callSetting.getAutoDeleteFileMinTime()));
                } else {
                    onMessage(getContext().getString(R.string.msg_record_list_delete_file_failed));
                }

                DebugLog.logToFile("Delete recording return true");
            }
        });
    }

    /**
     * Stops and drops the recorder without saving, and logs any exception so the state is still
     * reset to idle. It does not update or delete the Record, and it leaves isAbleToWait
     * untouched.
     */
    public void cancelRecording() {
        try {
            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
            }
        } catch (Exception e) {
            DebugLog.logToFile(e);
        }
        if (isRecording()) {
            getPresenter().getTempPreferences().setAutoStartEnabled(false);
        }
        setIdleState();
    }

    /**
     * Null before a recorder has been created and after cancelRecording.
     */
    public File getRecordFile() {
        return (recorder != null) ? recorder.getRecordFile() : null;
    }

    public String getContactKey(String number) {
        return ContactLookup.getLookupKeyFromPhone(getContext(), number);
    }
}
