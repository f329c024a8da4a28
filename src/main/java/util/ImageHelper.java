package util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows drawable resources in image views.
 */
public class ImageHelper {
    public static void setDrawable(Context context, int drawableId, ImageView imageView) {
        imageView.setImageDrawable(context.getDrawable(drawableId));
    }
}
