/*
 * Records through android.media.MediaRecorder, choosing the container from the output file's
 * extension. start creates and configures the platform recorder and begins recording. stop stops
 * and releases it. state is only logged here and is never changed.
 */
package unnamed;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Wraps MediaRecorder. All setup happens in start, and prepare only logs.
 */
public class MediaRecorderImpl extends RecorderConfig implements Recorder {
  private MediaRecorder mediaRecorder;

  @Override
  public void prepare() {
    DebugLog.logFormatted("mState: %s", state);
  }

  @Override
  public void start() throws IOException {
    DebugLog.logFormatted("mState: %s", state);
    // The calls follow the order MediaRecorder requires: source before output format, and output
    // format before output file and encoder. prepare must come before start.
    mediaRecorder = new MediaRecorder();
    int outputFormat = toOutputFormat(fileExtension);
    mediaRecorder.setAudioSource(audioSource);
    mediaRecorder.setOutputFormat(outputFormat);
    mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
    mediaRecorder.setAudioEncoder(audioEncoder);
    mediaRecorder.prepare();
    mediaRecorder.start();
  }

  @Override
  public void stop() {
    DebugLog.logFormatted("mState: %s", state);
    // Makes stop a no-op when start never created the recorder.
    if (mediaRecorder != null) {
      mediaRecorder.stop();
      mediaRecorder.release();
      mediaRecorder = null;
    }
  }

  /**
   * The extension match ignores case, so "MP4" and "mp4" both give MPEG_4. Any other extension,
   * including a file with none, falls back to AMR_NB.
   */
  private int toOutputFormat(String fileExtension) {
    if (fileExtension.equalsIgnoreCase("amr")) {
      return MediaRecorder.OutputFormat.AMR_NB;
    } else if (fileExtension.equalsIgnoreCase("mp4")) {
      return MediaRecorder.OutputFormat.MPEG_4;
    } else if (fileExtension.equalsIgnoreCase("3gp")) {
      return MediaRecorder.OutputFormat.THREE_GPP;
    }
    return MediaRecorder.OutputFormat.AMR_NB;
  }

  @Override
  public int getMaxAmplitude() {
    // MediaRecorder reports the peak since its previous call, so each 500 ms poll gets the peak of
    // that interval.
    int amplitude = mediaRecorder.getMaxAmplitude();
    maxAmplitude = 0;
    return amplitude;
  }
}
