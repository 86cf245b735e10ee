/*
 * Chooses the Random source by Android SDK level. The level is read from Build.VERSION.SDK_INT by
 * reflection, which yields null where that class cannot be read.
 */
package util

import app.compat.CompatBase
import util.random2.ThreadLocalRandomSource
import java.lang.reflect.Field
import kotlin.random.Random

// 系统 SDK 版本不低于 24 或无法获取时，使用 ThreadLocalRandomSource
open class SdkRandom : CompatBase() {

    private object SdkVersion {
        @JvmField
        val sdkInt = run {
            try {
                val buildVersionClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField: Field = buildVersionClass.getField("SDK_INT")
                sdkIntField[null] as? Int
            } catch (e: Throwable) {
                null
            }
        }?.takeIf { it > 0 }
    }

    private fun supportsSdk(sdkVersion: Int): Boolean {
        // A null level returns true early, so an unknown SDK counts as supported; a level of 23
        // gives false, and getRandom then uses the CompatBase source.
        return (SdkVersion.sdkInt ?: return true) >= sdkVersion
    }

    override fun getRandom(): Random {
        return if (supportsSdk(24)) {
            ThreadLocalRandomSource()
        } else {
            super.getRandom()
        }
    }
}
