/*
 * Adapts parallel arrays to item_row rows. Row n shows titles[n] as its label and the image
 * decoded from "setting_icon_pack/" plus iconFileNames[n]. The row count comes from titles alone.
 * If a row's icon file is missing, or its index is past the end of iconFileNames, the row falls
 * into the catch and gets no new image.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.io.InputStream;

/**
 * Shows one row per quick setting: its icon from the assets folder setting_icon_pack/ and its title.
 */
public class QuickSettingAdapter extends RecyclerView.Adapter<RowHolder> {

    public Context context;
    public String[] titles;
    public String[] values;
    public String[] iconFileNames;

    public QuickSettingAdapter(Context context, String[] titles, String[] values, String[] iconFileNames) {
        this.context = context;
        this.titles = titles;
        this.values = values;
        this.iconFileNames = iconFileNames;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The label is set before the try, so the title still shows when the icon load fails.
        holder.label.setText(titles[position]);
        try {
            InputStream in = context.getAssets().open("setting_icon_pack/" + iconFileNames[position]);
            holder.icon.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
