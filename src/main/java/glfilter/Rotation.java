package glfilter;

/**
 * Rotation of the image drawn by a FilterRenderer.
 */
public enum Rotation {
    NORMAL
}
