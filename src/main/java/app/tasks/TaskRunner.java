package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs submitted tasks one after another on a background thread.
 */
public final class TaskRunner {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
