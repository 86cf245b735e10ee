/*
 * Adds a suppressed exception through Throwable.addSuppressed when the runtime SDK level is 19 or
 * higher, otherwise defers to ThrowableSupport.
 */
package app.compat

import app.platform.ThrowableSupport

/**
 * Java 的 [Throwable.addSuppressed] 仅在 API 19+ 增加；
 * 通过内部类反射读取 [Build.VERSION.SDK_INT] 逻辑。
 */
open class ThrowableCompat : ThrowableSupport() {

    private fun supportsSdk(minSdk: Int): Boolean {
        // A null level, when the Build class can't be read or reports 0 or less, counts as
        // supported.
        val version = SdkVersionHolder.instance.sdkInt ?: return true
        return version >= minSdk
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (supportsSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private class SdkVersionHolder private constructor() {
        /**
         * Read once, in the holder's single instance.
         */
        val sdkInt: Int? =
            runCatching {
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            }.getOrNull()?.takeIf { it > 0 }

        companion object {
            val instance = SdkVersionHolder()
        }
    }
}
