package glfilter;

/**
 * How a FilterRenderer fits the image into its output: CENTER_CROP fills the output and crops
 * the overflowing sides equally.
 */
public enum ScaleType {
    CENTER_CROP
}
