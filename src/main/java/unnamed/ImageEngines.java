/*
 * A singleton ImageEngine that lets PictureSelector load pictures through Glide. Plain, folder and
 * grid loads go straight into an ImageView, the last two centre-cropped. The preview load decodes
 * to a Bitmap first. It then picks between the long-image view and the ordinary ImageView and
 * reports loading start and end to the selector's callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** PictureSelector's pictures loaded with Glide; a long picture goes to the selector's long-image view when it shows one. */
public final class ImageEngines implements ImageEngine {
    /**
     * Created eagerly; the engine holds no state, so one instance serves every call.
     */
    private static final ImageEngines INSTANCE = new ImageEngines();

    private ImageEngines() {
    }

    public static ImageEngines getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        // The indicator shows before the request starts, and both the success and the failure
        // paths hide it, keeping show and hide paired.
        if (callback != null) {
            callback.onShowLoading();
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The target is chosen by the long-image view's visibility at delivery time, so
                // the selector must set that visibility before the bitmap arrives.
                if (longImageView != null && longImageView.getVisibility() == View.VISIBLE) {
                    longImageView.setImage(ImageSource.bitmap(bitmap));
                } else {
                    imageView.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Centre-crop fills the whole view, cutting off the part of the image that falls outside
        // its aspect ratio.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
