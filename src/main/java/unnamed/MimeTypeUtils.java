package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Finds the MIME type of a file from its extension.
 */
public class MimeTypeUtils {

    /**
     * Uses the file name's extension, or defaultExtension (with or without a leading dot) when
     * the name has none. Null when neither gives a known type.
     */
    public static String getMimeType(File file, String defaultExtension) {
        String extension = null;
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                extension = name.substring(dot + 1);
            }
        }
        if (TextUtils.isEmpty(extension) && !TextUtils.isEmpty(defaultExtension)) {
            extension = defaultExtension.startsWith(".") ? defaultExtension.substring(1) : defaultExtension;
        }
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }
}
