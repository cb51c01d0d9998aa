/*
 * Exposes the Apache Commons natural-order comparator singleton as one shared constant.
 */
package unnamed;

import org.apache.commons.collections4.comparators.ComparableComparator;

public abstract class Comparators {
    public static final ComparableComparator NATURAL_ORDER = ComparableComparator.INSTANCE;
}
