/*
 * Caches the icon and label views of one item_row row. They are found once by id when the holder
 * is created, so later binds reuse them without another lookup.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

/**
 * A row of item_row: icon and label.
 */
public class RowHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView label;

    public RowHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.row_icon);
        label = itemView.findViewById(R.id.row_label);
    }
}
