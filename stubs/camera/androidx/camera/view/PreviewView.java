// Stand-in for CameraX's PreviewView (CameraX is not served here): the view that shows the camera's
// frames; it streams once the camera has its surface.
package androidx.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class PreviewView extends FrameLayout {
    private final MutableLiveData<StreamState> streamState = new MutableLiveData<>(StreamState.IDLE);

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> {
            SurfaceTexture texture = new SurfaceTexture(0);
            texture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
            Surface surface = new Surface(texture);
            request.provideSurface(surface, getContext().getMainExecutor(), result -> {
                surface.release();
                texture.release();
                streamState.setValue(StreamState.IDLE);
            });
            // This stub sets STREAMING as soon as the surface is provided, while CameraX's
            // PreviewView reports STREAMING only once frames actually reach the view.
            streamState.setValue(StreamState.STREAMING);
        };
    }

    public LiveData<StreamState> getPreviewStreamState() {
        return streamState;
    }

    public enum StreamState { IDLE, STREAMING }
}
