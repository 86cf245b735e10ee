/*
 * One keypad key's label; the exact label "delete" marks the delete key.
 */
package me.peltazo.app.bean.phone

data class KeyboardItem(
    var content: String,
) {
    val isDeleteButton: Boolean get() = "delete" == content
}
