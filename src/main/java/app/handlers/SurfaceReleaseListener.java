package app.handlers;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * Releases a surface and its texture once the camera is done with them.
 */
public final class SurfaceReleaseListener implements Consumer<SurfaceRequest.Result> {
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceReleaseListener(Surface surface, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public final void accept(SurfaceRequest.Result result) {
        surface.release();
        texture.release();
    }
}
