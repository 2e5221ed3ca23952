/*
 * Orders dotted version strings by comparing their first three parts as integers, where a missing
 * part counts as zero and null sorts before any non-null string. isTooOld turns a compare result
 * into a test for a lag in the first or second part.
 */
package com.ixletia.util.comparator;

import java.util.Comparator;

/**
 * 版本比较器
 */

public class VersionComparator implements Comparator<String> {
    /**
     * This is a regex, so the dot is escaped for split.
     */
    private static String sep = "\\.";

    /**
     * Compares only the first three version parts; the magnitude of a non-zero
     * result grows the earlier the first differing part is.
     */
    @Override
    public int compare(String o1, String o2) {
        int result = 0;
        // Two nulls compare as equal (0).
        if (o1 != null || o2 != null) {
            if (o1 == null) {
                result = -1;
            } else if (o2 == null) {
                result = 1;
            } else {
                String[] array1 = o1.split(sep);
                String[] array2 = o2.split(sep);
                int intArray1, intArray2;
                int forLen = 3;
                for (int i = 0; i < forLen; i++) {
                    intArray1 = 0;
                    intArray2 = 0;
                    // Missing parts count as 0, so "2.1" equals "2.1.0". A part that is not a
                    // number, such as "0a", throws NumberFormatException.
                    if (i < array1.length)
                        intArray1 = Integer.parseInt(array1[i]);
                    if (i < array2.length)
                        intArray2 = Integer.parseInt(array2[i]);
                    if (intArray1 > intArray2) {
                        // For example, "2.0.0" against "1.9.9" differs at i=0 and returns 3, while
                        // a difference at i=2 returns 1.
                        result = forLen - i;
                        break;
                    } else if (intArray1 < intArray2) {
                        result = i - forLen;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True for -3 and -2, meaning o1 is behind in its first or second part.
     */
    public boolean isTooOld(int num) {
        return num < -1;
    }
}
