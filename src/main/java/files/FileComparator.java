package files;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case, for the NAME sort type.
 */
public class FileComparator implements Comparator<File> {

    public SortType sortType;

    public FileComparator(SortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(File first, File second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
