/*
 * A static Glide helper that loads a path as an animated GIF into an ImageView, tied to the
 * context's lifecycle.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Image loading through Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadGif(Context context, ImageView view, String path) {
        Glide.with(context).asGif().load(path).into(view);
    }
}
