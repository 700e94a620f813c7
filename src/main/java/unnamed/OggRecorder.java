/*
 * Mp3Recorder with the ogg flag set for the native encoder.
 */
package unnamed;

public class OggRecorder extends Mp3Recorder {
  public OggRecorder() {
    super();
    setOgg(true);
  }
}
