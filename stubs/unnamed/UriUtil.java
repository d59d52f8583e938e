// Stand-in for the reader plug-in SDK: parses the uris handed to a plug-in.
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtil {
    private UriUtil() {
    }

    /** The uri of the text; Uri.EMPTY for null or blank text. */
    public static Uri parse(String uri) {
        return TextUtils.isEmpty(uri) || uri.trim().isEmpty() ? Uri.EMPTY : Uri.parse(uri.trim());
    }
}
