/*
 * Turns a list of week numbers into sorted, comma-separated text in which runs of consecutive
 * weeks become ranges.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Teaching weeks as text. */
public final class WeekUtils {
    private WeekUtils() {
    }

    /**
     * The weeks in order, runs of consecutive weeks joined as ranges: [1,2,3,5,7,8] gives
     * "1-3,5,7-8"; none gives "".
     */
    public static String formatWeeks(List<Integer> weeks) {
        if (weeks == null || weeks.isEmpty()) {
            return "";
        }
        // The TreeSet sorts the weeks and drops duplicates, so [3,1,3,2] becomes [1,2,3] and then
        // "1-3"; a null element makes it throw.
        List<Integer> sorted = new ArrayList<>(new TreeSet<>(weeks));
        StringBuilder sb = new StringBuilder();
        int start = sorted.get(0);
        int prev = start;
        // Runs one step past the end; the null week at i == size forces the last run to be written
        // out.
        for (int i = 1; i <= sorted.size(); i++) {
            Integer week = i < sorted.size() ? sorted.get(i) : null;
            if (week != null && week == prev + 1) {
                prev = week;
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(start);
            // A run of one week is written as the bare number, such as "5".
            if (prev != start) {
                sb.append('-').append(prev);
            }
            if (week != null) {
                start = week;
                prev = week;
            }
        }
        return sb.toString();
    }
}
