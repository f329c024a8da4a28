/*
 * Shows a grid of images decoded from the assets folder "ic pack/", one cell per name in
 * iconNames, in array order. Each cell's view is itself the ImageView, since IconHolder casts the
 * inflated item_ic_pack root. A null name array gives an empty grid.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.io.InputStream;

/**
 * The icon grid of the create-shortcut screen: one cell per icon file in the assets folder
 * "ic pack/".
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder> {

    public Context context;
    public String[] iconNames;

    public IconAdapter(Context context, String[] iconNames) {
        this.context = context;
        this.iconNames = iconNames;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(LayoutInflater.from(context).inflate(R.layout.item_ic_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        try {
            // The asset path is the folder plus the name, so "star.png" opens "ic pack/star.png".
            // If the file is missing or unreadable, the error is only logged by the catch below
            // and the cell's image is not set.
            InputStream is = context.getAssets().open("ic pack/" + iconNames[position]);
            holder.icon.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return iconNames == null ? 0 : iconNames.length;
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
        }
    }
}
