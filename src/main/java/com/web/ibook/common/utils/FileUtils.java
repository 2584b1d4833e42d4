/*
 * File size text and recursive deletion.
 */
package com.web.ibook.common.utils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Thresholds are powers of 1024, so 1536 gives "1.50KB" and 1048576 gives "1.00MB".
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * 删除文件；目录连同其内容一起删除
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles is null for plain files, so recursion stops there. Children are deleted first
        // because a non-empty directory can't be deleted, and delete failures are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
