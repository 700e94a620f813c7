/*
 * Records audio to the file named by a VoiceRecorderSetting and reports the input level while
 * recording. startRecording builds a new RecorderProxy and picks the engine: WavRecorder,
 * Mp3Recorder or OggRecorder through the native encoder, or MediaRecorderImpl. If the native
 * library cannot load, it falls back to MediaRecorderImpl. It then applies the settings, calls
 * prepare and start, and polls getMaxAmplitude every 500 ms on a one-thread scheduler, passing
 * each reading to the onMaxAmplitude hook. stopRecording ends polling and then the recorder, while
 * release only ends polling.
 */
package unnamed;

import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BaseRecorder {
  /**
   * Converting milliseconds to milliseconds leaves the value unchanged, so this is 500.
   */
  private static final long POLL_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(500);
  private RecorderProxy recorder;
  private ScheduledExecutorService executor;
  /**
   * Runs on the scheduler thread, not on the caller's thread, and skips the poll while no recorder
   * exists.
   */
  private Runnable updateTask = new Runnable() {
    @Override
    public void run() {
      if (recorder != null) {
        int maxAmplitude = recorder.getMaxAmplitude();
        onMaxAmplitude(maxAmplitude);
      }
    }
  };

  /**
   * A subclass must assign this before startRecording, hasValidOutput or useMediaRecorder are
   * called, because they read it without a null check, except hasValidOutput.
   */
  protected VoiceRecorderSetting setting;

  public void startRecording() throws Exception {
    DebugLog.logToFile("-");
    recorder = new RecorderProxy();
    if (setting.isWav()) {
      recorder.setRecorder(new WavRecorder());
      recorder.setAudioFormat(setting.getEncodingFormat());
    } else if (setting.isMp3() || setting.isOgg()) {
      // The native library is loaded in Mp3Recorder's static initializer. The first failed load
      // surfaces here as UnsatisfiedLinkError, and later attempts to use the class give
      // NoClassDefFoundError, so all three errors are caught.
      try {
        if (setting.isOgg()) {
          recorder.setRecorder(new OggRecorder());
        } else {
          recorder.setRecorder(new Mp3Recorder());
        }
        recorder.setAudioFormat(setting.getEncodingFormat());
        recorder.setGain(setting.getGain());
      } catch (UnsatisfiedLinkError | NoClassDefFoundError | ExceptionInInitializerError e) {
        // if lame library was not loaded
        release();
        // The same proxy keeps its place, so the common setters below now reach the
        // MediaRecorderImpl that replaced the failed engine.
        useMediaRecorder();
      }
    } else {
      recorder.setRecorder(new MediaRecorderImpl());
      recorder.setAudioEncoder(setting.getAudioEncoder());
    }
    // These setters apply to whichever engine the branches above chose, including the fallback.
    recorder.setAudioSource(setting.getAudioSource());
    recorder.setSampleRate(setting.getSampleRate());
    recorder.setChannelConfig(setting.getChannelConfig());
    recorder.setBitrate(setting.getBitrate());
    recorder.setQuality(setting.getQuality());

    DebugLog.logToFile("setOutputFile: %s", setting.getFile().getAbsolutePath());
    recorder.setOutputFile(setting.getFile());

    // prepare must run before start, because WavRecorder sizes its buffer there.
    recorder.prepare();

    DebugLog.logToFile("startRecording");
    recorder.start();
    DebugLog.logToFile("return");
    executor = Executors.newScheduledThreadPool(1);
    // Polling starts only after start returns. The zero delay gives an immediate first reading.
    executor.scheduleAtFixedRate(updateTask, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
  }

  /**
   * applyDefaultFormat updates the setting before the encoder is read back from it, so the
   * fallback engine receives the encoder from the updated setting.
   */
  private void useMediaRecorder() {
    setting.applyDefaultFormat();
    recorder.setRecorder(new MediaRecorderImpl());
    recorder.setAudioEncoder(setting.getAudioEncoder());
  }

  /**
   * The scheduler is shut down before the recorder stops, so no new poll starts against a stopping
   * engine. ExecutorService.shutdown does not interrupt a poll that is already running.
   */
  public void stopRecording() throws Exception {
    DebugLog.logToFile("-");
    stopScheduler();
    if (recorder != null) {
      recorder.stop();
    }
    DebugLog.logToFile("return");
  }

  // hasValidOutput indicates whether an output file was created.
  protected boolean hasValidOutput() {
    if (setting == null) {
      return false;
    }
    File file = setting.getFile();
    DebugLog.logToFile(
        "file.getAbsolutePath(): %s, file.exists(): %b, file.length(): %d",
        file.getAbsolutePath(),
        file.exists(),
        file.length()
    );
    if (!file.exists()) {
      return false;
    }
    // A file that exists but holds zero bytes counts as no output.
    return file.length() > 0;
  }

  public void release() {
    DebugLog.logToFile("-");
    stopScheduler();
  }

  /**
   * The default only logs. CallRecorder overrides it to forward each reading to its listener.
   */
  protected void onMaxAmplitude(int maxAmplitude) {
    DebugLog.logFormatted("MaxAmplitude: %s", maxAmplitude);
  }

  /**
   * Setting the field to null makes a second call do nothing, which matters because release and
   * stopRecording both call this.
   */
  private void stopScheduler() {
    DebugLog.logToFile("-");
    if (executor != null) {
      DebugLog.logToFile("-");
      executor.shutdown();
      executor = null;
    }
  }
}
