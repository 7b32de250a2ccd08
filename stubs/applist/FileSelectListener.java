// Stand-in for the maker's app-list SDK (not available).
package applist;

import java.util.ArrayList;

public interface FileSelectListener {
    boolean onFilesSelected(ArrayList<String> paths);
}
