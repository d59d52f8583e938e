/*
 * Optional cache enable flag and maximum age; a null field means no override.
 */
package unnamed;

public class CacheOverride {
    private Boolean enabled;
    private Long maxAge;

    Boolean getEnabled() {
        return this.enabled;
    }

    Long getMaxAge() {
        return this.maxAge;
    }
}
