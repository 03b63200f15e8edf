package k8;

/** The turns of a second picture in a blend, as GPUImage names them. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
