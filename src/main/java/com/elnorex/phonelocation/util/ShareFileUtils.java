/*
 * Copies the installed APK into the cache and offers it in a send chooser through a FileProvider
 * content URI, or shares one text line with the download link from the cached login config.
 * shareApkFile must finish the copy before calling shareFile, since the chooser receives only a
 * URI that points at the copied file.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.elnorex.phonelocation.net.net.CacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares the app: its installed APK as a file, or its download link as text.
 */
public class ShareFileUtils {

    public static void shareApkFile(Context context) {
        // The copy goes under cacheDir/share and is named after the app name, so each share
        // overwrites the previous copy.
        File apk = new File(context.getCacheDir(), "share/" + PublicUtil.getAppName() + ".apk");
        // Creates the share folder on first use; opening the output stream would fail without it.
        apk.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read or write failure shows a toast and returns before a chooser opens.
            T.show(context, "分享失败");
            return;
        }
        shareFile(context, apk, "application/vnd.android.package-archive", "分享应用");
    }

    static void shareFile(Context context, File file, String type, String title) {
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and covers the file's folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // The read grant lets the chosen app open the content URI; without it the receiver could
        // not read the file.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareDownloadUrl(Context context) {
        // Falls back to an empty link when the config has no app_download_url.
        AppPhoneMgr.shareText(context, "分享应用", PublicUtil.getAppName() + "下载地址："
                + CacheUtils.getLoginData().getConfig("app_download_url", ""));
    }
}
