// Stand-in for CameraX's SurfaceRequest (CameraX is not served here): the camera's request for a surface
// of its resolution, answered once the camera is done with it.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer<Result> resultListener;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    public Surface getSurface() {
        return surface;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }

    /** The camera no longer draws on the surface: its provider may release it. */
    public void release() {
        if (surface != null) {
            Result result = new Result();
            executor.execute(() -> resultListener.accept(result));
            surface = null;
        }
    }

    /** Tells the surface's provider that the camera is done with it. */
    public static final class Result {
    }
}
