/*
 * Stand-in for AndroidX's RecyclerView, which no reachable registry serves. It scrolls a
 * container (a list or a grid, chosen by its layout manager) that holds one bound item view per
 * adapter item, rebuilds the items when the adapter's data changes (Adapter.a_3.b()), and hands
 * touches to the item-touch listeners in the public list p.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public final List<OnItemTouchListener> p = new ArrayList<>();
    private final List<View> items = new ArrayList<>();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ViewGroup container;
    private OnItemTouchListener interceptingListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Every item is laid out at once, so a fixed size changes nothing here.
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        removeAllViews();
        container = layout.createContainer(getContext());
        addView(container);
        populate();
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.a_3.observers.remove(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.a_3.observers.add(this);
        }
        populate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        p.add(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void populate() {
        items.clear();
        if (container == null) {
            return;
        }
        layoutManager.clear(container);
        if (adapter == null) {
            return;
        }
        Adapter raw = adapter;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = raw.onCreateViewHolder(container, 0);
            raw.onBindViewHolder(holder, position);
            items.add(holder.itemView);
            layoutManager.add(container, holder.itemView);
        }
    }

    /** The item view under the point (x, y), in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        Rect rect = new Rect();
        for (View item : items) {
            item.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(item, rect);
            if (rect.contains((int) x, (int) y)) {
                return item;
            }
        }
        return null;
    }

    /** The adapter position of an item view, or -1. */
    public int getChildAdapterPosition(View child) {
        return items.indexOf(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptingListener = null;
        }
        return findInterceptingListener(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptingListener != null) {
            interceptingListener.onTouchEvent(this, e);
            return true;
        }
        // The down event has already been offered to the listeners by onInterceptTouchEvent.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN && findInterceptingListener(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    private boolean findInterceptingListener(MotionEvent e) {
        for (OnItemTouchListener listener : new ArrayList<>(p)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                interceptingListener = listener;
                return true;
            }
        }
        return false;
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    public abstract static class LayoutManager {
        abstract ViewGroup createContainer(Context context);

        void clear(ViewGroup container) {
            container.removeAllViews();
        }

        void add(ViewGroup container, View item) {
            container.addView(item);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** The observable of the adapter's data: b() tells its views that the data changed. */
        public final AdapterDataObservable a_3 = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public static class AdapterDataObservable {
        final List<RecyclerView> observers = new ArrayList<>();

        public void b() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.populate();
            }
        }
    }
}
