package unnamed;

/**
 * Null-safe checks for arrays.
 */
public class ArrayUtil {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
