package unnamed;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes and clearing of cache folders.
 */
public class FileUtils {

    /**
     * Bytes of the file, or of every file below the folder. 0 for null or missing.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as megabytes with one decimal, e.g. 1572864 gives "1.5M" and 0 gives "0.0M".
     */
    public static String FormetFileMSize(long size) {
        return new DecimalFormat("0.0").format(size / 1048576.0) + "M";
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
