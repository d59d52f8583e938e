/*
 * Holds the push tag names that PushTagManager deletes.
 */
package unnamed;

import java.util.List;

public class PushTags {
    List<String> tags;
}
