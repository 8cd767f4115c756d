package com.utilslibrary;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of files and folders for display, and emptying a cache folder.
 */
public class FileSizeUtils {

    /**
     * Up to two decimals in the largest unit that keeps the number at 1 or more: 512 gives "512B",
     * 1536 gives "1.5K", 3 * 1024 * 1024 gives "3M".
     */
    public static String formatFileSize(long size) {
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    public static String formatFolderSize(String path) {
        return formatFileSize(getSize(new File(path)));
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null)
            return file.length();
        long size = 0;
        for (File child : children)
            size += getSize(child);
        return size;
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearFolder(String path) {
        File[] children = new File(path).listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory())
                clearFolder(child.getPath());
            child.delete();
        }
    }
}
