/*
 * Binds a list of installed-app records to item_row rows. Each row shows the record's icon and
 * label, both loaded through the package manager taken from the context at construction. The list
 * is kept by reference, so its size and order decide the rows.
 */
package adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.util.List;

/**
 * One row per app in appList: its icon and label.
 */
public class ApplicationListAdapter extends RecyclerView.Adapter<RowHolder> {

    public Context context;
    public PackageManager packageManager;
    public List<ApplicationInfo> appList;

    public ApplicationListAdapter(Context context, List<ApplicationInfo> appList) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.appList = appList;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ApplicationInfo app = appList.get(position);
        // Icon and label are loaded again at every bind rather than cached, so scrolling back to a
        // row repeats both lookups.
        holder.icon.setImageDrawable(app.loadIcon(packageManager));
        holder.label.setText(app.loadLabel(packageManager));
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }
}
