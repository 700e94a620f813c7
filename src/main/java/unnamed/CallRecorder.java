/*
 * Runs one call recording on top of BaseRecorder and reports to a Listener. The constructor stores
 * the context, listener and both settings, and places the voice setting in the inherited field.
 * begin refuses to start when the folder path is empty. Every amplitude poll is forwarded to the
 * listener. stopRecordingWithSummary checks that an output file exists, shows a stop ticker, stops
 * the recorder and logs a summary. release also posts an unsupported-format message.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.telrovik.my.call.R;
import com.telrovik.my.call.lib.recoder.call.CallRecorderSetting;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;

import java.io.File;

public class CallRecorder extends BaseRecorder {
  private Context context;
  private Listener listener;
  private CallRecorderSetting callSetting;

  public CallRecorder(
      Context context,
      CallRecorderSetting callSetting,
      VoiceRecorderSetting setting,
      Listener listener
  ) {
    super();
    this.context = context;
    this.listener = listener;
    this.callSetting = callSetting;
    // startRecording, hasValidOutput and getRecordFile all read this inherited field.
    this.setting = setting;

    initialize();
  }

  private void initialize() {
    DebugLog.logToFile("-");
  }

  public File getRecordFile() {
    return setting.getFile();
  }

  public void begin() throws Exception {
    DebugLog.logToFile("====Start Recording====");
    // An empty folder path throws OperationException before any recorder or poller is created.
    if (StringUtils.isEmpty(callSetting.getFolderPath())) {
      throw new OperationException();
    }
    startRecording();
  }

  @Override
  public void release() {
    super.release();
    listener.onMessage(
        context.getString(R.string.error_record_service_audio_format_not_supported,
            setting.getFormat(), "amr"
        )
    );
  }

  /**
   * When the output file is missing or empty, the exception is thrown before stopRecording, so on
   * that path the recorder and poller are not stopped here.
   */
  public void stopRecordingWithSummary() throws NoRecordingOutputException {
    DebugLog.logToFile("====Stop Recording====");
    if (!hasValidOutput()) {
      throw new NoRecordingOutputException();
    }
    listener.showTicker(context.getString(R.string.ticker_record_service_stop_recording),
        R.drawable.ic_stop_white_24dp);

    // A failure while stopping is logged and swallowed, so the summary lines below are still
    // written.
    try {
      stopRecording();
    } catch (Exception ex) {
      DebugLog.logToFile(ex);
    }
    DebugLog.logToFile("====Summary====");
    DebugLog.logToFile("RecordAbsolutePath: %s", setting.getFilePath());
    DebugLog.logToFile("Record Time Length: %d", getRecordFile().length());
    DebugLog.logToFile("return");
  }

  /**
   * Called from BaseRecorder's scheduler thread about every 500 ms, so listener.onAmplitude also
   * runs on that thread.
   */
  @Override
  protected void onMaxAmplitude(int maxAmplitude) {
    super.onMaxAmplitude(maxAmplitude);
    listener.onAmplitude(maxAmplitude);
  }

  public interface Listener {
    void onMessage(String message);

    void onAmplitude(int amplitude);

    void showTicker(String ticker, @DrawableRes int icon);
  }
}
