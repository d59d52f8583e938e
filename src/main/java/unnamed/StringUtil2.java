package unnamed;

/**
 * The same empty checks as StringUtils, under the name some callers use.
 */
public class StringUtil2 extends StringUtils {
}
