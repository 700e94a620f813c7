package unnamed;

import java.io.File;

/**
 * Call the setters first, then prepare, start and stop. getMaxAmplitude is polled from another
 * thread while recording.
 */
public interface Recorder {
  void setAudioSource(int audioSource);

  void setSampleRate(int sampleRate);

  void setChannelConfig(int channelConfig);

  void setAudioEncoder(int audioEncoder);

  void setAudioFormat(int audioFormat);

  void setBitrate(int bitrate);

  void setQuality(int quality);

  void setGain(double gain);

  void setOutputFile(File outputFile);

  void prepare();

  void start() throws Exception;

  void stop() throws Exception;

  int getMaxAmplitude();
}
