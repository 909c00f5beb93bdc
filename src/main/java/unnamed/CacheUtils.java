/*
 * Measures and empties the internal and external cache directories; both walk the tree
 * recursively, and a null directory counts as empty.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** The app's cache directories (internal and external): their size and clearing them. */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Bytes become megabytes with two decimals, e.g. 1572864 gives "1.50 M"; Locale.US keeps
        // the dot as the decimal mark.
        return String.format(Locale.US, "%.2f M", size / 1048576.0);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /** Deletes what dir holds, keeping dir itself. */
    static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
                // Children go first, so each directory is already empty when delete is called on
                // it.
                f.delete();
            }
        }
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // No listing means a plain file, which counts its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }
}
