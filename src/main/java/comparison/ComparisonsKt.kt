/*
 * Compares comparables with nulls ordered first, and offers a natural-order comparator. That
 * comparator is backed by two singleton comparators whose reversed() returns each other, so
 * reversing twice gives back the same object.
 */
package comparison

@Suppress("UNCHECKED_CAST")
internal fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
    // The identity check makes two nulls equal before either null test runs.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return (a as Comparable<Any>).compareTo(b)
}

private object NaturalOrderComparator
    : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrderComparator
}

private object ReverseOrderComparator
    : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>) = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}

@Suppress("UPPER_BOUND_VIOLATED", "UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
        NaturalOrderComparator as Comparator<T>
