/*
 * Takes the camera provider from its future, feeds a new Preview into the affirmation screen's
 * PreviewView, and binds it to the front camera under the screen's lifecycle.
 */
package app.handlers;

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
public final class CameraReadyListener implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> future;
    public final Affirmation affirmation;

    public CameraReadyListener(ListenableFuture<ProcessCameraProvider> future, Affirmation affirmation) {
        this.future = future;
        this.affirmation = affirmation;
    }

    @Override
    public final void run() {
        try {
            // future.get() blocks until the provider is ready; a failed lookup or an interrupt
            // lands in the catch below, which only logs it.
            ProcessCameraProvider cameraProvider = future.get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(affirmation.previewView.getSurfaceProvider());
            // Clearing earlier bindings first means a repeat run leaves one bound preview, not
            // two.
            cameraProvider.unbindAll();
            cameraProvider.bindToLifecycle(affirmation, CameraSelector.DEFAULT_FRONT_CAMERA, preview);
        } catch (ExecutionException | InterruptedException e) {
            Log.e("AppLog", "Camera: " + e);
        }
    }
}
