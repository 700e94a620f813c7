/*
 * Holds the settings and shared state that WavRecorder, Mp3Recorder and MediaRecorderImpl read
 * directly. Setters store values and derive related ones: a channel count from channelConfig, bits
 * per sample from audioFormat, and the file extension from the output file.
 */
package unnamed;

import android.media.AudioFormat;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.RandomAccessFile;

public abstract class RecorderConfig {
  protected int audioSource;
  protected int sampleRate;
  protected int channelConfig;
  protected int audioFormat;

  protected int bitrate;
  protected int quality;
  protected double gain;
  protected int bufferSize;

  /**
   * null until a subclass sets it during setup.
   */
  protected State state;

  protected short bitsPerSample;

  protected short channels;

  /**
   * Written by the capture code and read and reset by getMaxAmplitude from the polling thread.
   */
  protected int maxAmplitude = 0;

  protected int audioEncoder;
  protected RandomAccessFile randomFile;
  // number of samples per channel
  protected int notificationPeriod;
  protected int dataLength;
  protected byte[] buffer;

  protected File outputFile = null;

  // these use by MediaRecorder
  protected String fileExtension;

  public void setAudioSource(int audioSource) {
    this.audioSource = audioSource;
  }

  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  public void setAudioEncoder(int audioEncoder) {
    this.audioEncoder = audioEncoder;
  }

  public void setChannelConfig(int channelConfig) {
    this.channelConfig = channelConfig;
    // Any value other than CHANNEL_IN_MONO counts as two channels.
    this.channels = (short) (channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2);
  }

  public void setAudioFormat(int audioFormat) {
    this.audioFormat = audioFormat;
    // Only ENCODING_PCM_16BIT gives 16; every other format value gives 8.
    this.bitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
  }

  public void setBitrate(int bitrate) {
    this.bitrate = bitrate;
  }

  public void setQuality(int quality) {
    this.quality = quality;
  }

  public void setGain(double gain) {
    this.gain = gain;
  }

  public void setOutputFile(File outputFile) {
    this.outputFile = outputFile;
    // The extension has no dot, so "call.mp4" gives "mp4". MediaRecorderImpl uses it to pick the
    // container.
    this.fileExtension = FilenameUtils.getExtension(outputFile.getName());
  }

  public enum State {
    INITIALIZING, READY, RECORDING, ERROR, STOPPED
  }
}
