// Stand-in for CameraX's UseTorchAsFlashQuirk (CameraX is not served here): the quirk of a device whose
// flash is its torch.
package androidx.camera.camera2.internal.compat.quirk;

public final class UseTorchAsFlashQuirk {
}
