/*
 * Stand-in for AndroidX's LinearLayoutManager, which no reachable registry serves: the items one
 * after another in a LinearLayout.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    ViewGroup createContainer(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation);
        return list;
    }
}
