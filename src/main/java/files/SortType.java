package files;

/**
 * The orders a file list can be sorted in.
 */
public enum SortType {
    NAME
}
