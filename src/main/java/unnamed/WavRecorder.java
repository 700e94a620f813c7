package unnamed;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes PCM to a WAV file. The header is written with zero sizes, data is appended from periodic
 * AudioRecord callbacks, and the sizes are patched on stop.
 */
public class WavRecorder extends RecorderConfig implements Recorder {
  private AudioRecord audioRecord;
  private AudioRecord.OnRecordPositionUpdateListener positionListener =
      new AudioRecord.OnRecordPositionUpdateListener() {
        /**
         * Method called on every [notificationPeriod] samples.
         * Appends the captured audio to the WAV file and tracks the peak amplitude.
         *
         * @param record AudioRecord object that called the method
         */
        @Override
        public void onPeriodicNotification(AudioRecord record) {
          audioRecord.read(buffer, 0, buffer.length);
          try {
            randomFile.write(buffer);
            // dataLength counts bytes written and feeds the header sizes at stop.
            dataLength += buffer.length;
            if (bitsPerSample == 16) {
              for (int i = 0; i < buffer.length / 2; i++) { // 16bit sample size
                short curSample = toShort(buffer[i * 2], buffer[i * 2 + 1]);
                if (curSample > maxAmplitude) { // Check amplitude
                  // maxAmplitude keeps the largest value since the last getMaxAmplitude call.
                  maxAmplitude = curSample;
                }
              }
            } else { // 8bit sample size
              for (byte aBuffer : buffer) {
                short curSample = (short) ((aBuffer & 0xff) - 128); // unsigned, centred on 128
                if (curSample > maxAmplitude) { // Check amplitude
                  maxAmplitude = curSample;
                }
              }
            }
          } catch (Exception ex) {
            // A write failure ends the recording and finalises the header with the data counted so
            // far.
            DebugLog.logDebug(ex);
            try {
              stopRecording();
            } catch (Exception ex2) {
              DebugLog.logDebug(ex2);
            }
          }
        }

        private short toShort(byte firstByte, byte secondByte) {
          return (short) ((firstByte & 0xff) |
              ((secondByte) << 8));
        }

        @Override
        public void onMarkerReached(AudioRecord audioRecord) {
          // NOT USED
        }
      };

  @Override
  public void prepare() {
    DebugLog.logFormatted("mState: %s", state);
    // Example: 44100 Hz gives 5292 samples per notification.
    notificationPeriod = sampleRate * 120 / 1000; // 120ms worth of samples
    // Holds two periods: 5292*2*16*1/8 = 21168 bytes for 16-bit mono.
    bufferSize = notificationPeriod * 2 * bitsPerSample * channels / 8;
  }

  @Override
  public void start() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    initRecord();
    writeHeader();
    beginCapture();
  }

  @Override
  public void stop() throws IOException {
    DebugLog.logFormatted("mState: %s", state);
    releaseResources();
  }

  private void initRecord() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    if (bufferSize < minBufferSize) { // Check to make sure buffer size is not smaller than the smallest allowed one
      bufferSize = minBufferSize;
      // Set frame period and timer interval accordingly
      notificationPeriod = bufferSize / (2 * bitsPerSample * channels / 8);
      DebugLog.logDebug("Increasing buffer size to %d" + bufferSize);
    }
    audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) // Check to make sure audioRecord is properly initialized
    {
      state = State.ERROR;
      throw new Exception("AudioRecord initialization failed");
    }
    // The listener and period must be set before startRecording so that callbacks start with
    // capture.
    audioRecord.setRecordPositionUpdateListener(positionListener);
    audioRecord.setPositionNotificationPeriod(notificationPeriod);
    maxAmplitude = 0;
    state = State.INITIALIZING;
  }

  private void writeHeader() throws IOException {
    DebugLog.logFormatted("mState: %s", state);
    if (state == State.INITIALIZING && (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (outputFile != null)) {
      // Write file header

      randomFile = new RandomAccessFile(outputFile, "rw");

      randomFile.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed
      randomFile.writeBytes("RIFF");
      randomFile.writeInt(0); // Final file size not known yet, write 0
      randomFile.writeBytes("WAVE");
      randomFile.writeBytes("fmt ");
      // RandomAccessFile writes big-endian, and WAV fields are little-endian, hence reverseBytes.
      randomFile.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
      randomFile.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
      randomFile.writeShort(Short.reverseBytes(channels));// Number of channels, 1 for mono, 2 for stereo
      randomFile.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
      randomFile.writeInt(Integer.reverseBytes(sampleRate * bitsPerSample * channels / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
      randomFile.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8))); // Block align, NumberOfChannels*BitsPerSample/8
      randomFile.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
      randomFile.writeBytes("data");
      randomFile.writeInt(0); // Data chunk size not known yet, write 0
      // One period per callback: 5292*16/8*1 = 10584 bytes for 16-bit mono at 44100 Hz.
      buffer = new byte[notificationPeriod * bitsPerSample / 8 * channels];
      state = State.READY;
    } else {
      state = State.ERROR;
    }
  }

  private void beginCapture() {
    DebugLog.logFormatted("mState: %s", state);
    if (state == State.READY) {
      dataLength = 0;
      audioRecord.startRecording();
      // Data from this first read is not written, and dataLength stays 0.
      audioRecord.read(buffer, 0, buffer.length);
      state = State.RECORDING;
    } else {
      DebugLog.logDebug("called on illegal state");
      state = State.ERROR;
      throw new IllegalStateException("start() called on illegal state");
    }
  }

  private void stopRecording() throws IOException {
    DebugLog.logFormatted("mState: %s", state);
    // Outside RECORDING, this only marks ERROR and leaves the header sizes at 0.
    if (state == State.RECORDING) {
      audioRecord.setRecordPositionUpdateListener(null);
      audioRecord.stop();
      // Offsets 4 and 40 are the RIFF and data size fields of the 44-byte header. RIFF size is 36
      // plus data bytes, e.g. 10584 gives 10620.
      randomFile.seek(4); // Write size to RIFF header
      randomFile.writeInt(Integer.reverseBytes(36 + dataLength));

      randomFile.seek(40); // Write size to Subchunk2Size field
      randomFile.writeInt(Integer.reverseBytes(dataLength));

      randomFile.close();
      state = State.STOPPED;
    } else {
      state = State.ERROR;
    }
  }

  private void releaseResources() throws IOException {
    DebugLog.logFormatted("mState: %s", state);
    if (state == State.RECORDING) {
      stopRecording();
    } else if (state == State.READY) {
      //In case start was called stop was called immediatly after
      randomFile.close();
    }
    if (audioRecord != null) {
      audioRecord.release();
    }
  }

  @Override
  public int getMaxAmplitude() {
    int amplitude = 0;
    if (state == State.RECORDING) {
      amplitude = maxAmplitude;
      // Reading resets the peak, so each poll covers only the time since the previous one.
      maxAmplitude = 0;
    }
    return amplitude;
  }
}
