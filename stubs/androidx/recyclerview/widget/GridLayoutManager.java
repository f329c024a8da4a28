/*
 * Stand-in for AndroidX's GridLayoutManager, which no reachable registry serves: the items row by
 * row, spanCount to a row, in equal columns.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    ViewGroup createContainer(Context context) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    void add(ViewGroup container, View item) {
        int count = container.getChildCount();
        LinearLayout row = count == 0 ? null : (LinearLayout) container.getChildAt(count - 1);
        if (row == null || row.getChildCount() == spanCount) {
            row = new LinearLayout(container.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(spanCount);
            container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
