package a;

import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.fendatra.hemera.activities.Affirmation;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Once the camera provider is ready, binds a front-camera preview on the affirmation screen.
 */
public final class f_2 implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> future;
    public final Affirmation affirmation;
    public final int kind;

    public f_2(ListenableFuture<ProcessCameraProvider> future, Affirmation affirmation, int kind) {
        this.future = future;
        this.affirmation = affirmation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            ProcessCameraProvider cameraProvider = future.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(affirmation.previewView.getSurfaceProvider());
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(affirmation, CameraSelector.DEFAULT_FRONT_CAMERA, preview);
        } catch (ExecutionException | InterruptedException e) {
            Log.e("AppLog", "Camera: " + e);
        }
    }
}
