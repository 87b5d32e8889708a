/*
 * Wraps one camera's CameraCharacteristics and passes each key lookup straight through to it.
 */
package app.camerainfo;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Reads a camera's characteristics.
 */
public final class CharacteristicsWrapper {
    public final CameraCharacteristics characteristics;

    public CharacteristicsWrapper(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Returns the value for the key, or null where this camera does not report that key.
     */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
