package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture address into an ImageView with Glide. */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
