/*
 * Adapts the utils touch listener's OnItemClickListener to a ClickListener. Each tap and long
 * press is forwarded with the same view and adapter position, and nothing is added.
 */
package listener;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The item tap and long-press listener of utils, reporting through ClickListener.
 */
public class RecyclerItemClickListener extends utils.RecyclerItemClickListener {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
        super(context, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickListener.onItemClick(view, position);
            }

            // The utils interface calls this onLongItemClick; it is passed on as onItemLongClick.
            @Override
            public void onLongItemClick(View view, int position) {
                clickListener.onItemLongClick(view, position);
            }
        });
    }
}
