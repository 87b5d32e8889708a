// Stand-in for CameraX's ProcessCameraProvider (CameraX is not served here): the device's one camera,
// which streams to each bound preview until it is unbound. Only the members the app calls.
package androidx.camera.lifecycle;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class ProcessCameraProvider {
    /** The process's one provider. */
    public static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();
    private static final Size RESOLUTION = new Size(640, 480);

    private final List<SurfaceRequest> requests = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(sAppInstance);
        return future;
    }

    /** Binds the use cases to the selected camera; a preview is asked for a surface to stream to. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            Preview.SurfaceProvider provider = useCase instanceof Preview ? ((Preview) useCase).getSurfaceProvider() : null;
            if (provider != null) {
                SurfaceRequest request = new SurfaceRequest(RESOLUTION);
                requests.add(request);
                provider.onSurfaceRequested(request);
            }
        }
    }

    /** Stops streaming: each surface is handed back to its provider. */
    public void unbindAll() {
        for (SurfaceRequest request : requests) {
            request.release();
        }
        requests.clear();
    }
}
