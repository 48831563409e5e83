package zoompic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a RecyclerView placed inside a ScrollView: the list must be as tall as
 * all its rows, since the ScrollView does the scrolling. GridLayoutManager here (stubs/java)
 * already measures every item and reports the full height of all rows, so this class only fixes
 * the grid to the given span count and orientation.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount is the number of columns for VERTICAL and of rows for HORIZONTAL. reverseLayout
     * lays the items out from the end.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
