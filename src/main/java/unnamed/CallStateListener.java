package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Forwards phone state changes, dropping any that arrive while the 500 ms debounce timer is
 * running.
 */
public class CallStateListener extends PhoneStateListener {
  private Context context;
  private DuplicateCallTimer dt;

  public CallStateListener(Context context) {
    this.context = context;
    // Starting the timer here means any state reported in the first 500 ms is dropped.
    startMonitoring();
  }

  private void startMonitoring() {
    DebugLog.logToFile("-");
    restartDebounceTimer();
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);

    DebugLog.logToFile("isCallActive: %b, state: '%d', incomingNumber: '%s'", AudioModeHelper.isInCallMode(context), state, incomingNumber);

    // Dropped events do not restart the timer, so the window stays 500 ms from the last accepted
    // event.
    if (isDuplicateSession()) {
      DebugLog.logToFile("Duplicate session - return");
      return;
    }
    else {
      DebugLog.logToFile("Not duplicate");
    }

    restartDebounceTimer();

    switch (state) {
      case TelephonyManager.CALL_STATE_IDLE:
        DebugLog.logToFile("CALL_STATE_IDLE - StateInIdle - It's idle, some phone fire this state when call, stop record");
        IntentLauncher.stopRecordingServices(context);
        break;

      case TelephonyManager.CALL_STATE_OFFHOOK:
        DebugLog.logToFile("CALL_STATE_OFFHOOK - Start Recording only start at the begining. Otherwise service killed");
        IntentLauncher.sendAppBroadcast(context, "57TxfdYE93", 2);
        break;

      case TelephonyManager.CALL_STATE_RINGING:
        DebugLog.logToFile("CALL_STATE_RINGING - Device call state: Ringing. A new call arrived and is ringing or waiting. In the latter case, another call is already active.");
        IntentLauncher.sendAppBroadcast(context, "57TxfdYE93", 1, incomingNumber);
        break;

      default:
        break;
    }
  }


  private void restartDebounceTimer() {
    DebugLog.logToFile("-");
    // Runs 500 ms in total with 10 ms ticks. The old timer is not cancelled, and its onFinish
    // clears only its own flag.
    dt = new DuplicateCallTimer(500, (long)10);
    dt.start();
  }

  private boolean isDuplicateSession() {
    if (dt != null) {
      DebugLog.logToFile("return duplicateState: %b", dt.active);
      return dt.active;
    }
    return false;
  }

  class DuplicateCallTimer extends CountDownTimer {
    public boolean active = false;

    public DuplicateCallTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      active = true;
    }

    @Override
    public void onFinish() {
      active = false;
      DebugLog.logToFile("return");
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Keeps the flag set, so only onFinish clears it.
      active = true;
    }
  }
}
