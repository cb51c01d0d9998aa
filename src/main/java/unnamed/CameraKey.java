/*
 * Immutable value pairing a lifecycle owner with a camera id, usable as a key in hash-based
 * collections. Both parts are required, and together they define equality, the hash and the text
 * form.
 */
package unnamed;

public final class CameraKey {
    public final oW0 lifecycleOwner;
    public final tk cameraId;

    /**
     * Rejects a null for either argument with a NullPointerException that names the field, so
     * equals and hashCode can dereference both fields without checks.
     */
    public CameraKey(oW0 lifecycleOwner, tk cameraId) {
        if (lifecycleOwner == null) {
            throw new NullPointerException("Null lifecycleOwner");
        }
        this.lifecycleOwner = lifecycleOwner;
        if (cameraId == null) {
            throw new NullPointerException("Null cameraId");
        }
        this.cameraId = cameraId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CameraKey) {
            CameraKey cameraKey = (CameraKey) obj;
            if (this.lifecycleOwner.equals(cameraKey.lifecycleOwner) && this.cameraId.equals(cameraKey.cameraId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The owner hash is mixed with 1000003 before the camera id hash is XORed in, so swapping
        // the two values usually gives a different hash.
        return ((this.lifecycleOwner.hashCode() ^ 1000003) * 1000003) ^ this.cameraId.hashCode();
    }

    @Override
    public final String toString() {
        return "Key{lifecycleOwner=" + this.lifecycleOwner + ", cameraId=" + this.cameraId + "}";
    }
}
