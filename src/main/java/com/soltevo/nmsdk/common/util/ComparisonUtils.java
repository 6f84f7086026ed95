package com.soltevo.nmsdk.common.util;

import java.util.Comparator;

/**
 * A set of comparison utility methods. These methods provide various ways to compare values using
 * the {@link Comparable} and {@link Comparator} interfaces.
 */
public class ComparisonUtils {
    /**
     * Static helpers only, no instances.
     */
    private ComparisonUtils() {}

    /**
     * Returns the larger of two comparable values.
     * 
     * @param a The first value.
     * @param b The second value.
     * @return The larger of <code>a</code> and <code>b</code>. If <code>a</code>and <code>b</code>
     *         are tied then <code>b</code> is returned.
     */
    public static <T extends Comparable<? super T>> T max(T a, T b) {
        // A null a throws. A tie returns b, so when the two are equal max and min both return the
        // same b, never a distinct pair.
        return a.compareTo(b) > 0 ? a : b;
    }

    /**
     * Returns the smaller of two comparable values.
     * 
     * @param a The first value.
     * @param b The second value.
     * @return The smaller of <code>a</code> and <code>b</code>. If <code>a</code>and <code>b</code>
     *         are tied then <code>b</code> is returned.
     */
    public static <T extends Comparable<? super T>> T min(T a, T b) {
        // Strictly less is required to return a, matching the tie rule of max.
        return a.compareTo(b) < 0 ? a : b;
    }

    /**
     * Returns the larger of two values
     * 
     * @param a The first value.
     * @param b The second value.
     * @return The larger of <code>a</code> and <code>b</code> according to the ordering set forth
     *         by <code>comparator</code>. If <code>a</code> and <code>b</code> are tied then
     *         <code>b</code> is returned.
     */
    public static <T> T max(T a, T b, Comparator<? super T> comparator) {
        // Whether null arguments are allowed depends entirely on the comparator.
        return comparator.compare(a, b) > 0 ? a : b;
    }

    /**
     * Returns the smaller of two values
     * 
     * @param a The first value.
     * @param b The second value.
     * @return The smaller of <code>a</code> and <code>b</code> according to the ordering set forth
     *         by <code>comparator</code>. If <code>a</code> and <code>b</code> are tied then
     *         <code>b</code> is returned.
     */
    public static <T> T min(T a, T b, Comparator<? super T> comparator) {
        return comparator.compare(a, b) < 0 ? a : b;
    }
}
