/*
 * Encodes text as a QR code with the UTF-8 character set, paints each module black or white into a
 * pixel array and builds a bitmap from it. When a logo is given, it is scaled to a fifth of each
 * side and drawn centred on a mutable copy of that bitmap.
 */
package com.elnorex.phonelocation.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * QR codes.
 */
public class ZxingUtils {

    /**
     * A width x height QR code of content, with logo (may be null) in its middle; null if it can't be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        try {
            // The hint makes non-ASCII text encode as UTF-8; the returned matrix is at least the
            // requested size, so reading it by x and y below stays in range.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The array is row-major: pixel (x, y) sits at y * width + x, so at width 200
                    // the point (3, 2) is index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from a pixel array is immutable, so a mutable copy is needed
                // before a Canvas can draw on it.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap small = Bitmap.createScaledBitmap(logo, width / 5, height / 5, true);
                // Centring: on a 200-pixel side the logo is 40 pixels wide and starts at (200 -
                // 40) / 2 = 80.
                new Canvas(bitmap).drawBitmap(small, (width - small.getWidth()) / 2f, (height - small.getHeight()) / 2f, null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
