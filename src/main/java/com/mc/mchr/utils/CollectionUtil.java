/*
 * Null-tolerant emptiness checks for collections and arrays, and an order-free comparison of two
 * collections.
 */
package com.mc.mchr.utils;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Whether both hold the same elements, in any order.
     */
    public static boolean hasSameElements(Collection<?> a, Collection<?> b) {
        // Both arguments must be non-null. Counts of repeated elements are not compared: [a, a, b]
        // and [a, b, b] both have size 3 and contain each other's elements, so the result is true.
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }
}
