/*
 * An infix form of Pair construction, so `a pairOf b` builds and destructures like `a to b`.
 */
package app.util2

infix fun <A, B> A.pairOf(b: B): Pair<A, B> = Pair(this, b)
