// Stand-in for CameraX's UseCase (CameraX is not served here): what a camera can be bound to.
package androidx.camera.core;

public abstract class UseCase {
}
