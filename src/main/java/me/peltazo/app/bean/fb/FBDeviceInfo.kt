/*
 * Mutable holder of device and package details, each a nullable string that starts as null and is
 * assigned field by field after construction. As a plain class rather than a data class, it
 * compares by identity and has no copy or component functions, so toString is written out by hand.
 */
package me.peltazo.app.bean.fb

class FBDeviceInfo {

    var extendedVersion: String? = null
    var packageName: String? = null
    var packageVersionCode: String? = null
    var packageVersionName: String? = null
    var osVersion: String? = null
    var deviceModel: String? = null
    var language: String? = null
    var timeZoneAbbreviation: String? = null
    var operatorName: String? = null
    /**
     * Screen sizes and density are stored as text, not numbers, so any numeric use has to parse
     * them.
     */
    var screenWidth: String? = null
    var screenHeight: String? = null
    var screenDensity: String? = null
    var cpuKernel: String? = null
    var externalStorage: String? = null
    var internalStorage: String? = null
    var timeZone: String? = null

    /**
     * Lists all sixteen fields in declaration order, and an unset field appears as the text null.
     */
    override fun toString(): String {
        return "FBDeviceInfo(" +
                "extendedVersion=$extendedVersion, " +
                "packageName=$packageName, " +
                "packageVersionCode=$packageVersionCode, " +
                "packageVersionName=$packageVersionName, " +
                "osVersion=$osVersion, " +
                "deviceModel=$deviceModel, " +
                "language=$language, " +
                "timeZoneAbbreviation=$timeZoneAbbreviation, " +
                "operatorName=$operatorName, " +
                "screenWidth=$screenWidth, " +
                "screenHeight=$screenHeight, " +
                "screenDensity=$screenDensity, " +
                "cpuKernel=$cpuKernel, " +
                "externalStorage=$externalStorage, " +
                "internalStorage=$internalStorage, " +
                "timeZone=$timeZone" +
                ")"
    }
}
