package i0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * Releases a surface and its texture once the camera is done with them.
 */
public final class d_2 implements Consumer<SurfaceRequest.Result> {
    public final Surface surface;
    public final SurfaceTexture texture;
    public final int kind;

    public d_2(Surface surface, SurfaceTexture texture, int kind) {
        this.surface = surface;
        this.texture = texture;
        this.kind = kind;
    }

    @Override
    public final void accept(SurfaceRequest.Result result) {
        surface.release();
        texture.release();
    }
}
