/*
 * Sorts indexed list rows; a null section letter counts as "#", and a null pinyin counts as empty,
 * so it sorts first within its section.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import java.util.Comparator;

/**
 * Orders rows by section letter, with "#" after Z, then by pinyin.
 */
public class PinyinComparator implements Comparator<SortModel<?>> {

    @Override
    public int compare(SortModel<?> o1, SortModel<?> o2) {
        String l1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String l2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (!l1.equals(l2)) {
            // Plain compareTo would put "#" before "A", since '#' is the lower char, so it is
            // handled first.
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        String p1 = o1.pinyin == null ? "" : o1.pinyin;
        String p2 = o2.pinyin == null ? "" : o2.pinyin;
        return p1.compareTo(p2);
    }
}
