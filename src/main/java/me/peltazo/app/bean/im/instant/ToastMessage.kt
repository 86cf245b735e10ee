/*
 * Carries a toast text inside a nested Content object; both levels default to null, so readers
 * must check each.
 */
package me.peltazo.app.bean.im.instant

class ToastMessage(var content: Content? = null) {
    override fun toString(): String {
        return "ToastMessage(content=$content)"
    }

    class Content(var toast: String? = null) {
        override fun toString(): String {
            return "Content(toast=$toast)"
        }
    }
}
