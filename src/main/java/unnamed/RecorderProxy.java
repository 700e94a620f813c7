/*
 * Sends every Recorder call to one inner recorder, so BaseRecorder can keep a single reference
 * while it chooses or replaces the engine. setRecorder must come before any other call, since the
 * rest dereference the inner recorder and would throw NullPointerException.
 */
package unnamed;

import java.io.File;

public class RecorderProxy implements Recorder {

  private Recorder recorder;

  public RecorderProxy() {
    super();
  }

  /**
   * Settings already given to a replaced recorder are not carried over to the new one.
   * BaseRecorder's fallback therefore sets the encoder again and applies the common setters after
   * the swap.
   */
  public void setRecorder(Recorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void setAudioSource(int audioSource) {
    recorder.setAudioSource(audioSource);
  }

  @Override
  public void setSampleRate(int sampleRate) {
    recorder.setSampleRate(sampleRate);
  }

  @Override
  public void setChannelConfig(int channelConfig) {
    recorder.setChannelConfig(channelConfig);
  }

  @Override
  public void setAudioEncoder(int audioEncoder) {
    recorder.setAudioEncoder(audioEncoder);
  }

  @Override
  public void setAudioFormat(int audioFormat) {
    recorder.setAudioFormat(audioFormat);
  }

  @Override
  public void setBitrate(int bitrate) {
    recorder.setBitrate(bitrate);
  }

  @Override
  public void setQuality(int quality) {
    recorder.setQuality(quality);
  }

  @Override
  public void setGain(double gain) {
    recorder.setGain(gain);
  }

  @Override
  public void setOutputFile(File outputFile) {
    recorder.setOutputFile(outputFile);
  }

  @Override
  public void prepare() {
    recorder.prepare();
  }

  @Override
  public void start() throws Exception {
    recorder.start();
  }

  @Override
  public void stop() throws Exception {
    recorder.stop();
  }

  @Override
  public int getMaxAmplitude() {
    return recorder.getMaxAmplitude();
  }
}
