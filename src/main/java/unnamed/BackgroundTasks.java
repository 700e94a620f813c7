package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs work off the main thread, each task on a pooled background thread. */
public final class BackgroundTasks {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundTasks() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
