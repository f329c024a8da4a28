/*
 * Stand-in for AndroidX's IconCompat, which no reachable registry serves: an icon made from a
 * bitmap (b, obfuscated createWithBitmap) that turns into the platform's Icon.
 */
package androidx.core.graphics.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public class IconCompat {

    private final Bitmap bitmap;

    private IconCompat(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static IconCompat b(Bitmap bitmap) {
        return new IconCompat(bitmap);
    }

    public Icon toIcon(Context context) {
        return Icon.createWithBitmap(bitmap);
    }
}
