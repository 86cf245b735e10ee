/*
 * Builds a fixed refresh-token envelope whose outer and inner type codes both default to 30.
 */
package me.peltazo.app.bean.im.transmission

class RefreshTokenDataContent {

    /**
     * For example, Content() gives type 30 and a fresh RefreshTokenMessage whose own type is also
     * 30.
     */
    data class Content(
        val type: Int = 30,
        val content: RefreshTokenMessage = RefreshTokenMessage(),
    )

    /**
     * Each instance creates its own default Content, and the val keeps it from being replaced
     * later.
     */
    val content = Content()

    override fun toString(): String {
        return "RefreshTokenDataContent(content=$content)"
    }
}
