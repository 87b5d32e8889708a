package app.jobs;

import android.util.Log;

/**
 * A task that TaskRunner runs later, off the calling thread.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        Log.d("DeferredTask", kind + ": " + payload);
    }
}
