package app.camera;

/**
 * The camera manager that CompositeHandler's camera constructor takes.
 */
public final class CameraManagerWrapper {
}
