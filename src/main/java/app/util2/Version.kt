/*
 * A three-part version packed into one Int, and that Int alone drives ordering, equality and
 * hashing, while toString prints the dotted parts. Each part takes 8 bits, so 1.7.10 packs to
 * 65536 + 1792 + 10 = 67338.
 */
package app.util2

class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<Version> {
    private val code: Int = pack(major, minor, patch)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        // Parts outside 0..255 make the constructor throw IllegalArgumentException, because larger
        // parts would spill into the neighbouring bits.
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        return (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int {
        // Codes stay below 2^24, so the subtraction cannot overflow and its sign gives the order.
        return code - other.code
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val version = other as? Version ?: return false
        return code == version.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        /**
         * Built once, when the Version class is initialised, from VersionFactory.
         */
        @JvmField
        val CURRENT: Version = VersionFactory.create()
    }
}
