/*
 * Recognises links under a fixed resource prefix and splits such a link into its last path segment
 * and its single query value.
 */
package unnamed;

import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class FreshUrlUtil {
    public static boolean isFreshStaticUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Both the http and https forms of the prefix count, and a match anywhere in the string is
        // enough.
        return url.contains("https://res.campusapp.example/fresh/") || url.contains("http://res.campusapp.example/fresh/") ;
    }

    /**
     * Returns {segment, value} or null. For example, "/fresh/abc?id=5" splits into {"", "fresh",
     * "abc"} and {"id", "5"}, giving {"abc", "5"}. A path of any other depth leaves the first slot
     * null.
     */
    public static String[] parseFreshUrlParts(String url){
        if (!TextUtils.isEmpty(url)) {
            String reulst[] = new String[2];
            URL url_route = null;
            try {
                url_route = new URL(url);
                String path = url_route.getPath();
                if (!TextUtils.isEmpty(path) && path.contains("/")){
                    String[] pathSplit = path.split("/");
                    if (pathSplit != null && pathSplit.length == 3) {
                        reulst[0] = pathSplit[2];
                    }
                }
                String query = url_route.getQuery();
                if (!TextUtils.isEmpty(query) && query.contains("=")){
                    // Requires exactly one "=" with a non-empty value. "a=1&b=2" gives three parts
                    // and "id=" gives one, since the trailing empty part is dropped; both return
                    // null, as does a missing query.
                    String[] querySplit = query.split("=");
                    if (querySplit != null && querySplit.length == 2) {
                        reulst[1] = querySplit[1];
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }
                return reulst;
            } catch (MalformedURLException e) {
                LogUtil.d(e.getMessage());
            }
        }
        return null;
    }
}
