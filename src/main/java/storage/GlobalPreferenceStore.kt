package storage

import datacache.KeyValueCache

/**
 * The device-wide store behind GlobalPreferences, a file apart from PreferenceStore's.
 */
object GlobalPreferenceStore : PreferenceStore("global_preferences", { KeyValueCache.listener() })
