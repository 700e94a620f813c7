/*
 * Runs a one-shot callback on a java.util.Timer thread after a delay in milliseconds, 10 by
 * default. start schedules a CallbackTask. On its first run, the task clears its running flag,
 * calls the callback, and cancels both itself and its timer, so the 100 ms repeat period never
 * fires again. isRunning is false before start and after the task has run.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    public interface Callback {
        void onFinished();
    }

    private Callback callback;
    private long delay;
    private CallbackTask task;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class CallbackTask extends TimerTask {
        private boolean running = true;
        private Timer timer;

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            DebugLog.logDebug("-");
            running = false;
            if (callback != null) {
                callback.onFinished();
            }
            cancel();
            timer.cancel();
        }
    }

    public CountdownTimer() {
        delay = 10;
    }

    public CountdownTimer(long delay) {
        DebugLog.logDebug("-");
        this.delay = delay;
    }

    public void start() {
        Timer timer = new Timer("MyTimer");
        task = new CallbackTask();
        task.timer = timer;
        timer.scheduleAtFixedRate(task, delay, 100);
        DebugLog.logDebug("-");
    }

    public boolean isRunning() {
        if (task == null) return false;

        return task.isRunning();
    }
}
