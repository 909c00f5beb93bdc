/*
 * Static helpers that hand work to other apps through intents, for sharing an image or text and
 * for calling a number, plus a check of whether a location provider is on.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Phone features: calls, location switch and sharing.
 */
public class AppPhoneMgr {

    /**
     * Saves the image as AppShareQRCode.png and shares it.
     */
    public static void shareImg(Context context, String title, Bitmap bitmap) {
        // The fixed name means each share overwrites the previous image in the cache dir.
        File file = new File(context.getCacheDir(), "share/AppShareQRCode.png");
        // The mkdirs result is ignored; if the folder can't be made, the stream below throws and
        // the toast shows.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            T.show(context, "分享失败");
            // Returns so that a file that failed to write is not shared.
            return;
        }
        ShareFileUtils.shareFile(context, file, "image/png", title);
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE
        // permission; NEW_TASK lets a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isOpenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as on, so network-only location also returns true.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
