/*
 * Adapts a list of strings to item_row rows that all share one bitmap icon, with the row count
 * following labels.size(). The inflater comes from the parent view's context, so the adapter needs
 * no Context of its own.
 */
package adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per label, each with the same icon.
 */
public class LabelListAdapter extends RecyclerView.Adapter<RowHolder> {

    public List<String> labels;
    public Bitmap icon;

    public LabelListAdapter(List<String> labels, Bitmap icon) {
        this.labels = labels;
        this.icon = icon;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // A null icon leaves every row's image empty.
        holder.icon.setImageBitmap(icon);
        holder.label.setText(labels.get(position));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
