/*
 * Adapts a list of files to item_row rows. The folder or file icon is chosen by whether each entry
 * is a directory, and taps go to a listener set from outside. fileList starts empty and
 * fileClickListener starts unset; callers fill both through the public fields, and changes to the
 * list appear only after the adapter is notified.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per file or folder (a folder or file icon and the name); a tap on a row calls
 * fileClickListener with that file.
 */
public class FileListAdapter extends RecyclerView.Adapter<RowHolder> {

    public interface OnFileClickListener {
        void onFileClick(File file);
    }

    public Context context;
    public List<File> fileList = new ArrayList<>();
    public OnFileClickListener fileClickListener;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final File file = fileList.get(position);
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.folder_ic : R.drawable.file_ic);
        holder.label.setText(file.getName());
        // A fresh listener is set at every bind and captures this row's file, so a recycled row
        // view reports the file it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileClickListener.onFileClick(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }
}
