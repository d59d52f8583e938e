/*
 * Holds a replaceable set of strings that starts empty; the setter stores the caller's set itself
 * rather than a copy.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class StringSetHolder {
    private Set<String> strings = new HashSet();

    public Set<String> getStrings() {
        return this.strings;
    }

    public synchronized void setStrings(Set<String> strings) {
        this.strings = strings;
    }

}
