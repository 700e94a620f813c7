/*
 * Captures PCM with AudioRecord and encodes it on a background thread through the native Lame
 * library into outputFile, as MP3 or, when isOgg is set, through the encoder's ogg option. start
 * runs initAudioRecord, prepareEncoder and startEncoding in that order, moving state from
 * INITIALIZING to READY. It then blocks until EncoderThread reports RECORDING or an error through
 * setStateFromMessage. stop clears the recording flag, and the thread then finishes its loop,
 * flushes the encoder, closes the file and releases AudioRecord and the encoder. maxAmplitude is
 * written by the encoder thread and read and reset by the polling thread.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.telrovik.my.call.lib.recorder.Lame;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

public class Mp3Recorder extends RecorderConfig implements Recorder {
  static {
    // If this load fails, the error reaches BaseRecorder.startRecording, which falls back to
    // MediaRecorderImpl.
    System.loadLibrary("lame");
  }

  /**
   * volatile because the encoder loop reads it on its own thread while stopEncoding clears it from
   * another.
   */
  private volatile boolean recording;
  private AudioRecord audioRecord;
  /**
   * Exists only while startEncoding waits; the first setStateFromMessage call releases the wait.
   */
  private CountDownLatch startLatch;
  /**
   * Passed to Lame.initEncoder as 1 for true and 0 for false.
   */
  private boolean isOgg;

  public Mp3Recorder() {
  }

  public void setOgg(boolean ogg) {
    isOgg = ogg;
  }

  @Override
  public void prepare() {
    DebugLog.logFormatted("mState: %s", state);
  }

  @Override
  public void start() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    initAudioRecord();
    prepareEncoder();
    startEncoding();
  }

  @Override
  public void stop() throws Exception {
    // stopEncoding only clears the flag and does not wait for the encoder thread, so the file may
    // still be flushing when stop returns.
    DebugLog.logFormatted("mState: %s", state);
    deleteIdleFile();
    stopEncoding();
  }

  private void initAudioRecord() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    // Also sizes the BufferedOutputStream in EncoderThread.
    bufferSize = minBufferSize;

    audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
      state = State.ERROR;
      throw new Exception("AudioRecord initialization failed");
    }
    maxAmplitude = 0;
    state = State.INITIALIZING;
  }

  private void prepareEncoder() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    // Requires that initAudioRecord succeeded and that an output file was set.
    if (state != State.INITIALIZING || outputFile == null) {
      deleteIdleFile();
      state = State.ERROR;
      throw new Exception("Error prepare mp3");
    }

    DebugLog.logFormatted(
        "mSource: %s, mRate: %s, mChanelConfig: %s, mEncodingFormat: %s, mBufferSize: %s, mSamples: %s",
        audioSource, sampleRate, channelConfig, audioFormat, bufferSize, bitsPerSample);

    state = State.READY;
  }

  private void startEncoding() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    if (state != State.READY) {
      state = State.ERROR;
      throw new Exception("Error start mp3");
    }
    if (recording) {
      return;
    }
    // The encoder thread counts the latch down with message 0 once its loop begins, or earlier
    // with an error code, so start never returns before one of those.
    startLatch = new CountDownLatch(1);
    new EncoderThread().start();
    startLatch.await();
    startLatch = null;
    // ERROR after the wait means the thread failed before recording, and that failure becomes the
    // exception from start.
    switch (state) {
      case ERROR:
        throw new Exception("Error start mp3");
    }
  }

  private void stopEncoding() throws Exception {
    DebugLog.logFormatted("mState: %s", state);
    // Stopping when not RECORDING throws and sets ERROR.
    if (state != State.RECORDING) {
      state = State.ERROR;
      throw new Exception("Error stop mp3");
    }
    recording = false;
  }

  private void deleteIdleFile() {
    DebugLog.logFormatted("mState: %s", state);
    // The file is deleted only in READY, meaning encoding was prepared but never began.
    if (state != State.RECORDING
        && state == State.READY) {
      outputFile.delete();
    }
  }

  @Override
  public int getMaxAmplitude() {
    // Returns 0 outside RECORDING. Each read resets the field, so a poll reports only the latest
    // chunk written since the previous poll.
    int amplitude = 0;
    if (state == State.RECORDING) {
      amplitude = maxAmplitude;
      maxAmplitude = 0;
    }
    return amplitude;
  }

  // 0: recording started, 1: recording ended, 3 to 8: errors
  private void setStateFromMessage(int msg) {
    DebugLog.logFormatted("Message: %s", msg);
    switch (msg) {
      case 0:
        state = State.RECORDING;
        break;
      case 1:
        state = State.STOPPED;
        break;
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        state = State.ERROR;
        break;
      default:
        break;
    }
    if (startLatch != null) {
      startLatch.countDown();
    }
  }

  class EncoderThread extends Thread {
    @Override
    public void run() {
      FileOutputStream outputStream;
      // Converts gain in decibels to a linear factor: 0 gives 1.0, 6 gives about 1.995, and -20
      // gives 0.1.
      float scale = (float) gainToScale(gain);
      int bitrate = Mp3Recorder.this.bitrate;
      int quality = Mp3Recorder.this.quality;
      // Each loop reads numSamples samples per channel, e.g. 16 with 16-bit PCM. mp3buffer is
      // sized 1.25*numSamples+7200, the encoder's worst case for encode and flush.
      int numSamples = bitsPerSample;
      int sampleRate = Mp3Recorder.this.sampleRate;
      DebugLog.logFormatted(
          "gain: %s, scale: %s, isOgg: %s, bitrate: %s, quality: %s, numSamples: %s, samplerate: %s",
          gain, scale, isOgg, bitrate, quality, numSamples, sampleRate
      );
      try {
        // append is false, so an existing file is truncated.
        outputStream = new FileOutputStream(outputFile, false);
      } catch (FileNotFoundException e) {
        DebugLog.logDebug(e);
        setStateFromMessage(3);
        return;
      }
      BufferedOutputStream bos = new BufferedOutputStream(outputStream, bufferSize);
      if (bos != null) {
        try {
          boolean mono = channelConfig == AudioFormat.CHANNEL_IN_MONO;
          int numChannels = mono ? 1 : 2;
          int retLameInit =
              Lame.initEncoder(bitrate, quality, sampleRate, numChannels, scale, isOgg ? 1 : 0);

          // A negative result from Lame.initEncoder means setup failed, reported as code 4.
          if (retLameInit < 0) {
            bos.close();
            setStateFromMessage(4);
            return;
          }
          try {
            audioRecord.startRecording();
          } catch (IllegalStateException e) {
            DebugLog.logDebug(e);
            bos.close();
            setStateFromMessage(4);
            return;
          }
          try {
            // Failing to raise the priority is only logged; recording continues.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
          } catch (Exception e) {
            DebugLog.logDebug(e);
          }
          // With 16-bit audio numSamples is 16, so this is 20 + 7200 = 7220 bytes.
          byte[] mp3buffer = new byte[(int) (1.25 * numSamples) + 7200];
          short[] leftBuffer = new short[8192];
          short[] rightBuffer = new short[8192];
          // recording is set before message 0 releases start, so a stop issued after start returns
          // finds the loop running.
          recording = true;
          setStateFromMessage(0);
          while (recording) {
            int items;
            if (mono) {
              items = readMono(leftBuffer, numSamples);
            } else {
              items = readStereo(leftBuffer, rightBuffer, numSamples);
            }
            if (items > 0) {
              int maxAbsoluteValue = 0;
              int avgAbsoluteValue = 0;
              int currentSample;
              // Only the left channel feeds the amplitude. Example: 16 samples whose absolute
              // values sum to 1400 give an average of 87, and 87 * 8 / 7 = 99.
              for (int i = 0; i < items; i++) {
                currentSample = Math.abs(leftBuffer[i]);
                if (currentSample > maxAbsoluteValue) maxAbsoluteValue = currentSample;
                avgAbsoluteValue += currentSample;
              }
              int averageSample = avgAbsoluteValue / items;
              // the average absolute sample, scaled by 8/7, is reported as the amplitude
              maxAmplitude = averageSample * 8 / 7;
              // Mono passes the left buffer for both channels; stereo passes the right buffer as
              // the second channel.
              short[] rawData = numChannels == 1 ? leftBuffer : rightBuffer;
              int bytesEncoded =
                  Lame.encode(leftBuffer, rawData, items, mp3buffer, mp3buffer.length);
              if (bytesEncoded != -1) {
                bos.write(mp3buffer, 0, bytesEncoded);
                continue;
              }
            }
            // a failed read or encode ends the recording
            break;
          }

          try {
            // Writes the frames the encoder still holds. A negative count writes nothing.
            int bytesEncoded = Lame.flushEncoder(mp3buffer, mp3buffer.length);
            DebugLog.logFormatted(
                "bytesEncoded: %s, mp3Buf.length: %s", bytesEncoded, mp3buffer.length
            );
            if (bytesEncoded >= 0) {
              bos.write(mp3buffer, 0, bytesEncoded);
            }
          } catch (Exception e) {
            DebugLog.logDebug(e);
            setStateFromMessage(8);
          } finally {
            if (bos != null) {
              bos.flush();
              bos.close();
            }
          }
        } catch (Exception e) {
          DebugLog.logDebug(e);
          setStateFromMessage(5);
        } finally {
          // Runs after success and after an exception, so AudioRecord is always released and the
          // native encoder closed.
          if (audioRecord != null) {
            try {
              audioRecord.stop();
            } catch (RuntimeException e) {
              //happens when we haven't received audio before stopping!
            }
            audioRecord.release();
            audioRecord = null;
          }
          Lame.closeEncoder();
        }
        // Reports the end, which leaves state STOPPED once cleanup is done.
        setStateFromMessage(1);
        recording = false;
      } else {
        setStateFromMessage(4);
      }
    }

    private double gainToScale(double gain) {
      return Math.pow(10, gain / 20.0);
    }

    private int readMono(short[] mono, int numSamples) {
      int samplesRead = 0;
      // Two bytes per 16-bit sample, e.g. 16 samples read as 32 bytes. A negative read count skips
      // the loop and returns 0, which ends the encoder loop.
      byte[] readBuffer = new byte[numSamples * 2];
      if (audioRecord == null) {
        return -1;
      }
      int read = audioRecord.read(readBuffer, 0, readBuffer.length);
      for (int i = 0; i < (read); i += 2) {
        short val = toShort(readBuffer[i], readBuffer[i + 1]);
        mono[samplesRead] = val;
        samplesRead++;
      }
      return samplesRead;
    }

    private int readStereo(short[] right, short[] left, int numSamples) {
      int samplesRead = 0;
      // Four bytes per interleaved frame. With the caller's argument order, the first sample of
      // each frame goes to leftBuffer and the second to rightBuffer, and the count rises once per
      // full frame.
      byte[] readBuffer = new byte[numSamples * 4];
      if (audioRecord == null) {
        return -1;
      }
      int read = audioRecord.read(readBuffer, 0, readBuffer.length);
      for (int i = 0; i < (read); i += 2) {
        short val = toShort(readBuffer[i], readBuffer[i + 1]);
        if (i % 4 == 0) {
          right[samplesRead] = val;
        } else {
          left[samplesRead] = val;
          samplesRead++;
        }
      }
      return samplesRead;
    }

    private short toShort(byte b1, byte b2) {
      // Little-endian: b1 is the low byte, so 0x34 and 0x12 give 0x1234.
      return (short) ((b1 & 0xff) | (b2 & 0xff) << 8);
    }

  }
}
