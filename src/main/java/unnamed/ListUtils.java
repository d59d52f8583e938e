package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks and joining for lists.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    /**
     * Joins the items with the separator, e.g. [a, b, c] and "," give "a,b,c". An empty or null
     * list gives "".
     */
    public static String join(List<?> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }
}
